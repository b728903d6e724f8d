/*
 * A dialog with a title and a bottom row of buttons, whose body is one of four panels: a timing
 * picker, an option picker, a seek bar with a moving label, or a group of long-press adjustment
 * images. Setters store settings and return the dialog so calls can be chained. onCreate reads the
 * mode, the labels, the listeners and the button settings once, so they must be set before the
 * dialog is first shown. Picker changes, seek bar progress and button clicks are passed to
 * optional listeners, and each call is skipped while its listener is null.
 */
package com.cylezo.smart_chair.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.common.utils.smartChairUtils.ScreenUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.numberpicker.NumberPicker;

/**
 * Both number pickers register this dialog as their value listener, so changes from either picker
 * arrive in onValueChange.
 */
public class ChairPrivateDialog extends Dialog implements NumberPicker.OnValueChangeListener {

    private String title;
    private TextView titleTv;
    private Button negtiveBn;
    private Button positiveBn;
    /**
     * When false, refreshView hides the whole button row, and isSingle then has no effect.
     */
    private boolean isNeedBtn = true;

    private String positive;
    private String negtive;

    private int imageResId = -1;

    public OnClickBottomListener onClickBottomListener;

    private View columnLineView;
    /**
     * Picks which label scale changeTextLocation writes: 1 for speed words, 2 for width words, 3
     * for strength words. It starts at 1.
     */
    private int type = 1;
    private boolean isSingle = false;

    private ChairClickImageView shoulderUp;
    private ChairClickImageView ShoulderDown;
    private ChairClickImageView backUp;
    private ChairClickImageView BackDown;
    private ChairClickImageView legUp;
    private ChairClickImageView legDown;
    private ChairClickImageView agravic;

    private LinearLayout btnLayout, optionLayout, progressLayout;
    private RelativeLayout timingLayout;
    //选择模式
    private TypeEnum mMode = TypeEnum.TIMING;

    /**
     * Labels for whichever picker the mode shows. The picker range is 1 to datas.length, so value
     * n displays datas[n - 1]. A null array leaves the picker unconfigured.
     */
    private String[] datas;

    private ViewStub mStubAdjust;
    /**
     * Read only inside initAdjust, so a listener set after the dialog is created is never attached
     * to the images.
     */
    private ChairClickImageView.OnImgLongClickListener onImgLongClickListener;

    private SeekBar mAdjustSeekBar;
    private TextView mSeekBarTv;
    public OnSeekBarListener onSeekBarListener;
    /**
     * Receives changes from both the timing picker and the option picker.
     */
    private TimingChangeListener timingChangeListener;

    /**
     * oldVal and newVal are 1-based picker values. With labels {"a","b","c"}, moving from "a" to
     * "b" reports (1, 2).
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (timingChangeListener != null) {
            timingChangeListener.onTimingChange(oldVal, newVal);
        }
    }

    /**
     * Each value selects the one init method that onCreate runs for the dialog body.
     */
    public enum TypeEnum {
        TIMING, OPTION, PROGRESS, ADJUST
    }

    public ChairPrivateDialog setTimingChangeListener(TimingChangeListener timingChangeListener) {
        this.timingChangeListener = timingChangeListener;
        return this;
    }

    public ChairPrivateDialog setOnImgLongClickListener(ChairClickImageView.OnImgLongClickListener onImgLongClickListener) {
        this.onImgLongClickListener = onImgLongClickListener;
        return this;
    }

    public ChairPrivateDialog(Context context) {
        super(context, R.style.ChairDialog);
    }

