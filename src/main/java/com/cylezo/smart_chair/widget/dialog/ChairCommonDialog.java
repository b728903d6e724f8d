/*
 * Shows a confirmation dialog with an optional title, a message and one or two bottom buttons,
 * built from fields that the chained setters fill in before the dialog is first created. onCreate
 * picks one of two layouts by mode, binds the views in initView, applies the stored texts and
 * button visibility in refreshView, wires the buttons to the OnClickBottomListener in initEvent
 * and sizes the window in initSize. The fields are read only inside onCreate, so setters called
 * after the dialog has been created do not change what is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;

public class ChairCommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the bottom button taps; it may stay null, and then taps do nothing because each
     * click handler checks for null first.
     */
    public OnClickBottomListener onClickBottomListener;
    private String message;
    private String title;
    private String positive;

    private String negtive;
    private TextView messageTv;
    private TextView titleTv;


    private Button positiveBn;
    private Button negtiveBn;
    private View columnLineView;


    private int imageResId = -1;
    private boolean isSingle = false;
    private LinearLayout btnLayout;
    private boolean isNeedBtn = true;
    public enum TypeEnum {
        PRESIDENT,
        PRIVATE
    }

    /**
     * Chooses the layout in onCreate; PRESIDENT is used unless setmMode is called before the
     * dialog is created.
     */
    private TypeEnum mMode = TypeEnum.PRESIDENT;
    public ChairCommonDialog(Context context) {
        super(context, R.style.ChairDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMode == TypeEnum.PRESIDENT) {
            setContentView(R.layout.chair_president_dialog_layout);
        } else {
            setContentView(R.layout.chair_private_dialog_layout);
        }
        setCanceledOnTouchOutside(false);
        // initView must run before refreshView and initEvent, because both dereference the views
        // it looks up.
        initView();
        // The message view is always made visible; if message is null or empty its text is left
        // unchanged.
        messageTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        refreshView();
        initEvent();
        initSize();
    }

    private void initSize() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Makes the dialog about four fifths of the display width; the integer division runs
        // first, so a 1080-pixel display gives 1080 / 5 = 216, times 4 = 864 pixels, and 1084
        // pixels also gives 864.
        p.width = (int) (d.getWidth() / 5 * 4);
        getWindow().setAttributes(p);
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) onClickBottomListener.onPositiveClick();
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) onClickBottomListener.onNegtiveClick();
            }
        });
    }

    private void refreshView() {
        // Null and empty strings count as unset: the title is hidden and the buttons fall back to
        // built-in default labels.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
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
        // isNeedBtn = false hides the whole button row and overrides isSingle; otherwise isSingle
        // hides the negative button and the divider, so only the positive button remains.
        if (isNeedBtn) {
            btnLayout.setVisibility(View.VISIBLE);
            if (isSingle) {
                columnLineView.setVisibility(View.GONE);
                negtiveBn.setVisibility(View.GONE);
            } else {
                negtiveBn.setVisibility(View.VISIBLE);
                columnLineView.setVisibility(View.VISIBLE);
            }
        } else {
            btnLayout.setVisibility(View.GONE);
        }
    }

    public void show() {
        super.show();
    }

    private void initView() {

        negtiveBn = findViewById(R.id.chair_common_dialog_negtive);
        positiveBn = findViewById(R.id.chair_common_dialog_positive);
        titleTv = findViewById(R.id.chair_common_dialog_title);
        messageTv = findViewById(R.id.chair_common_dialog_message);
        columnLineView = findViewById(R.id.chair_common_dialog_column_line);
        btnLayout = findViewById(R.id.chair_common_dialog_btnlayout);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Each setter returns this so that calls can be chained before show().
     */
    public ChairCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ChairCommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ChairCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public ChairCommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public ChairCommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public ChairCommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public ChairCommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * The layout is chosen once in onCreate, so this must be called before the dialog is first
     * created.
     */
    public ChairCommonDialog setmMode(TypeEnum mMode) {
        this.mMode = mMode;
        return this;
    }

    public boolean isNeedBtn() {
        return isNeedBtn;
    }

    public ChairCommonDialog setNeedBtn(boolean needBtn) {
        isNeedBtn = needBtn;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegtiveClick();
    }
}
