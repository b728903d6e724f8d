/*
 * Vertical integer slider: y positions map to progress, with the bottom of the track at
 * minProgress. Each touch step goes through moveTo, which clamps the value via setProgress and
 * then reports the snapped thumb centre through onMoveThumb. A paired bar can mirror that centre
 * with setThumbTop, and the mirrored y is drawn until this bar's own progress next changes.
 */
package com.cylezo.blackadjust.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.cylezo.blackadjust.R;

/**
 * 竖直进度条：上端为最大值，下端为最小值；拖动时回调进度与滑块位置，
 * 禁止触摸时（智能模式）按下只回调 onDisableTouch。
 */
public class VerticalSeekbar extends View {
    /**
     * Overridden by XML attributes when present. Progress starts at minProgress after
     * construction.
     */
    private int minProgress = 0;
    private int maxProgress = 100;
    private int progress;
    private boolean disableTouch = false;
    /**
     * Controls the value bubble drawn above the thumb.
     */
    private boolean showPop = false;
    /**
     * -1 means the thumb is drawn at its own progress. Any value of 0 or more is a pixel y used
     * instead.
     */
    private int thumbTop = -1;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public VerticalSeekbar(Context context) {
        this(context, null);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekbar);
            minProgress = a.getInt(R.styleable.VerticalSeekbar_minProgress, minProgress);
            maxProgress = a.getInt(R.styleable.VerticalSeekbar_maxProgress, maxProgress);
            a.recycle();
        }
        // Because progress starts at min, a first setProgress(min) counts as unchanged and fires
        // no listener.
        progress = minProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // An equal value returns early, with no callback, and any mirrored thumbTop is kept.
        value = Math.max(minProgress, Math.min(maxProgress, value));
        if (value == progress) {
            return;
        }
        progress = value;
        // A real change drops the mirrored position so the thumb follows its own value again.
        thumbTop = -1;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, value, fromUser);
        }
        invalidate();
    }

    public int getMinProgress() {
        return minProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Also redraws, because the filled part turns grey while touch is disabled.
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    /** 显示当前值气泡 */
    public void showPop() {
        showPop = true;
        invalidate();
    }

    public void hidePop() {
        showPop = false;
        invalidate();
    }

    /** 跟随另一条进度条的滑块位置 */
    public void setThumbTop(int thumbTop) {
        this.thumbTop = thumbTop;
        invalidate();
    }

    private float thumbRadius() {
        // The radius is a quarter of the padded width, so the thumb spans half the inner width.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f;
    }

    private float trackTop() {
        // The track ends are inset by the radius, so the thumb fits at both extremes.
        return getPaddingTop() + thumbRadius();
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - thumbRadius();
    }

    private float progressToY(int value) {
        int range = Math.max(1, maxProgress - minProgress);
        // Example with width 80, height 440 and no padding: radius 20, track 20..420, so value 25
        // of 0..100 maps to 420 - 400*25/100 = 320. Math.max(1, …) avoids dividing by zero when
        // min equals max.
        return trackBottom() - (trackBottom() - trackTop()) * (value - minProgress) / range;
    }

    private int yToProgress(float y) {
        float length = Math.max(1f, trackBottom() - trackTop());
        // With the same size, y 220 gives (420-220)/400 = 0.5, which is progress 50. A y above the
        // track clamps the ratio to 1, which is max.
        float ratio = Math.max(0f, Math.min(1f, (trackBottom() - y) / length));
        return minProgress + Math.round(ratio * (maxProgress - minProgress));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the touch go to other views.
            return false;
        }
        if (disableTouch) {
            // Only ACTION_DOWN reports, so one press reports once. Returning true keeps the rest
            // of the gesture here without moving the thumb.
            if (event.getAction() == MotionEvent.ACTION_DOWN && onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onDisableTouch();
            }
            return true;
        }
        ViewParent parent = getParent();
        // Secondary-pointer actions match no case and are consumed without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from stealing the drag until UP or CANCEL releases it.
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                if (onSeekBarChangeListener != null) onSeekBarChangeListener.onStartTrackingTouch(this);
                moveTo(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getY());
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                // Called after the final moveTo, so the listener reads the settled progress.
                if (onSeekBarChangeListener != null) onSeekBarChangeListener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    private void moveTo(float y) {
        // onMoveThumb fires on every step, even when progress did not change, and carries the
        // snapped y rather than the finger's y. For example, a finger at 223 gives progress 49 and
        // reports 224.
        setProgress(yToProgress(y), true);
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onMoveThumb((int) progressToY(progress));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // A mirrored thumbTop, when set, replaces the position computed from progress.
        float thumbY = thumbTop >= 0 ? thumbTop : progressToY(progress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE0E0E0);
        rect.set(cx - r / 3, trackTop(), cx + r / 3, trackBottom());
        canvas.drawRoundRect(rect, r / 3, r / 3, paint);
        paint.setColor(disableTouch ? 0xFFB0B0B0 : 0xFF3A7BD5);
        // The filled part runs from the thumb down to the bottom, because the bottom is the
        // minimum.
        rect.set(cx - r / 3, thumbY, cx + r / 3, trackBottom());
        canvas.drawRoundRect(rect, r / 3, r / 3, paint);
        canvas.drawCircle(cx, thumbY, r, paint);
        if (showPop) {
            paint.setColor(0xFF333333);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            // The bubble sits 1.5 radii above the thumb centre, but never higher than y = r, which
            // keeps it on screen near the top.
            canvas.drawText(String.valueOf(progress), cx, Math.max(r, thumbY - r * 1.5f), paint);
        }
    }

    public interface OnSeekBarChangeListener {
        /**
         * Every method has an empty default, so listeners implement only the events they need.
         */
        default void onProgressChanged(VerticalSeekbar seekBar, int progress, boolean fromUser) {
        }

        default void onStartTrackingTouch(VerticalSeekbar seekBar) {
        }

        default void onStopTrackingTouch(VerticalSeekbar seekBar) {
        }

        /** 拖动时滑块中心的位置（px） */
        default void onMoveThumb(int thumbTop) {
        }

        /** 禁止触摸时被按下 */
        default void onDisableTouch() {
        }
    }
}
