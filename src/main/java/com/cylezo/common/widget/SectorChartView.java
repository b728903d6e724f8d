/*
 * Draws a ring chart of whole-number percentages, each sector in its own colour, with a leader
 * line and duration text for each sector above zero, or a centred no-data message when the list is
 * empty. setData and refresh fill or clear the list. onSizeChanged derives the centre, radius and
 * ring thickness from the view size. onDraw lays the arcs out clockwise from the top and records
 * each sector's outer mid-point in sleepData, which drawLine reads in the same pass. progress,
 * animated from 0 to 100 by startAnimation, sets how much of each leader line is drawn and when
 * the texts appear.
 */
package com.cylezo.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cylezo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SectorChartView extends View {

    private static final String TAG = "SectorChartView";
    private Paint paint;
    private Paint linePaint, textPaint;
    /**
     * View centre in pixels, set in onSizeChanged; every arc and leader line is placed relative to
     * it.
     */
    private Point centerP = new Point();
    /**
     * Each instance of this view has its own list. setData or refresh on one instance changes
     * only what that instance draws.
     */
    private List<SectorBean> mList = new ArrayList<>();
    private RectF arcOutRectF;
    /**
     * Label anchors rebuilt from mList on every onDraw and read by drawLine in the same pass;
     * cleared first so anchors from earlier frames are not drawn again.
     */
    private ArrayList<SleepDataBean> sleepData = new ArrayList<>();
    private int mHeight, mWidth, offset = DensityUtils.dip2px(getContext(), 8), linePadding = DensityUtils.dip2px(getContext(), 5);
    /**
     * Percentage, 0 to 100, of each leader line's length that is drawn; duration texts appear only
     * when it equals 100 exactly.
     */
    private float progress;
    private Paint bgPaint;

    /**
     * Running start angle in degrees, where -90 points straight up; onDraw resets it before adding
     * sector sweeps because the field keeps its value between frames.
     */
    private float startAngle = -90;
    private int radius = 0;
    private float pieOffset = 5;
    /**
     * 指示线的路径
     */
    private Path linePath = new Path();
    /**
     * Receives the trimmed part of linePath; reset after every draw because PathMeasure.getSegment
     * appends to it rather than replacing it.
     */
    private Path mDst = new Path();

    public SectorChartView(Context context) {
        super(context);
        init();
    }

    public SectorChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectorChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The invalidate here is what makes each step of the animator in startAnimation redraw the
     * leader lines.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        centerP.x = w / 2;
        centerP.y = h / 2;
        // Integer arithmetic: w=300, h=400 gives 150/3=50, times 2 is 100, so the arc's centre
        // line is at 100 px and the stroke width below is 100/3=33 px, putting the ring's outer
        // edge at about 116 px.
        radius = Math.min(h, w) / 2 / 3 * 2;
        paint.setStrokeWidth(radius / 3);

    }

    /**
     * Clearing this view's list makes the next draw show the no-data text.
     */
    public void refresh() {
        mList.clear();
        invalidate();
    }


    public void startAnimation() {
        // Finds setProgress by the property name and drives it from 0 to 100 linearly over one
        // second, so renaming that setter breaks the animation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", 0, 100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Called by each constructor so the paints exist before onSizeChanged sets the ring's stroke
     * width.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#ffffff"));

        bgPaint.setColor(Color.parseColor("#33ffffff"));
        bgPaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 5));
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        arcOutRectF = new RectF();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList.size() > 0) {
            arcOutRectF.set(centerP.x - radius, centerP.y - radius, centerP.x + radius, centerP.y + radius);
            startAngle = -90;
            sleepData.clear();
            for (int i = 0; i < mList.size(); i++) {
                SectorBean data = mList.get(i);
                // Entries with zero or negative percent get no arc, no anchor and no leader line.
                if (data.getPercent() > 0) {
                    paint.setColor(data.getColor());
                    // Each percentage point is 3.6 degrees and the sweep is one point short,
                    // leaving a 3.6-degree gap: 25 percent sweeps 86.4 degrees while startAngle
                    // still advances by 90.
                    canvas.drawArc(arcOutRectF, startAngle, (float) ((data.getPercent() - 1) * 3.6), false, paint);
                    // percent / 2 is integer division, so 25 percent starting at -90 gives -90 +
                    // 12*3.6 = -46.8 degrees, slightly before the sector's exact middle.
                    float angle = (float) (startAngle + (data.getPercent() / 2) * 3.6);
                    // The anchor lies on the ring's outer edge: the arc's centre-line radius plus
                    // half the stroke width.
                    int mx = (int) (centerP.x + Math.cos(angle * Math.PI / 180) * (radius + paint.getStrokeWidth() / 2f));
                    int my = (int) (centerP.y + Math.sin(angle * Math.PI / 180) * (radius + paint.getStrokeWidth() / 2));
                    sleepData.add(new SleepDataBean(new Point(mx, my), data.getPercent() + "%", data.getColor(), data.durationStr));
                    startAngle += data.getPercent() * 3.6;
                }
            }
            drawLine(canvas);
        } else {
            // The message is centred horizontally from its measured width, with its baseline 10 px
            // above the centre.
            RectF textRecF = new RectF();
            String noData = "暂无数据";
            textRecF.set(getTextBounds(noData, textPaint));
            canvas.drawText(noData, centerP.x - textRecF.width() / 2, centerP.y - 10, textPaint);
        }
    }

    /**
     * Picks one of four leader shapes by where the anchor lies relative to the centre in screen
     * coordinates, where y grows downwards. Each path starts linePadding away from the anchor
     * diagonally, runs 50 px diagonally to p2, then 250 px horizontally outward, so its far end is
     * 300 px from p1 in x.
     */
    private void drawLine(Canvas canvas) {
        for (int i = 0; i < sleepData.size(); i++) {
            Point point = sleepData.get(i).getPoint();
            SleepDataBean data = sleepData.get(i);
            //归类到第一象限
            if (point.x >= centerP.x && point.y <= centerP.y) {
                Point p1 = new Point(point.x + linePadding, point.y - linePadding);
                linePath.moveTo(p1.x, p1.y);
                Point p2 = new Point(p1.x + 50, p1.y - 50);
                linePath.lineTo(p2.x, p2.y);
                linePath.rLineTo(250, 0);

                // Trims the path to progress percent of its length, so during the animation each
                // leader grows outward from the ring.
                PathMeasure pathMeasure = new PathMeasure(linePath, false);
                pathMeasure.getSegment(0, pathMeasure.getLength() * progress / 100, mDst, true);
                canvas.drawPath(mDst, linePaint);
                // Both paths are reset so the next sector's leader does not carry this one's
                // segments.
                linePath.reset();
                mDst.reset();
                // The text drawn is the entry's duration string, not its percent text.
                String percent = data.durationStr;
                Rect rect = DensityUtils.getTextBounds(percent, textPaint);
                if (progress == 100) {
                    // Right-aligned to the line's far end at p1.x + 300 and raised by half its
                    // height above the horizontal segment.
                    canvas.drawText(percent, p1.x + 300 - rect.width(), p2.y - rect.height() / 2, textPaint);
                }
            }
            //归类到第二象限
            if (point.x >= centerP.x && point.y >= centerP.y) {
                Point p1 = new Point(point.x + linePadding, point.y + linePadding);
                linePath.moveTo(p1.x, p1.y);
                Point p2 = new Point(p1.x + 50, p1.y + 50);
                linePath.lineTo(p2.x, p2.y);
                linePath.rLineTo(250, 0);


                PathMeasure pathMeasure = new PathMeasure(linePath, false);
                pathMeasure.getSegment(0, pathMeasure.getLength() * progress / 100, mDst, true);
                canvas.drawPath(mDst, linePaint);
                linePath.reset();
                mDst.reset();
                String percent = data.durationStr;
                Rect rect = DensityUtils.getTextBounds(percent, textPaint);
                if (progress == 100) {
                    canvas.drawText(percent, p1.x + 300 - rect.width(), p2.y - rect.height() / 2, textPaint);
                }
            }
            //归类到第三象限
            if (point.x < centerP.x && point.y > centerP.y) {
                Point p1 = new Point(point.x - linePadding, point.y + linePadding);
                linePath.moveTo(p1.x, p1.y);
                Point p2 = new Point(p1.x - 50, p1.y + 50);
                linePath.lineTo(p2.x, p2.y);
                linePath.rLineTo(-250, 0);

                PathMeasure pathMeasure = new PathMeasure(linePath, false);
                pathMeasure.getSegment(0, pathMeasure.getLength() * progress / 100, mDst, true);
                canvas.drawPath(mDst, linePaint);
                linePath.reset();
                mDst.reset();
                String percent = data.durationStr;
                Rect rect = DensityUtils.getTextBounds(percent, textPaint);
                if (progress == 100) {
                    // On the left side the line ends at p1.x - 300, so the text starts there and
                    // runs back toward the ring.
                    canvas.drawText(percent, p1.x - 300, p2.y - rect.height() / 2, textPaint);
                }
            }
            //归类到第四象限
            if (point.x < centerP.x && point.y < centerP.y) {
                Point p1 = new Point(point.x - linePadding, point.y - linePadding);
                linePath.moveTo(p1.x, p1.y);
                Point p2 = new Point(p1.x - 50, p1.y - 50);
                linePath.lineTo(p2.x, p2.y);
                linePath.rLineTo(-250, 0);

                PathMeasure pathMeasure = new PathMeasure(linePath, false);
                pathMeasure.getSegment(0, pathMeasure.getLength() * progress / 100, mDst, true);
                canvas.drawPath(mDst, linePaint);
                linePath.reset();
                mDst.reset();
                String percent = data.durationStr;
                Rect rect = DensityUtils.getTextBounds(percent, textPaint);
                if (progress == 100) {
                    canvas.drawText(percent, p1.x - 300, p2.y - rect.height() / 2, textPaint);
                }
            }
        }
    }

    /**
     * Copies the entries into this view's list, so later adds or removals on the caller's list are
     * not drawn until this is called again.
     */
    public void setData(List<SectorBean> mList) {
        linePath.reset();
        mDst.reset();
        this.mList.clear();
        this.mList.addAll(mList);
        invalidate();
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r;
    }


    /**
     * Per-frame anchor for one drawn sector: the outer-edge point its leader starts from, its
     * percent text, colour and duration text.
     */
    public static class SleepDataBean {
        private Point point;
        private String percentStr;
        private int color;

        private String durationStr;

        public SleepDataBean(Point point, String percentStr, int color, String durationStr) {
            this.point = point;
            this.percentStr = percentStr;
            this.color = color;
            this.durationStr = durationStr;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public String getPercentStr() {
            return percentStr;
        }

        public void setPercentStr(String percentStr) {
            this.percentStr = percentStr;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getDurationStr() {
            return durationStr;
        }

        public void setDurationStr(String durationStr) {
            this.durationStr = durationStr;
        }
    }

    /**
     * One input sector; percent is in whole points where 100 spans 360 degrees, and durationStr is
     * the text shown at the end of its leader line.
     */
    public static class SectorBean {
        private int color;
        private int percent;
        private String durationStr;

        /**
         * Leaves durationStr null; only the three-argument constructor sets the leader text.
         */
        public SectorBean(int color, int percent) {
            this.color = color;
            this.percent = percent;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public SectorBean(int color, int percent, String durationStr) {
            this.color = color;
            this.percent = percent;
            this.durationStr = durationStr;
        }

        public String getDurationStr() {
            return durationStr;
        }

        public void setDurationStr(String durationStr) {
            this.durationStr = durationStr;
        }
    }
}
