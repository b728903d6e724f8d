/*
 * Draws a day line chart: a baseline at half the view height, five labelled grid lines spaced
 * yAxisMargin apart above it, a gradient-stroked polyline through the values in mList, and a
 * translucent gradient fill between that line and the baseline. onSizeChanged stores the size and
 * the baseline centre, and DrawAxisLine reads them on every draw. The constructors fill mList with
 * a fixed series through setData. setXAxisData must supply the X labels before the first draw,
 * because the label loop reads that array directly.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DayLineChartView extends View {
    private static final String TAG = "LineChartView";
    /**
     * Left and right inset in pixels; the grid, the baseline and the line all run from Margin to
     * the width minus Margin.
     */
    private int Margin = DensityUtils.dip2px(getContext(),35);//画X轴线两边的边距
    private Paint pathPaint;
    private Paint linePaint;
    private Paint textPaint, mPaintShader;
    private List<Integer> mList = new ArrayList<>();
    private int[] yAxisScale = {20, 40, 60, 80, 100};//Y轴刻度表示
    /**
     * Vertical pixel distance between grid lines, and also the unit that setData scales its values
     * by.
     */
    private int yAxisMargin = DensityUtils.dip2px(getContext(),35);//刻度间隔
    private Point centerP;
    private int mHeight;
    private int[] pathShade;
    private float[] positions;
    private String[] AxisStrs;//X轴各个位置的文字
    private int mWidth;
    private int[] shadeColors;

    public DayLineChartView(Context context) {
        super(context);
        init();
    }

    public DayLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mHeight = h;
        this.mWidth = w;
        // Baseline centre: values are plotted upward from the vertical middle, so the top grid
        // line sits five times yAxisMargin above it.
        centerP.x = w / 2;
        centerP.y = h / 2;
    }

    /**
     * 初始化参数
     **/
    private void init() {
        centerP = new Point();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4);
        linePaint.setStrokeWidth(2);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(),11));
        textPaint.setColor(Color.parseColor("#ffffff"));
        positions = new float[]{0, 0.5f, 1};
        pathShade = new int[]{Color.parseColor("#0E9DD2"), Color.parseColor("#78FFD6"), Color.parseColor("#0E9DD2")};
        shadeColors = new int[]{Color.argb(100, 14, 157, 210), Color.argb(15, 14, 157, 210), Color.argb(0, 14, 157, 210)};//渐变色
        //渐变效果的画笔
        mPaintShader = new Paint();
        mPaintShader.setAntiAlias(true);
        mPaintShader.setStrokeWidth(2);
        setData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawAxisLine(canvas);
    }

    /**
     * 画X轴Y轴
     **/
    private void DrawAxisLine(Canvas canvas) {
        linePaint.setColor(Color.parseColor("#88727386"));
        pathPaint.setColor(Color.parseColor("#78FFD6"));
        Path path = new Path();
        Path path1 = new Path();
        // Horizontal step between points in integer pixels, which needs at least two values.
        // Example: width 1080, Margin 105 and 44 values give (1080 - 210) / 43 = 20, truncated
        // from about 20.2.
        int gap = (mWidth - Margin * 2) / (mList.size() - 1);
        /****画Y轴********/
        int yAxisPos = centerP.y - yAxisMargin;//Y轴起始位置(绘制Y轴第一个数字位置)
        // Grid line j is drawn (j + 1) times yAxisMargin above the baseline and labelled
        // yAxisScale[j]; the label is right-aligned 8 dp left of Margin and vertically centred on
        // the line.
        for (int j = 0; j < yAxisScale.length; j++) {
            Rect mBoundRect = getTextBounds(yAxisScale[j] + "", textPaint);
            int textHeight = mBoundRect.height();//文本高度
            //画Y轴刻度数字
            canvas.drawText(yAxisScale[j] + "", Margin - mBoundRect.width() - DensityUtils.dip2px(getContext(),8), textHeight / 2 + yAxisPos, textPaint);
            //画Y轴刻度数字对应的横线
            canvas.drawLine(Margin, yAxisPos, mWidth - Margin, yAxisPos, linePaint);
            yAxisPos = yAxisPos - yAxisMargin;//减去间距
        }
        Rect mTextBoundRect = getTextBounds("0", textPaint);
        /******画X轴*****/
        //画基线
        canvas.drawLine(Margin, centerP.y, mWidth - Margin, centerP.y, linePaint);
        canvas.drawText("0", Margin - mTextBoundRect.width() - DensityUtils.dip2px(getContext(),5),
                centerP.y + mTextBoundRect.height() / 2, textPaint);
        int textWidth = Margin;//第一个值的位置
        // Every entry is measured even though only the first and last are drawn, so no entry may
        // be null; the last label is shifted left by its own width so its right edge meets mWidth
        // - Margin.
        for (int i = 0; i < AxisStrs.length; i++) {
            Rect mBounds = getTextBounds(AxisStrs[i], textPaint);
            int textThisWidth = mBounds.width();
            //只画第一位和最后一位，第一位靠左，最后一位靠右
            if (i == 0) {
                canvas.drawText(AxisStrs[i] + "", textWidth, centerP.y + DensityUtils.dip2px(getContext(),15), textPaint);
            }
            if (i == (AxisStrs.length - 1)) {
                canvas.drawText(AxisStrs[i] + "", mWidth - Margin - textThisWidth, centerP.y + DensityUtils.dip2px(getContext(),15), textPaint);
            }
            textWidth += gap;
        }
        /**画曲线**/
        int width = Margin;//开始绘制的X轴位置
        // path is the visible line. path1 repeats the same points and, after the last one, drops
        // to the baseline and returns to Margin, so it encloses the area under the line for the
        // fill.
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                path.moveTo(Margin, centerP.y - mList.get(i));//移动对应位置
                path1.moveTo(Margin, centerP.y - mList.get(i));
            } else {
                path.lineTo(width, centerP.y - mList.get(i));//绘制点
                path1.lineTo(width, centerP.y - mList.get(i));
                if (i == mList.size() - 1) {
                    Log.d(TAG, "绘制最后一个点");
                    // Extends the last value horizontally to the right inset, because the
                    // truncated gap leaves the final point short: with a gap of 20 it lands at 105
                    // + 43 * 20 = 965 instead of 975.
                    path.lineTo(mWidth - Margin, centerP.y - mList.get(i));
                    path1.lineTo(mWidth - Margin, centerP.y - mList.get(i));
                    path1.lineTo(mWidth - Margin, centerP.y);
                    path1.lineTo(Margin, centerP.y);
                    path1.close();//封闭
                }
            }
            width = width + gap;
        }
        // These stroke settings are applied on each draw and replace the width of 4 set in init;
        // the corner effect rounds the joints with a 10 px radius.
        pathPaint.setStrokeWidth(6);
        CornerPathEffect cpe = new CornerPathEffect(10);
        pathPaint.setPathEffect(cpe);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        //渐变线条
        Log.d(TAG, "--" + (mWidth - Margin * 2) / 2 + "--" + (centerP.y - yAxisMargin * 3) + "--" + (mWidth - Margin) + "--" + centerP.y);
        // Vertical gradient from two to four grid steps above the baseline; CLAMP keeps the first
        // colour below that band and the second above it.
        LinearGradient linearGradient = new LinearGradient(mWidth / 2, centerP.y - yAxisMargin * 2, mWidth / 2, centerP.y - yAxisMargin * 4, Color.parseColor("#0E9DD2"), Color.parseColor("#78FFD6"), Shader.TileMode.CLAMP);
        pathPaint.setShader(linearGradient);
        canvas.drawPath(path, pathPaint);//画曲线
        //渐变色下边阴影部分
        LinearGradient shaderColor = new LinearGradient(0, 0, 0, getHeight(), shadeColors, null, Shader.TileMode.CLAMP);
        mPaintShader.setShader(shaderColor);
        canvas.drawPath(path1, mPaintShader);
    }

    public void setData() {
        List<Integer> mList = new ArrayList<>();
        // Integer pixels per data unit, 5 * yAxisMargin / 120 truncated. With a yAxisMargin of 105
        // it is 525 / 120 = 4, so a value of 110 plots 440 px above the baseline.
        int rate = yAxisScale.length * yAxisMargin / 120;
        mList.add(43 * rate);
        mList.add(46 * rate);
        mList.add(42 * rate);
        mList.add(70 * rate);
        mList.add(68 * rate);
        mList.add(73 * rate);
        mList.add(103 * rate);
        mList.add(110 * rate);
        mList.add(108 * rate);
        mList.add(98 * rate);
        mList.add(98 * rate);
        mList.add(96 * rate);
        mList.add(95 * rate);
        mList.add(93 * rate);
        mList.add(87 * rate);
        mList.add(98 * rate);
        mList.add(88 * rate);
        mList.add(93 * rate);
        mList.add(87 * rate);
        mList.add(88 * rate);
        mList.add(91 * rate);
        mList.add(88 * rate);
        mList.add(98 * rate);
        mList.add(89 * rate);
        mList.add(90 * rate);
        mList.add(85 * rate);
        mList.add(88 * rate);
        mList.add(88 * rate);
        mList.add(89 * rate);
        mList.add(91 * rate);
        mList.add(88 * rate);
        mList.add(98 * rate);
        mList.add(89 * rate);
        mList.add(88 * rate);
        mList.add(90 * rate);
        mList.add(85 * rate);
        mList.add(80 * rate);
        mList.add(75 * rate);
        mList.add(76 * rate);
        mList.add(65 * rate);
        mList.add(57 * rate);
        mList.add(46 * rate);
        mList.add(38 * rate);
        mList.add(42 * rate);

        // Replaces the whole series; no redraw is requested here, so a caller changing data after
        // layout must trigger one itself.
        this.mList = mList;
    }

    //设置X轴表示
    public void setXAxisData(String mData []){
        this.AxisStrs = mData;
    }

    /*********
     * 封装获取文本宽高的方法
     ****/
    private Rect getTextBounds(String text, Paint paint) {
        // A fresh Rect on each call, holding the tight bounds of the drawn glyphs rather than
        // their advance width.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
