// Stand-in for Android-PickerView com.bigkoo.pickerview (not served by any registry here): a date/time picker dialog built from WheelViews.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final WheelView[] wheels = new WheelView[6];
    private final RangeAdapter[] adapters = new RangeAdapter[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : defaultCal(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : defaultCal(2100, 11, 31, 23, 59, 59);
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel();
            String label = options.labels != null && options.labels.length > i && options.labels[i] != null
                    ? options.labels[i] : "";
            adapters[i] = new RangeAdapter(label, i >= HOUR);
            boolean shown = options.type == null || (options.type.length > i && options.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        adapters[YEAR].setRange(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        adapters[HOUR].setRange(0, 23);
        adapters[MINUTE].setRange(0, 59);
        adapters[SECOND].setRange(0, 59);
        for (int i = 0; i < 6; i++) {
            wheels[i].setAdapter(adapters[i]);
        }
        wheels[YEAR].setOnItemSelectedListener(index -> updateMonthAndDay());
        wheels[MONTH].setOnItemSelectedListener(index -> updateDays());
        setDate(Calendar.getInstance());
    }

    private static Calendar defaultCal(int y, int m, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, h, mi, s);
        return c;
    }

    private int value(int column) {
        return adapters[column].min + wheels[column].getCurrentItem();
    }

    private void select(int column, int value) {
        RangeAdapter a = adapters[column];
        int v = Math.max(a.min, Math.min(a.max, value));
        wheels[column].setAdapter(a);
        wheels[column].setCurrentItem(v - a.min);
    }

    private void updateMonthAndDay() {
        int month = value(MONTH);
        int year = value(YEAR);
        int minM = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxM = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        adapters[MONTH].setRange(minM, maxM);
        select(MONTH, month);
        updateDays();
    }

    private void updateDays() {
        int day = value(DAY);
        int year = value(YEAR);
        int month = value(MONTH);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int maxD = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minD = 1;
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            minD = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            maxD = Math.min(maxD, end.get(Calendar.DAY_OF_MONTH));
        }
        adapters[DAY].setRange(minD, maxD);
        select(DAY, day);
    }

    /** 设置滚轮的当前日期（超出范围时取边界值） */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        if (c.before(start)) {
            c = start;
        } else if (c.after(end)) {
            c = end;
        }
        select(YEAR, c.get(Calendar.YEAR));
        int minM = c.get(Calendar.YEAR) == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxM = c.get(Calendar.YEAR) == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        adapters[MONTH].setRange(minM, maxM);
        select(MONTH, c.get(Calendar.MONTH) + 1);
        updateDays();
        select(DAY, c.get(Calendar.DAY_OF_MONTH));
        select(HOUR, c.get(Calendar.HOUR_OF_DAY));
        select(MINUTE, c.get(Calendar.MINUTE));
        select(SECOND, c.get(Calendar.SECOND));
    }

    /** 把滚轮上的日期交给 OnTimeSelectListener */
    public void returnData() {
        returnData(null);
    }

    @Override
    void returnData(View clicked) {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(YEAR), value(MONTH) - 1, value(DAY), value(HOUR), value(MINUTE), value(SECOND));
        options.timeSelectListener.onTimeSelect(c.getTime(), clicked);
    }

    /** 连续整数列，显示时带上单位文字 */
    private static final class RangeAdapter implements WheelAdapter<String> {
        final String label;
        final boolean twoDigits;
        int min;
        int max;

        RangeAdapter(String label, boolean twoDigits) {
            this.label = label;
            this.twoDigits = twoDigits;
        }

        void setRange(int min, int max) {
            this.min = min;
            this.max = Math.max(min, max);
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            int v = min + index;
            return (twoDigits ? String.format(Locale.US, "%02d", v) : String.valueOf(v)) + label;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
