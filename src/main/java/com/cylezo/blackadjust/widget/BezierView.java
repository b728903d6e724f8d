/*
 * Draws a smooth curve across the view through three readings (shoulder, waist, buttock), fills
 * the area under it with a shadow drawable, and labels each reading above its point. Every onDraw
 * rebuilds the geometry: addPoints clears the shared lists and path and places nine points from
 * the view size and the value/max ratios. calculateBezier then fits a cubic spline through the
 * inner seven points with calculate and flattens it into curvePath. drawCurve strokes that path,
 * extends it into a closed region that clips the shadow, and writes the labels, so the path must
 * be rebuilt before each draw.
 */
package com.cylezo.blackadjust.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.blackadjust.R;
import com.cylezo.common.utils.DensityUtils;

import java.util.LinkedList;
import java.util.List;

public class BezierView extends View {
    private Path dst;
    private Paint paint;
    // 线条颜色
    private int lineColor = 0;
    // 文字颜色
    private int textColor = 0;
    // 文字大小
    private float textSize;

    // 画线动画
    private ValueAnimator valueAnimator;
    // 肩部值，默认为0
    private int shoulderValue = 0;
    // 肩部最大值，默认为100
    private int shoulderValueMax = 100;
    // 腰部值
    private int waistValue = 0;
    // 腰部最大值
    private int waistValueMax = 100;
    // 臀部值
    private int buttockValue = 0;
    // 臀部最大值
    private int buttockValueMax = 100;

    /**
     * Painted only inside the region below the curve, and stretched to the full view bounds on
     * each draw.
     */
    private Drawable shadow;
    /**段数*/
    private static final int STEPS = 15;
    /**
     * Rebuilt on every draw; it holds the stroked curve and, once drawCurve extends it, the closed
     * shadow region as well.
     */
    private Path curvePath;
    /**
     * Nine points in left-to-right order, built by addPoints; calculateBezier removes the first
     * and last, leaving the seven spline knots.
     */
    private List<Point> points;

    // View高度的一半
    private int baseLinePosition;
    /**数据点个数，均分View*/
    private int pointCount = 8;
    /**
     * Knot x and y coordinates split out for calculate, which fits each axis separately against
     * the knot index.
     */
    private List<Integer> points_x;
    private List<Integer> points_y;
    // 三个记录数据点的坐标
    private Point shoulderPoint, waistPoint, buttockPoint;
    // 路径测量
    private PathMeasure pathMeasure;

    public BezierView(Context context) {
        super(context);
        // Without attributes, the values keep their field defaults and the shadow falls back to
        // shadow_left.
        shadow = getResources().getDrawable(R.drawable.shadow_left);
        init();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to the field's current default when it is absent; the
        // TypedArray is recycled before init runs.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.BezierView);
        shoulderValue = ta.getInteger(R.styleable.BezierView_shoulder_value, shoulderValue);
        waistValue = ta.getInteger(R.styleable.BezierView_waist_value, waistValue);
        buttockValue = ta.getInteger(R.styleable.BezierView_buttock_value, buttockValue);
        shoulderValueMax = ta.getInteger(R.styleable.BezierView_max_shoulder_value, shoulderValueMax);
        waistValueMax = ta.getInteger(R.styleable.BezierView_max_waist_value, waistValueMax);
        buttockValueMax = ta.getInteger(R.styleable.BezierView_max_buttock_value, buttockValueMax);
        shadow =  getResources().getDrawable(ta.getResourceId(R.styleable.BezierView_shadow, R.drawable.shadow_left));
        // Must stay nonzero, because addPoints divides the width and height by it as integers.
        pointCount = ta.getInt(R.styleable.BezierView_point_count, pointCount);
        ta.recycle();
        init();
    }

