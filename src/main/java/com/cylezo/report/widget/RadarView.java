/*
 * Draws a six-axis radar chart: a web of concentric hexagons with spokes and a title beside each
 * outer vertex, then a filled data polygon on top. The polygon is interpolated between the
 * previous and the current data by progress, which runs from 0 to 100. setData shifts the current
 * data into the previous slot, and setProgress redraws, so a caller can animate from the old shape
 * to the new one. onSizeChanged fixes the centre and radius that every draw uses. Each draw
 * records a hit rectangle for every title, and onTouchEvent tests a released touch against those
 * rectangles to report which title was tapped.
 */
package com.cylezo.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

import java.util.ArrayList;

/**
 * des:雷达图
 **/
public class RadarView extends View {

    private static final String TAG = "RadarView";
    /**
     * Drawing uses fixed 60-degree steps and six title cases, so the layout holds only for six
     * axes.
     */
    private int count = 6;//多边形个数，默认6边形
    private float angle = (float) (Math.PI * 2 / count);//多边形平均角度
    /**
     * Outer ring radius in pixels, set in onSizeChanged.
     */
    private float radius;//最外部多边形宽度
    private int centerX;
    private int centerY;
    private String[] titles = {"", "", "", "", "", ""};//各个顶点的标题
    /**
     * Values the region animates towards, each divided by maxValue. Indices 0 to 5 map to the axes
     * clockwise from the top.
     */
    private double[] newData = {0, 0, 0, 0, 0, 0, 0, 0};//默认绘制数据总量
    /**
     * Values the region animates from; setData fills this with the previous newData.
     */
    private double[] lastData = {0, 0, 0, 0, 0, 0, 0, 0};//默认绘制数据总量
    private float maxValue = 100;//数据最大百分比
    private Paint mainPaint;//画笔内边图形
    private Paint valuePaint;//区域边缘画笔
    private Paint linePaint;//辅助线画布
    private Paint textPaint;//文字画笔
    /**
     * Animation position from 0 to 100: 0 draws lastData and 100 draws newData.
     */
    float progress = 0;//绘制进度百分比
    /**
     * Pixel gap between an outer vertex and its title.
     */
    private float textMargin = 50;//图形到文字间的偏移量
    /**
     * Outer hexagon vertices, rebuilt on every draw and used to place titles and axis lines.
     */
    private ArrayList<Point> linePoints = new ArrayList<Point>();//用于回执每条直线坐标
    /**
     * Title hit rectangles from the last draw, in title order, read by onTouchEvent.
     */
    private ArrayList<android.graphics.Rect> titleRect = new ArrayList<>();//用于回执文字所在矩形
    private OnClickItemListener onClickItemListener = null;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Redraws immediately, so an animator can drive this from 0 to 100 to animate the region.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The shape shown until now becomes the animation start. Progress is not reset here, so if it
     * was left at 100 the new data appears at once. The array is kept by reference and must hold
     * at least six values.
     */
    public void setData(double[] data) {
        if (lastData == null) {
            this.newData = data;
        } else {
            this.lastData = newData;
            this.newData = data;
        }
        for (int i = 0; i < data.length; i++) {
            Log.e(TAG, "data--" + i + ":" + data[i]);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int height = h;
        int width = w;
        // Integer halving happens before the 0.6 factor. A 500 by 401 view gives 401 / 2 = 200, a
        // radius of 120, a 24 pixel ring spacing and a centre of (250, 200).
        radius = Math.min(height, width) / 2 * 0.6f;
        centerX = width / 2;
        centerY = height / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are rebuilt on every draw, so style and alpha changes made in drawRegion never
        // carry over to the next frame.
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 14));
        textPaint.setColor(Color.WHITE);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        valuePaint.setStrokeWidth(4);
        valuePaint.setColor(Color.parseColor("#55F4D3A6"));
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(Color.parseColor("#22F4D3A6"));
        mainPaint.setStrokeWidth(4);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.parseColor("#55F4D3A6"));

        // The web and titles are drawn first, then the data region, so the region is painted on
        // top.
        drawPolygon(canvas);
        drawRegion(canvas);
    }


    /**
     * 绘制正多边形
     */
    private void drawPolygon(Canvas canvas) {
        linePoints.clear();
        Path path = new Path();
        mainPaint.setShadowLayer(4, 0, 0, Color.parseColor("#11F4D3A6"));
        // Five gaps separate six rings: ring i has radius i times radius / 5, so ring 0 collapses
        // to the centre point.
        float r = radius / (count - 1);//r是蜘蛛丝之间的间距
        // The outer ring is drawn first, and each ring's translucent fill stacks over the larger
        // ones, so the inner rings look denser.
        for (int i = count - 1; i >= 0; i--) {//循环绘制6层蜘蛛丝
            float curR = r * i;//当前蜘蛛丝应该的半径
            path.reset();

            for (int j = 0; j < count; j++) {//遍历6个点
                //路径
                float x = (float) (centerX + curR * Math.cos(Math.abs(60 * j) * Math.PI / 180 - 90 * Math.PI / 180));
                float y = (float) (centerY + curR * Math.sin(Math.abs(60 * j) * Math.PI / 180 - 90 * Math.PI / 180));
                // Only the outermost ring's vertices are kept, giving six points.
                if (i == count - 1) {
                    linePoints.add(new Point((int) x, (int) y));
                }

                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mainPaint);
        }
        Log.e(TAG, "linePoints:" + linePoints.size());
        titleRect.clear();
        for (int i = 0; i < linePoints.size(); i++) {
            canvas.save();
            // Requires titles to hold at least six entries.
            android.graphics.Rect bounds = DensityUtils.getTextBounds(titles[i], textPaint);

            // Each title sits outside its vertex: 0 is centred above, 1 and 2 are to the right, 3
            // is centred below, and 4 and 5 are to the left.
            switch (i) {
                case 0:
                    // With a 120 pixel radius centred at (250, 200), vertex 0 is at (250, 80). A
                    // 40 pixel wide title therefore starts at x 230 with its baseline at y 30.
                    float x = linePoints.get(i).x - bounds.width() / 2;
                    float y = linePoints.get(i).y - textMargin;
                    android.graphics.Rect rect = new android.graphics.Rect();
                    rect.left = (int) x;
                    rect.right = rect.left + bounds.width();
                    // The hit rectangle runs from the text baseline up by the measured text
                    // height, approximating where drawText puts the glyphs.
                    rect.bottom = (int) y;
                    rect.top = rect.bottom - bounds.height();
                    titleRect.add(rect);
                    // The three diameters, 0 to 3, 1 to 4 and 2 to 5, together draw all six
                    // spokes, so cases 3 to 5 draw no line.
                    canvas.drawLine(linePoints.get(0).x, linePoints.get(0).y, linePoints.get(3).x, linePoints.get(3).y, linePaint);

                    canvas.drawText(titles[i], x, y, textPaint);
                    break;
                case 1:
                    x = linePoints.get(i).x + textMargin;
                    // Adding half the text height centres the text vertically on the vertex.
                    y = linePoints.get(i).y + bounds.height() / 2;
                    rect = new android.graphics.Rect();
                    rect.left = (int) x;
                    rect.right = rect.left + bounds.width();
                    rect.bottom = (int) y;
                    rect.top = rect.bottom - bounds.height();
                    titleRect.add(rect);
                    canvas.drawLine(linePoints.get(1).x, linePoints.get(1).y, linePoints.get(4).x, linePoints.get(4).y, linePaint);
                    canvas.drawText(titles[i], x, y, textPaint);
                    break;
                case 2:
                    x = linePoints.get(i).x + textMargin;
                    y = linePoints.get(i).y + bounds.height() / 2;
                    rect = new android.graphics.Rect();
                    rect.left = (int) x;
                    rect.right = rect.left + bounds.width();
                    rect.bottom = (int) y;
                    rect.top = rect.bottom - bounds.height();
                    titleRect.add(rect);
                    canvas.drawLine(linePoints.get(2).x, linePoints.get(2).y, linePoints.get(5).x, linePoints.get(5).y, linePaint);
                    canvas.drawText(titles[i], x, y, textPaint);
                    break;
                case 3:
                    x = linePoints.get(i).x - bounds.width() / 2;
                    y = linePoints.get(i).y + textMargin;
                    rect = new android.graphics.Rect();
                    rect.left = (int) x;
                    rect.right = rect.left + bounds.width();
                    rect.bottom = (int) y;
                    rect.top = rect.bottom - bounds.height();
                    titleRect.add(rect);
                    canvas.drawText(titles[i], x, y, textPaint);
                    break;
                case 4:
                case 5:
                    // The right edge of the text ends textMargin pixels to the left of the vertex.
                    x = linePoints.get(i).x - textMargin - bounds.width();
                    y = linePoints.get(i).y + bounds.height() / 2;
                    rect = new android.graphics.Rect();
                    rect.left = (int) x;
                    rect.right = rect.left + bounds.width();
                    rect.bottom = (int) y;
                    rect.top = rect.bottom - bounds.height();
                    titleRect.add(rect);
                    canvas.drawText(titles[i], x, y, textPaint);
                    break;
            }
            canvas.restore();
        }
    }

    /**
     * 绘制直线
     */
    private void drawLines(Canvas canvas) {
        Path path = new Path();

        for (int i = 0; i < count; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            path.lineTo((float) (centerX + radius * Math.cos(angle * i)), (float) (centerY + radius * Math.sin(angle * i)));
            canvas.drawPath(path, mainPaint);
        }
    }


    /**
     * 绘制区域
     */
    private void drawRegion(Canvas canvas) {
        // For each axis the vertex is interpolated between its lastData and newData positions:
        // value / maxValue scales the radius, then progress / 100 blends the two. With last 40,
        // new 80 and progress 50, the vertex sits at 60 percent of the radius.
        Path path = new Path();
        valuePaint.setAlpha(255);

        Point lastPoint = new Point(centerX, centerY);

        float x;
        float y;

        for (int i = 0; i < count; i++) {
            // Uses the same angles as the web, so data index i lies on the axis of title i.
            float curAngle = (60 * i) - 90;
            if (lastData != null) {
                double percent = (lastData[i] / maxValue);
                x = (float) (centerX + radius * Math.cos(curAngle * Math.PI / 180) * percent);
                y = (float) (centerY + radius * Math.sin(curAngle * Math.PI / 180) * percent);
                // Truncated to whole pixels, since Point holds ints.
                lastPoint.set((int) x, (int) y);
            } else {
                lastPoint.set(centerX, centerY);
            }
            double percent = (newData[i] / maxValue);
            x = (float) (centerX + radius * Math.cos(curAngle * Math.PI / 180) * percent);
            y = (float) (centerY + radius * Math.sin(curAngle * Math.PI / 180) * percent);

            if (i == 0) {
                path.moveTo(lastPoint.x + (x - lastPoint.x) * progress / 100, lastPoint.y + (y - lastPoint.y) * progress / 100);
            } else {
                path.lineTo(lastPoint.x + (x - lastPoint.x) * progress / 100, lastPoint.y + (y - lastPoint.y) * progress / 100);
            }

            // A dot of radius 5 marks each interpolated vertex.
            canvas.drawCircle(lastPoint.x + (x - lastPoint.x) * progress / 100, lastPoint.y + (y - lastPoint.y) * progress / 100, 5, valuePaint);
        }
        path.close();
        // The outline is drawn at full opacity, then the same path is filled at alpha 127, which
        // is 255 / 2 in integer maths.
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);
        valuePaint.setAlpha(255 / 2);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, valuePaint);
    }


    /**
     * 设置标题数组
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        invalidate();
    }

    /**
     * 点击标题监听接口
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e(TAG, "ACTION_UP");
            float x = event.getX();
            float y = event.getY();
            Log.e(TAG, "x:" + x + "--y:" + y);
            Log.e(TAG, "x:" + centerX + "--y:" + centerY);
            Log.e(TAG, "titleRect left:" + titleRect.get(0).left + "--titleRect top:" + titleRect.get(0).top + "--titleRect right:" + titleRect.get(0).right + "--titleRect bottom:" + titleRect.get(0).bottom);

            for (int i = 0; i < titleRect.size(); i++) {
                if (titleRect.get(i).contains((int) x, (int) y)) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onItemClick(i);
                    }
                }
            }

        }
        return true;
    }

    /**
     * index is the title position: 0 at the top, then clockwise.
     */
    public interface OnClickItemListener {
        void onItemClick(int index);
    }
}
