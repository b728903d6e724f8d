/*
 * Shows a month calendar in a title-less dialog with a transparent window background, and keeps a
 * header in step with the picked day. onCreateView inflates the data-bound layout, registers the
 * fragment as the calendar's select listener and fills the header with today's date. Each
 * onCalendarSelect call then stores the picked day and rewrites the header. onClickDone hands the
 * last stored day to the optional finish listener and dismisses the dialog.
 */
package com.cylezo.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.cylezo.common.R;
import com.cylezo.common.databinding.CalendarDialogBinding;

import java.util.HashMap;

public class CalendarDialogFragment extends DialogFragment implements CalendarView.OnCalendarSelectListener {
    private CalendarDialogBinding binding;
    private Calendar selectCalendar;
    /**
     * Set only by the one-argument constructor. With the no-argument constructor, which the system
     * also uses when it recreates a fragment, it stays null and onClickDone only dismisses.
     */
    private onCalendarFinishListener onCalendarFinishListener;

    public CalendarDialogFragment() {
    }

    public CalendarDialogFragment(onCalendarFinishListener onCalendarFinishListener) {
        this.onCalendarFinishListener = onCalendarFinishListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DataBindingUtil.inflate(inflater, R.layout.calendar_dialog, container, false);
        // Gives the layout's binding variable this fragment, so views in the layout can reach its
        // public methods.
        binding.setFragment(this);
        binding.calendarView.setOnCalendarSelectListener(this);
        // The header starts at today, for example "3月15日", with "今日" in the lunar field until a
        // day is picked.
        binding.tvMonthDay.setText(binding.calendarView.getCurMonth() + "月" + binding.calendarView.getCurDay() + "日");
        binding.tvLunar.setText("今日");
        initData();
        return binding.getRoot();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Kept so onClickDone can report the last picked day, not only the one shown in the
        // header.
        selectCalendar = calendar;
        binding.tvMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        binding.tvYear.setText(String.valueOf(calendar.getYear()));
        binding.tvLunar.setText(calendar.getLunar());
    }

    public void onClickDone() {
        if (onCalendarFinishListener != null) {
            // selectCalendar is still null if no select callback has run yet.
            onCalendarFinishListener.onFinish(selectCalendar);
        }
        dismiss();
    }

    /**
     * 初始化日历数据源
     */
    protected void initData() {
        int year = binding.calendarView.getCurYear();
        int month = binding.calendarView.getCurMonth();
        HashMap<String, Calendar> map = new HashMap<>();
        // The map is empty, so no day in the view carries a scheme mark.
        binding.calendarView.setSchemeDate(map);
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Builds a day carrying a scheme colour and text, the form of entry the scheme map takes.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    public interface onCalendarFinishListener {
        void onFinish(Calendar calendar);
    }
}
