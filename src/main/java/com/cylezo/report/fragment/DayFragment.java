/*
 * Shows one night's sleep report and lets the user move between reports, record behaviour tags and
 * pick a comment score. getReport asks DayViewModel for the report at reportPosition in reportIds,
 * or for demo data when reportIds is null. The LiveData observer set up in onActivityCreated
 * passes each result to refreshUI, which fills the charts and starts the heart and breath parsing
 * tasks, and to refreshNewUi, which fills the stage figures, radar, honors, tags and score icons.
 * sleepReportData holds the latest report, and the click handlers, setData and the save requests
 * read it. The tag picker keeps allSleepTags and mySleepTags in step with each other.
 */
package com.cylezo.report.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.kongzue.dialog.v3.WaitDialog;
import com.orhanobut.logger.Logger;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.bean.BaseBean;
import com.cylezo.common.dialog.CalendarDialogFragment;
import com.cylezo.common.dialog.HintDialog;
import com.cylezo.common.event.DeviceInfoForJumpEvent;
import com.cylezo.common.glide.ImageUtils;
import com.cylezo.common.net.ApiDisposableObserver;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.utils.smartChairUtils.RxScheduler;
import com.cylezo.common.widget.DRTextView;
import com.cylezo.common.widget.SectorChartView;
import com.cylezo.common.widget.SleepSequenceChart;
import com.cylezo.rentevia_common.ktx.DateKt;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.report.R;
import com.cylezo.report.adapter.AdapterAllSleepTag;
import com.cylezo.report.adapter.AdapterHonors;
import com.cylezo.report.adapter.AdapterMySleepTag;
import com.cylezo.report.bean.ScoreBean;
import com.cylezo.report.bean.SleepReportData;
import com.cylezo.report.bean.SleepTagBean;
import com.cylezo.report.databinding.DayFragmentBinding;
import com.cylezo.report.model.DayViewModel;
import com.cylezo.report.net.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayFragment extends BaseFragment {
    private static final String TAG = "DayFragment";

    private DayFragmentBinding binding;
    private DayViewModel mViewModel;
    /**
     * Latest report delivered by the observer, and null until the first load ends; the dialog and
     * score handlers check for null before using it.
     */
    private SleepReportData.DataBean sleepReportData;
    /**
     * Id of the report on screen, set by the observer after both refresh calls and sent by
     * saveSleepTag; it stays empty until the first load.
     */
    private String reportId = "";
    /**
     * Holds the heart and breath minimums and maximums shown through data binding; computerLine's
     * tasks fill it, and refreshUI replaces it when a report has no attrs or stages.
     */
    private HeartBreathBean heartBreathBean;
    /**
     * One list instance that setData clears and refills for each report, then hands to the sector
     * chart.
     */
    private List<SectorChartView.SectorBean> mList = new ArrayList<>();
    /**
     * Every behaviour the report offers; an entry's select flag is true exactly when the same tag
     * is in mySleepTags.
     */
    private ArrayList<SleepTagBean> allSleepTags;
    /**
     * Behaviours recorded for the report, followed by a final id-less "添加" entry that opens the
     * picker; contains, indexOf and remove on these lists depend on how SleepTagBean defines
     * equality.
     */
    private ArrayList<SleepTagBean> mySleepTags;
    private AdapterAllSleepTag adapterAllSleepTag;
    private AdapterMySleepTag adapterMySleepTag;
    /**
     * Scratch list of tag ids that saveSleepTag builds; it is cleared before each build and after
     * a successful save.
     */
    final ArrayList<String> ids = new ArrayList<>();
    /**
     * Backs the honors adapter; refreshNewUi refills this same instance, so the adapter keeps a
     * valid reference.
     */
    private ArrayList<SleepReportData.DataBean.SleepLabelListBean> sleepLabelList;
    private AdapterHonors adapterHonors;
    /**
     * Runs the parsing tasks from computerLine, up to five at a time; onDestroy shuts it down.
     */
    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    /**
     * Index into reportIds of the report on screen; toPrevious and toNext keep it within 0 to size
     * minus 1.
     */
    private int reportPosition;
    /**
     * Null selects the demo report in getReport and the fixed times in buildSleepDate, and it
     * turns off navigation and score saving.
     */
    private ArrayList<String> reportIds; // 所有报告的id集合

    public DayFragment(ArrayList<String> reportIds, int reportPosition) {
        this.reportIds = reportIds;
        this.reportPosition = reportPosition;
        // Also kept in the arguments, under the keys of ReportActivity's extras: the system
        // re-creates the fragment through the empty constructor, and onCreate reads them back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("ids", reportIds);
        arguments.putInt("position", reportPosition);
        setArguments(arguments);
    }

    /**
     * Leaves reportIds null, so the demo report is shown unless arguments supply an id list.
     */
    public DayFragment() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "ids" entry gives null, which selects demo mode. getInt falls back to the
            // current field, so a missing position keeps the value the constructor set.
            reportIds = (ArrayList<String>) arguments.getSerializable("ids");
            reportPosition = arguments.getInt("position", reportPosition);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.day_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel must exist before getReport below, which calls into it.
        mViewModel = ViewModelProviders.of(this).get(DayViewModel.class);

        binding.setModel(mViewModel);

        binding.titleView.setLeftIvResAndOnClick(0, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                getActivity().finish();
                return null;
            }
        });
        binding.titleView.setTitle("睡眠报告详情");
        // The isRegistered check keeps a second register call from throwing when this instance is
        // already a subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        // A fresh bean is bound before loading so the layout has an object to read before any
        // parsing task fills it.
        heartBreathBean = new HeartBreathBean();
        binding.setHeartBreathBean(heartBreathBean);
        binding.setFragment(this);
        // Shows a wait dialog and starts the load; the observer registered below dismisses the
        // dialog when data arrives.
        getReport();   // 获取报告
        // Creates the adapters and their lists. It must run before the observer can fire, because
        // refreshNewUi clears and refills those lists.
        initView();
        // sleepReportData is stored before refreshUI runs because setData, called from refreshUI,
        // reads the field rather than its argument.
        mViewModel.getmSleepData().observe(getViewLifecycleOwner(), dataBeanBaseBean1 -> {
            WaitDialog.dismiss();
            binding.setSleepData(dataBeanBaseBean1.getData());
            sleepReportData = dataBeanBaseBean1.getData();
            refreshUI(dataBeanBaseBean1.getData());
            refreshNewUi(dataBeanBaseBean1.getData());
            reportId = dataBeanBaseBean1.getData().getId();
        });

        // Each stage row passes its label text to filterIntroduce, which finds the circleList
        // entry with that name.
        binding.llQx.setOnClickListener(v -> filterIntroduce(binding.tvQx.getText().toString()));
        binding.llQs1.setOnClickListener(v -> filterIntroduce(binding.tvQs1.getText().toString()));
        binding.llQs2.setOnClickListener(v -> filterIntroduce(binding.tvQs2.getText().toString()));
        binding.llMj.setOnClickListener(v -> filterIntroduce(binding.tvMj.getText().toString()));
        binding.llSh.setOnClickListener(v -> filterIntroduce(binding.tvSh.getText().toString()));

        // Each radar item holds '#'-separated value, status and explain strings. When all three
        // split into exactly two parts, the item is shown as a paired on-bed and get-up dialog;
        // for example, a status of "late#normal" gives "过晚" with the late colour, then "正常" with
        // the default colour. Otherwise only the first part of each string is shown.
        binding.radarView.setOnClickItemListener(position -> {
            if (sleepReportData != null && sleepReportData.getRadarList() != null && !sleepReportData.getRadarList().isEmpty()) {
                SleepReportData.DataBean.RadarListBean item = sleepReportData.getRadarList().get(position);
                String[] value = item.getValue().split("#");
                String[] status = item.getStatus().split("#");
                String[] explain = item.getExplain().split("#");
                if (value.length == 2 && status.length == 2 && explain.length == 2) {
                    showIntroduceDialog2(
                            "上床时间", value[0], status2Text(status[0]), explain[0], status2Color(status[0]),
                            "起床时间", value[1], status2Text(status[1]), explain[1], status2Color(status[1])
                    );
                } else {
                    showIntroduceDialog1(item.getName(), value[0], status2Text(status[0]), explain[0], status2Color(status[0]));
                }
            }
        });

        // The three score icons map to indexes 0, 1 and 2 of allCommentScoreList.
        binding.ivScore1.setOnClickListener(v -> {
            setSelectScore(0);
        });

        binding.ivScore2.setOnClickListener(v -> {
            setSelectScore(1);
        });

        binding.ivScore3.setOnClickListener(v -> {
            setSelectScore(2);
        });
    }

    /**
     * 设置选中评分
     */
    private void setSelectScore(int selectIndex) {
        // Flags only the tapped entry as selected and clears the flag on the others. Only that
        // entry's id is sent to saveScore, as a one-item list together with the report id. An
        // index past the end of the list selects nothing and sends nothing.
        if (sleepReportData != null && sleepReportData.getAllCommentScoreList() != null) {
            for (int index = 0; index < sleepReportData.getAllCommentScoreList().size(); index++) {
                sleepReportData.getAllCommentScoreList().get(index).setSelectedFlag(index == selectIndex);
                if (index == selectIndex) {
                    String id = sleepReportData.getAllCommentScoreList().get(selectIndex).getId();
                    ScoreBean scoreBean = new ScoreBean();
                    List<String> scoreIdList = new ArrayList<>();
                    scoreIdList.add(id);
                    scoreBean.setCommentScoreIds(scoreIdList);
                    scoreBean.setReportId(sleepReportData.getId());
                    // In demo mode (reportIds null) the selection changes only on screen. The
                    // response is ignored, and errors are only printed.
                    if (reportIds != null) {
                        RetrofitHelper.getInstance().create(Api.class)
                                .saveScore(new RetrofitHelper.Params2RequestBody().buildObject(scoreBean))
                                .compose(RxScheduler.Obs_io_main())
                                .subscribe(objectNewBaseBean -> {

                                }, Throwable::printStackTrace);
                    }
                }
            }
            // Reloads the three icons and names from the list after the flags change.
            setScore();

        }
    }

    /**
     * Maps "high", "low", "late" and "early" to their labels and any other status to "正常". The
     * status must not be null, because equals is called on it.
     */
    private String status2Text(String status) {
        return status.equals("high") ? "过高" : status.equals("low") ? "过低" : status.equals("late") ? "过晚" : status.equals("early") ? "过早" : "正常";
    }

    /**
     * "high" and "late" share one colour, "low" and "early" share another, and any other status
     * keeps the default colour set first.
     */
    private int status2Color(String status) {
        int res = Color.parseColor("#8FC31F");
        if (status.equals("high")) {
            res = Color.parseColor("#EB6100");
        } else if (status.equals("low")) {
            res = Color.parseColor("#7E6B5A");
        } else if (status.equals("late")) {
            res = Color.parseColor("#EB6100");
        } else if (status.equals("early")) {
            res = Color.parseColor("#7E6B5A");
        }
        return res;
    }

    /**
     * Only the name and explanation are shown. Every entry whose name matches opens its own
     * dialog, so duplicate names open several.
     */
    private void filterIntroduce(String title) {
        if (sleepReportData != null && sleepReportData.getCircleList() != null) {
            for (SleepReportData.DataBean.CircleListBean item : sleepReportData.getCircleList()) {
                if (item.getName().equals(title)) {
                    showIntroduceDialog1(item.getName(), null, null, item.getExplain(), 0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pool from accepting new tasks; tasks already queued still run.
        fixedThreadPool.shutdown();
    }

    private void initRecyclerView() {
        initHonorRecyclerView();
        initAllSleepTagRecyclerView();
        initMySleepTagRecyclerView();
    }

    /**
     * Starts with only the "添加" entry. Tapping an entry compares names, so only an entry named
     * "添加" reveals the picker panel.
     */
    private void initMySleepTagRecyclerView() {
        mySleepTags = new ArrayList<>();
        SleepTagBean sleepTagBean = new SleepTagBean();
        sleepTagBean.setResIcon(R.mipmap.reported_icon_tianjia);
        sleepTagBean.setName("添加");
        mySleepTags.add(sleepTagBean);
        adapterMySleepTag = new AdapterMySleepTag(R.layout.item_all_sleep_tag, mySleepTags);
        binding.rvMySleepTag.setAdapter(adapterMySleepTag);
        adapterMySleepTag.setOnItemClickListener((adapter, view, position) -> {
            if (mySleepTags.get(position).getName().equals("添加")) {
                binding.llAllSleepTag.setVisibility(View.VISIBLE);
            }

        });
    }

    private void initAllSleepTagRecyclerView() {
        allSleepTags = new ArrayList<>();
        adapterAllSleepTag = new AdapterAllSleepTag(R.layout.item_all_sleep_tag, allSleepTags);
        binding.rvAllSleepTag.setAdapter(adapterAllSleepTag);
        adapterAllSleepTag.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped tag. Selecting inserts it just before the last entry, so "添加"
                // stays last: [A, 添加] becomes [A, B, 添加]. Deselecting removes it. Both adapters
                // are then refreshed because both lists may have changed.
                SleepTagBean bean = allSleepTags.get(position);
                allSleepTags.get(position).setSelect(!allSleepTags.get(position).isSelect());
                if (bean.isSelect()) {
                    if (!mySleepTags.contains(bean)) {
                        mySleepTags.add(mySleepTags.size() - 1, bean);
                    }
                } else {
                    mySleepTags.remove(bean);
                }
                adapterMySleepTag.notifyDataSetChanged();
                adapterAllSleepTag.notifyDataSetChanged();
            }
        });
    }

    private void initHonorRecyclerView() {
        sleepLabelList = new ArrayList<>();
        adapterHonors = new AdapterHonors(R.layout.item_honors, sleepLabelList);
        binding.rvHonors.setAdapter(adapterHonors);
        // Opens a dialog with the tapped honor's icon, title and content.
        adapterHonors.setOnItemClickListener((adapter, view, position) -> {
            SleepReportData.DataBean.SleepLabelListBean item = sleepLabelList.get(position);
            showHonorDialog(item.getLabelIcon(), item.getLabelTitle(), item.getLabelContent());
        });
    }

    private void refreshNewUi(SleepReportData.DataBean data) {
        // The lists are cleared in place because the adapters hold these exact instances.
        sleepLabelList.clear();
        mySleepTags.clear();
        allSleepTags.clear();
        String heartRate = "--";
        String breath = "--";
        if (data != null) {
            // A zero mean is shown as "--" rather than 0; for example, a mean heart rate of 62
            // shows "62".
            if (data.getMeanHeartRate() != 0) {
                heartRate = data.getMeanHeartRate() + "";
            }
            if (data.getMeanBreathRate() != 0) {
                breath = data.getMeanBreathRate() + "";
            }
            buildSleepDate(data);
            binding.tvXinlv.setText(heartRate);
            binding.tvHuxilv.setText(breath);
            if (data.getModel() != null)
                binding.tvSleepTag.setBackgroundResource(R.mipmap.dayreport_kapian_bgjiantouzuoleixing);
            if (data.getSleepModelIcon() != null) {
                // Only the first icon in the list is used.
                ImageUtils.loadImageView(binding.ivSleepScore, data.getSleepModelIcon().get(0).getHref());
            }
            if (data.getCircleList() != null) {
                for (SleepReportData.DataBean.CircleListBean item : data.getCircleList()) {
                    // Each known stage title fills its own percentage and duration views; the
                    // duration is divided by 60 before formatting, and unknown titles are ignored.
                    switch (item.getTitle()) {
                        case "wakeDuration":
                            binding.ttvQx.setText(item.getPercent() + "%");
                            binding.tvQxTotal.setText(Html.fromHtml(Utils.getTotalSleepTime(item.getDuration()/60)));
                            break;
                        case "nrDuration":
                            binding.ttvQs1.setText(item.getPercent() + "%");
                            binding.tvQs1Total.setText(Html.fromHtml(Utils.getTotalSleepTime(item.getDuration()/60)));
                            break;
                        case "nr2Duration":
                            binding.ttvQs2.setText(item.getPercent() + "%");
                            binding.tvQs2Total.setText(Html.fromHtml(Utils.getTotalSleepTime(item.getDuration()/60)));
                            break;
                        case "remDuration":
                            binding.ttvMj.setText(item.getPercent() + "%");
                            binding.tvMjTotal.setText(Html.fromHtml(Utils.getTotalSleepTime(item.getDuration()/60)));
                            break;
                        case "deepDuration":
                            binding.ttvSh.setText(item.getPercent() + "%");
                            binding.tvShTotal.setText(Html.fromHtml(Utils.getTotalSleepTime(item.getDuration()/60)));
                            break;
                    }
                }
            }
            if (data.getSleepLabelList() != null) {
                sleepLabelList.addAll(data.getSleepLabelList());
            }
            if (data.getSleepBehaviorRecordDoc() != null && data.getSleepBehaviorRecordDoc().getSleepBehaviorList() != null) {
                for (SleepReportData.DataBean.SleepBehaviorRecordDocBean.SleepBehaviorListBean item : data.getSleepBehaviorRecordDoc().getSleepBehaviorList()) {
                    // Tags rebuilt from the report start unselected; the loop below marks the
                    // matching entries in allSleepTags as selected.
                    mySleepTags.add(new SleepTagBean(item.getId(), item.getBehaviorName(), item.getSelectedIcon(), item.getUnselectedIcon(), 0, false));
                }
            }
            if (data.getAllBehaviorList() != null) {
                for (SleepReportData.DataBean.AllBehaviorListBean item : data.getAllBehaviorList()) {
                    allSleepTags.add(new SleepTagBean(item.getId(), item.getBehaviorName(), item.getSelectedIcon(), item.getUnselectedIcon(), 0, false));
                }
                // Marks each recorded behaviour as selected in the picker. The "添加" entry is only
                // appended after this loop, so it is never looked up here.
                for (SleepTagBean mySleepTag : mySleepTags) {
                    int index = allSleepTags.indexOf(mySleepTag);
                    if (index != -1) {
                        allSleepTags.get(index).setSelect(true);
                    }
                }
            }
            // Fewer than six radar entries leave the radar as it was. Otherwise the first six
            // names and percents become the titles and values, in list order.
            if (data.getRadarList() != null && data.getRadarList().size() >= 6) {
                binding.radarView.setProgress(100);
                List<SleepReportData.DataBean.RadarListBean> radarList = data.getRadarList();
                binding.radarView.setTitles(new String[]{radarList.get(0).getName(), radarList.get(1).getName(), radarList.get(2).getName(), radarList.get(3).getName(), radarList.get(4).getName(), radarList.get(5).getName()});
                binding.radarView.setData(new double[]{radarList.get(0).getPercent(), radarList.get(1).getPercent(), radarList.get(2).getPercent(), radarList.get(3).getPercent(), radarList.get(4).getPercent(), radarList.get(5).getPercent()});
            }
        } else {
            // With no data, every stage shows "——%" with an empty duration, and the radar gets six
            // zero values and blank titles.
            binding.ttvMj.setText("——%");
            binding.tvMjTotal.setText("");
            binding.ttvQs1.setText("——%");
            binding.tvQs1Total.setText("");
            binding.ttvQs2.setText("——%");
            binding.tvQs2Total.setText("");
            binding.ttvSh.setText("——%");
            binding.tvShTotal.setText("");
            binding.ttvQx.setText("——%");
            binding.tvQxTotal.setText("");
            ImageUtils.loadImageView(binding.ivSleepScore, null);
            binding.tvXinlv.setText(heartRate);
            binding.tvHuxilv.setText(breath);
            binding.radarView.setProgress(100);
            binding.radarView.setData(new double[]{0, 0, 0, 0, 0, 0});
            binding.radarView.setTitles(new String[]{"", "", "", "", "", ""});

        }
        // Reads sleepReportData, which the observer assigns before calling this method.
        setScore();

        // Appended last, after the tags are rebuilt; the picker's insert at size minus 1 relies on
        // this entry being last.
        SleepTagBean bean = new SleepTagBean();
        bean.setResIcon(R.mipmap.reported_icon_tianjia);
        bean.setName("添加");
        mySleepTags.add(bean);

        adapterMySleepTag.notifyDataSetChanged();
        adapterAllSleepTag.notifyDataSetChanged();
        adapterHonors.notifyDataSetChanged();
    }

    /**
     * 添加评分
     */
    private void setScore() {
        // Only indexes 0 to 2 have views. Extra entries are ignored, and a shorter list leaves the
        // remaining score views as they were.
        if (sleepReportData != null && sleepReportData.getAllCommentScoreList() != null) {
            for (int index = 0; index < sleepReportData.getAllCommentScoreList().size(); index++) {
                String iconeUrl = sleepReportData.getAllCommentScoreList().get(index).getIcon();
                String iconeDesc = sleepReportData.getAllCommentScoreList().get(index).getBehaviorName();
                switch (index) {
                    case 0:
                        Glide.with(getActivity()).load(iconeUrl).into(binding.ivScore1);
                        binding.tvScore1.setText(iconeDesc);
                        break;
                    case 1:
                        Glide.with(getActivity()).load(iconeUrl).into(binding.ivScore2);
                        binding.tvScore2.setText(iconeDesc);
                        break;
                    case 2:
                        Glide.with(getActivity()).load(iconeUrl).into(binding.ivScore3);
                        binding.tvScore3.setText(iconeDesc);
                        break;
                }
            }
        }
    }

    /**
     * 时间处理
     */
    private void buildSleepDate(SleepReportData.DataBean data) {
        // Chooses a format from the first field that differs between on-bed and leave-bed time. A
        // different year or month prints both full dates on separate lines around "至". A different
        // day in the same month ends with only the day and time. The same day fits on one line
        // ending in just the time.
        long onBedTime = DateKt.toTimeMillis(data.getOnBedAt(), "yyyy-MM-dd HH:mm:ss");
        long leaveBedTime = DateKt.toTimeMillis(data.getLeaveBedAt(), "yyyy-MM-dd HH:mm:ss");
        // In demo mode, fixed timestamp strings are parsed instead of the report's times.
        if(reportIds == null){
            onBedTime = DateKt.toTimeMillis( "2021-07-31 22:16:05", "yyyy-MM-dd HH:mm:ss");
            leaveBedTime = DateKt.toTimeMillis("2021-08-01 07:09:17", "yyyy-MM-dd HH:mm:ss");
        }
        String onBedYear = DateKt.toDateString(onBedTime, "yyyy");
        String onBedMonth = DateKt.toDateString(onBedTime, "MM");
        String onBedDay = DateKt.toDateString(onBedTime, "dd");

        String leaveBedYear = DateKt.toDateString(leaveBedTime, "yyyy");
        String leaveBedMonth = DateKt.toDateString(leaveBedTime, "MM");
        String leaveBedDay = DateKt.toDateString(leaveBedTime, "dd");
        String date = "";
        if (!onBedYear.equals(leaveBedYear)) {
            date = DateKt.toDateString(onBedTime, "yyyy年MM月dd日 HH:mm") + "\r\n" + " 至 " + "\r\n" + DateKt.toDateString(leaveBedTime, "yyyy年MM月dd日 HH:mm");
        } else if (!onBedMonth.equals(leaveBedMonth)) {
            date = DateKt.toDateString(onBedTime, "MM月dd日 HH:mm") + "\r\n" + " 至 " + "\r\n" + DateKt.toDateString(leaveBedTime, "MM月dd日 HH:mm");
        } else if (!onBedDay.equals(leaveBedDay)) {
            date = DateKt.toDateString(onBedTime, "MM月dd日 HH:mm") + "\r\n" + " 至 " + "\r\n" + DateKt.toDateString(leaveBedTime, "dd日 HH:mm");
        } else {
            date = DateKt.toDateString(onBedTime, "MM月dd日 HH:mm") + " 至 " + DateKt.toDateString(leaveBedTime, "HH:mm");
        }
        binding.dateMsgTv.setText(date);
    }

    public void saveSleepTag() {
        ids.clear();
        // sleepReportData must already be set, because its creation time is read without a null
        // check.
        String createAt = sleepReportData.getCreateAt();
        for (SleepTagBean bean : mySleepTags) {
            // Skips entries with an empty id, which leaves out the "添加" entry.
            if (!TextUtils.isEmpty(bean.getId()))
                ids.add(bean.getId());
        }
        // Joins the ids with commas and no trailing comma: ids a and b give "a,b", and no tags
        // give an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            if (i != ids.size() - 1)
                sb.append(",");
        }
        RetrofitHelper.getInstance().create(Api.class)
                .saveBehaviors(sb.toString(), createAt, reportId)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiDisposableObserver<BaseBean>() {
                    @Override
                    public void onResult(BaseBean o) {
                        // The server message is toasted whether or not the save succeeded. Only
                        // success hides the picker and clears the ids.
                        ToastKt.showToast(o.getMessage());
                        if (o.isOk()) {
                            binding.llAllSleepTag.setVisibility(View.GONE);
                            ids.clear();
                        }
                    }
                });
    }

    /**
     * 显示介绍说明弹窗-单组
     */
    private void showIntroduceDialog1(String title1, String subTitle1, String status1, String content1, int solidColor1) {
        // Passes null for every second-group text, so showIntroduceDialog hides the whole second
        // block.
        showIntroduceDialog(title1, subTitle1, status1, content1, solidColor1, null, null, null, null, 0);
    }

    /**
     * 显示介绍说明弹窗-双组
     */
    private void showIntroduceDialog2(String title1, String subTitle1, String status1, String content1, int solidColor1, String title2, String subTitle2, String status2, String content2, int solidColor2) {
        showIntroduceDialog(title1, subTitle1, status1, content1, solidColor1, title2, subTitle2, status2, content2, solidColor2);
    }

    /**
     * 显示介绍弹窗
     */
    private void showIntroduceDialog(String title1, String subTitle1, String status1, String content1, int solidColor1, String title2, String subTitle2, String status2, String content2, int solidColor2) {
        // Any null text hides its view, using GONE. The second title block is hidden whenever
        // title2 is null. The fill colours are applied even when their status views end up hidden.
        View view = View.inflate(getHoldingActivity(), R.layout.dialog_introduce, null);
        View layoutTitle2 = view.findViewById(R.id.ll_title_2);
        setVisibility(layoutTitle2, title2 != null);

        TextView tvTitle1 = view.findViewById(R.id.tv_title_1);
        tvTitle1.setText(title1);
        setVisibility(tvTitle1, title1 != null);
        TextView tvSubTitle1 = view.findViewById(R.id.tv_sub_title_1);
        tvSubTitle1.setText(subTitle1);
        setVisibility(tvSubTitle1, subTitle1 != null);
        DRTextView tvSubTitle21 = view.findViewById(R.id.tv_sub_title_11);
        tvSubTitle21.setText(status1);
        tvSubTitle21.setSolidColor(solidColor1);
        setVisibility(tvSubTitle21, status1 != null);
        TextView tvContent1 = view.findViewById(R.id.tv_content_1);
        tvContent1.setText(content1);
        setVisibility(tvContent1, content1 != null);

        TextView tvTitle2 = view.findViewById(R.id.tv_title_2);
        tvTitle2.setText(title2);
        setVisibility(tvTitle2, title2 != null);
        TextView tvSubTitle2 = view.findViewById(R.id.tv_sub_title_2);
        tvSubTitle2.setText(subTitle2);
        setVisibility(tvSubTitle2, subTitle2 != null);
        DRTextView tvSubTitle22 = view.findViewById(R.id.tv_sub_title_22);
        tvSubTitle22.setText(status2);
        tvSubTitle22.setSolidColor(solidColor2);
        setVisibility(tvSubTitle22, status2 != null);
        TextView tvContent2 = view.findViewById(R.id.tv_content_2);
        tvContent2.setText(content2);
        setVisibility(tvContent2, content2 != null);

        new HintDialog.Builder(getHoldingActivity())
                .setView(view)
                .show();
    }

    private void showHonorDialog(String icon, String title, String details) {
        View view = View.inflate(getHoldingActivity(), R.layout.dialog_honors, null);

        ImageView iv = view.findViewById(R.id.iv_honor);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvIKnow = view.findViewById(R.id.tv_i_know);

        ImageUtils.loadImageView(iv, icon);
        tvTitle.setText(title);
        tvContent.setText(details);

        // The dialog is created before the button listener is attached because the listener needs
        // the dialog reference to dismiss it.
        HintDialog dialog = new HintDialog.Builder(getHoldingActivity())
                .setView(view)
                .create();
        dialog.show();

        tvIKnow.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space in the dialog layout.
     */
    private void setVisibility(View view, boolean isVisible) {
        if (isVisible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    private void refreshUI(SleepReportData.DataBean data) {
        // If the report, its attrs or its sleep stages are missing, everything resets: a new empty
        // bean, a "00:00" to "00:00" time axis, null chart data, an empty DataBean and an empty
        // grade icon.
        if (data == null || data.getAttrs() == null || data.getSleepStage() == null) {
            heartBreathBean = new HeartBreathBean();
            binding.setHeartBreathBean(heartBreathBean);
            String[] startEndTime = new String[]{"00:00", "00:00"};

            binding.sleepSequenceChart.setStartEndTime(startEndTime);
            binding.sleepSequenceChart.refresh();
            binding.sleepTimeSector.refresh();
            binding.lineChartBreath.setXAxisData(startEndTime);
            binding.lineChartHeart.setXAxisData(startEndTime);

            binding.lineChartHeart.setData(null);
            binding.lineChartBreath.setData(null);
            binding.setSleepData(new SleepReportData.DataBean());
            binding.gradeMark.setImageResource(R.mipmap.animal_icon_kong);
            return;
        }
        ImageUtils.loadImageView(binding.gradeMark, data.getSleepModelIcon().get(0).getHref());
        // Both times go through Utils.filteringDay before becoming the x-axis ends of the sequence
        // and line charts.
        String[] startEndTime = new String[]{Utils.filteringDay(data.getOnBedAt()), Utils.filteringDay(data.getLeaveBedAt())};
        binding.sleepSequenceChart.setStartEndTime(startEndTime);
        binding.lineChartBreath.setXAxisData(startEndTime);
        binding.lineChartHeart.setXAxisData(startEndTime);
        // The enter-sleep duration is divided by 60 before it is passed to the sequence chart.
        binding.sleepSequenceChart.setTotalTime(data.getEnterSleepDuration() / 60);
        binding.setSleepData(data);
        // setData sorts and reads sleepReportData's circle list, so that list must be non-null.
        binding.sleepTimeSector.setData(setData());
        binding.sleepTimeSector.startAnimation();
        setupRecordView(data.getSleepStage());
        binding.lineChartHeart.startAnimation(3000);
        binding.lineChartBreath.startAnimation(3000);

        // Parsing runs last, on the pool, after the charts have started animating.
        computerLine(data);

    }

    private void computerLine(SleepReportData.DataBean data) {
        // Posts one pool task per attr, in list order. The loop stops at the first attr without a
        // healthResultAttr, so attrs after it are never processed.
        for (int i = 0; i < data.getAttrs().size(); i++) {
            if (data.getAttrs().get(i).getHealthResultAttr() == null) {
                break;
            }
            int finalI = i;
            fixedThreadPool.execute(() -> {
                String name = data.getAttrs().get(finalI).getHealthResultAttr().getName();
                switch (name) {
                    case "breathTimeLog":
                        // The value is JSON whose "values" array becomes the breath series. Null
                        // elements stay 0 in the float array, so gaps are drawn as zeros.
                        JSONObject jsonObject = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        JSONArray breathTimeLog = jsonObject.getJSONArray("values");
                        if (breathTimeLog != null) {
                            float[] breathData = new float[breathTimeLog.size()];
                            for (int index = 0; index < breathData.length; index++) {
                                if (breathTimeLog.getFloat(index) != null)
                                    breathData[index] = breathTimeLog.getFloat(index);
                            }
                            binding.lineChartBreath.setData(breathData);
                        }

                        break;
                    case "heartTimeLog":
                        JSONObject jsonObject1 = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        JSONArray heartTimeLog = jsonObject1.getJSONArray("values");
                        if (heartTimeLog != null) {
                            float[] heartData = new float[heartTimeLog.size()];
                            for (int index = 0; index < heartData.length; index++) {
                                if (heartTimeLog.getFloat(index) != null)
                                    heartData[index] = heartTimeLog.getFloat(index);
                            }
                            binding.lineChartHeart.setData(heartData);
                        }
                        break;

                    case "minHeart":
                        JSONObject minHeart = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        // The reading is parsed as a float, truncated to int, and shown as "35"
                        // when at most 35. A value of "32.7" gives 32 and shows "35"; "58.9" shows
                        // "58".
                        heartBreathBean.setMinHeart(((int)Float.parseFloat(minHeart.getString("value"))<=35) ? "35":((int) (Float.parseFloat(minHeart.getString("value")))) +"");
                        heartBreathBean.setMinHeartTime(Utils.filteringDay(minHeart.getString("time")));
                        break;
                    case "maxBreath":
                        JSONObject maxBreath = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        heartBreathBean.setMaxBreath(((int) (Float.parseFloat(maxBreath.getString("value")))) + "");
                        heartBreathBean.setMaxBreathTime(Utils.filteringDay(maxBreath.getString("time")));
                        break;
                    case "minBreath":
                        JSONObject minBreath = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        // Same truncation as minHeart, with a floor of 5: "4.2" shows "5" and
                        // "12.8" shows "12". The maximum cases below are truncated with no bound.
                        heartBreathBean.setMinBreath(((int) (Float.parseFloat(minBreath.getString("value")))<=5)?"5":((int) (Float.parseFloat(minBreath.getString("value")))) + "");
                        heartBreathBean.setMinBreathTime(Utils.filteringDay(minBreath.getString("time")));
                        break;
                    case "maxHeart":
                        JSONObject maxHeat = JSON.parseObject(data.getAttrs().get(finalI).getValue());
                        heartBreathBean.setMaxHeart(((int) (Float.parseFloat(maxHeat.getString("value")))) + "");
                        heartBreathBean.setMaxHeartTime(Utils.filteringDay(maxHeat.getString("time")));
                        break;
                }
                // Rebinds the bean after every task, including one with an unknown name, because
                // the bean's setters do not notify the layout.
                binding.setHeartBreathBean(heartBreathBean);
            });
        }
    }

    private void initView() {
        // Default axes before data arrives: breath ticks 0 to 25 in steps of 5, heart ticks 0 to
        // 100 in steps of 20, and a "00:00" to "00:00" time range.
        String[] startEndTime = new String[]{"00:00", "00:00"};
        binding.lineChartHeart.setXAxisData(startEndTime);
        int[] breathData = new int[]{0, 5, 10, 15, 20, 25};
        int[] heardData = new int[]{0, 20, 40, 60, 80, 100};
        binding.lineChartBreath.setXAxisData(startEndTime);
        binding.lineChartBreath.setYAxisData(breathData, 5);
        binding.lineChartHeart.setYAxisData(heardData, 20);
        binding.sleepSequenceChart.setLabelList(initLabel());
        initRecyclerView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("hidden:" + hidden);
    }

    private List<SectorChartView.SectorBean> setData() {
        mList.clear();
        // Sorts the report's circle list in place by ascending index, so the sectors and later
        // name lookups follow that order.
        Collections.sort(sleepReportData.getCircleList(), new Comparator<SleepReportData.DataBean.CircleListBean>() {
            @Override
            public int compare(SleepReportData.DataBean.CircleListBean sectorBean, SleepReportData.DataBean.CircleListBean t1) {
                return sectorBean.getIndex() - t1.getIndex();
            }
        });
        for (SleepReportData.DataBean.CircleListBean item : sleepReportData.getCircleList()) {
            // Unknown titles fall back to the awake colour. Each sector's duration is divided by
            // 60 and formatted with getTotalSleepTime2.
            int color = R.color.awake;
            switch (item.getTitle()) {
                case "wakeDuration":
                    color = R.color.awake;
                    break;
                case "nrDuration":
                    color = R.color.light_sleep1;
                    break;
                case "nr2Duration":
                    color = R.color.light_sleep2;
                    break;
                case "remDuration":
                    color = R.color.rem;
                    break;
                case "deepDuration":
                    color = R.color.deep_sleep;
                    break;
            }
            mList.add(new SectorChartView.SectorBean(getResources().getColor(color), item.getPercent(), Utils.getTotalSleepTime2(item.getDuration()/60)));
        }
        return mList;
    }

    /**
     * Legend for the sequence chart: five colour and title pairs, matching the sector colours used
     * in setData.
     */
    private List<SleepSequenceChart.labelList> initLabel() {
        List<SleepSequenceChart.labelList> labels = new ArrayList<>();
        labels.add(new SleepSequenceChart.labelList(getResources().getColor(R.color.awake), "清醒"));
        labels.add(new SleepSequenceChart.labelList(getResources().getColor(R.color.rem), "REM"));
        labels.add(new SleepSequenceChart.labelList(getResources().getColor(R.color.light_sleep1), "浅睡1"));
        labels.add(new SleepSequenceChart.labelList(getResources().getColor(R.color.light_sleep2), "浅睡2"));
        labels.add(new SleepSequenceChart.labelList(getResources().getColor(R.color.deep_sleep), "深睡"));
        return labels;
    }

    private void setupRecordView(List<SleepReportData.DataBean.SleepStageBean> data) {
        if (data == null)
            return;
        // Works on a copy, so the report's own stage list is left untouched.
        List<SleepReportData.DataBean.SleepStageBean> mlist = new ArrayList<>(data.size());
        mlist.addAll(data);
        int len = mlist.size();
        List<SleepSequenceChart.SleepBean> sleepBeanList = new ArrayList<>();
        // 未知阶段沿用上一段的标题
        String title = "";
        // Each stage lasts until the next stage starts, so the last stage has no end and is not
        // drawn: n stages give n minus 1 bars.
        for (int i = 0; i < len - 1; i++) {
            SleepReportData.DataBean.SleepStageBean sleepStageBean = mlist.get(i);
            SleepReportData.DataBean.SleepStageBean nextSleepStageBean = mlist.get(i + 1);
            switch (sleepStageBean.getStage()) {
                case 0:
                    title = "清醒";
                    break;
                case 1:
                    title = "浅睡1";
                    break;
                case 2:
                    title = "深睡";
                    break;
                case 3:
                    title = "浅睡2";
                    break;
                case 4:
                    title = "深睡2";
                    break;
                case 5:
                    title = "REM";
                    break;
            }
            // The difference is treated as milliseconds and truncated to minutes: starts 12
            // minutes 30 seconds apart give 750000 ms, which becomes 12.
            int minute = (int) (Utils.subDate(sleepStageBean.getStartAt(), nextSleepStageBean.getStartAt()) / 60f / 1000f);
            sleepBeanList.add(new SleepSequenceChart.SleepBean(title, minute));
        }
        binding.sleepSequenceChart.setDatas(sleepBeanList);
    }

    public void pickDate() {
        new CalendarDialogFragment(new CalendarDialogFragment.onCalendarFinishListener() {
            @Override
            public void onFinish(Calendar calendar) {
            }
        }).show(getFragmentManager(), "");
    }

    private void getReport() {
        // The observer dismisses this dialog. With a list, reportPosition must be a valid index
        // into reportIds.
        WaitDialog.show(getHoldingActivity(), "正在加载报告，请稍候");
        if (reportIds == null) {
            mViewModel.loadDemoSleepData();
        } else {
            mViewModel.loadSleepData(reportIds.get(reportPosition));
        }
    }

    /**
     * 查看上一份报告
     */
    public void toPrevious() {
        // In demo mode, or at index 0, this only shows the first-item toast.
        if (reportPosition > 0 && reportIds != null) {
            reportPosition--;
            getReport();
        } else {
            ToastKt.showToast("已经是第一条数据");
        }
    }

    /**
     * 查看下一份报告
     */
    public void toNext() {
        // In demo mode, or at the last index, this only shows the last-item toast.
        if (reportIds != null && reportPosition < reportIds.size() - 1) {
            reportPosition++;
            getReport();
        } else {
            ToastKt.showToast("已经是最后一条数据");
        }
    }

    /**
     * Inner holder for the values the layout shows; every field stays null until a matching attr
     * is parsed. It has no change notification, so callers rebind it after updates.
     */
    public class HeartBreathBean {
        String maxHeart;
        String minHeart;
        String maxBreath;
        String minBreath;
        String maxHeartTime;
        String minHeartTime;
        String maxBreathTime;
        String minBreathTime;

        public String getMaxHeart() {
            return maxHeart;
        }

        public void setMaxHeart(String maxHeart) {
            this.maxHeart = maxHeart;
        }

        public String getMinHeart() {
            return minHeart;
        }

        public void setMinHeart(String minHeart) {
            this.minHeart = minHeart;
        }

        public String getMaxBreath() {
            return maxBreath;
        }

        public void setMaxBreath(String maxBreath) {
            this.maxBreath = maxBreath;
        }

        public String getMinBreath() {
            return minBreath;
        }

        public void setMinBreath(String minBreath) {
            this.minBreath = minBreath;
        }

        public String getMaxHeartTime() {
            return maxHeartTime;
        }

        public void setMaxHeartTime(String maxHeartTime) {
            this.maxHeartTime = maxHeartTime;
        }

        public String getMinHeartTime() {
            return minHeartTime;
        }

        public void setMinHeartTime(String minHeartTime) {
            this.minHeartTime = minHeartTime;
        }

        public String getMaxBreathTime() {
            return maxBreathTime;
        }

        public void setMaxBreathTime(String maxBreathTime) {
            this.maxBreathTime = maxBreathTime;
        }

        public String getMinBreathTime() {
            return minBreathTime;
        }

        public void setMinBreathTime(String minBreathTime) {
            this.minBreathTime = minBreathTime;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void DeviceInfoForJumpEvent(DeviceInfoForJumpEvent event) {
    }
}
