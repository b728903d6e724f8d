/*
 * Draws a one-night sleep chart as a horizontal strip of rounded blocks, one per merged sleep
 * segment, each as wide as its duration scaled to the width between the side margins, with bed and
 * wake times written below it. setDatas merges the input segments, sums their durations into
 * totalTime and stores them in mList. onDraw turns totalTime into a pixels-per-unit coefficient,
 * and drawBlock then walks the segments from left to right. setLabelList must supply the state
 * colours before any segment is drawn. A touch-down stores its point and forces a redraw, during
 * which drawBlock reports the block under that point through the blockTouchOnClick callback.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;
import com.cylezo.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一夜睡眠报告图表:深睡,清醒，浅睡1，浅睡2，快速眼动期
 */
public class SleepSequenceChart extends View {

    private static final String TAG = "SleepSequenceChart";
    /**
     * Merged segments in drawing order, left to right. setDatas replaces the whole list and
     * refresh empties it.
     */
    private List<SleepBean> mList = new ArrayList<>();


    /**
     * Blank space kept on both the left and right of the strip; the usable width is mWidth minus
     * twice this value.
     */
    private float mMargin = DensityUtils.dip2px(this.getContext(), 30);
    private Paint rectPaint;
    private float mWidth;
    private float mHeight;
    /**
     * Scratch values for drawBlock. left acts as a cursor that moves right by each segment's
     * scaled width, and is reset to mMargin at the start of every pass.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Extra width added to a first or last block narrower than 10 px so that it stays visible.
     */
    private float startOffset = DensityUtils.dip2px(this.getContext(), 5);
    private float radius = DensityUtils.dip2px(this.getContext(), 1);
    private String[] startEndTime;
    private Paint textPaint;
    /**
     * Sum of the merged segment durations, rebuilt on each setDatas call; it is the divisor for
     * coefficient.
     */
    private float totalTime = 0;
    /**
     * Pixels per duration unit. For example, mWidth 1080 with mMargin 90 and totalTime 450 gives
     * (1080 - 180) / 450 = 2 px per unit.
     */
    private float coefficient;
    /**
     * Colours indexed by state: 0 awake, 1 REM, 2 light 1, 3 light 2, 4 deep. At least five
     * entries are needed before drawing.
     */
    private List<labelList> labelLists;
    private Point touchP;
    private blockTouchOnClick onClick;

    private float shamRight;