    /**
     * The order of these calls matters. initView must run first because every later step uses the
     * views it finds, and it hides all the panels before the mode's init method shows one.
     * refreshView then applies the text and button visibility, and initSize sets the window width,
     * which changeTextLocation also reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_option_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        if (mMode == TypeEnum.TIMING) {
            initNumber();
        } else if (mMode == TypeEnum.OPTION) {
            initOptionNumber();
        } else if (mMode == TypeEnum.PROGRESS) {
            initSeekBar();
        } else if (mMode == TypeEnum.ADJUST) {
            initAdjust();
        }
        refreshView();
        initEvent();
        initSize();
    }

    /**
     * 调节模式
     */
    private void initAdjust() {
        // inflate replaces the stub in the view tree, so this can only run once per dialog; it is
        // only reached from onCreate.
        mStubAdjust = findViewById(R.id.chair_private_adjust_layout);
        // The layout resource has to be set before inflate is called.
        mStubAdjust.setLayoutResource(R.layout.chair_private_dialog_viewstub_adjust);
        View inflate = mStubAdjust.inflate();

        // The images are looked up inside the inflated view, because they do not exist until the
        // stub is inflated.
        shoulderUp = inflate.findViewById(R.id.chair_private_adjust_shoulder_up);
        ShoulderDown = inflate.findViewById(R.id.chair_private_adjust_shoulder_down);

        backUp = inflate.findViewById(R.id.chair_private_adjust_back_up);
        BackDown = inflate.findViewById(R.id.chair_private_adjust_back_down);

        legUp = inflate.findViewById(R.id.chair_private_adjust_leg_up);
        legDown = inflate.findViewById(R.id.chair_private_adjust_leg_down);

        agravic = inflate.findViewById(R.id.chair_private_adjust_agravic);

        // With no listener set, the images are left without a long-press handler.
        if (onImgLongClickListener != null) {
            shoulderUp.setOnImgLongClickListener(onImgLongClickListener);
            ShoulderDown.setOnImgLongClickListener(onImgLongClickListener);

            backUp.setOnImgLongClickListener(onImgLongClickListener);
            BackDown.setOnImgLongClickListener(onImgLongClickListener);

            legUp.setOnImgLongClickListener(onImgLongClickListener);
            legDown.setOnImgLongClickListener(onImgLongClickListener);

            agravic.setOnImgLongClickListener(onImgLongClickListener);
        }
    }

    /**
     * Writes a word for the progress using the scale chosen by type, then moves the label so that
     * it centres over the thumb. For type 1, 0 means off and 1 to 84 fall into five bands of 17
     * each: for example, 20 shows the mid-low word. Values above 84 match no branch and keep the
     * earlier text. Types 2 and 3 split the range at 34 and 66.
     */
    private void changeTextLocation(SeekBar seekBar, int progress) {
        if (type == 1) {
            if (progress == 0) {
                mSeekBarTv.setText("关");
            } else if (progress > 0 && progress < 17) {
                mSeekBarTv.setText("最慢");
            } else if (progress >= 17 && progress < 34) {
                mSeekBarTv.setText("中下");
            } else if (progress >= 34 && progress < 51) {
                mSeekBarTv.setText("中上");
            } else if (progress >= 51 && progress < 68) {
                mSeekBarTv.setText("稍快");
            } else if (progress >= 68 && progress < 85) {
                mSeekBarTv.setText("最快");
            }
        } else if (type == 2) {
            if (progress >= 0 && progress < 34) {
                mSeekBarTv.setText("窄");
            } else if (progress >= 34 && progress < 66) {
                mSeekBarTv.setText("中");
            } else if (progress >= 66 && progress <= 100) {
                mSeekBarTv.setText("宽");
            }
        } else if (type == 3) {
            if (progress == 0) {
                mSeekBarTv.setText("关");
            } else if (progress > 0 && progress < 34) {
                mSeekBarTv.setText("最弱");
            } else if (progress >= 34 && progress < 66) {
                mSeekBarTv.setText("中等");
            } else if (progress >= 66 && progress <= 100) {
                mSeekBarTv.setText("最强");
            }
        }

        // getWidth is 0 until the views have been laid out.
        float textWidth = mSeekBarTv.getWidth();
        float left = seekBar.getLeft();
        float max = Math.abs(seekBar.getMax());
        float padding = ScreenUtil.dp2px(15.0F);
        float width = seekBar.getWidth();
        // Before the seek bar is laid out its width is 0, so the track width is estimated as the
        // window width set by initSize minus 35dp.
        float barWidth = width <= 0 ? (getWindow().getAttributes().width - ScreenUtil.dp2px(35.0F)) : width;

        // The track is taken to be inset by the padding on both sides, and the label is shifted
        // left by half its width so it centres. For example, with left 30, textWidth 40, padding
        // 45, barWidth 945, max 100 and progress 50: 30 - 20 + 45 + (855 / 100) * 50 = 482.5.
        float x = left - textWidth / 2 + padding + (barWidth - padding * 2) / max * progress;
        mSeekBarTv.setX(x);
    }

