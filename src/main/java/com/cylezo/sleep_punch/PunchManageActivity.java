/*
 * Runs a sleep check-in screen. It shows a ring with today's state, a month calendar, week and
 * month line charts of check-in times, a ripple chart, and a poster dialog that can be shared as
 * an image. onCreate binds the views and then starts four independent network requests, and
 * initCalendarListener starts a fifth for the shown month. Each response is turned into PunchData
 * lists and pushed to a widget. Check-ins count only between 21:00:00 and 23:59:59 local time.
 * Outside that window a one-second ticker shows a countdown. Inside it, judgePunchState checks the
 * user in automatically when the last record is not from today. One shared Calendar and one
 * yyyy-MM-dd format carry all the date arithmetic.
 */
package com.cylezo.sleep_punch;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.common.share.Share;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.service_elf.utils.RxScheduler;
import com.cylezo.sleep_punch.api.step.PunchApi;
import com.cylezo.sleep_punch.bean.PunchData;
import com.cylezo.sleep_punch.bean.PunchRecord;
import com.cylezo.sleep_punch.bean.PunchUserInfo;
import com.cylezo.sleep_punch.util.BitmapUtil;
import com.cylezo.sleep_punch.widget.PunchCalendarView;
import com.cylezo.sleep_punch.widget.SleepPunchRoundBar;
import com.cylezo.sleep_punch.widget.linechart.PunchLineChartView;
import com.cylezo.sleep_punch.widget.linechart.PunchRippleChartView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 打卡记录管理类
 */
