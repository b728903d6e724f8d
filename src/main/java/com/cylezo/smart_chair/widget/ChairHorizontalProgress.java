/*
 * Draws a row of equal cells as a segmented level bar, filling the first mPrecess cells with the
 * selected colour and the rest with the background colour. setProcess sets the level from code and
 * turns touch input on for any nonzero value. After that, pressing or dragging across the view
 * recomputes the level from the touch x and redraws. The final value goes to onSlipChangeListener
 * on release, and setTotal changes how many cells are drawn.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.R;
import com.cylezo.common.utils.DensityUtils;

public class ChairHorizontalProgress extends View implements View.OnTouchListener {
    private static final int DEFAULT_TOTAL = 5;

    private Paint mPaint;
    private Paint mLinePaint;
    private int mTotal = DEFAULT_TOTAL;
    /**
     * Field initialisers run after the super constructor, so getContext() is already available
     * here.
     */
    private int mRectWidth = DensityUtils.dip2px(getContext(), 27);
    private int mRectHeight = DensityUtils.dip2px(getContext(), 24);
    private Rect mRect;
    private int mPrecess = 0;
    private int mLineColor;
    private int mSelectColor;
    private int mLineWidth = 2;
    private int mBgColor;
    private int mBottom = mRectHeight + mLineWidth;
    private ChairHorizontalProgress.onSlipChangeListener onSlipChangeListener;
    /**
     * Stays false until setProcess gets a nonzero level; while it is false, onTouch returns false
     * and the touch is not consumed.
     */
    private boolean CanTouch = false;

    public void setOnSlipChangeListener(ChairHorizontalProgress.onSlipChangeListener onSlipChangeListener) {

        this.onSlipChangeListener = onSlipChangeListener;
    }

    public ChairHorizontalProgress(Context context) {
        super(context);
        init();
    }

    public ChairHorizontalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChairHorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLineColor = getContext().getResources().getColor(R.color.chair_time_horizontal_progress_line_color);
        mBgColor = getContext().getResources().getColor(R.color.chair_time_horizontal_progress_bg);
        mSelectColor = getContext().getResources().getColor(R.color.chair_time_horizontal_progress_cur_bg);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);


        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        setOnTouchListener(this);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i <= mTotal; i++) {
            drawRect(i, canvas);
        }
    }

    /**
     * Cell i spans from getLeft(i) to getLeft(i) + mRectWidth, and cells numbered up to mPrecess
     * take the selected colour. The fill starts mLineWidth below the top so the outline's top line
     * stays visible.
     */
    private void drawRect(int i, Canvas canvas) {
        int color = i <= mPrecess ? mSelectColor : mBgColor;
        mPaint.setColor(color);
        int left = getLeft(i);

        canvas.drawPath(getPath(left, i),mLinePaint);

        canvas.drawRect(left, mLineWidth, left + mRectWidth, mRectHeight, mPaint);
    }

    /**
     * The outline starts one line width left of the cell, so its left side falls on the previous
     * cell's right side. Only the first cell closes its path to draw its own left edge. With the
     * default sizes, cell 2 traces from x=29 to x=58 and reuses cell 1's edge at x=29.
     */
    private Path getPath(int left, int i) {
        int X = left - mLineWidth;
        Path path = new Path();
        path.moveTo(X, 0);
        path.lineTo(X+mRectWidth+mLineWidth, 0);
        path.lineTo(X+mRectWidth+mLineWidth, mRectHeight);
        path.lineTo(X, mRectHeight);
        if (i==1){
            path.close();
        }
        return path;
    }

    /**
     * Cells step by mRectWidth + mLineWidth after a first gap of mLineWidth; with 27 and 2, cell 1
     * starts at 2 and cell 3 at 60.
     */
    private int getLeft(int i) {
        return mLineWidth+(i - 1) * (mRectWidth + mLineWidth);
    }

    /**
     * Levels above mTotal are clamped down to it, and a level of 0 turns touch input off.
     */
    public void setProcess(int process) {
        mPrecess = process;
        CanTouch = true;
        if (process == 0) {
            CanTouch = false;
        } else if (process > mTotal) {
            mPrecess = mTotal;
        }
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (CanTouch == true) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With mRectWidth 27, mLineWidth 2 and x = 60: 60 / 29 + 1 = 3.07, truncated to 3.
                    // A touch never yields 0.
                    mPrecess = (int) ((event.getX() / (mRectWidth + mLineWidth)) + 1);
                    if (mPrecess > mTotal) {
                        mPrecess = mTotal;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves count only inside the view, so dragging past either end keeps the last
                    // level rather than reaching 0 or going past mTotal.
                    if (isTouchPointInView(event.getX(), event.getY())) {
                        mPrecess = (int) ((event.getX() / (mRectWidth + mLineWidth)) + 1);
                        if (mPrecess > mTotal) {
                            mPrecess = mTotal;
                        }
                        invalidate();
                    }
                    break;
                // The listener gets only the level at release, not each value passed during the
                // drag.
                case MotionEvent.ACTION_UP:
                    if (onSlipChangeListener != null) {
                        onSlipChangeListener.onSlipChange(mPrecess, v);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }


    private boolean isTouchPointInView(float x, float y) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        return y >= 0 && y <= height && x >= 0 && x <= width;
    }

    /**
     * mPrecess is not clamped again here; onDraw draws only cells 1 to mTotal, so levels above the
     * new total have no cell to fill.
     */
    public void setTotal(int total) {
        this.mTotal = total;
        invalidate();
    }

    public interface onSlipChangeListener {
        void onSlipChange(int vaule, View v);

    }
}
