/*
 * Shows one week of sleep data for a device and lets the user move between weeks. Constructor
 * values are stored in the arguments and restored in onCreate. onActivityCreated then binds this
 * fragment and WeekViewModel into the layout, sets up the chart axes, may request the current
 * week's report, registers for sticky EventBus events and observes two LiveData streams. The week
 * list feeds refreshUI, which fills the grade view and the heart and breath charts, and the
 * typical-night data feeds refNewUi. Events and the date controls update mac and
 * machineEntityPartCode and ask the view model to reload; onDestroy unregisters.
 */
package com.cylezo.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.dialog.CalendarDialogFragment;
import com.cylezo.common.event.DeviceInfoForJumpEvent;
import com.cylezo.common.event.LoadPartReport;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.event.ReportRefreshEvent;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.widget.WeekGradeView;
import com.cylezo.rentevia_common.Common;
import com.cylezo.report.R;
import com.cylezo.report.bean.GenerateTypicalNightBean;
import com.cylezo.report.bean.SleepWeekBean;
import com.cylezo.report.databinding.WeekFragmentBinding;
import com.cylezo.report.model.WeekViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeekFragment extends BaseFragment {
    private WeekFragmentBinding binding;
    private WeekViewModel mViewModel;
    /**
     * Reused holder for the latest week's entries. refreshUI clears and refills it on each update,
     * and index 0 is paired with Monday through index 6 with Sunday.
     */
    private List<SleepWeekBean.ObjBean> mList = new ArrayList<>();
    /**
     * Device code and part code passed to report requests. They start empty, can be set by the
     * constructors, and are replaced by DeviceInfoForJumpEvent or LoadPartReport.
     */
    private String mac = "";
    private String machineEntityPartCode = "";
    /**
     * Defaults to 2. onActivityCreated fetches on its own only when the back button is hidden or
     * this equals 1.
     */
    private int getReportWay = 2;
    private String publishTime;
    private boolean isShowBack;

    /**
     * Each non-empty constructor calls keepInArguments last, after all fields are assigned, so the
     * bundle holds the final values.
     */
    public WeekFragment(boolean isShowBack) {
        this.isShowBack = isShowBack;
        keepInArguments();
    }

    public WeekFragment(boolean isShowBack, int getReportWay) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
        keepInArguments();
    }

    public WeekFragment(boolean isShowBack, int getReportWay, String mac, String publishTime) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
        this.mac = mac;
        this.publishTime = publishTime;
        keepInArguments();
    }

    public WeekFragment(boolean isShowBack, int getReportWay, String mac, String machineEntityPartCode, String publishTime) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
        this.mac = mac;
        this.publishTime = publishTime;
        this.machineEntityPartCode = machineEntityPartCode;
        keepInArguments();
    }

    /**
     * With no arguments set, onCreate leaves the field defaults: mac and part code empty,
     * getReportWay 2, back button hidden.
     */
    public WeekFragment() {
    }

    /**
     * The constructor's values also go in the arguments: the system re-creates the fragment
     * through the empty constructor, and onCreate reads them back.
     */
    private void keepInArguments() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isShowBack", isShowBack);
        arguments.putInt("getReportWay", getReportWay);
        arguments.putString("mac", mac);
        arguments.putString("machineEntityPartCode", machineEntityPartCode);
        arguments.putString("publishTime", publishTime);
        // Android only accepts setArguments before the fragment's state is saved, which holds here
        // because this runs inside a constructor.
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Each read passes the current field as the default, so a missing key or a null string
        // value keeps what the field already holds.
        if (arguments != null) {
            isShowBack = arguments.getBoolean("isShowBack", isShowBack);
            getReportWay = arguments.getInt("getReportWay", getReportWay);
            mac = arguments.getString("mac", mac);
            machineEntityPartCode = arguments.getString("machineEntityPartCode", machineEntityPartCode);
            publishTime = arguments.getString("publishTime", publishTime);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.week_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(WeekViewModel.class);
        // Gives the layout's binding expressions access to this fragment and the view model.
        binding.setFragment(this);
        binding.setModel(mViewModel);
        binding.weekGradeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        binding.heartForWeekChart.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        binding.breathForWeekChart.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Sets the view model's week from the current time before any request is made.
        mViewModel.setWeek(Calendar.getInstance().getTime());

        // The initial fetch needs a network and either a hidden back button or getReportWay 1. For
        // example, WeekFragment(true) keeps getReportWay 2 and skips it, which leaves loading to
        // the sticky DeviceInfoForJumpEvent handler.
        if (Common.INSTANCE.isNetworkAvailable() && (!isShowBack || getReportWay == 1)) {
            mViewModel.getWeekReport(mac);
        }

        // Registration comes after mViewModel is assigned, because sticky events are delivered
        // during register and their handlers call the view model. The isRegistered check keeps a
        // repeated onActivityCreated from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Heart chart ticks run 0 to 100 in steps of 20, and breath chart ticks run 0 to 25 in
        // steps of 5; the second setYAxisData argument matches each step.
        String[] xWeeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        int[] hxlY = {0, 5, 10, 15, 20, 25};
        int[] xly = {0, 20, 40, 60, 80, 100};
        //设置Y轴数据
        binding.heartForWeekChart.setYAxisData(xly, 20);
        //设置X轴数据
        binding.heartForWeekChart.setXAxisData(xWeeks);

        binding.breathForWeekChart.setYAxisData(hxlY, 5);
        binding.breathForWeekChart.setXAxisData(xWeeks);
        binding.weekGradeView.startAninmal(2000);

        // Every emission dismisses the wait dialog shown by toPrevious and toNext, including a
        // null one, which is otherwise ignored. The view lifecycle owner stops updates once the
        // view is destroyed.
        mViewModel.getSleepListBean().observe(getViewLifecycleOwner(), new Observer<SleepWeekBean>() {
            @Override
            public void onChanged(SleepWeekBean sleepWeekBean) {
                WaitDialog.dismiss();
                if (sleepWeekBean == null) {
                    return;
                }
                refreshUI(sleepWeekBean);
            }
        });
        mViewModel.getGenerateTypicalNightBeanData().observe(getViewLifecycleOwner(), new Observer<GenerateTypicalNightBean>() {
            @Override
            public void onChanged(GenerateTypicalNightBean generateTypicalNightBean) {
                refNewUi(generateTypicalNightBean);
            }
        });
    }

    /**
     * Fills the typical-night section. When there is no obj or no sleep model, it shows the
     * default medal image, hides the night and tips blocks and grays the model label.
     */
    private void refNewUi(GenerateTypicalNightBean data) {

        GenerateTypicalNightBean.ObjBean objBean = data.getObj();
        if (objBean == null || objBean.getSleepModel() == null) {
            ImageUtils.loadImageView(binding.ivHonor, R.mipmap.weekreport_myone_xunzhang);
            binding.llNight.setVisibility(View.GONE);
            binding.llSleepTips.setVisibility(View.GONE);
            binding.tvSleepModel.setTextColor(Color.GRAY);
        } else {
            // Only the first icon's href is loaded; a null or empty icon list leaves ivHonor
            // showing its previous image.
            if (data.getObj().getSleepModelIcon() != null && !data.getObj().getSleepModelIcon().isEmpty()) {
                ImageUtils.loadImageView(binding.ivHonor, data.getObj().getSleepModelIcon().get(0).getHref());
            }
            binding.tvSleepModel.setTextColor(Color.parseColor("#C8976D"));
            binding.llNight.setVisibility(View.VISIBLE);
            binding.llSleepTips.setVisibility(View.VISIBLE);

            binding.tvReportTime1.setText(objBean.getOnBedHourAndMinute());
            binding.tvReport1.setText(objBean.getOnBedContext());
            // Splits the minutes into hours and remainder, e.g. 485 gives 8 and 5.
            int sleepDurationMinute = objBean.getSleepDurationMinute();
            int h = sleepDurationMinute / 60;
            binding.tvHour.setText(h + "");
            int m = sleepDurationMinute % 60;//分钟
            binding.tvMin.setText(m + "");
            binding.tvReport2.setText(objBean.getSleepDurationContext());
            binding.tvReportTime3.setText(objBean.getLeaveBedHourAndMinute());
            binding.tvReport3.setText(objBean.getLeaveBedContext());

            binding.tvSszb.setValue("" + objBean.getDeepSleepPercent());
            binding.tvMjzb.setValue("" + objBean.getDreamPercent());
            binding.tvSmpf.setValue("" + objBean.getScore());

            binding.tvXl.setValue("" + objBean.getMeanHeartRate());
            binding.tvHxl.setValue("" + objBean.getMeanBreathRate());
            binding.tvSleepModel.setText(objBean.getSleepModel());
            binding.tvSleepTips.setText(objBean.getSleepNote());
        }

    }

    /**
     * Because it is sticky, a refresh posted before this fragment registers is delivered at
     * registration too. It reloads with mac alone, without the part code.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(ReportRefreshEvent refreshEvent) {
        mViewModel.getWeekReport(mac);
    }


    /**
     * Login events clear the charts and the grade view by passing null to refreshUI.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void logoutEvent(LoginEvent logoutEvent) {

        refreshUI(null);
    }

    /**
     * Always stores the device and part codes. It requests their week only when the back button is
     * shown, the case in which onActivityCreated skips its own fetch unless getReportWay is 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceInfo(DeviceInfoForJumpEvent deviceInfoForJumpEvent) {
        mac = deviceInfoForJumpEvent.getMac();
        machineEntityPartCode = deviceInfoForJumpEvent.getPartCode();
        if (isShowBack) {
            mViewModel.getWeekReport(deviceInfoForJumpEvent.getMac(), deviceInfoForJumpEvent.getPartCode());
        }

    }

    /**
     * Only records the codes; the next pickDate, toPrevious or toNext request uses them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadReport(LoadPartReport report) {
        mac = report.getMac();
        machineEntityPartCode = report.getMachineEntityPartCode();
    }


    /**
     * With null, both charts and the grade view get null data. Otherwise the week list must hold
     * at least seven entries, because the grade beans read indices 0 to 6; fewer throws
     * IndexOutOfBoundsException.
     */
    private void refreshUI(SleepWeekBean bean) {
        if (bean == null) {
            binding.breathForWeekChart.setData(null);
            binding.heartForWeekChart.setData(null);
            binding.weekGradeView.setDatas(null);
        } else {
            mList.clear();
            mList.addAll(bean.getObj());
            float[] xlData = new float[mList.size()];
            float[] hxlData = new float[mList.size()];

            // dataNull counts the days whose mean breath and heart rates are both zero.
            int dataNull = 0;
            for (int i = 0; i < mList.size(); i++) {

                if (mList.get(i).getMeanBreathRate() == 0 && mList.get(i).getMeanHeartRate() == 0) {
                    //统计没有数据的天数
                    dataNull++;
                }
                // xlData carries breath rates to breathForWeekChart and hxlData carries heart
                // rates to heartForWeekChart, both in list order.
                xlData[i] = mList.get(i).getMeanBreathRate();
                hxlData[i] = mList.get(i).getMeanHeartRate();

            }


            // One grade entry per weekday from list entries 0 to 6. enterSleepDuration / 60 is
            // integer division, so 150 becomes 2 before Utils formats it.
            List<WeekGradeView.weekGradeBean> gradeBeans = new ArrayList<>();
            gradeBeans.add(new WeekGradeView.weekGradeBean("周一", mList.get(0).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(0).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周二", mList.get(1).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(1).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周三", mList.get(2).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(2).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周四", mList.get(3).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(3).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周五", mList.get(4).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(4).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周六", mList.get(5).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(5).getEnterSleepDuration() / 60)));
            gradeBeans.add(new WeekGradeView.weekGradeBean("周日", mList.get(6).getScore(), Utils.Companion.getTotalSleepTime3(mList.get(6).getEnterSleepDuration() / 60)));
            binding.weekGradeView.setDatas(gradeBeans);
            binding.weekGradeView.startAninmal(3000);
            if (dataNull == mList.size()) {

                binding.breathForWeekChart.setData(xlData);
                binding.heartForWeekChart.setData(hxlData);
                binding.heartForWeekChart.startAnimation(3000);
                binding.breathForWeekChart.startAnimation(3000);

            } else {
                binding.breathForWeekChart.setData(xlData);
                binding.heartForWeekChart.setData(hxlData);

                binding.heartForWeekChart.startAnimation(3000);
                binding.breathForWeekChart.startAnimation(3000);

            }

        }

    }


    /**
     * Opens the calendar dialog. A null selection falls back to now, and otherwise the picked
     * day's millis set the week; the report then reloads for the current mac and part code.
     */
    public void pickDate() {
        CalendarDialogFragment dialogFragment = new CalendarDialogFragment(new CalendarDialogFragment.onCalendarFinishListener() {
            @Override
            public void onFinish(com.haibin.calendarview.Calendar calendar) {
                if (calendar == null) {
                    mViewModel.setWeek(new Date());
                } else {
                    mViewModel.setWeek(new Date(calendar.getTimeInMillis()));
                }
                mViewModel.getWeekReport(mac, machineEntityPartCode);
            }
        });
        dialogFragment.show(getFragmentManager(), "");
    }

    public void toPrevious() {
        // The dialog stays up until the sleep-list observer fires and dismisses it.
        WaitDialog.show(getHoldingActivity(), "加载中...");
        mViewModel.previousWeek(mac, machineEntityPartCode);
    }

    public void toNext() {
        WaitDialog.show(getHoldingActivity(), "加载中...");
        mViewModel.nextWeek(mac, machineEntityPartCode);
    }

    /**
     * Matches the registration in onActivityCreated, so EventBus stops delivering to this fragment
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