    public SleepSequenceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(DensityUtils.sp2px(this.getContext(), 12));
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#FF6C5CFF"));
        rectPaint.setStrokeJoin(Paint.Join.ROUND);
        left = mMargin;
        touchP = new Point();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Recomputed in onDraw as well, because setDatas can change totalTime after measuring has
        // finished.
        coefficient = (mWidth - mMargin * 2) / totalTime;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList.size() > 0) {
            coefficient = (mWidth - mMargin * 2) / totalTime;
            Log.d(TAG, "coefficient:" + coefficient);
            drawBlock(canvas);
            if (startEndTime != null)
                drawText(canvas);
        } else if (startEndTime != null) {
            drawText(canvas);
        }
    }

    private void drawBlock(Canvas canvas) {
        left = mMargin;
        // top lies 22dp below the vertical centre and bottom 22dp above it, so in screen
        // coordinates top has the larger y. The hit test below relies on this order.
        top = mHeight / 2 + DensityUtils.dip2px(this.getContext(), 22);
        bottom = mHeight / 2 - DensityUtils.dip2px(this.getContext(), 22);

        for (int i = 0; i < mList.size(); i++) {

            // State strings must match exactly. A state with no case draws nothing but still takes
            // up width and can still be hit by a touch.
            switch (mList.get(i).getState()) {
                case "清醒":
                    Log.d(TAG, "mList time:" + mList.get(i).getTime());
                    rectPaint.setColor(labelLists.get(0).labelColor);// 清醒
                    // First block: a scaled width under 10 px is padded by startOffset. For
                    // example, coefficient 2 and time 3 give 6 px, so the block is drawn 6 px plus
                    // 5dp wide.
                    if (i == 0) {
                        right = left + mList.get(i).getTime() * coefficient;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, rectPaint);

                    } else if (i == mList.size() - 1) {
                        right = left + mList.get(i).getTime() * coefficient + startOffset;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        // The last block is always stretched to mWidth - mMargin, so the strip
                        // ends exactly at the right margin whatever the rounding of the earlier
                        // widths.
                        canvas.drawRoundRect(left, top, mWidth - mMargin, bottom, radius, radius, rectPaint);
                    } else {
                        // Middle blocks use their exact scaled width, with no padding.
                        canvas.drawRoundRect(left, top, left + mList.get(i).getTime() * coefficient, bottom, radius, radius, rectPaint);
                    }
                    break;

                case "浅睡1":
                    rectPaint.setColor(labelLists.get(2).labelColor);// 浅睡1
                    if (i == 0) {
                        right = left + mList.get(i).getTime() * coefficient;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, rectPaint);
                    } else if (i == mList.size() - 1) {
                        right = left + mList.get(i).getTime() * coefficient + startOffset;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, mWidth - mMargin, bottom, radius, radius, rectPaint);
                    } else
                        canvas.drawRoundRect(left, top, left + mList.get(i).getTime() * coefficient, bottom, radius, radius, rectPaint);
                    break;
                case "浅睡2":
                    rectPaint.setColor(labelLists.get(3).labelColor);// 浅睡2
                    if (i == 0) {
                        right = left + mList.get(i).getTime() * coefficient;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, rectPaint);
                    } else if (i == mList.size() - 1) {
                        right = left + mList.get(i).getTime() * coefficient + startOffset;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, mWidth - mMargin, bottom, radius, radius, rectPaint);
                    } else
                        canvas.drawRoundRect(left, top, left + mList.get(i).getTime() * coefficient, bottom, radius, radius, rectPaint);
                    break;
                case "深睡":
                    rectPaint.setColor(labelLists.get(4).labelColor);// 深睡
                    if (i == 0) {
                        right = left + mList.get(i).getTime() * coefficient;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, rectPaint);
                    } else if (i == mList.size() - 1) {
                        right = left + mList.get(i).getTime() * coefficient + startOffset;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, mWidth - mMargin, bottom, radius, radius, rectPaint);
                    } else
                        canvas.drawRoundRect(left, top, left + mList.get(i).getTime() * coefficient, bottom, radius, radius, rectPaint);
                    break;
                case "REM":  //快速眼动
                    rectPaint.setColor(labelLists.get(1).labelColor);
                    if (i == 0) {
                        right = left + mList.get(i).getTime() * coefficient;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, right, bottom, radius, radius, rectPaint);
                    } else if (i == mList.size() - 1) {
                        right = left + mList.get(i).getTime() * coefficient + startOffset;
                        if (mList.get(i).getTime() * coefficient < 10)
                            right = left + mList.get(i).getTime() * coefficient + startOffset;
                        canvas.drawRoundRect(left, top, mWidth - mMargin, bottom, radius, radius, rectPaint);
                    } else
                        canvas.drawRoundRect(left, top, left + mList.get(i).getTime() * coefficient, bottom, radius, radius, rectPaint);
                    break;
            }

            // The hit test runs against the point stored on the last ACTION_DOWN, and that point is
            // reset after one draw. touchP starts at (0,0), which never passes x > left
            // because left starts at mMargin.
            if (touchP.x > left) {
                // The horizontal hit range is the unpadded scaled width, starting at the current
                // cursor.
                if (touchP.x < left + (mList.get(i).getTime() * coefficient))
                    if (touchP.y > bottom)
                        if (touchP.y < top) {
                            if (onClick != null)
                                onClick.blockTouchClick(mList.get(i).getState(),mList.get(i).getTime());
                        }
            }
            // Advancing by the unpadded width keeps the total of all advances equal to the usable
            // width, since the widths sum to totalTime * coefficient.
            left = left + (mList.get(i).getTime() * coefficient);
        }
        // Clearing the point means one tap fires the callback on only the next draw, not on every
        // later redraw.
        touchP.set(0, 0);

    }

    private void drawText(Canvas canvas) {
        // startEndTime needs two entries. It is read only once setStartEndTime has been called.
        canvas.drawText("上床 " + startEndTime[0], mMargin, mHeight / 2 + DensityUtils.dip2px(this.getContext(), 40), textPaint);
        // The wake label is right-aligned using the width of a fixed "起床 00:00" template rather
        // than the real string. Both labels sit 40dp below the centre.
        canvas.drawText("起床 " + startEndTime[1], mWidth - mMargin - DensityUtils.getTextBounds("起床 00:00", textPaint).width(), mHeight / 2 + DensityUtils.dip2px(this.getContext(), 40), textPaint);
    }

    /**
     * Only the blocks are cleared. totalTime and startEndTime are kept, so onDraw still draws the
     * time labels if they were set.
     */
    public void refresh() {
        mList.clear();
        invalidate();
    }

    public void setDatas(List<SleepBean> list) {
        totalTime = 0;
        // An empty list resets totalTime and clears the previous blocks.
        if (list.size() == 0) {
            mList.clear();
            invalidate();
            return;
        }
        // Adjacent segments are merged before summing, so totalTime and the block count reflect
        // the merged list.
        List<SleepBean> mergeSleepData = Utils.Companion.mergeSleepData(list);

        for (SleepBean sleepBean : mergeSleepData) {
            totalTime = totalTime + sleepBean.getTime();
        }
        mList.clear();
        this.mList.addAll(mergeSleepData);
        invalidate();
    }

    public void setTotalTime(float totalTime) {

    }

    public void setStartEndTime(String[] startEndTimes) {
        this.startEndTime = startEndTimes;
        invalidate();
    }

    /**
     * The colours are copied into a fresh list, so later changes to the caller's list do not reach
     * the chart. No redraw is requested.
     */
    public void setLabelList(List<labelList> labelLists){
        this.labelLists = new ArrayList<>();
        this.labelLists.addAll(labelLists);
    }

    /**
     * One legend entry: a colour used for blocks of one state, with a title that this view does
     * not draw.
     */
    public static class labelList {
        public labelList(int color, String labelTitle) {
            this.labelColor = color;
            this.labelTitle = labelTitle;
        }

        int labelColor;
        String labelTitle;
    }
    /**
     * One sleep segment. time is in the same units that setDatas sums into totalTime, and state
     * selects the colour in drawBlock.
     */
    public static class SleepBean {
        private String state;

        private int time;

        public SleepBean(String state, int time) {
            this.state = state;
            this.time = time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchP.x = (int) event.getX();
                touchP.y = (int) event.getY();
                // redraw so drawBlock can hit-test the touch point
                invalidate();
                break;
        }
        // The result from View decides whether later events in the gesture are delivered. Only the
        // down event is used here.
        return super.onTouchEvent(event);
    }

    public void setOnClick(blockTouchOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Receives the state and merged duration of the block under the last touch-down, called from
     * within drawing.
     */
    public interface blockTouchOnClick{
        void blockTouchClick(String type,int time);
    }
}
