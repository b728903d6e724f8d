/*
 * Draws a seven-row chart: each row has a dashed divider, a date on the left, a gradient bar with
 * its grade number starting at 60dp, and an hours-and-minutes reading near the right edge.
 * setDatas copies the rows into mList and redraws. startAninmal drives progress from 0 to 100
 * through setProgress, and each step invalidates, so onDraw grows every bar and grade number
 * together. Sizes come from onSizeChanged, and row spacing is recomputed on every draw. An empty
 * list draws placeholder zeros. A non-empty list is read at indices 0 to 6, so it must hold at
 * least seven rows, each with at least two sleepTime values.
 */
package com.cylezo.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cylezo.common.R;
import com.cylezo.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekGradeView extends View {

    private Paint pillarPaint;//柱状
    private Paint datePaint;//日期
    private Paint timePaint;//时间Paint
    private Paint linePaint;//分隔线
    private Paint unitPaint;//单位Paint

    private float mWidth, mHeight;//差不多是宽高
    /**
     * Field initialisers run after the View constructor, so getContext() is already set here. The
     * time text starts at mWidth - margin, the dashed line stops at mWidth - margin/4, and the
     * widest possible bar spans mWidth - 2*margin.
     */
    private float margin = DensityUtils.dip2px(getContext(),80);//留空 距离屏幕最右边的距离
    private float offsetY;//每个row的间距,从上至下
    private List<weekGradeBean> mList = new ArrayList<>();

    public WeekGradeView(Context context) {
        super(context);
        initPaint();
    }

    public WeekGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WeekGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Ranges from 0 to 100 when set by startAninmal. Both the bar length and the shown grade are
     * scaled by progress/100.
     */
    float progress = 0f;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    private void initPaint() {
        pillarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(Color.parseColor("#767685"));
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setTextSize(DensityUtils.sp2px(getContext(),11));

        timePaint.setColor(Color.parseColor("#DFDFE2"));
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextSize(DensityUtils.sp2px(getContext(),13));

        pillarPaint.setColor(Color.parseColor("#FFA390FF"));
        pillarPaint.setStyle(Paint.Style.FILL);
        // Bars are drawn with drawLine, so this width sets the bar thickness. The round cap also
        // extends each end by half of it.
        pillarPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),22));
        pillarPaint.setStrokeCap(Paint.Cap.ROUND);//圆角

        linePaint.setColor(Color.parseColor("#33FFFFFF"));
        linePaint.setStrokeWidth(3);

        unitPaint.setColor(Color.parseColor("#DFDFE2"));
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setTextSize(DensityUtils.sp2px(getContext(),10));

        // The gradient runs horizontally from 60dp to a fixed 800 px. With CLAMP, any part of a
        // bar past 800 px keeps the end colour.
        LinearGradient linearGradient = new LinearGradient(DensityUtils.dip2px(getContext(),60), 0, 800, 0, getResources().getColor(R.color.week_gold_start),getResources().getColor(R.color.week_gold_end), Shader.TileMode.CLAMP);

        pillarPaint.setShader(linearGradient);
        //画虚线
        PathEffect pathEffect = new DashPathEffect(new float[]{8, 4}, 0);//线宽为8，间距为4
        linePaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a height of 700 gives 100 per row, so row i sits at dip2px(25) + 100*i.
        offsetY = (mHeight / 7);

        for (int i = 0; i < 7; i++) {
            //左 虚线  更偏右 展示数据
            canvas.drawLine(DensityUtils.dip2px(getContext(),56), DensityUtils.dip2px(getContext(),25)+offsetY * i+DensityUtils.dip2px(getContext(),11), mWidth - (margin / 4),DensityUtils.dip2px(getContext(),25) + offsetY * i+DensityUtils.dip2px(getContext(),11), linePaint);

            if (mList.size()==0){
                Rect rect = getTextBounds("0", datePaint);
                // drawText places text by its baseline, so adding half the text height centres the
                // glyphs roughly on the row's y.
                canvas.drawText("0", 40f, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect.height() / 2, datePaint);

                Rect rect00 = getTextBounds("0", timePaint);
                Rect rect01 = getTextBounds("0", timePaint);
                //hour time
                canvas.drawText("0", mWidth - margin, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, timePaint);
                //小时
                float hourWidth = mWidth - margin + rect00.width() + 8;
                Rect hourRect = getTextBounds("小时", unitPaint);
                canvas.drawText("小时", hourWidth, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, unitPaint);

                //minutes Time
                float minutesWidth = mWidth - margin + rect00.width() + 8 + hourRect.width() + 8;

                canvas.drawText("0", minutesWidth, DensityUtils.dip2px(getContext(),25) + offsetY * i+ rect00.height() / 2, timePaint);
                //分
                canvas.drawText("分", minutesWidth + rect01.width() + 8, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, unitPaint);

                //grade
                Rect rect1 = getTextBounds("0", datePaint);
                // The placeholder grade is measured with datePaint but drawn with timePaint,
                // matching how the filled branch draws grades.
                canvas.drawText("0", DensityUtils.dip2px(getContext(),60), DensityUtils.dip2px(getContext(),25)  + offsetY * i + rect1.height() / 2, timePaint);
            }else {
                //显示日期
                Rect rect = getTextBounds(mList.get(i).date, datePaint);
                canvas.drawText(mList.get(i).date, 40f, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect.height() / 2, datePaint);

                //hour time
                Rect rect00 = getTextBounds(mList.get(i).sleepTime[0] + "", timePaint);
                // sleepTime[0] is drawn before the hour unit and sleepTime[1] before the minute
                // unit. rect01 sets where the minute unit goes.
                Rect rect01 = getTextBounds(mList.get(i).sleepTime[1] + "", timePaint);

                //draw  time
                canvas.drawText(mList.get(i).sleepTime[0] + "", mWidth - margin, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, timePaint);
                //小时
                float hourWidth = mWidth - margin + rect00.width() + 8;
                Rect hourRect = getTextBounds("小时", unitPaint);
                canvas.drawText("小时", hourWidth, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, unitPaint);

                //输出多少分钟
                float minutesWidth = mWidth - margin + rect00.width() + 8 + hourRect.width() + 8;
                canvas.drawText(mList.get(i).sleepTime[1] + "", minutesWidth, DensityUtils.dip2px(getContext(),25) + offsetY * i+ rect00.height() / 2, timePaint);
                //分
                canvas.drawText("分", minutesWidth + rect01.width() + 8, DensityUtils.dip2px(getContext(),25) + offsetY * i + rect00.height() / 2, unitPaint);

                //grade
                if (mList.get(i).grade != 0) {
                    // Bar end = 60dp + (mWidth - 2*margin) * progress/100 * grade/100. For
                    // example, if mWidth is 1080 and margin is 240, the span is 600; at progress
                    // 50 and grade 80 that is 600*0.5*0.8 = 240 past the start.
                    canvas.drawLine(DensityUtils.dip2px(getContext(),60), DensityUtils.dip2px(getContext(),25) + offsetY * i, DensityUtils.dip2px(getContext(),60) + ((mWidth - margin * 2) * progress / 100) * mList.get(i).grade / 100, DensityUtils.dip2px(getContext(),25)  + offsetY * i, pillarPaint);
                    Rect rect1 = getTextBounds( mList.get(i).grade + "", datePaint);
                    // Counts up toward the grade as progress rises: at progress 50, a grade of 80
                    // shows 40, and at 100 it shows 80. The text is drawn over the start of the
                    // bar.
                    canvas.drawText((int) (progress * mList.get(i).grade / 100) + "", DensityUtils.dip2px(getContext(),60), DensityUtils.dip2px(getContext(),25)  + offsetY * i + rect1.height() / 2, timePaint);
                } else {
                    Rect rect1 = getTextBounds("0", datePaint);
                    canvas.drawText("0", DensityUtils.dip2px(getContext(),60), DensityUtils.dip2px(getContext(),25)  + offsetY * i + rect1.height() / 2, timePaint);
                }
            }
        }
    }

    /**
     * 开启动画
     */
    public void startAninmal(long duration) {
        // The animator finds the property through setProgress by name, so renaming that method
        // stops the animation. This local variable shadows the progress field.
        ObjectAnimator progress = ObjectAnimator.ofFloat(this, "progress", 0, 100);
        progress.setInterpolator(new LinearInterpolator());
        progress.setDuration(duration);
        progress.start();
    }

    /**
     * 传递数据
     */
    public void setDatas(List<weekGradeBean> list) {
        // Copies into the view's own list, so later changes to the caller's list do not affect
        // drawing until setDatas is called again. A null argument just clears the list.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        invalidate();
    }

    private Rect getTextBounds(String press, Paint paint) {
        // A new Rect is allocated on each call, and onDraw calls this several times per row on
        // every frame.
        Rect rect = new Rect();
        paint.getTextBounds(press, 0, press.length(), rect);
        return rect;
    }

    /**
     * One chart row. The outer view reads the private fields directly, which Java permits for a
     * nested class.
     */
    public static class weekGradeBean {
        private String date;
        private int grade;
        private int[] sleepTime;

        public weekGradeBean(String date, int grade, int[] sleepTime) {
            this.date = date;
            this.grade = grade;
            this.sleepTime = sleepTime;
        }

        @Override
        public String toString() {
            return "weekGradeBean{" +
                    "date='" + date + '\'' +
                    ", grade=" + grade +
                    ", sleepTime='" + Arrays.toString(sleepTime) + '\'' +
                    '}';
        }

    }
}
