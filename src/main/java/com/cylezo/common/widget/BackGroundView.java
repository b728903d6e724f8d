/*
 * Fills a dark background shape over the top 60% of the screen, with a half-ellipse bulging below
 * it. The screen size is read once, from the WindowManager display metrics when the view is
 * constructed, and not from the view's own size. onDraw rebuilds the path from those stored values
 * on every draw.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class BackGroundView extends View {
    private Paint bgPaint;
    private int screenWidth,screenHeight;
    private Path bgPath;
    private int color;

    public BackGroundView(Context context) {
        super(context);
        init();
    }

    public BackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the screen size, paint, path and colour are always set
     * before the first onDraw.
     */
    private void init(){
        getScreenWidthAndHeight();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPath = new Path();
        color = Color.parseColor("#1D1F42");
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(color);
        //每次重绘前清空路径，避免重复叠加
        bgPath.reset();
        //模块距离顶部高度为屏幕高度*0.6
        //绘制矩形
        bgPath.lineTo(screenWidth,0);
        // The path starts at (0,0) after reset, so these lines trace the top, right and bottom
        // edges of a rectangle. For a 1920 px tall screen the bottom edge sits at 1152 px.
        bgPath.lineTo(screenWidth,(float) (screenHeight *0.6));
        bgPath.lineTo(0,(float) (screenHeight *0.6));
        // Adds a separate lower half-ellipse: the sweep runs from 0 to 180 degrees clockwise from
        // the positive x axis. With a 1920 px screen its box spans 1002 to 1302 px vertically and
        // 20 px past each side, so the shape reaches 150 px below the rectangle.
        bgPath.addArc(-20,(float) ((screenHeight *0.6)-150),screenWidth+20,(float) ((screenHeight *0.6)+150),0,180);
        bgPath.close();
        canvas.drawPath(bgPath,bgPaint);
    }

    /**
     * Only calls super. The drawing uses the stored screen size, not w and h, so resizing the view
     * does not change the shape.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 获取手机屏幕的宽度和高度
     */
    private void getScreenWidthAndHeight(){
        // Reads the full display metrics, so screenWidth and screenHeight are the screen size in
        // pixels rather than the view's bounds.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
}
