/*
 * A composite view that shows an image and switches it between a default and a selected drawable,
 * recolouring the view's own GradientDrawable background at the same time. The constructor reads
 * attributes that set the first image and whether press tracking is on. onFinishInflate then finds
 * the ImageView and background that the later methods use. Callers change the selected state
 * through the Click* and setState* variants, which differ only in the colours or stroke they
 * apply. When long clicks are enabled, onTouch tracks a press, reports its start and end to
 * OnImgLongClickListener, and recolours the background according to the draw mode.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylezo.R;

public class ChairClickImageView extends LinearLayout implements View.OnTouchListener {
    /**
     * Selected state: true shows mSelectorDrawable and false shows mDrawable. It comes from XML
     * and changes through the Click* and setState* methods; touch handling never changes it.
     */
    private boolean isClick;
    /**
     * True from ACTION_DOWN until the press ends; changeLongClickBg chooses the background colour
     * from it.
     */
    private boolean isLongClick = false;

    private View mView;

    private ImageView imageView;
    private GradientDrawable myGrad;
    private Context context;
    /**
     * True only between ACTION_DOWN and the first cancelLongClick, so dragging out of the view
     * ends the press once rather than on every move.
     */
    private boolean isClickOn = false;
    private boolean isCanLongClick = false;
    /**
     * Background scheme for touch feedback: changeLongClickBg handles 1, 2 and 4, and any other
     * value leaves the background unchanged.
     */
    private int mMode = 1;
    private Drawable mDrawable;
    private Drawable mSelectorDrawable;
    private ChairClickImageView.OnImgLongClickListener onImgLongClickListener;

    public void setOnImgLongClickListener(ChairClickImageView.OnImgLongClickListener onImgLongClickListener) {

        this.onImgLongClickListener = onImgLongClickListener;
    }

    public ChairClickImageView(Context context) {
        this(context, null);
    }

    public ChairClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChairClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are only stored here; they are applied in onFinishInflate, because imageView
        // does not exist yet.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChairClickImageView);
        mMode = ta.getInt(R.styleable.ChairClickImageView_drawMode,1);
        mDrawable = ta.getDrawable(R.styleable.ChairClickImageView_defaultImgSrc);
        mSelectorDrawable = ta.getDrawable(R.styleable.ChairClickImageView_selectImgSrc);
        isClick = ta.getBoolean(R.styleable.ChairClickImageView_isClick,false);
        isCanLongClick = ta.getBoolean(R.styleable.ChairClickImageView_isCanLongClick,false);
        ta.recycle();
        inflateSelf();
    }

    private void inflateSelf() {
        // Inflating with this view as root attaches the layout's children here and returns the
        // root, so mView is this view and its background is the one cast to GradientDrawable.
        mView = LayoutInflater.from(getContext()).inflate(com.cylezo.R.layout.chair_common_image_click_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // imageView and myGrad are assigned only here, so every method that sets an image relies
        // on this callback having run. The first image follows isClick, but no background colour
        // is set except in mode 2.
        imageView = findViewById(com.cylezo.R.id.chair_common_imgview);
        myGrad = (GradientDrawable) mView.getBackground();
        if (isClick) {
            imageView.setImageDrawable(mSelectorDrawable);
        } else {
            imageView.setImageDrawable(mDrawable);
        }
        // The touch listener is attached only when long clicks are enabled; otherwise onTouch
        // never runs and the view changes only through the state methods.
        if (isCanLongClick){
            if (mMode==2){
                myGrad.setColor(getResources().getColor(R.color.chair_transparent));
            }
            setOnTouchListener(this);
        }
    }

    /**
     * Fetches the background lazily so the colour methods work even if myGrad was not set yet; the
     * cast requires the background to be a GradientDrawable.
     */
    private void isMyGrad(){
        if (myGrad==null){
            myGrad = (GradientDrawable) mView.getBackground();
        }
    }

    /**
     * Toggles the state, swapping the image and the background colour together, and returns the
     * new state: a selected view becomes unselected and returns false.
     */
    public boolean ClickImg() {
        isMyGrad();

        if (isClick) {
            isClick = false;
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_president_imgclick_normal_bg));
            imageView.setImageDrawable(mDrawable);
        } else {
            isClick = true;
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_president_imgclick_select_bg));
            imageView.setImageDrawable(mSelectorDrawable);
        }
        return isClick;
    }

    /**
     * Same toggle as ClickImg, but with the time-screen colour pair.
     */
    public boolean ClickTimeImage() {
        isMyGrad();

        if (isClick) {
            isClick = false;
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_time_home_bg));
            imageView.setImageDrawable(mDrawable);
        } else {
            isClick = true;
            imageView.setImageDrawable(mSelectorDrawable);
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_time_manual_tact_bg));
        }
        return isClick;
    }


    /**
     * Toggles using colour ints supplied by the caller; a colour of 0 leaves the background as it
     * was, so fully transparent black cannot be applied this way.
     */
    public boolean ClickChange(int normalColor, int selectColor) {
        isMyGrad();

        if (isClick) {
            isClick = false;
            if (normalColor != 0) {
                myGrad.setColor(normalColor);
            }
            imageView.setImageDrawable(mDrawable);
        } else {
            isClick = true;
            imageView.setImageDrawable(mSelectorDrawable);
            if (selectColor != 0) {
                myGrad.setColor(selectColor);
            }
        }
        return isClick;
    }

    /**
     * Ends a press by clearing both press flags, notifying the listener and showing the default
     * image, even when isClick is true; isClick itself is not changed.
     */
    public void cancelLongClick(View v) {
        isClickOn = false;
        if (onImgLongClickListener != null) {
            onImgLongClickListener.onCancelLongClick(v);
        }
        isLongClick = false;
        imageView.setImageDrawable(mDrawable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press starts on ACTION_DOWN itself; no hold time is measured before
                // onLongClick is sent.
                isClickOn = true;
                onClickImg(v);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL end the press only while one is active, so the listener gets a
                // single cancel per press.
                if (isLongClick) {
                    cancelLongClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates match the on-screen bounds used by isTouchPointInView.
                // Once isClickOn is cleared, further moves outside the view do nothing.
                if (!isTouchPointInView(event.getRawX(), event.getRawY())) {
                    if (isClickOn) {
                        cancelLongClick(v);
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every event so the background follows isLongClick; returning true consumes
        // the whole gesture.
        changeLongClickBg();
        return true;
    }

    private void changeLongClickBg(){
        isMyGrad();
        switch (mMode){
            case 1:
                if (isLongClick){
                    myGrad.setColor(getResources().getColor(R.color.chair_president_imgclick_select_bg));
                }else {
                    myGrad.setColor(getResources().getColor(R.color.chair_president_imgclick_normal_bg));
                }
                break;
            case 2:
                if (isLongClick){
                    myGrad.setColor(getResources().getColor(R.color.chair_time_home_menu_bg));
                }else {
                    myGrad.setColor(getResources().getColor(R.color.chair_transparent));
                }
                break;
            // Mode 4 keeps the background transparent in both states.
            case 4:
                if (isLongClick){
                    myGrad.setColor(getResources().getColor(R.color.chair_transparent));
                }else {
                    myGrad.setColor(getResources().getColor(R.color.chair_transparent));

                }
                break;
        }
    }


    private void onClickImg(View v) {
        if (onImgLongClickListener != null) {
            onImgLongClickListener.onLongClick(v);
        }

        isLongClick = true;
        imageView.setImageDrawable(mSelectorDrawable);
    }

    /**
     * Compares screen coordinates with the view's on-screen rectangle, edges included. For a view
     * at (100, 200) measuring 80 by 60, a point is inside when x is from 100 to 180 and y is from
     * 200 to 260.
     */
    private boolean isTouchPointInView( float x, float y) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + this.getMeasuredWidth();
        int bottom = top + this.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }



    public boolean isClick() {
        return isClick;
    }

    /**
     * Sets the state directly instead of toggling, using the same colours as ClickTimeImage.
     */
    public void setState(boolean b) {
        isMyGrad();

        if (!b) {
            isClick = false;
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_time_home_bg));
            imageView.setImageDrawable(mDrawable);
        } else {
            isClick = true;
            imageView.setImageDrawable(mSelectorDrawable);
            myGrad.setColor(getResources().getColor(com.cylezo.R.color.chair_time_manual_tact_bg));
        }
    }

    /**
     * Sets only the state and the image; the background stays as it is.
     */
    public void setStateNoBg(boolean b) {
        isMyGrad();
        if (!b) {
            isClick = false;
            imageView.setImageDrawable(mDrawable);
        } else {
            isClick = true;
            imageView.setImageDrawable(mSelectorDrawable);
        }
    }

    /**
     * Sets the state and the image, and marks the state with a 1-pixel stroke colour instead of a
     * fill colour.
     */
    public void setStateStoke(boolean b) {
        isMyGrad();

        if (!b) {
            isClick = false;
            imageView.setImageDrawable(mDrawable);
            myGrad.setStroke(1, getResources().getColor(com.cylezo.R.color.chair_time_home_stokeColor));
        } else {
            isClick = true;
            imageView.setImageDrawable(mSelectorDrawable);
            myGrad.setStroke(1, getResources().getColor(com.cylezo.R.color.chair_time_manual_tact_bg));
        }
    }

    /**
     * Gets onLongClick on ACTION_DOWN and onCancelLongClick when the press is released, cancelled
     * or dragged outside the view.
     */
    public interface OnImgLongClickListener {
        void onLongClick(View v);

        void onCancelLongClick(View v);
    }
}
