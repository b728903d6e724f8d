// Stand-in for CalendarView com.haibin.calendarview (not served by any registry here): a month grid drawn on a Canvas, opening on the current month; tap a day to select it, swipe sideways to change month; days in the scheme map get a mark.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /** 月份只能在 1971..2055 之间翻动，这里的网格里不会出现范围外的日子 */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;
    private final Calendar today = new Calendar();
    private int showYear;
    private int showMonth;
    /**
     * Starts as null, so no day is highlighted until one is tapped. The library starts with the
     * current day selected.
     */
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener onCalendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint.setTextSize(9 * density);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        showYear = today.getYear();
        showMonth = today.getMonth();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // Changing the month here leaves the selection as it is and calls no listener. The
                // library selects a day in the new month and reports it through onCalendarSelect
                // with isClick false.
                shiftMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    /** 标记的日期，键为 Calendar.toString()（yyyyMMdd） */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes = mSchemeDates == null ? new HashMap<>() : mSchemeDates;
        invalidate();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    private void shiftMonth(int delta) {
        int index = showYear * 12 + (showMonth - 1) + delta;
        int year = index / 12;
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        showYear = year;
        showMonth = index % 12 + 1;
        invalidate();
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float weekBarHeight() {
        return 36 * density;
    }

    private float rowHeight() {
        return (getHeight() - weekBarHeight()) / 6f;
    }

    private void onTap(float x, float y) {
        if (y < weekBarHeight() || getWidth() == 0) {
            return;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - weekBarHeight()) / rowHeight());
        int day = row * 7 + col - firstWeekday() + 1;
        // Only the shown month's days are drawn, so taps on the leading or trailing cells are
        // ignored. By default the library also draws the neighbouring months' days in those cells.
        if (col < 0 || col > 6 || day < 1 || day > daysInMonth()) {
            return;
        }
        Calendar c = new Calendar();
        c.setYear(showYear);
        c.setMonth(showMonth);
        c.setDay(day);
        Calendar marked = schemes.get(c.toString());
        if (marked != null) {
            c.setScheme(marked.getScheme());
            c.setSchemeColor(marked.getSchemeColor());
        }
        selected = c;
        invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(c, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (7 * 44 * density), widthMeasureSpec);
        int h = resolveSize((int) (weekBarHeight() + 6 * 52 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float rowH = rowHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textShift = -(fm.ascent + fm.descent) / 2f;

        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * i + cellW / 2f, weekBarHeight() / 2f + textShift, textPaint);
        }

        int first = firstWeekday();
        int days = daysInMonth();
        float radius = Math.min(cellW, rowH) / 2f - 2 * density;
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = cellW * (cell % 7) + cellW / 2f;
            float cy = weekBarHeight() + rowH * (cell / 7) + rowH / 2f;
            boolean isSelected = selected != null && selected.getYear() == showYear
                    && selected.getMonth() == showMonth && selected.getDay() == d;
            boolean isToday = today.getYear() == showYear && today.getMonth() == showMonth && today.getDay() == d;
            if (isSelected) {
                fillPaint.setColor(0xFF3A7BD5);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            textPaint.setColor(isSelected ? 0xFFFFFFFF : isToday ? 0xFF3A7BD5 : 0xFF333333);
            canvas.drawText(String.valueOf(d), cx, cy + textShift - 4 * density, textPaint);

            Calendar c = new Calendar();
            c.setYear(showYear);
            c.setMonth(showMonth);
            c.setDay(d);
            smallPaint.setColor(isSelected ? 0xFFFFFFFF : 0xFF999999);
            canvas.drawText(c.getLunar(), cx, cy + textShift + 10 * density, smallPaint);

            Calendar marked = schemes.get(c.toString());
            if (marked != null && marked.hasScheme()) {
                drawScheme(canvas, marked, cx + radius * 0.7f, cy - radius * 0.7f);
            }
        }
    }

    private void drawScheme(Canvas canvas, Calendar marked, float x, float y) {
        String text = marked.getScheme();
        int color = marked.getSchemeColor();
        if ((text == null || text.isEmpty()) && marked.getSchemes() != null) {
            for (Calendar.Scheme s : marked.getSchemes()) {
                if (s.getText() != null && !s.getText().isEmpty()) {
                    text = s.getText();
                    color = s.getColor();
                    break;
                }
            }
        }
        float r = 7 * density;
        fillPaint.setColor(color == 0 ? 0xFFFF5722 : color);
        canvas.drawCircle(x, y, r, fillPaint);
        if (text != null && !text.isEmpty()) {
            smallPaint.setColor(0xFFFFFFFF);
            Paint.FontMetrics fm = smallPaint.getFontMetrics();
            canvas.drawText(text.substring(0, 1), x, y - (fm.ascent + fm.descent) / 2f, smallPaint);
        }
    }
}
