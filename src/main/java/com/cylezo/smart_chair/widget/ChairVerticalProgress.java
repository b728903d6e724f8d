/*
 * Draws a vertical stack of mTotal rounded bars, with position 1 at the bottom and mTotal at the
 * top, and highlights the bar at mPrecess. Bar size, spacing, count and style type come from XML
 * attributes with dp defaults. Type 1 fills every bar, using a background and a select colour.
 * Type 2 fills only the selected bar and outlines the rest, using another colour pair. setProcess
 * clamps the position and redraws.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.R;
import com.cylezo.common.utils.DensityUtils;

public class ChairVerticalProgress extends View {
    /**
     * 矩形右边的X坐标
     */
    private int mRight;
    /**
     * 矩形的宽度
     */
    private int mRectWidth;
    /**
     * 矩形的高度
     */
    private int mRectHeight;
    private int mRadius;
    /**
     * 默认有11个位置
     */
    private int mTotal = 11;
    private int mPrecess = 7;//当前处于哪一个位置
    private int space;
    private Paint mPaint;
    private Rect mRect;
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    private int mDefaultWidth = DensityUtils.dip2px(getContext(), 42);
    private int mDefaulHeight = DensityUtils.dip2px(getContext(), 5.5f);
    private int mDefaulspace = DensityUtils.dip2px(getContext(), 5);
    private static final int DEFAULT_TOTAL = 11;
    private int mBgColor;
    private int mSelectColor;
    private int ProgressType = 1;//默认为1 背景填充;2为进度填充
    public ChairVerticalProgress(Context context) {
        this(context,null);
        init();
    }

    public ChairVerticalProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init();
    }

    public ChairVerticalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChairVerticalProgress);
        // getDimension yields pixels, and the cast truncates the fraction.
        mRectWidth = (int) ta.getDimension(R.styleable.ChairVerticalProgress_rectWidth, mDefaultWidth);
        mRectHeight = (int) ta.getDimension(R.styleable.ChairVerticalProgress_rectHeight, mDefaulHeight);
        space = (int) ta.getDimension(R.styleable.ChairVerticalProgress_space, mDefaulspace);
        ProgressType = ta.getInt(R.styleable.ChairVerticalProgress_ProgressType,1);
        mTotal = ta.getInteger(R.styleable.ChairVerticalProgress_total, DEFAULT_TOTAL);
        ta.recycle();
        mRight = mRectWidth;
        // A corner radius of half the bar height gives fully rounded ends.
        mRadius = mRectHeight/2;
        init();
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // The colours are picked once in init; a type other than 1 or 2 leaves both at 0, which is
        // transparent.
        if(ProgressType == 1){
            mBgColor = getContext().getResources().getColor(R.color.chair_time_shoulder_progress_bg);
            mSelectColor = getContext().getResources().getColor(R.color.chair_time_shoulder_progress_select);
        }else if(ProgressType == 2){
            mBgColor = getContext().getResources().getColor(R.color.chair_color_white);
            mSelectColor = getContext().getResources().getColor(R.color.chair_private_dialog_seekbar_texrColor);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制每个位置的矩形
        for (int i = 1; i <= mTotal; i++) {
            drawRect(i, canvas);
        }
    }

    private void drawRect(int i, Canvas canvas) {
        int color = i == mPrecess ? mSelectColor:mBgColor;
        mPaint.setColor(color);
        // Type 1 never changes the style, so every bar keeps the FILL set in init.
        if(ProgressType == 2){
            if(i == mPrecess){
                mPaint.setStyle(Paint.Style.FILL);
            }else{
                mPaint.setStyle(Paint.Style.STROKE);
            }
        }
        int top = getTop(i);
        canvas.drawRoundRect(0,top,mRight,top+mRectHeight,mRadius,mRadius,mPaint);// 绘制背景
    }
    private int getTop(int position){
        // If the bar height is 11 px and the spacing 10 px, each step is 21 px: position 11 has
        // its top at 0 and position 1 at 210.
        return ( mTotal - position)*(mRectHeight+space) ;
    }

    /**
     *  设置进度条的位置
     * @param precess
     */
    public void setProcess(int precess){
        // Clamps to 0..mTotal; 0 deselects every bar, since drawing starts at position 1.
        if(precess>mTotal){
            mPrecess = mTotal;
        }else if(precess < 0){
            mPrecess = 0;
        }else{
            mPrecess = precess;
        }
        invalidate(); // 重绘
    }
}
