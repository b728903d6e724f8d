/*
 * Draws two thin white quadratic curves that rise from the bottom-left corner as fixed rails, and
 * a thick white curve between them whose length follows progress. onDraw recomputes every start
 * point from the current height. The control and end offsets are converted from dp once in init
 * and shared by all three curves. The thick curve scales the control offset by progress and its
 * end point by two quadratic formulas in progress.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

public class ChairSuperSettingProgress extends View {
    private Paint paint; //画笔
    private int centerX;
    private int centerY;
    private int topX;
    private int topY;
    private int bottomX;
    private int bottomY;
    private int controlX;
    private int controlY;
    private int endX;
    private int endY;
    private float progress = 0.3f;
    private boolean isMoveLeft;

    public ChairSuperSettingProgress(Context context) {
        this(context, null);
    }

    public ChairSuperSettingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChairSuperSettingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();//画笔
        paint.setAntiAlias(true);//设置抗锯齿
        // Pixel offsets relative to each curve's start, because onDraw draws with rQuadTo.
        controlY = dp2px(20);
        controlX = dp2px(50);
        endX = dp2px(80);
        endY = dp2px(70);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = 0;//控制点的X坐标
        // The thick curve starts 7.5 dp above the bottom, midway between the upper rail (5 dp) and
        // the lower rail (10 dp).
        centerY = getHeight() - dp2px(7.5f);//控制点的Y坐标

        topX = 0;//上边线起点的X坐标
        topY = getHeight() - dp2px(5);//上边线起点的Y坐标

        bottomX = 0;//下边线起点的X坐标
        bottomY = getHeight() - dp2px(10);//下边线起点的Y坐标
        paint.setStrokeWidth(3);//设置宽度
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);//设置非填充
        //控制点两侧的渐变弧度
        Path mPath = new Path();
        mPath.moveTo(topX, topY);//向量坐标
        // The upper rail rises 70 dp from 5 dp above the bottom, so it ends 75 dp above the bottom
        // and 83.5 dp in.
        mPath.rQuadTo(controlX, -controlY, endX + dp2px(3.5f), -endY);//（控制点相对于起点的X、Y坐标，曲线终点相对于起点的X、Y坐标）
        // moveTo opens a new subpath, so the rails are drawn as two separate strokes.
        mPath.moveTo(bottomX, bottomY);
        // The lower rail rises 65 dp from 10 dp, so it also ends 75 dp above the bottom, 77.5 dp
        // in and 6 dp left of the upper rail.
        mPath.rQuadTo(controlX, -controlY - dp2px(3), endX - dp2px(2.5f), -endY + dp2px(5));
        canvas.drawPath(mPath, paint);

        //越到顶部 控制点进行vx vy x y的移动
        Path mPathTop = new Path();
        mPathTop.moveTo(centerX, centerY);//移动到控制点的坐标
        // At progress 0.3 the end is 20*0.3*4.7 = 28.2 dp right and 15*0.09+10.5+4 = 15.85 dp up,
        // and the control is 0.3 of the rail control offset. At 0 the curve still ends 4 dp up.
        mPathTop.rQuadTo(controlX * progress, -controlY * progress, dp2px((20*progress*(5 - progress))), -dp2px(15*progress * progress + 35*progress + 4));//（控制点相对于起点的X、Y坐标，曲线终点相对于起点的X、Y坐标）
        paint.setStrokeWidth(7);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);//设置非填充
        canvas.drawPath(mPathTop, paint);
    }
    public int dp2px(float dpValue) {
        return DensityUtils.dip2px(getContext(), dpValue);
    }
}
