/*
 * Draws a line chart of float values over a horizontal grid whose rows are labelled from an int
 * scale, with optional X labels under the lowest row. Each onDraw rebuilds the line from mDatas
 * through initPath, which also records every point's pixel position in xCoordinate and the min and
 * max indices. DrawPath then strokes only the first drawScale fraction of the line's length, and
 * drawPoint marks the points up to that end. A touch down near a recorded point sets touchPoint,
 * pointIndex and isToast so the next draw adds a value bubble, and lifting the finger clears them.
 * onMeasure must have run before drawing, since every position derives from mWidth, mHeight and
 * startP.
 */
package com.cylezo.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.common.R;
import com.cylezo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
    private static final String TAG = "LineChartView";

    private Paint toastPaint;

    private Paint linePaint;
    private Paint pathPaint;
    private Paint textPaint;
    private Paint unitPaint;

    /**
     * Receives the visible part of linePath each frame; DrawPath resets it before extracting the
     * segment into it.
     */
    private Path mDst;
    private PathMeasure mPathMeasure;
    private Path linePath = new Path();

    private List<Integer> mList = new ArrayList<>();

    private int mWidth;
    private int mHeight;
    /**
     * Bottom-left origin of the grid, set in onMeasure: x is mMargin and y is the full measured
     * height, and the lowest grid line sits one yAxisMargin above it.
     */
    private Point startP;


    /**
     * Horizontal inset on both sides; the plot spans mWidth - 2 * mMargin and the Y labels are
     * drawn inside the left inset.
     */
    private int mMargin = DensityUtils.dip2px(getContext(), 35f);    //对当前X轴默认设置的边距
    private float []mDatas;                  //数据集合
    /**
     * Pixels per data unit, yAxisMargin / num, so a value of num rises exactly one grid row: with
     * num 20 and a 105 px row this is 5.25 px per unit, and a value of 40 lands on the line
     * labelled 40.
     */
    private float  multiple;                                    //Y轴上数据的倍数

    private int[] yAxisScale = {0, 20, 40, 60, 80, 100};                //Y轴上的刻度
    /**
     * Height of one grid row in pixels, and also the gap between the bottom of the view and the
     * lowest line.
     */
    private int yAxisMargin = DensityUtils.dip2px(getContext(), 35f);    //Y轴上的单元格高度
    /**
     * Fraction of the line's length to draw, from 0 to 1; startAnimation animates it.
     */
    private float drawScale = 1f;                                //绘制路径的比例
    private String[] AxisStrs;
    /**
     * Pixel position of each data point in mDatas order, so x rises with the index; initPath
     * rebuilds it and drawPoint and onTouchEvent read it.
     */
    private List<Point> xCoordinate = new ArrayList<>(); //路径上的点坐标集合
    /**
     * Serves both as the touch radius around a point and as the size unit of the bubble.
     */
    private float pointsRect = DensityUtils.dip2px(getContext(),35f);   //设置展示气泡框的距离
    private boolean isToast = false;
    private Point touchPoint = new Point();
    /**
     * Indices of the first smallest and first largest values, set in initPath; the strict
     * comparisons keep the earliest index on ties.
     */
    private int minIndex;
    private int maxIndex;
    /**
     * Index into mDatas of the touched point, counted in onTouchEvent and read by DrawToast.
     */
    private int pointIndex = 0;

    //属性设置
    //是否显示气泡
    private boolean isShowToast;
    //文字颜色
    private int textColor;
    //轨迹颜色
    private int pathColor;
    //基线颜色
    private int lineColor;
    //轨迹渐变的起始颜色
    private int starColor;
    //轨迹渐变的结束颜色
    private int endColor;
    //轨迹的宽度
    private float pathWidth;
    //基线的宽度
    private float lineWidth;
    //文字大小
    private float textSize;
    //轨迹的圆角效果
    private float pathEffectRadius;
    //轨迹的圆点效果,
    //all为显示所有的点；
    //peak为显示最大最小值的点；
    private String pointWay = "peak";
    //X轴数据的显示方式
    //all为全部显示；
    //default为默认的显示
    private String xDataType = "default";

    /**
     * Data units per grid row, from the y_offset attribute (default 20) or from setYAxisData.
     */
    private int num;

    //----------------------------------------------------------------------

    public void setDrawScale(float drawScale) {
        // The animator in startAnimation reaches this setter by reflection, so its name and float
        // parameter must stay as they are.
        this.drawScale = drawScale;
        postInvalidate();
    }

    public void startAnimation(long time) {
        // Drives drawScale from 0 to 1 through setDrawScale, so the line grows from left to right
        // over the given milliseconds.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "drawScale", 0, 1);
        objectAnimator.setDuration(time);
        objectAnimator.start();
    }


    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);

        isShowToast = typedArray.getBoolean(R.styleable.LineChartView_is_show_toast, false);
        textColor       = typedArray.getColor(R.styleable.LineChartView_line_text_color, Color.parseColor("#AAABB4"));
        pathColor       = typedArray.getColor(R.styleable.LineChartView_path_color, Color.parseColor("#FF396FFF"));
        lineColor       = typedArray.getColor(R.styleable.LineChartView_line_color, Color.parseColor("#22727386"));
        starColor       = typedArray.getColor(R.styleable.LineChartView_path_start, Color.parseColor("#FF396FFF"));
        endColor        = typedArray.getColor(R.styleable.LineChartView_path_end, Color.parseColor("#FF396FFF"));
        pathWidth       = typedArray.getDimension(R.styleable.LineChartView_path_width, DensityUtils.dip2px(getContext(), 2f));
        lineWidth       = typedArray.getDimension(R.styleable.LineChartView_line_width, DensityUtils.dip2px(getContext(), 1f));
        textSize        = typedArray.getDimension(R.styleable.LineChartView_line_text_size, DensityUtils.sp2px(getContext(), 12f));
        pathEffectRadius = typedArray.getDimension(R.styleable.LineChartView_corner_path_effect, DensityUtils.dip2px(getContext(), 2f));
        // getString returns null when the attribute is absent, which replaces the field defaults:
        // a null pointWay draws no markers and lets a touch on any point show the bubble, and a
        // null xDataType gives the first-and-last label layout.
        pointWay        = typedArray.getString(R.styleable.LineChartView_point_way);
        xDataType       = typedArray.getString(R.styleable.LineChartView_x_data_type);
        num         = typedArray.getInteger(R.styleable.LineChartView_y_offset, 20);

        typedArray.recycle();


        // Runs after the attributes are read because it copies the widths, colours and num into
        // the paints and multiple.
        init();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes whatever the measure mode, so the chart is laid out over all the
        // space the parent offers.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        startP.x = mMargin;
        startP.y = mHeight;
    }

    private void init() {
        multiple = Float.parseFloat(""+yAxisMargin)/Float.parseFloat(""+num);
        startP = new Point();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        toastPaint.setStyle(Paint.Style.FILL);
        // Small fixed rounding for the bubble's corners.
        CornerPathEffect toastPathEffect = new CornerPathEffect(8f);
        toastPaint.setPathEffect(toastPathEffect);
        pathPaint.setStrokeWidth(pathWidth);     //设置画笔宽度
        linePaint.setStrokeWidth(lineWidth);
        textPaint.setTextSize(textSize);
        unitPaint.setTextSize(DensityUtils.sp2px(getContext(), 9f));
        unitPaint.setColor(Color.parseColor("#FFFFFF"));
        //设置展示气泡的文字颜色
        textPaint.setColor(textColor);

        toastPaint.setColor(pathColor);
        pathPaint.setColor(pathColor);      //设置画笔颜色
        linePaint.setColor(lineColor);
        /**
         * 设置绘制的路径效果
         * CornerPathEffect
         */
        CornerPathEffect cornerPathEffect = new CornerPathEffect(pathEffectRadius);
        pathPaint.setPathEffect(cornerPathEffect);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);     //设置圆角

        linePath = new Path();

        mPathMeasure = new PathMeasure();
        mDst = new Path();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制Y轴上的刻度和每一条横向表格
        DrawAxisLine(canvas);

        //绘制路径
        if(mDatas!=null){
            // The line is rebuilt from the current data and size on every draw, so a setData call
            // or a size change needs no further step.
            linePath.reset();
            mPathMeasure.setPath(linePath, false);
            linePath.addPath(initPath());
            mPathMeasure.setPath(linePath, false);
            //重置轨迹
            mDst.reset();
            //必须lineTo一下，不然有些设备上显示不出来。
            //在使用dst.rLineTo(0, 0)会导致绘制的线变成虚线
            //解决这个问题要用lineTo(0,0)
            mDst.lineTo(0, 0);
            //无触摸事件也绘制路径
            DrawPath(canvas);

            // isToast is set only by a touch down near a point, and isShowToast gates the drawing
            // too.
            if (isToast) {
                //点击事件发生后VISIBLE绘制toast
                //向直线的右边移，toast左上角为标定点
                if (isShowToast)
                    DrawToast(canvas);
            }
        }else{
            // Without data the path is empty, so its length is 0 and getSegment in DrawPath draws
            // nothing; only the grid remains.
            linePath.reset();
            mPathMeasure.setPath(linePath, false);
            //重置轨迹
            mDst.reset();
            //必须lineTo一下，不然有些设备上显示不出来。
            //在使用dst.rLineTo(0, 0)会导致绘制的线变成虚线
            //解决这个问题要用lineTo(0,0)
            mDst.lineTo(0, 0);
            //无触摸事件也绘制路径
            DrawPath(canvas);
        }

    }

    //绘制Y轴的每个刻度表格和底部X轴上的xData数据
    private void DrawAxisLine(Canvas canvas) {
        //Y轴上的刻度文字颜色
        textPaint.setColor(textColor);
        int startX = startP.x;
        // The lowest line, labelled yAxisScale[0], sits one row above the bottom and each
        // following label goes one row higher, so six labels need at least six rows of height to
        // all show.
        int startY = startP.y - yAxisMargin;
        for (int i = 0; i < yAxisScale.length; i++) {
            Rect textRect = getTextBounds( "" + yAxisScale[i], textPaint);
            int textHeight = textRect.height();
            // Labels end 8dp left of the plot and are centred on their line by adding half the
            // text height to the baseline.
            canvas.drawText("" + yAxisScale[i], mMargin - textRect.width() - DensityUtils.dip2px(getContext(), 8f), startY + textHeight / 2, textPaint);
            canvas.drawLine(mMargin, startY, mWidth - mMargin, startY, linePaint);
            startY -= yAxisMargin;
        }

        int startAxisX = startX;  //底部刻度线起始点X坐标
        int startAxisY = startP.y - yAxisMargin;
        for (int i = 0; AxisStrs != null && i < AxisStrs.length; i++) {
            int textWidth = getTextBounds(AxisStrs[i], textPaint).width();
            int interval;
            // In all mode labels are spread evenly and centred on their x, 20dp under the lowest
            // line: 5 labels over a 700 px plot are 175 px apart.
            if ("all".equals(xDataType)) {
                interval = (mWidth - mMargin * 2) / (AxisStrs.length - 1);
                canvas.drawText(AxisStrs[i], startAxisX - textWidth/2, startAxisY + DensityUtils.dip2px(getContext(),20), textPaint);
            } else {
                // Otherwise only the first label, left-aligned at the plot's left edge, and the
                // last, right-aligned to its right edge, are drawn 15dp under the lowest line;
                // interval only advances startAxisX, which the last label does not use.
                int  surplus = mWidth - mMargin * 2 - DensityUtils.getTextBounds(AxisStrs[AxisStrs.length - 1], textPaint).width();
                interval = AxisStrs.length > 1 ? surplus / (AxisStrs.length - 1) : 0;
                if (i == 0) {
                    canvas.drawText(AxisStrs[i], startAxisX, startAxisY + DensityUtils.dip2px(getContext(),15), textPaint);
                }
                if (i == AxisStrs.length - 1) {
                    canvas.drawText(AxisStrs[i], mWidth - mMargin - textWidth, startAxisY + DensityUtils.dip2px(getContext(),15), textPaint);
                }
            }
            startAxisX += interval;
        }
    }

    /*-------------------------绘制路径----------------------------*/
    private void DrawPath(Canvas canvas) {
        mDst.reset();
        LinearGradient linearGradient;
        //设置路径的辰色
        linearGradient = new LinearGradient(mWidth / 2, startP.y - yAxisMargin * 3, mWidth/2, startP.y - yAxisMargin * 5, starColor, endColor, Shader.TileMode.CLAMP);
        pathPaint.setShader(linearGradient);

        // A 900 px line at drawScale 0.5 gives stop 450, so half the line is drawn and pos
        // receives the point 450 px along it.
        float stop = mPathMeasure.getLength() * drawScale;

        // Returns false for a zero-length line, which skips both the stroke and the markers.
        if (mPathMeasure.getSegment(0, stop, mDst, true)) {
            canvas.drawPath(mDst, pathPaint);
            float []pos = new float[2];
            mPathMeasure.getPosTan(stop, pos, null);
            //绘制采样点
            drawPoint(canvas, pos);
        }

    }

    /**
     * 绘制浮动的Toast
     */
    private void DrawToast(Canvas canvas) {
        Path toastPath = new Path();
        Point toastLeftTopPoint = new Point();
        int paddingNumber = DensityUtils.dip2px(getContext(), 10f);
        Rect textRect = getTextBounds("" + mDatas[pointIndex], textPaint);
        Rect unitRect = getTextBounds("次/分", unitPaint);
        // Bubbles for points left of 70% of the width open to the right and the others to the
        // left, so the box stays inside the view.
        if (touchPoint.x < mWidth * 0.7) {
            // Outline runs from paddingNumber above the point straight up by pointsRect, across
            // 1.5 * pointsRect, down to 0.2 * pointsRect above the base and back, leaving a tail
            // at the point's side; with pointsRect 105 px and padding 30 px, a point at y 600
            // gives a box from y 465 to 549, 157.5 px wide.
            toastPath.moveTo(touchPoint.x, touchPoint.y - paddingNumber);
            toastPath.lineTo(touchPoint.x, touchPoint.y - pointsRect - paddingNumber);
            toastPath.lineTo((float) (touchPoint.x + pointsRect * 1.5), touchPoint.y - pointsRect - paddingNumber);
            toastPath.lineTo((float) (touchPoint.x + pointsRect * 1.5), (float) (touchPoint.y - pointsRect * 0.2 - paddingNumber));
            toastPath.lineTo((float) (touchPoint.x + pointsRect * 0.2), (float) (touchPoint.y - pointsRect * 0.2 - paddingNumber));
            toastPath.close();
            // Text sits around the box's horizontal centre and about 0.4 * pointsRect above its
            // base, offset by the measured bounds of the value and unit strings.
            toastLeftTopPoint.x = (int) (touchPoint.x + pointsRect * 1.5 / 2 - (textRect.width() + unitRect.width()/2) / 2);
            toastLeftTopPoint.y = (int) (touchPoint.y - paddingNumber - pointsRect * 0.4 - textRect.height()/2);
        } else {
            toastPath.moveTo(touchPoint.x, touchPoint.y - paddingNumber);
            toastPath.lineTo(touchPoint.x, touchPoint.y - pointsRect - paddingNumber);
            toastPath.lineTo((float) (touchPoint.x - pointsRect * 1.5), touchPoint.y - pointsRect - paddingNumber);
            toastPath.lineTo((float) (touchPoint.x - pointsRect * 1.5), (float) (touchPoint.y - pointsRect * 0.2 - paddingNumber));
            toastPath.lineTo((float) (touchPoint.x - pointsRect * 0.2), (float) (touchPoint.y - pointsRect * 0.2 - paddingNumber));
            toastPath.close();
            toastLeftTopPoint.x = (int) (touchPoint.x - pointsRect * 1.5 / 2 - (textRect.width() + unitRect.width()) / 2);
            toastLeftTopPoint.y = (int) (touchPoint.y - paddingNumber - pointsRect * 0.4 - textRect.height()/2);
        }
        canvas.drawPath(toastPath, toastPaint);
        // textPaint is left white here; DrawAxisLine and drawPoint set their own colour before
        // they use it.
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        // The value is shown truncated to an int, while textRect was measured on the full float
        // string, such as 72.0.
        canvas.drawText("" + (int) mDatas[pointIndex], toastLeftTopPoint.x, toastLeftTopPoint.y + 5, textPaint);
        // The smaller unit label goes half the measured value width plus 8 px to the right.
        canvas.drawText("次/分", toastLeftTopPoint.x + textRect.width()/2 + 8, toastLeftTopPoint.y + 5, unitPaint);

    }


    //绘制采样点
    private void drawPoint(Canvas canvas, float []pos) {
        // xCoordinate rises in x, so the loop stops at the first point past the drawn end pos[0]
        // and markers appear as the animated line reaches them.
        for (int i = 0; i < xCoordinate.size(); i++) {
            Point pointf = xCoordinate.get(i);
            if (pointf.x > pos[0]) {
                break;
            }
            // A 5dp pathColor disc with a 3dp white disc on top gives a ring marker; textPaint is
            // borrowed for both.
            if ("all".equals(pointWay)) {
                textPaint.setColor(pathColor);
                canvas.drawCircle(pointf.x, pointf.y, DensityUtils.dip2px(getContext(), 5f), textPaint);
                textPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(pointf.x, pointf.y, DensityUtils.dip2px(getContext(), 3f), textPaint);
            } else if ("peak".equals(pointWay)) {

            }
        }
    }

    //创建绘制Y轴数据的路径
    private Path initPath() {
        xCoordinate.clear();
        if (mDatas == null) return null;
        Path dataPath = new Path();
        float datas_space;
        // Seven values use n - 1 gaps so the last lands on the right edge; other counts use n gaps
        // and the last point is joined to the edge by a flat segment. Over a 700 px plot, 7 values
        // are 116.7 px apart, while 10 values are 70 px apart with the last at 630 px, then
        // extended to 700.
        if (mDatas.length == 7) {
            datas_space = Float.parseFloat("" + (mWidth - mMargin * 2)) / Float.parseFloat("" + (mDatas.length - 1));//计算出数据点之间的间隔
        } else {
            datas_space = Float.parseFloat("" + (mWidth - mMargin * 2)) / Float.parseFloat("" + mDatas.length);//计算出数据点之间的间隔
        }
        // The baseline is the lowest grid line, and each value rises above it by value * multiple.
        int startY = mHeight - yAxisMargin;
        float startX = mMargin;
        minIndex = 0;
        maxIndex = 0;
        for (int i = 0; i < mDatas.length; i++) {
            if (i == 0) {
                //移动到第一个数据点
                dataPath.moveTo(startX, startY - (mDatas[i] * multiple));
            } else {

                dataPath.lineTo(startX, startY - (mDatas[i] * multiple));
                //最后一个数据点延伸到右边界
                if (i == mDatas.length - 1) {
                    dataPath.lineTo(mWidth - mMargin, startY - (mDatas[i] * multiple));
                }
            }
            // Stored with truncated int coordinates for marker drawing and hit tests.
            xCoordinate.add(new Point((int) startX, (int) (startY - mDatas[i] * multiple)));
            if (mDatas[i] < mDatas[minIndex]) minIndex = i;
            if (mDatas[i] > mDatas[maxIndex]) maxIndex = i;
            startX += datas_space;
        }
        return dataPath;
    }

    //触摸测试
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Point TouchPoint = new Point((int) x, (int) y);  //触摸点
        int eventaction = event.getAction();
        Point validPoint = null;
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                //手指按下
                Log.d(TAG, "ACTION_DOWN");
                // pointIndex counts the points passed before the first one within pointsRect of
                // the touch; with no hit it ends at the point count and isToast stays false.
                pointIndex = 0;
                for (int i = 0; i < xCoordinate.size(); i++) {
                    validPoint = xCoordinate.get(i);
                    // In peak mode a hit on a point that is neither the minimum nor the maximum
                    // still ends the search without a bubble; any other pointWay accepts every
                    // point.
                    if (isPointInCircle(TouchPoint, validPoint, pointsRect) && isShowToast) {
                        if ("peak".equals(pointWay)) {
                            if (minIndex == i || maxIndex == i) {
                                touchPoint.set(validPoint.x, validPoint.y);
                                isToast = true;
                            }
                        } else {

                            touchPoint.set(validPoint.x, validPoint.y);
                            isToast = true;
                        }
                        break;
                    } else {
                        pointIndex++;
                    }
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指松开，取消移动
                isToast = false;
                touchPoint.set(0, 0);  //重置
                invalidate();
                break;

        }

        // Returning true while a bubble is shown keeps this view in the gesture, so the following
        // UP or CANCEL reaches it and hides the bubble.
        return super.onTouchEvent(event) || isToast;
    }

    /********************************************************
     *                      以下为对外提供的公共方法
     *********************************************************/
    //设置数据集合
    public synchronized void setData(float []data) {
        // Keeps the caller's array itself, so later changes to it appear on the next draw; null
        // leaves only the grid. The method shares the view's lock with onDraw.
        mDatas = null;
        xCoordinate.clear();
        if(data!=null){
            mDatas = null;
            mDatas = data;
        }
        postInvalidate();
    }

    //设置X轴上的数据
    public void setXAxisData(String[] arr) {
        // null hides the X labels; the array is read again on each draw.
        AxisStrs = arr;
        invalidate();   //设置X轴上的数据后刷新View，刷新数据在使用setData()方法调invalidate()刷新
    }

    //设置Y轴上的数据
    public void setYAxisData(int[] s, int num) {
        // s holds the row labels from bottom to top and num the value step per row; multiple is
        // recomputed so the data stays aligned with these labels.
        yAxisScale = s;
        Log.d(TAG, "num:" + num);
        this.num = num;
        multiple = Float.parseFloat(""+yAxisMargin)/Float.parseFloat(""+num);
        invalidate();
    }

    //判断点击的位置是否在圆形范围内。
    private boolean isPointInCircle(Point point, Point validPoint, float pointsRect) {
        // Compares squared distances and avoids a square root: a touch 30 px right of and 40 px
        // below a point is 50 px away, and hits when pointsRect is at least 50.
        return Math.pow((point.x - validPoint.x), 2) + Math.pow((point.y - validPoint.y), 2) <= Math.pow(pointsRect, 2);
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