    private Paint textPaint;
    /**
     * Shared by both constructors: it creates the stroke paint, the centered 14sp label paint, and
     * the reusable path, measure and list objects that every draw clears and refills.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // 线条为浅灰色
        paint.setColor(lineColor = getResources().getColor(R.color.gray));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5);
        textSize = DensityUtils.sp2px(getContext(), 14);
        textPaint = new Paint();
        textPaint.setColor(textColor = getResources().getColor(R.color.gray));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        curvePath = new Path();
        pathMeasure = new PathMeasure();
        dst = new Path();
        points = new LinkedList<>();
        points_x = new LinkedList<>();
        points_y = new LinkedList<>();
    }

    /**
     * 设置各部位的值和最大值
     */
    public void setValue(int shoulderValue, int waistValue, int buttockValue, int shoulderValueMax, int waistValueMax, int buttockValueMax){
        // Replaces all three values and all three maxima and schedules one redraw; the new curve
        // is computed in the next onDraw. isAnim is set so the next startBezierAnim call runs its
        // animation.
        this.shoulderValue = shoulderValue;
        this.waistValue = waistValue;
        this.buttockValue = buttockValue;
        this.shoulderValueMax = shoulderValueMax;
        this.waistValueMax = waistValueMax;
        this.buttockValueMax = buttockValueMax;
        isAnim = true;
        invalidate();
    }

    public void setValue(int shoulderValue, int waistValue, int buttockValue){
        // Same as the six-argument form, but keeps the current maxima.
        this.shoulderValue = shoulderValue;
        this.waistValue = waistValue;
        this.buttockValue = buttockValue;
        isAnim = true;
        invalidate();
    }

