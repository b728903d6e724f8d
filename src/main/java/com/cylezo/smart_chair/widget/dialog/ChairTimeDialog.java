/*
 * A prompt dialog with an optional title, optional content text and one or two bottom buttons.
 * Setters store values and return the dialog for chaining. onCreate finds the views, applies the
 * values once in refreshView, wires the button clicks to an optional listener, and sizes the
 * window. Everything has to be set before the dialog is first shown, because refreshView runs only
 * from onCreate.
 */
package com.cylezo.smart_chair.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylezo.R;

public class ChairTimeDialog extends Dialog {
    private String title;
    private TextView titleTv;
    private Button negtiveBn;
    private Button positiveBn;
    private String content;
    private TextView content_tv;

    private String positive;
    private String negtive;

    private int imageResId = -1;

    public OnClickBottomListener onClickBottomListener;

    private View columnLineView;

    private boolean isSingle = false;
    /**
     * True by default, which gives the narrow width of two fifths of the display. False gives four
     * fifths.
     */
    private boolean isWidth = true;

    public ChairTimeDialog(Context context) {
        super(context, R.style.ChairDialog);
    }

    /**
     * initView has to run before refreshView and initEvent, because both of them use the views it
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_time_tip_layout);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
        initSize();
    }

    /**
     * The division comes first, so a display 1920 pixels wide gives 384 * 2 = 768 when narrow, or
     * 384 * 4 = 1536 when wide.
     */
    private void initSize() {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (isWidth) {
            layoutParams.width = defaultDisplay.getWidth() / 5 * 2;
        } else {
            layoutParams.width = defaultDisplay.getWidth() / 5 * 4;
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Clicks only notify the listener and do not close the dialog.
     */
    private void initEvent() {

        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // There is no else branch here. Empty content leaves content_tv at whatever visibility the
        // layout gives it, unlike the title, which is hidden.
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
            content_tv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        // Single mode hides the cancel button and its divider line.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        negtiveBn = (Button) findViewById(R.id.chair_time_dialog_negtive);
        positiveBn = (Button) findViewById(R.id.chair_time_dialog_positive);
        titleTv = (TextView) findViewById(R.id.chair_time_dialog_title);
        columnLineView = findViewById(R.id.chair_time_dialog_column_line);
        content_tv = (TextView) findViewById(R.id.chair_time_dialog_content);
    }

    public ChairTimeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle. A String argument picks this version, which only stores the text
     * shown in titleTv.
     */
    public ChairTimeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ChairTimeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public ChairTimeDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public ChairTimeDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public ChairTimeDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Choosing false before the first show makes initSize use four fifths of the display width.
     */
    public ChairTimeDialog setIsWidth(boolean isWidth) {
        this.isWidth = isWidth;
        return this;
    }

    public interface OnClickBottomListener {

        public void onPositiveClick();

        public void onNegtiveClick();
    }
}
