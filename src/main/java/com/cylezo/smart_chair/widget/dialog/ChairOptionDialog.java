/*
 * Shows a dialog whose body is a number picker over a caller-supplied string array, in either
 * TIMING or OPTION mode, with an optional title and one or two bottom buttons. Callers chain the
 * setters before the first show. onCreate then binds the views, reveals only the layout for the
 * current mode and configures its picker, applies the texts and button visibility, wires the
 * buttons and sizes the window. Picker value changes reach the TimingChangeListener through
 * onValueChange, and button taps reach the OnClickBottomListener.
 */
package com.cylezo.smart_chair.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.widget.numberpicker.NumberPicker;

public class ChairOptionDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    public OnClickBottomListener onClickBottomListener;
    /**
     * Receives value changes from the picker in both modes; when it is null, changes are ignored.
     */
    private ChairOptionDialog.TimingChangeListener timingChangeListener;
    private String title;
    private String positive;
    private String negtive;
    private TextView titleTv;
    private Button positiveBn;
    private Button negtiveBn;
    private View columnLineView;
    private int imageResId = -1;
    private boolean isSingle = false;
    private LinearLayout btnLayout;
    private LinearLayout optionLayout;
    private LinearLayout timingLayout;

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (timingChangeListener != null) {
            timingChangeListener.onTimingChange(oldVal, newVal);
        }
    }

    public interface TimingChangeListener {
        void onTimingChange(int oldTime, int newTime);
    }

    public enum TypeEnum {
        TIMING,
        OPTION
    }

    /**
     * Read once in onCreate to decide which picker is shown; TIMING is the default.
     */
    private ChairOptionDialog.TypeEnum mMode = ChairOptionDialog.TypeEnum.TIMING;

    public ChairOptionDialog(Context context) {
        super(context, R.style.ChairDialog);
    }

    public ChairOptionDialog setTimingChangeListener(TimingChangeListener timingChangeListener) {
        this.timingChangeListener = timingChangeListener;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_common_option_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        // If setmMode was given null, neither branch runs, and both picker layouts stay hidden as
        // initView left them.
        if (mMode == ChairOptionDialog.TypeEnum.TIMING) {
            initNumber();
        } else if (mMode == TypeEnum.OPTION) {
            initOptionNumber();
        }
        refreshView();
        initEvent();
        initSize();
    }

    /**
     * Entries displayed by the picker; these are read only in onCreate, so setDatas has to come
     * before the dialog is created.
     */
    private String[] datas;
    private String[] datasAssist = {"0"};
    private int showCount = 3;
    private void initNumber() {
        timingLayout.setVisibility(View.VISIBLE);
        // With null datas the layout is still shown, but the picker is left unconfigured and no
        // listener is attached.
        if (datas != null) {
            NumberPicker numberPicker = findViewById(R.id.chair_common_timing_numberPicker);
            // The range runs from 1 to datas.length, one step per entry; a three-entry array gives
            // the values 1, 2 and 3.
            numberPicker.setMaxValue(datas.length);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(datas);
            numberPicker.setFocusable(true);
            numberPicker.setFocusableInTouchMode(true);
            numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(this);
        }

    }

    private void initOptionNumber() {
        optionLayout.setVisibility(View.VISIBLE);
        if (datas != null) {
            NumberPicker numberPicker = findViewById(R.id.chair_common_option_numberPicker);
            numberPicker.setMaxValue(datas.length);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(datas);
            numberPicker.setFocusable(true);
            // Selector wheel wrapping is turned off only for the option picker; the timing picker
            // keeps the picker's default.
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setFocusableInTouchMode(true);
            numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(this);
        }

    }

    private void initSize() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Makes the dialog about four fifths of the display width; the integer division happens
        // first, so a 720-pixel display gives 720 / 5 = 144, times 4 = 576 pixels.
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
        // isSingle hides the negative button and the divider, leaving only the positive button.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        super.show();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.chair_president_dialog_negtive);
        positiveBn = findViewById(R.id.chair_president_dialog_positive);
        titleTv = findViewById(R.id.chair_common_title);
        columnLineView = findViewById(R.id.chair_president_dialog_column_line);
        btnLayout = findViewById(R.id.chair_president_dialog_btnlayout);
        optionLayout = findViewById(R.id.chair_common_option_layout);
        timingLayout = findViewById(R.id.chair_common_timing_layout);
        // Both picker layouts start hidden so that onCreate reveals only the one that matches
        // mMode.
        timingLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
    }

    public ChairOptionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ChairOptionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public ChairOptionDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public ChairOptionDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public ChairOptionDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public ChairOptionDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public ChairOptionDialog setmMode(TypeEnum mMode) {
        this.mMode = mMode;
        return this;
    }

    /**
     * Takes effect only if called before the dialog is first created, because the pickers are
     * configured once in onCreate.
     */
    public ChairOptionDialog setDatas(String[] datas) {
        this.datas = datas;
        return this;
    }

    public ChairOptionDialog setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegtiveClick();
    }
}