    /**
     * 设置阴影
     */
    public void setShadow(int resId){
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * 获取肩部值
     */
    public int getShoulderValue() {
        return shoulderValue;
    }

    /**
     * 设置肩部值
     */
    public void setShoulderValue(int shoulderValue) {
        // The single-value setters only store the value and invalidate; unlike setValue, they
        // leave isAnim untouched.
        this.shoulderValue = shoulderValue;
        invalidate();
    }

    /**
     * 获取腰部值
     */
    public int getWaistValue() {
        return waistValue;
    }

    public void setWaistValue(int waistValue) {
        this.waistValue = waistValue;
        invalidate();
    }


    public int getButtockValue() {
        return buttockValue;
    }

    public void setButtockValue(int buttockValue) {
        this.buttockValue = buttockValue;
        invalidate();
    }

    public int getShoulderValueMax() {
        return shoulderValueMax;
    }

    public int getWaistValueMax() {
        return waistValueMax;
    }

    public int getButtockValueMax() {
        return buttockValueMax;
    }

    public void setShoulderValueMax(int shoulderValueMax) {
        this.shoulderValueMax = shoulderValueMax;
        invalidate();
    }

    public void setWaistValueMax(int waistValueMax) {
        this.waistValueMax = waistValueMax;
        invalidate();
    }

    public void setButtockValueMax(int buttockValueMax) {
        this.buttockValueMax = buttockValueMax;
        invalidate();
    }

    /**
     * Gate for startBezierAnim: while it is true the next call animates; that call clears it, and
     * setValue sets it again.
     */
    private boolean isAnim = true;

    /**
     * 添加数据点
     */
    private void addPoints(){
        // Must run first, because calculateBezier appends to the lists and to the path; without
        // it, points from the last frame would remain.
        clearBezier();
        baseLinePosition = getHeight() / 2;
        // 控制线高度
        int shoulderY = baseLinePosition + getHeight() / 8;
        int waistY = baseLinePosition;
        int buttockY = baseLinePosition + getHeight() / 8;

        // Integer divisions by pointCount, so remainders are dropped.
        int stepY = getHeight() / pointCount;
        int stepX = getWidth() / pointCount;
        // 获取数据点
        Point p1 = new Point(stepX, baseLinePosition);
        Point p2 = new Point(stepX + stepX*2, baseLinePosition);
        Point p3 = new Point(stepX + stepX*4, baseLinePosition);
        Point p4 = new Point(stepX + stepX*6, baseLinePosition);

        // The float cast keeps the ratio fractional and only the final product is truncated toward
        // zero; a value above its max lifts the point by more than stepY.
        int t1 = (int) ((float) stepY / shoulderValueMax * shoulderValue);
        int t2 = (int) ((float) stepY / waistValueMax * waistValue);
        int t3 = (int) ((float) stepY / buttockValueMax * buttockValue);

        shoulderPoint = new Point(stepX + stepX, shoulderY - t1);
        waistPoint = new Point(stepX + stepX*3, waistY - t2);
        buttockPoint = new Point(stepX + stepX*5, buttockY - t3);

        // Order matters: the spline follows list order, alternating anchor and value points from
        // left to right.
        points.add(new Point(0, baseLinePosition));
        points.add(p1);
        points.add(shoulderPoint);
        points.add(p2);
        points.add(waistPoint);
        points.add(p3);
        points.add(buttockPoint);
        points.add(p4);
        points.add(new Point(getWidth(), baseLinePosition));
        calculateBezier();
    }

    /**
     * 清除所有元素 重绘
     *
     */
    private void clearBezier(){
        points.clear();
        points_x.clear();
        points_y.clear();
        // Resetting also drops the closing edges that drawCurve added to the path on the previous
        // frame.
        curvePath.reset();
    }

    /**
     * Recomputes the geometry each frame from the current size and values, so the setters only
     * need to invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 生成数据点，画线
        addPoints();
        drawCurve(canvas);
    }

    /**
     * 画线，画阴影 画文字
     */
    private void drawCurve(Canvas canvas){
        // The stroke is drawn before the path is extended, so the side and bottom edges added next
        // are never stroked.
        canvas.drawPath(curvePath, paint);
        // Closes the region under the curve by going down the right edge, across the bottom and up
        // the left edge; close() then returns to the start, 10px left of the view.
        curvePath.lineTo(getWidth(), getHeight());
        curvePath.lineTo(0, getHeight());
        curvePath.lineTo(0, baseLinePosition);
        curvePath.close();
        // save and restoreToCount scope the clip, so the labels drawn afterwards are not clipped.
        int layerId = canvas.save();
        canvas.clipPath(curvePath);
        shadow.setBounds(0, 0, getWidth(), getHeight());
        shadow.draw(canvas);
        canvas.restoreToCount(layerId);

        // Each label is centered on its value point, because textPaint aligns center, and lifted
        // one text size above the point so it does not sit on the line.
        canvas.drawText("" + shoulderValue,
                shoulderPoint.x, shoulderPoint.y - textSize,
                textPaint);
        canvas.drawText("" + waistValue,
                waistPoint.x, waistPoint.y - textSize,
                textPaint);
        canvas.drawText("" + buttockValue,
                buttockPoint.x, buttockPoint.y - textSize,
                textPaint);
    }

    private float animValue;
    /**
     * 启动画笔动画
     */
    private void startBezierAnim(){
        if(isAnim){
            isAnim = false;
            if(valueAnimator == null){
                valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        animValue = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                valueAnimator.setDuration(1500);
                valueAnimator.start();
            } else {
                valueAnimator.cancel();
                valueAnimator.start();
            }

        }
    }

    /**
     * 计算贝塞尔曲线
     *
     */
    private void calculateBezier(){
        // Removing both end points mutates points; the next addPoints clears and refills the list.
        Point first_point = points.remove(0);
        Point last_point = points.remove(points.size() - 1);
        // 绘制A点和第一个控制点之间的直线
        curvePath.moveTo(first_point.x-10, first_point.y);
        curvePath.lineTo(points.get(0).x, points.get(0).y);
        for (int i = 0; i < points.size(); i++) {
            points_x.add(points.get(i).x);
            points_y.add(points.get(i).y);
        }
        // x and y are fitted as separate splines over the same knot index, giving a parametric
        // curve; both lists have the same size, so xCubics and yCubics line up one to one.
        List<Cubic> xCubics = calculate(points_x);
        List<Cubic> yCubics = calculate(points_y);
        for (int i = 0; i < xCubics.size(); i++) {
            for (int j = 1; j <= STEPS; j++) {
                float u = j / (float) STEPS;
                curvePath.lineTo(xCubics.get(i).eval(u),
                        yCubics.get(i).eval(u));
            }
        }
        // 绘制最后一点和B点之间的直线
        curvePath.lineTo(last_point.x, last_point.y);
        pathMeasure.setPath(curvePath, false);
        /**通过设置Path，强制计算，取得曲线总长度*/
        pathLength = pathMeasure.getLength();
    }

    // 记录曲线的总长度
    private float pathLength ;

    /**
     * Updates the live paint as well as the stored color, because drawing reads the paint.
     */
    public void setLineColor(int lineColor){
        this.lineColor = lineColor;
        paint.setColor(lineColor);
        invalidate();
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 计算三次贝塞尔曲线
     */
    private List<Cubic> calculate(List<Integer> x1) {

        // Fits a cubic spline through x1[0..n] and returns n segments. Segment i, evaluated for u
        // in [0,1], runs from x1[i] to x1[i+1], with slope D[i] at the start and D[i+1] at the
        // end. At least two values are needed, since x1.get(1) is read.
        int n = x1.size() - 1;

        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        int i;

        /**
         * We solve the equation [2 1 ] [D[0]] [3(x[1] - x[0]) ] |1 4 1 | |D[1]|
         * |3(x[2] - x[0]) | | 1 4 1 | | . | = | . | | ..... | | . | | . | | 1 4 1|
         * | . | |3(x[n] - x[n-2])| [ 1 2] [D[n]] [3(x[n] - x[n-1])]
         *
         * by using row operations to convert the matrix to upper triangular and
         * then back sustitution. The D[i] are the derivatives at the knots.
         */
        gamma[0] = 1.0f / 2.0f;
        // Forward sweep of the tridiagonal solve: gamma holds the reciprocal of each reduced
        // diagonal entry, 1/2 for the 2 in the end rows and 1/(4 - gamma) inside, so gamma[1] =
        // 1/3.5, about 0.286.
        for (i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);

        // delta carries the right-hand side through the same elimination, scaled by gamma at each
        // row.
        delta[0] = 3 * (x1.get(1) - x1.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3 * (x1.get(i + 1) - x1.get(i - 1)) - delta[i - 1])
                    * gamma[i];
        }
        delta[n] = (3 * (x1.get(n) - x1.get(n - 1)) - delta[n - 1]) * gamma[n];

        // Back substitution from the last row gives the slope D at every knot.
        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

        /* now compute the coefficients of the cubics */
        List<Cubic> cubics = new LinkedList<>();
        // With these coefficients eval(0) is x1[i], and a + b + c + d simplifies to x1[i+1], so
        // consecutive segments meet at each knot with matching slopes.
        for (i = 0; i < n; i++) {
            Cubic c = new Cubic(x1.get(i), D[i],
                    3 * (x1.get(i + 1) - x1.get(i)) - 2 * D[i] - D[i + 1],
                    2 * (x1.get(i) - x1.get(i + 1)) + D[i] + D[i + 1]);
            cubics.add(c);
        }
        return cubics;
    }

    /**
     * One spline segment, a + b*u + c*u^2 + d*u^3; eval uses Horner's form, which needs three
     * multiplications.
     */
    class Cubic {

        float a, b, c, d;

        /**
         * Coefficients of a cubic polynomial
         */
        public Cubic(float a, float b, float c, float d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        /**
         * Evaluate cubic
         */
        public float eval(float u) {
            return (((d * u) + c) * u + b) * u + a;
        }
    }
}
