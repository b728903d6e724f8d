/*
 * Draws three concentric outlined circles around the centre of the view, using three different
 * colours, and makes them expand as progress grows. setProgress stores the value and asks for a
 * redraw. onDraw adds progress to each ring's base radius at a different rate, so the outer rings
 * spread out faster. The centre comes from onSizeChanged.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

public class WaveView extends View {

    /**
     * Shared by all three rings: init sets it to STROKE so the circles draw as outlines, and
     * onDraw changes only its colour before each circle.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private int centerX;
    private int centerY;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stays 0 until the first size change, so a draw before layout centres the rings on the
        // top-left corner.
        centerX = w / 2;
        centerY = h / 2;
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.parseColor("#aaffffff"));
        canvas.drawCircle(centerX,centerY, DensityUtils.dip2px(getContext(),95) + progress, mPaint);
        mPaint.setColor(Color.parseColor("#88ffffff"));
        // With progress 10 the radii are dip2px(95)+10, dip2px(100)+12 and dip2px(105)+14, so the
        // gap between neighbouring rings widens by 2 for every 10 of progress.
        canvas.drawCircle(centerX,centerY, (float) (DensityUtils.dip2px(getContext(),100) + progress * 1.2), mPaint);
        mPaint.setColor(Color.parseColor("#55ffffff"));
        canvas.drawCircle(centerX,centerY, (float) (DensityUtils.dip2px(getContext(),105) + progress * 1.4), mPaint);
    }
}