public class PunchManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions when write-storage permission is missing; the
     * share button saves the poster view to a file before sharing it.
     */
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 121;
    private TextView curMonth,userName,lineChartWeek,lineChartMonth,punchDays,punchRank,punchInfo;
    private LinearLayout calendarLeft,chartRipple,calendarRight;
    private  ConstraintLayout chartLine,chartLeft,chartRight,shareView;
    private TextView chartLeftTv,chartRightTv,posterDesc;
    private PunchCalendarView calendarView;
    private PunchLineChartView lineChartView;
    private ImageView chartLeftImg,chartRightImg;
    private ImageView mTitleLeft,mTitleRightBtn,mClose,mAvater,mShareBg,mDiglogBg,mQcImg;
    private TextView mChartAverage,mTitleRight,mShareName,mShareRank,mShareDays,mShareDec,mShareInfo;
    private PunchRippleChartView rippleChartView;
    /**
     * yyyy-MM-dd bounds of the month the calendar shows; the month buttons update them, and
     * toPunch reuses them to refresh the calendar after a check-in.
     */
    private String startDate;
    private String endDate;
    private int width;
    private int height;
    /**
     * Chart data rebuilt from server records: week and month line points, calendar day entries and
     * ripple totals; calendarDates is also searched when a calendar day is tapped.
     */
    private List<PunchData> weekDates = new ArrayList<>();
    private List<PunchData> monthDates = new ArrayList<>();
    private List<PunchData> calendarDates = new ArrayList<>();
    private List<PunchData> totalDates = new ArrayList<>();
    /**
     * Shared Calendar used as scratch by the request and conversion methods; each caller
     * overwrites it, so no caller should rely on a value left from an earlier call.
     */
    private Calendar begin;
    private View mDialogView,mShareView;
    private DateFormat df;
    /**
     * TIME_OF_DAY is 24 hours in milliseconds; it extends a query end to cover its whole last day
     * and tells whether the last check-in is older than yesterday.
     */
    public final int PUNCH_OF_DAY = 75600000,TIME_OF_DAY = 86400000;
    private Dialog mPostDialog;
    private CardView mBtnShare;
    private SleepPunchRoundBar roundBar;
    /**
     * User id sent with the info, check-in and list requests; the total request in getSignList
     * does not take it.
     */
    private String userId = "1";
    private Disposable mDisposable;
    /**
     * Set by a successful toPunch so the next judgePunchState shows the poster once;
     * judgePunchState clears it after showing.
     */
    private boolean isShowDialog = false;
    private String weekAvg,monthAvg,avatar,nickName;
    /**
     * Line-chart mode: 1 shows weekDates with weekAvg, 2 shows monthDates with monthAvg;
     * changeWeekData and changeMonthData redraw only when their own mode is active.
     */
    private int type = 1;
    /**
     * Minutes past 21:00 of the record being converted in changeMonthData.
     */
    private int timeSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_sleep_home);
        // Must run first: it creates df, begin and the poster views used by every later step, and
        // it already sends the calendar request.
        initView();
        // Built after initView because it needs mDialogView and the avatar view that initDialog
        // binds.
        mPostDialog = createLoadingDialog();
        // These requests do not wait for one another; each fills its own widget when its response
        // arrives, in whatever order they come back.
        getLastInfo();
        getSignList();
        getWeekSignList();
        getMonthSignList();
    }

    /**
     * 初始化控件及数据
     */
    private void initView() {

        // Avatar URL and nickname come from shared preferences and fill both posters; they must be
        // read before the dialog and share views load the avatar.
        avatar = SharePreferenceUtils.getInstance(this).getContent("avatar"); //头像
        nickName = SharePreferenceUtils.getInstance(this).getContent("nikeName");//昵称

        begin = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd");
        mTitleLeft = findViewById(R.id.punch_home_title_leftbtn);
        mTitleRightBtn = findViewById(R.id.punch_home_title_rightbtn);
        mTitleRight = findViewById(R.id.punch_home_right_tv);
        mChartAverage = findViewById(R.id.punch_chart_line_average);
        lineChartWeek = findViewById(R.id.punch_chart_line_week);
        lineChartMonth = findViewById(R.id.punch_chart_line_month);
        calendarLeft = findViewById(R.id.punch_calendar_last_month);
        calendarRight = findViewById(R.id.punch_calendar_next_month);
        calendarView = findViewById(R.id.punch_home_calendar_view);
        lineChartView = findViewById(R.id.punch_home_linechart_view);
        rippleChartView = findViewById(R.id.punch_home_ripplechart_view);
        curMonth = findViewById(R.id.punch_calendar_cur_month);
        roundBar = findViewById(R.id.punch_home_top_roundbar_view);
        chartLeft = findViewById(R.id.punch_statistic_left_layout);
        chartRight = findViewById(R.id.punch_statistic_right_layout);
        chartLine = findViewById(R.id.punch_home_linechart_layout);
        chartRipple = findViewById(R.id.punch_home_ripplechart_layout);
        chartLeftTv = findViewById(R.id.punch_statistic_left_tv);
        chartRightTv = findViewById(R.id.punch_statistic_right_tv);
        chartLeftImg = findViewById(R.id.punch_statistic_left_img);
        chartRightImg = findViewById(R.id.punch_statistic_right_img);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both poster layouts are inflated without a parent: the first becomes the dialog content,
        // the second is never placed on screen and is only laid out and saved as the share image.
        mDialogView = inflater.inflate(R.layout.punch_poster_layout, null);
        mShareView = inflater.inflate(R.layout.punch_poster_share_layout, null, false);
        // initDialog and getShareView bind every poster field that OnItemClick and judgePunchState
        // fill later, so they must run before any response arrives.
        initDialog(mDialogView);
        getShareView();

        mTitleLeft.setOnClickListener(this);
        lineChartMonth.setOnClickListener(this);
        lineChartWeek.setOnClickListener(this);
        chartLeft.setOnClickListener(this);
        chartRight.setOnClickListener(this);


        // Sends the first calendar request, which needs begin and df, both created above.
        initCalendarListener();
        // Starts in week mode; weekAvg and weekDates hold no data until changeWeekData runs, which
        // then redraws because type is 1.
        changeToRight();

        // Inside the window no ticker is started; getLastInfo's result decides whether to check
        // in.
        if (!checkTimeOnPunchTime()){
            //如果不是打卡时间则启动倒计时
            punchCountdown();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the line-chart panel, forces week mode by setting type to 1 even if month was chosen
     * before, and restyles both tabs and both mode labels.
     */
    private void changeToRight() {
        chartLeftImg.setBackgroundResource(R.drawable.punch_statistic_left_img_sel);
        chartRightImg.setBackgroundResource(R.drawable.punch_statistic_right_img_normal);
        chartLeft.setBackgroundColor(Color.WHITE);
        chartLeftTv.setTextColor(getResources().getColor(R.color.punch_common_gray));
        chartRightTv.setTextColor(getResources().getColor(R.color.punch_home_statistics_myTextColor));
        chartRipple.setVisibility(View.GONE);
        chartLine.setVisibility(View.VISIBLE);
        type = 1;
        mChartAverage.setText(weekAvg);
        lineChartView.setDataList(weekDates,type);

        lineChartWeek.setTextColor(getResources().getColor(R.color.punch_home_statistics_myTextColor));
        lineChartMonth.setTextColor(getResources().getColor(R.color.punch_home_lineChart_textColor));

    }

    /**
     * Swaps to the ripple-chart panel and restyles the tabs; type and the line-chart data stay as
     * they are, so returning via changeToRight resets to week.
     */
    private void changeToLeft(){
        chartRightTv.setTextColor(getResources().getColor(R.color.punch_common_gray));
        chartRightImg.setBackgroundResource(R.drawable.punch_statistic_right_img_sel);
        chartLeftImg.setBackgroundResource(R.drawable.punch_statistic_left_img_normal);
        chartLeftTv.setTextColor(getResources().getColor(R.color.punch_home_statistics_dayColor));
        chartLine.setVisibility(View.GONE);
        chartRipple.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id between the two tab layouts, the week and month labels and the
        // back button; the week and month branches swap the chart data and the average text
        // together.
        int id = v.getId();
        if (id == R.id.punch_statistic_left_layout) {
            changeToLeft();
        } else if (id == R.id.punch_statistic_right_layout) {
            changeToRight();
        } else if (id == R.id.punch_chart_line_week) {
            type = 1;
            mChartAverage.setText(weekAvg);
            lineChartView.setDataList(weekDates, type);

            lineChartWeek.setTextColor(getResources().getColor(R.color.punch_home_statistics_myTextColor));
            lineChartMonth.setTextColor(getResources().getColor(R.color.punch_home_lineChart_textColor));
        } else if (id == R.id.punch_chart_line_month) {
            type = 2;
            mChartAverage.setText(monthAvg);
            lineChartView.setDataList(monthDates, type);

            lineChartMonth.setTextColor(getResources().getColor(R.color.punch_home_statistics_myTextColor));
            lineChartWeek.setTextColor(getResources().getColor(R.color.punch_home_lineChart_textColor));
        } else if (id == R.id.punch_home_title_leftbtn) {
            finish();
        }
    }

    //海报弹框的初始化控件
    private void initDialog(View view) {
        // Binds the dialog poster views, asks for storage permission when it is missing, and wires
        // the share and close buttons of the poster dialog.
        mAvater = view.findViewById(R.id.punch_poster_avatars_img);
        mClose = view.findViewById(R.id.punch_poster_close_img);
        punchInfo = view.findViewById(R.id.punch_poster_user_info_tv);
        punchDays = view.findViewById(R.id.punch_poster_day_tv);
        userName = view.findViewById(R.id.punch_poster_user_name_tv);
        punchRank = view.findViewById(R.id.punch_poster_rank_tv);
        posterDesc = view.findViewById(R.id.punch_poster_desc_tv);

        mBtnShare = view.findViewById(R.id.punch_poster_share_btn);
        mDiglogBg = view.findViewById(R.id.punch_poster_dialog_bg);//海报

        if(ContextCompat.checkSelfPermission(PunchManageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            // From API 23 the permission is requested at runtime and the answer comes back
            // asynchronously; on older versions only a warning toast is shown.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_STORAGE_PERMISSION);
            } else {
                Toast.makeText(this,"缺少文件读写权限，可能会造成无法分享文件",Toast.LENGTH_SHORT).show();
            }
        }

        //点击分享按钮，跳转到分享界面
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享界面以图片形式分享出去
                Observable.create(emitter -> {
                    // Passes the parentless share layout to viewSaveToImage and uses the returned
                    // path as the image file; a null path ends the work without sharing.
                    String path = Utils.Companion.viewSaveToImage(mShareView, "makemone");
                    if (path == null) return;

                    // A file Uri for the saved image goes to the system share through
                    // Share.Builder with an image MIME type, and the builder is given request code
                    // 10086.
                    Uri uri = Uri.fromFile(new File(path));
                    Share.Builder builder = new Share.Builder(PunchManageActivity.this);
                    builder.setContentType("image/*")
                            .setShareFileUri(uri)
                            .setOnActivityResult(10086)
                            .setTitle("Share Image")
                            .build()
                            .shareBySystem();

                }).compose(RxScheduler.Obs_io_main())
                        .subscribe();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not cancelable, so this button is the only way it is closed.
                if (mPostDialog.isShowing()) {
                    mPostDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs the request and result codes; no result is acted on.
        Log.d("Txxyyy", "requestCode:" + requestCode + "--resultCode:" + resultCode);
    }

    /**
     * 显示打卡海报的弹框
     */
    private Dialog createLoadingDialog() {

        // mAvater must already be bound by initDialog, which is why onCreate calls this after
        // initView.
        BitmapUtil.loadCircleImage(avatar, mAvater);//显示头像

        Dialog loadingDialog = new Dialog(this, R.style.loadingPosterDialog);
        // Not cancelable, so the back key does not close it; the close icon dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(mDialogView);
        return loadingDialog;
    }


    /**
     * 初始化日历的监听事件
     */
    private void initCalendarListener() {
        try {
            Date date = new Date();
            // getYearAndmonth is split on '-' and its first three parts are used as year, month
            // and end day, so startDate is the 1st of that month and endDate ends on that day.
            calendarView.setCalendarData(date);
            String[] data = calendarView.getYearAndmonth().split("-");
            startDate = data[0]+"-"+data[1]+"-01";

            endDate = data[0]+"-"+data[1]+"-"+data[2];
            getCalendarList(startDate,endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // curMonth shows only the month part followed by the 月 suffix.
        String[] yearMonth = calendarView.getYearAndmonth().split("-");
        curMonth.setText(yearMonth[1]+"月");
        //上一月
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // clickLeftMonth moves the calendar back one month and returns the new
                    // year-month-day string, parsed the same way as at start.
                    String yearAndmonth = calendarView.clickLeftMonth();
                    String[] data = yearAndmonth.split("-");
                    curMonth.setText(data[1]+"月");
                    startDate = data[0]+"-"+data[1]+"-01";
                    endDate = data[0]+"-"+data[1]+"-"+data[2];

                    // Each month change requests that month's records; changeCalendarData adds
                    // them to calendarDates when they arrive.
                    getCalendarList(startDate,endDate);

                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //下一月
                try {
                    // clickRightMonth moves the calendar forward one month; the rest mirrors the
                    // previous-month handler.
                    String yearAndmonth = calendarView.clickRightMonth();
                    String[] data = yearAndmonth.split("-");

                    curMonth.setText(data[1]+"月");
                    startDate = data[0]+"-"+data[1]+"-01";
                    endDate = data[0]+"-"+data[1]+"-"+data[2];

                    getCalendarList(startDate,endDate);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
            }
        });

        calendarView.setOnItemClickListener(new PunchCalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date pDate) {
                //显示弹框
                String dateStr = df.format(pDate);
                // Linear search of calendarDates for entries whose day key equals the tapped day
                // in yyyy-MM-dd; a day with no record leaves the dialog closed, and if several
                // entries match, the last one's values remain.
                for (int j = 0; j < calendarDates.size(); j++) {
                    if (dateStr.equals(calendarDates.get(j).getIntentDate())) {
                        String bannar = calendarDates.get(j).getBannar();
                        punchDays.setText(calendarDates.get(j).getDays()+"");
                        // Color.parseColor throws IllegalArgumentException for a color string it
                        // cannot read, so the server's text colors must be valid color strings.
                        punchDays.setTextColor(Color.parseColor(calendarDates.get(j).getCommonTextColor()));
                        punchInfo.setText(calendarDates.get(j).getSign_time()+"打卡成功");
                        punchRank.setText(calendarDates.get(j).getRanking()+"");
                        posterDesc.setText(calendarDates.get(j).getBannerDesc());
                        posterDesc.setTextColor(Color.parseColor(calendarDates.get(j).getBannerContentTextColor()));
                        userName.setText(nickName);

                        // The same values are copied into the share layout so the saved image
                        // matches what the dialog shows.
                        mShareDays.setText(calendarDates.get(j).getDays()+"");
                        mShareInfo.setText(calendarDates.get(j).getSign_time()+"打卡成功");
                        mShareDays.setTextColor(Color.parseColor(calendarDates.get(j).getCommonTextColor()));
                        mShareDec.setTextColor(Color.parseColor(calendarDates.get(j).getBannerContentTextColor()));
                        mShareDec.setText(calendarDates.get(j).getBannerDesc());
                        mShareName.setText(nickName);
                        mShareRank.setText(calendarDates.get(j).getRanking()+"");

                        BitmapUtil.loadImage(bannar,mDiglogBg);//显示海报 图片
                        BitmapUtil.loadImage(bannar,mShareBg);//显示分享海报的图片
                        // The share layout has no parent, so it is sized to the screen's pixel
                        // width and height through BitmapUtil.layoutView before the share button
                        // saves it.
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        width = dm.widthPixels;
                        height = dm.heightPixels;
                        BitmapUtil.layoutView(mShareView, width, height);

                        // Guarded so a second match or a repeated tap does not call show on an
                        // open dialog.
                        if (!mPostDialog.isShowing())mPostDialog.show();
                    }
                }
            }

            @Override
            public void OnFilp(String tip) {


            }
        });
    }

    private void getShareView() {
        // This local avatar view belongs to the share layout and is distinct from the field
        // mAvater, which belongs to the dialog layout.
        ImageView mAvater = mShareView.findViewById(R.id.punch_poster_avatars_img);
        mQcImg = mShareView.findViewById(R.id.punch_poster_scan_img);
        mShareBg = mShareView.findViewById(R.id.punch_poster_share_bg_img);
        mShareInfo = mShareView.findViewById(R.id.punch_poster_user_info_tv);
        mShareDays = mShareView.findViewById(R.id.punch_poster_day_tv);
        mShareDec = mShareView.findViewById(R.id.punch_share_poster_desc_tv);
        mShareRank = mShareView.findViewById(R.id.punch_share_poster_rank_tv);
        mShareName = mShareView.findViewById(R.id.punch_poster_user_name_tv);
        shareView = mShareView.findViewById(R.id.punch_poster_share_view);
        BitmapUtil.loadCircleImage(avatar, mAvater);//显示头像

    }


    /*---------------网络请求-------------*/



    /**
     * 获取用户的最近一次打卡信息
     */
    private void getLastInfo() {
        // Only code 1 counts as success; other codes are ignored silently, while request failures
        // show a toast.
        RetrofitHelper.getInstance().create(PunchApi.class).getPunchInfo(userId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    if (response.getCode() == 1){
                        PunchRecord data = response.getObject();
                        // RxJava's Consumer.accept may throw, which is why methods declaring
                        // ParseException can be called inside these lambdas.
                        judgePunchState(data);
                    }
                },throwable -> {
                    Toast.makeText(PunchManageActivity.this,"获取打卡信息失败",Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * 用户打卡
     */
    private void toPunch(){
        // On success sets isShowDialog first so the getLastInfo result that follows shows the
        // poster, then refreshes the ripple, week and month charts and the currently shown
        // calendar month.
        RetrofitHelper.getInstance().create(PunchApi.class).punchSign(userId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    if (response.getCode() == 1){
                        isShowDialog = true;
                        getLastInfo();
                        getSignList();
                        getWeekSignList();
                        getMonthSignList();
                        getCalendarList(startDate,endDate);
                    }
                },throwable->{
                    Toast.makeText(PunchManageActivity.this,"打卡失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    
                });
    }

    /**
     * 根据开始、结束日期查询对应日期的打卡
     */
    private void getCalendarList(String startDate,String endDate) throws ParseException {
        // startTime is midnight at the start of startDate, and endTime is midnight after endDate
        // because TIME_OF_DAY adds 86400000 ms, so records from the last day are included.
        begin.setTime(df.parse(startDate));
        Long startTime = begin.getTimeInMillis();
        begin.setTime(df.parse(endDate));
        Long endTime = begin.getTimeInMillis()+TIME_OF_DAY;

        RetrofitHelper.getInstance().create(PunchApi.class).getSignList(userId,startTime,endTime)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response ->{
                    // Only the page content is used; the response code is not checked here.
                    List<PunchRecord> punchList = response.getObject().getContent();
                    changeCalendarData(punchList);
                },throwable -> {
                    
                });

        RetrofitHelper.getInstance().create(PunchApi.class).getSignList(userId,startTime,endTime)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> response.getObject(),throwable -> {
                    
                });

    }

    /**
     * 获取展示7天记录的接口
     */
    private void getWeekSignList(){
        // End is midnight tomorrow and start is seven days earlier, so the window covers today and
        // the six days before it.
        begin.setTime(new Date());
        begin.set(Calendar.HOUR_OF_DAY,0);
        begin.set(Calendar.MINUTE,0);
        begin.set(Calendar.SECOND,0);
        begin.add(Calendar.DATE,1);
        Long endTime = begin.getTimeInMillis();
        begin.add(Calendar.DATE,-7);
        Long startTime = begin.getTimeInMillis();

        RetrofitHelper.getInstance().create(PunchApi.class).getSignList(userId,startTime,endTime)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    List<PunchRecord> punchList = response.getObject().getContent();
                    changeWeekData(punchList);
                },throwable -> {
                    
                });
    }

    /**
     * 获取展示1个月记录的接口
     */
    private void getMonthSignList(){
        // Same as the week window but 30 days long: today and the 29 days before it, starting and
        // ending at midnight with milliseconds cleared.
        begin.setTime(new Date());
        begin.set(Calendar.HOUR_OF_DAY,0);
        begin.set(Calendar.MINUTE,0);
        begin.set(Calendar.SECOND,0);
        begin.set(Calendar.MILLISECOND,0);
        begin.add(Calendar.DATE,1);
        Long endTime = begin.getTimeInMillis();
        begin.add(Calendar.DATE,-30);
        Long startTime = begin.getTimeInMillis();
        RetrofitHelper.getInstance().create(PunchApi.class).getSignList(userId,startTime,endTime)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    List<PunchRecord> punchList = response.getObject().getContent();
                    changeMonthData(punchList);
                },throwable -> {
                    
                });
    }

    /**
     * 获取所有日期内的打卡记录
     */
    private void getSignList(){
        // Sends today's and tomorrow's dates as yyyy-MM-dd strings; getSignTotal takes date
        // strings rather than milliseconds and no user id.
        begin.setTime(new Date());
        String beginDate = df.format(begin.getTime());
        begin.add(Calendar.DATE,1);

        String endDate = df.format(begin.getTime());

        RetrofitHelper.getInstance().create(PunchApi.class).getSignTotal(beginDate,endDate)
                .compose(RxSchedulers.ioToMain())
                .subscribe(response -> {
                    // Each record here carries a time of day and a total and is drawn by the
                    // ripple chart.
                    List<PunchRecord> punchList = response.getObject();
                    changeTorippleData(punchList);
                },throwable -> {
                    
                });
    }

    /*----------结束----------*/

    /**
     * 根据月打卡列表的数据显示日历的数据
     *
     * @param punchList
     */
    private void changeCalendarData(List<PunchRecord> punchList) throws ParseException {

        // Records are appended to calendarDates, which keeps entries from every month requested so
        // far, and the whole list is handed to the calendar each time.
        for (int i = 0; i < punchList.size(); i++) {
            // df parses only the leading yyyy-MM-dd of sign_time and ignores the time after it, so
            // formatting it back yields the day key that OnItemClick compares against.
            begin.setTime(df.parse(punchList.get(i).getSign_time()));
            PunchData punchData = new PunchData(df.format(begin.getTime()), punchList.get(i).getBannerUrl());
            punchData.setSign_time(punchList.get(i).getSign_time());
            punchData.setDays(punchList.get(i).getDays());
            punchData.setCommonTextColor(punchList.get(i).getCommonTextColor());
            punchData.setBannerDesc(punchList.get(i).getBannerDesc());
            punchData.setRanking(punchList.get(i).getRanking());
            punchData.setBannerContentTextColor(punchList.get(i).getBannerContentTextColor());
            calendarDates.add(punchData);
        }
        calendarView.resetCalendar(calendarDates);

    }

    /**
     * 按周显示曲线图的数据展示
     * @param punchList
     */
    private void changeWeekData(List<PunchRecord> punchList) throws ParseException {

        // Cleared first because each response holds the full seven-day window.
        weekDates.clear();
        int dayHour = 0,dayMinute=0, punchSecond = 0;
        for (int i = 0; i < punchList.size(); i++) {
            begin.setTime(df.parse(punchList.get(i).getSign_time()));
            // sign_time is split on whitespace; its second part must start with HH:mm, and only
            // hours and minutes are read.
            String time = punchList.get(i).getSign_time().split("\\s+")[1];
            String[] timeLeft = time.split(":");
            // Chart value is minutes past 21:00: 22:15 gives (22-21)*60+15 = 75, and a time before
            // 21:00 gives a negative value.
            punchSecond = (Integer.parseInt(timeLeft[0])-21)*60 + Integer.parseInt(timeLeft[1]);
            dayHour += Integer.parseInt(timeLeft[0]);
            dayMinute += Integer.parseInt(timeLeft[1]);
            // Each point carries its day key, that day's midnight in milliseconds, the minute
            // value and its index in the response.
            PunchData punchData = new PunchData(df.format(begin.getTime()), begin.getTimeInMillis(), punchSecond, i);
            this.weekDates.add(punchData);
        }
        // Averages minutes since midnight over all records, and an empty list averages to 0.
        // For example, 21:30 and 22:10 give (1290+1330)/2 = 1310, then minute = 21 and
        // second = 50, which shows as "21:50".
        int second = punchList.isEmpty() ? 0 : (dayHour*60+dayMinute)/punchList.size();
        int minute = second/60;
        second %= 60;
        weekAvg = "平均打卡时间"+minute +":"+new DecimalFormat("00").format(second);
        // Redraws only in week mode; otherwise the data waits until the week label or
        // changeToRight is used.
        if (type ==1){
            mChartAverage.setText(weekAvg);
            lineChartView.setDataList(weekDates,type);
        }
    }

    /**
     * 按月显示曲线图的数据展示
     *
     * @param punchList
     */
    private void changeMonthData(List<PunchRecord> punchList) throws ParseException {
        // Cleared first because each response holds the full 30-day window.
        monthDates.clear();
        int dayHour = 0,dayMinute = 0;
        for (int i = 0; i < punchList.size(); i++) {
            begin.setTime(df.parse(punchList.get(i).getSign_time()));
            String time = punchList.get(i).getSign_time().split("\\s+")[1];
            String[] timeLeft = time.split(":");
            dayHour += Integer.parseInt(timeLeft[0]);
            dayMinute += Integer.parseInt(timeLeft[1]);
            // Same minutes-past-21:00 value as in changeWeekData.
            timeSecond = (Integer.parseInt(timeLeft[0]) - 21) * 60 + Integer.parseInt(timeLeft[1]);
            PunchData punchData = new PunchData(df.format(begin.getTime()), begin.getTimeInMillis(), timeSecond, i);
            this.monthDates.add(punchData);
        }
        // Same averaging as the week chart; a single record at 23:00 gives 1380, then minute 23
        // and second 0, shown as 23:00.
        int second = punchList.isEmpty() ? 0 : (dayHour*60+dayMinute)/punchList.size();
        int minute = second/60;
        second %= 60;
        monthAvg = "平均打卡时间"+minute +":"+new DecimalFormat("00").format(second);
        // Redraws only in month mode; otherwise the month label shows this data later.
        if (type ==2){
            mChartAverage.setText(monthAvg);
            lineChartView.setDataList(monthDates,type);
        }

    }

    /**
     * 显示水波纹图数据的展示
     *
     * @param punchList
     */
    private void changeTorippleData(List<PunchRecord> punchList) {
        totalDates.clear();

        for (int i = 0; i < punchList.size(); i++) {
            // getStime is HH:mm and becomes minutes past 21:00 the same way as the line charts;
            // each point pairs it with the record's total.
            String stime = punchList.get(i).getStime();
            String[] timeLeft = stime.split(":");
            int timeSecond = (Integer.parseInt(timeLeft[0])-21)*60 + Integer.parseInt(timeLeft[1]);
            PunchData punchData = new PunchData(punchList.get(i).getTotal(), timeSecond);
            this.totalDates.add(punchData);
        }
        // The ripple chart always receives the full rebuilt list.
        rippleChartView.setDataList(totalDates);

    }

    /**
     * 根据最近一次打卡信息，设置数据
     * 打卡状态、打卡时间、打卡天数
     * @param data
     */
    private void judgePunchState(PunchRecord data) throws ParseException {
        SimpleDateFormat calendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = calendar.format(new Date());
        Log.d("Txxyyy", "nowTime:" + nowTime);

        // Collects what the ring shows: whether today is done, the check-in time, and the day
        // count given to setPunchSitcom.
        PunchUserInfo userInfo = new PunchUserInfo();

        Date nowDate = Utils.getStringDate(nowTime);
        Long nowTimes = nowDate.getTime();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");

        String nowDays = dfs.format(new Date());

        String DateTimeStart = dfs.format(new Date()) + " 21:00:00";
        String DateTimeEnd = dfs.format(new Date()) + " 23:59:59";
        Date beginDate = Utils.getStringDate(DateTimeStart);
        Date endDate = Utils.getStringDate(DateTimeEnd);

        /**
         * 如果用户的信息不为空：
         * 1.判断上一次的打卡，需要判断是否在今日
         * 2.如果当前打卡时间大于上一次，则需要判断当前时间，是否属于打卡时间：
         * 21:00——23:59为到打卡时间，则可以打卡
         * 不属于打卡时间，则不能打卡
         * 3.如果当前打卡时间小于上一次，则显示打卡成功，不能再次点击（进入海报展示界面）
         * 4.同步打卡天数
         * 5.显示打卡成功弹框（海报展示）
         *
         */
        if (data != null) {
            Long signTimes = begin.getTimeInMillis();
            Date date = new Date();
            // Today's local midnight in milliseconds, for a day-level comparison with the last
            // check-in.
            begin.setTime(date);//获取当前时间 毫秒数
            // Hours and minutes of the last check-in, kept for the time shown when today is
            // already done.
            String[] time = data.getSign_time().split("\\s+")[1] .split(":");
            begin.set(Calendar.HOUR_OF_DAY,0);//设置成0时
            begin.set(Calendar.MINUTE,0);//设置成0分
            begin.set(Calendar.SECOND,0);//设置成0秒
            begin.set(Calendar.MILLISECOND,0);//设置成0毫秒
            Long nowTimeMillies = begin.getTimeInMillis();
            // Midnight of the last check-in's day, because df drops the time part.
            begin.setTime(df.parse(data.getSign_time()));//获取后台打卡时间 毫秒数

            Long signTimeMillies = begin.getTimeInMillis();

            // Midnight-to-midnight difference: a check-in yesterday gives exactly 86400000 and
            // keeps getDays(), while one two days ago gives 172800000 and shows 0.
            if (nowTimeMillies - signTimeMillies > TIME_OF_DAY) {//打卡超过24小时，则显示0
                userInfo.setPunchSitcom(0);
            } else {
                userInfo.setPunchSitcom(data.getDays());
            }
            // Last check-in is on an earlier day; inside the window the check-in is sent at once,
            // outside it the ring shows not done while the countdown runs.
            if (nowTimeMillies > signTimeMillies) {//如果当前时间大于上一次打卡时间（如果在当前日期 21:00:00--23:59:59 之间则允许打卡）
                if (checkTimeOnPunchTime()) {

                    mTitleRightBtn.setVisibility(View.GONE);
                    mTitleRight.setVisibility(View.GONE);
                    //直接后台打卡，并显示打卡成功的弹框
                    toPunch();//调用后台打卡action

                } else {
                    userInfo.setPunch(false);
                }
            } else {//不能进行打卡
                // Today is already done, so the countdown text and its button are hidden.
                mTitleRightBtn.setVisibility(View.GONE);
                mTitleRight.setVisibility(View.GONE);
                // The poster appears only after toPunch set isShowDialog, so opening the screen
                // after an earlier check-in today does not pop it up.
                if (isShowDialog){//展示打卡海报
                    punchInfo.setText(data.getSign_time()
                            + "打卡成功");
                    punchDays.setText(data.getDays() + "");
                    posterDesc.setText(data.getBannerDesc());
                    punchRank.setText(data.getRanking() + "");
                    userName.setText(nickName);

                    posterDesc.setTextColor(Color.parseColor(data.getBannerContentTextColor()));

                    mShareDays.setText(data.getDays() + "");
                    mShareInfo.setText(data.getSign_time() + "打卡成功");
                    mShareDays.setTextColor(Color.parseColor(data.getCommonTextColor()));
                    mShareDec.setTextColor(Color.parseColor(data.getBannerContentTextColor()));
                    mShareDec.setText(data.getBannerDesc());
                    mShareName.setText(nickName);
                    mShareRank.setText(data.getRanking() + "");
                    BitmapUtil.loadImage(data.getBannerUrl(), mShareBg);
                    BitmapUtil.loadImage(data.getBannerUrl(), mDiglogBg);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    width = dm.widthPixels;
                    height = dm.heightPixels;
                    BitmapUtil.layoutView(mShareView, width, height);
                    if (!mPostDialog.isShowing()) {
                        mPostDialog.show();
                    }
                    // Cleared so later getLastInfo results do not show the poster again.
                    isShowDialog = false;
                }
                // Shown as HH:mm from the last check-in's time.
                userInfo.setPunchTime(time[0] + ":"+time[1]);
                userInfo.setPunch(true);
            }
        } else {//用户没有信息，则从新打卡
            // No record yet: same window test as above, and outside the window the day count is
            // shown as 0.
            if (checkTimeOnPunchTime()) {

                mTitleRightBtn.setVisibility(View.GONE);
                mTitleRight.setVisibility(View.GONE);
                //直接后台打卡，并显示打卡成功的弹框
                toPunch();//调用后台打卡action

            } else {
                userInfo.setPunch(false);
                userInfo.setPunchSitcom(0);
            }
        }

        // The ring is updated on every path, including while a check-in request is still pending.
        roundBar.setPunchData(userInfo);
    }

    /**
     * 判断是否到了打卡的时间
     */
    private void punchCountdown() {

        // Ticks at once and then every second; ticks are observed on the main thread so the title
        // views can be changed.
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                Log.d("Txxyyy", "onSubscribe");
                // Kept so cancel can stop the ticker, both when the window opens and in onDestroy.
                mDisposable = disposable;
            }

            @Override
            public void onNext(Long aLong) {
                // Once 21:00 is reached the ticker stops, the countdown hides, and getLastInfo
                // runs, which checks in if today has no record.
                if (checkTimeOnPunchTime()) {
                    cancel();
                    mTitleRightBtn.setVisibility(View.GONE);
                    mTitleRight.setVisibility(View.GONE);
                    getLastInfo();
                    return;
                }

                SimpleDateFormat calendar = new SimpleDateFormat("yyyy-MM-dd");

                String nowDays = calendar.format(new Date());

                String DateTime = calendar.format(new Date()) + " 21:00:00";
                //时间差
                int pass = (int) ((Utils.getStringDate(DateTime).getTime() - System.currentTimeMillis()) / 1000);


                int left = pass % 3600 % 60;
                int minuts = pass / 60;
                int hours = 0;
                // Hours are split out only from 60 minutes up; below that, hours stays 0.
                if (minuts >= 60) {//min
                    hours = minuts / 60;
                    minuts = minuts % 60;
                }


                // Pads each part to two digits, so 5 minutes shows as 05.
                DecimalFormat decimalFormat=new DecimalFormat("00");
                mTitleRightBtn.setVisibility(View.VISIBLE);
                mTitleRight.setVisibility(View.VISIBLE);
                mTitleRight.setText("距离下次打卡还有 " + decimalFormat.format(hours) + ":" + decimalFormat.format(minuts)+ ":" + decimalFormat.format(left));
            }

            @Override
            public void onError(Throwable throwable) {

                // Errors are only logged, and the countdown text then stops updating.
                Log.d("Txxyyy", "onError");

            }

            @Override
            public void onComplete() {
                Log.d("Txxyyy", "onComplete");

            }
        });
    }


    /**
     * 判断当前时间是否在打卡时间内
     */
    private boolean checkTimeOnPunchTime() {
        // Compares the current time, formatted to whole seconds, against today's 21:00:00 and
        // 23:59:59 rebuilt from the date string, with both ends inclusive.
        SimpleDateFormat calendar = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = calendar.format(new Date());
        Date nowDate = Utils.getStringDate(nowTime);
        Long nowTimes = nowDate.getTime();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");

        String nowDays = dfs.format(new Date());

        String DateTimeStart = dfs.format(new Date()) + " 21:00:00";
        String DateTimeEnd = dfs.format(new Date()) + " 23:59:59";
        Date beginDate = Utils.getStringDate(DateTimeStart);
        Date endDate = Utils.getStringDate(DateTimeEnd);


        if (nowTimes >= beginDate.getTime() && nowTimes <= endDate.getTime()) {

            return true;
        } else {

            return false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticker so it no longer updates this activity's views after
        // destruction.
        cancel();
    }

    /**
     * Disposes the countdown subscription; it does nothing if no ticker was started or it is
     * already disposed.
     */
    public void cancel() {

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();

        }

    }


}