    /**
     * 滑动条模式
     */
    private void initSeekBar() {
        // The seek bar panel is the only one shown in this mode; initView hid the others.
        progressLayout.setVisibility(View.VISIBLE);
        mAdjustSeekBar = findViewById(R.id.chair_private_dialog_seekbar);
        mSeekBarTv = findViewById(R.id.chair_private_dialog_seekbar_tv);

        // fromUser is ignored, so changes made by code also move the label and reach
        // onSeekBarListener.
        mAdjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeTextLocation(seekBar, progress);
                if (onSeekBarListener != null) {
                    onSeekBarListener.onProgressChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sets the range to 1..datas.length so that each value maps to one label. Three labels give
     * the values 1, 2 and 3.
     */
    private void initNumber() {
        timingLayout.setVisibility(View.VISIBLE);
        if (datas != null) {
            NumberPicker numberPicker = (NumberPicker) findViewById(R.id.chair_common_timing_numberPicker);
            numberPicker.setPrivateTheme();
            numberPicker.setMaxValue(datas.length);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(datas);
            numberPicker.setFocusable(true);
            numberPicker.setFocusableInTouchMode(true);
            // Stops child views inside the picker from taking focus, while the picker itself stays
            // focusable.
            numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(this);
        }
    }

    private void initOptionNumber() {
        optionLayout.setVisibility(View.VISIBLE);
        if (datas != null) {
            NumberPicker numberPicker = (NumberPicker) findViewById(R.id.chair_common_option_numberPicker);
            numberPicker.setPrivateTheme();
            numberPicker.setMaxValue(datas.length);
            numberPicker.setMinValue(1);
            numberPicker.setDisplayedValues(datas);
            numberPicker.setFocusable(true);
            // This is the only difference from initNumber: wrapping is turned off, so scrolling
            // stops at the first and last label.
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setFocusableInTouchMode(true);
            numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(this);
        }
    }

    /**
     * The division happens before the multiplication, so the remainder is dropped. A display 1082
     * pixels wide gives 1082 / 5 = 216, then 216 * 4 = 864.
     */
    private void initSize() {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth() / 5 * 4;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The buttons do not dismiss the dialog; a listener that wants the dialog closed must call
     * dismiss itself.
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

    /**
     * A null or empty title hides the title view. Button text that is null or empty falls back to
     * the OK and Cancel words.
     */
    private void refreshView() {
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
        if (isNeedBtn) {
            // Single mode hides the cancel button and the divider line next to it, leaving only
            // the positive button.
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

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides the three static panels so that the mode's init method can show just one. The adjust
     * panel is a ViewStub and shows nothing until it is inflated.
     */
    private void initView() {
        negtiveBn = (Button) findViewById(R.id.chair_private_dialog_negtive);
        positiveBn = (Button) findViewById(R.id.chair_private_dialog_positive);
        titleTv = (TextView) findViewById(R.id.chair_private_dialog_title);
        columnLineView = findViewById(R.id.chair_private_dialog_column_line);
        btnLayout = (LinearLayout) findViewById(R.id.chair_private_dialog_btnlayout);
        optionLayout = findViewById(R.id.chair_private_option_layout);
        timingLayout = findViewById(R.id.chair_private_timing_layout);
        progressLayout = findViewById(R.id.chair_private_seebar_layout);
        timingLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    public ChairPrivateDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public ChairPrivateDialog setOnSeekBarListener(OnSeekBarListener onSeekBarListener) {
        this.onSeekBarListener = onSeekBarListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle. A String argument picks this version, which only stores the text
     * for titleTv and does not set the window title.
     */
    public ChairPrivateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public ChairPrivateDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public ChairPrivateDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public ChairPrivateDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public ChairPrivateDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * Takes effect only if called before the dialog is first created, because onCreate reads the
     * mode once.
     */
    public ChairPrivateDialog setmMode(TypeEnum mMode) {
        this.mMode = mMode;
        return this;
    }

    /**
     * The array is stored as given and read when the picker is set up in onCreate.
     */
    public ChairPrivateDialog setDatas(String[] datas) {
        this.datas = datas;
        return this;
    }

    /**
     * This is a chained setter, not a query. Passing false removes the whole button row.
     */
    public ChairPrivateDialog isNeedButton(boolean isNeedBtn) {
        this.isNeedBtn = isNeedBtn;
        return this;
    }

    /**
     * Called from the bottom button clicks, only when a listener has been set.
     */
    public interface OnClickBottomListener {

        public void onPositiveClick();

        public void onNegtiveClick();
    }

    public interface TimingChangeListener {

        void onTimingChange(int oldVal, int newVal);
    }

    public interface OnSeekBarListener {

        void onProgressChange(int progress);
    }
}
