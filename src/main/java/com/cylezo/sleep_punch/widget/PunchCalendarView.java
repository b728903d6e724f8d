/*
 * Custom month calendar. mMonth always holds the first day of the shown month at midnight, and
 * each cell index from 0 to 41 maps to a date through that day's weekday. Drawing walks all 42
 * cells and fills a circle wherever the formatted date is in the punched-day set; a touch maps its
 * up position back to a cell. Month flips and taps both go out through the one listener.
 */
package com.cylezo.sleep_punch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.PunchData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 打卡日历：按月显示（周日开始，6行7列），打过卡的日期画实心圆，点击某天回调该天
 */
public class PunchCalendarView extends View {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Days are kept as yyyy-MM-dd strings, so a membership check compares directly with the
     * formatted cell date.
     */
    private final Set<String> mPunchDays = new HashSet<>();
    /**
     * Used by both getYearAndmonth and drawing; the strings from PunchData.getIntentDate must use
     * this same pattern or no day gets marked.
     */
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPunchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener mOnItemClickListener;

    public PunchCalendarView(Context context) {
        this(context, null);
    }

    public PunchCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(context.getColor(R.color.punch_common_gray));
        // The size is in raw pixels, so the text looks smaller on denser screens.
        mTextPaint.setTextSize(32f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPunchPaint.setColor(context.getColor(R.color.punch_home_statistics_myTextColor));
        // The calendar starts on the current month.
        setMonth(new Date());
    }

    private void setMonth(Date date) {
        mMonth.setTime(date);
        // Setting day 1 at midnight makes DAY_OF_WEEK give the month's first weekday and stops
        // add(MONTH) from clamping, as it would when adding a month to day 31 and landing on day
        // 28.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
    }

    /** 显示日期所在的月 */
    public void setCalendarData(Date date) {
        setMonth(date);
        invalidate();
    }

    /** 当前月："yyyy-MM-<该月天数>"，即该月最后一天 */
    public String getYearAndmonth() {
        // Works on a clone so the shown month keeps day 1; a 30-day month formats with day 30.
        Calendar last = (Calendar) mMonth.clone();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        return mDayFormat.format(last.getTime());
    }

    /** 上一月，返回新的 getYearAndmonth() */
    public String clickLeftMonth() {
        return flip(-1);
    }

    /** 下一月，返回新的 getYearAndmonth() */
    public String clickRightMonth() {
        return flip(1);
    }

    private String flip(int months) {
        // Calendar carries the year over, so month 12 plus one becomes month 1 of the next year.
        mMonth.add(Calendar.MONTH, months);
        invalidate();
        String yearAndMonth = getYearAndmonth();
        if (mOnItemClickListener != null) {
            // The listener hears about the flip before the method returns, so it can load data for
            // the new month.
            mOnItemClickListener.OnFilp(yearAndMonth);
        }
        return yearAndMonth;
    }

    /** 打过卡的日期（PunchData.getIntentDate，yyyy-MM-dd） */
    public void resetCalendar(List<PunchData> punchDataList) {
        mPunchDays.clear();
        // A null list throws here. Entries without a date are skipped, and duplicate dates
        // collapse into one in the set.
        for (PunchData data : punchDataList) {
            if (data.getIntentDate() != null) {
                mPunchDays.add(data.getIntentDate());
            }
        }
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** 本月1号之前的空格数 */
    private int leadingBlanks() {
        // Calendar.SUNDAY is 1, so a month that starts on a Wednesday (4) gets 3 blanks. The
        // locale's first day of the week is not used.
        return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** 格子 index（0 起）对应的当月日期，不在本月时为 null */
    private Date dateOfCell(int index) {
        // Example with 3 blanks: cell 0 gives day -2 and returns null, cell 3 gives day 1, and
        // cell 33 gives day 31.
        int day = index - leadingBlanks() + 1;
        if (day < 1 || day > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps the cells evenly sized even when the view's size does not divide by
        // 7 or 6.
        float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            Date date = dateOfCell(i);
            if (date == null) continue;
            // Example: cell 9 is in column 2 and row 1, so its centre is at 2.5 cell widths across
            // and 1.5 cell heights down.
            float cx = (i % COLUMNS + 0.5f) * cellW, cy = (i / COLUMNS + 0.5f) * cellH;
            if (mPunchDays.contains(mDayFormat.format(date))) {
                // The radius is 40% of the shorter cell side, which leaves a gap between
                // neighbouring circles.
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.5f, mPunchPaint);
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // ascent is negative, so subtracting the mean of ascent and descent centres the digits
            // vertically on cy.
            canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming DOWN is what makes the later UP event arrive here.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // Example: on a view 700 wide each column is 100, so x 250 falls in column 2; an index
            // outside 0 to 6 or 0 to 5 gives no date.
            int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
            int row = (int) (event.getY() / (getHeight() / (float) ROWS));
            Date date = (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS)
                    ? dateOfCell(row * COLUMNS + column) : null;
            if (date != null && mOnItemClickListener != null) {
                Calendar end = (Calendar) mMonth.clone();
                end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
                // Passes the first and last day of the month, both at midnight, along with the
                // tapped date.
                mOnItemClickListener.OnItemClick(mMonth.getTime(), end.getTime(), date);
            }
            // Called even when no date was hit, so click listeners and accessibility events still
            // fire.
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Overridden to match the performClick call in onTouchEvent; the behaviour is the base
        // class's.
        return super.performClick();
    }

    public interface OnItemClickListener {
        /**
         * @param selectedStartDate 所在月第一天
         * @param selectedEndDate   所在月最后一天
         * @param pDate             点击的日期
         */
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date pDate);

        /** 翻月，tip 为新月份的 getYearAndmonth() */
        void OnFilp(String tip);
    }
}
