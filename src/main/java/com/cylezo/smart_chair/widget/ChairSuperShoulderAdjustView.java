/*
 * Draws a vertical column of mTotal dots, with index 0 at the bottom, and marks the dot at
 * mPrecess with the select colour and an outer ring. All geometry comes from the view size on each
 * onDraw, so it follows the layout without stored state. setProcess clamps the index and triggers
 * a redraw.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.R;
import com.cylezo.common.utils.DensityUtils;

public class ChairSuperShoulderAdjustView extends View {
    /**
     * 进度条圆点的圆心
     */
    private int centerX;
    /**
     * 圆点半径
     */
    private int mWidth;
    /**
     * 默认有8个位置
     */
    private int mTotal = 8;
    private int mPrecess = 6;//当前处于哪一个位置
    /**
     * 选中圆环的半径，为每个位置高度的一半
     */
    private int mRadius;
    private Paint mPaint;
    private int perHeight;//每个位置所占高度
    private static final int DEFAULT_TOTAL = 8;
    private int mBgColor;
    private int mSelectColor;

    public ChairSuperShoulderAdjustView(Context context) {
        this(context,null);
        // init also ran in the chained constructor; the second call only rebuilds the paint and
        // reloads the same colours.
        init();
    }

    public ChairSuperShoulderAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init();
    }

    public ChairSuperShoulderAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mBgColor = getContext().getResources().getColor(R.color.chair_superun_check_normal_progressColor);
        mSelectColor = getContext().getResources().getColor(R.color.chair_superun_check_sel_progressColor);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth()/2;
        // Integer division; for a 400 px tall view perHeight is 50, the ring radius is 25 and the
        // dot radius is 12.
        perHeight = getHeight()/mTotal;
        mRadius = perHeight/2;
        mWidth =  mRadius/2;
        // 绘制背景和圆点
        for (int i = 0; i < mTotal; i++) {
            drawRect(i, canvas);
        }
    }

    private void drawRect(int i, Canvas canvas) {
        // 绘制背景和圆点
        int color = i == mPrecess ? mSelectColor:mBgColor;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        int top = getTop(i);
        canvas.drawCircle(centerX,top,mWidth,mPaint);
        if(i == mPrecess){
            mPaint.setStyle(Paint.Style.STROKE);
            // The ring reuses the paint's stroke width, which this class never sets.
            canvas.drawCircle(centerX,top,mRadius,mPaint);
        }
    }
    private int getTop(int position){
        int top;
        // Gives the centre y of a slot; with height 400, position 0 gives 8*50-25 = 375 (the
        // bottom slot) and position 7 gives 25.
        top = (mTotal - position)*(perHeight) - mRadius  ;
        return top;
    }
    /**
     *  设置进度条的位置
     * @param precess
     */
    public void setProcess(int precess){
        // Clamped to 0..mTotal-1, the range of the drawn dots.
        if(precess>=mTotal){
            mPrecess = mTotal - 1;
        }else if(precess < 0){
            mPrecess = 0;
        }else{
            mPrecess = precess;
        }
        // Schedules onDraw so the new selection is painted.
        invalidate();
    }
    private int dp2px(float dpValue) {
        return DensityUtils.dip2px(getContext(), dpValue);
    }
}
