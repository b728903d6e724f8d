/*
 * Shows one user's step summary and a leaderboard with three tabs (day, week and month), both
 * fetched through RetrofitHelper and RxJava. Each tab keeps its own cached list. A tab click shows
 * that cache at once and asks the server again, and the reply's update method replaces the cache
 * and redraws only if that tab is still selected. The field stype is the shared state: it picks
 * which reply handler runs, which list the adapter shows, and whether praise taps are sent. Praise
 * taps come back from StepRankAdapter through onPraiseChange and are posted with addFav.
 */
package com.cylezo.sleep_punch;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.service_elf.BaseResponse;
import com.cylezo.service_elf.Pedometer.TodayStepCounter;
import com.cylezo.sleep_punch.adapter.StepRankAdapter;
import com.cylezo.sleep_punch.api.step.PunchApi;
import com.cylezo.sleep_punch.bean.BaseStep;
import com.cylezo.sleep_punch.bean.StepUser;
import com.cylezo.sleep_punch.util.BitmapUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：步数管理界面
 */
@Route(path = "/step/StepManageActivity")
public class StepManageActivity extends AppCompatActivity
        implements View.OnClickListener, StepRankAdapter.OnPraiseChangeListener {

    private ImageView leftBtn, userAvatars;
    private TextView rankDay, rankWeek, rankMonth, userName, curStep, curFav, userRank, curDate, noneTv;
    private RecyclerView rankListView;
    private StepRankAdapter adapter;
    /**
     * Per-tab caches for the day, week and month leaderboards. Each is replaced as a whole by the
     * matching updateRank method, and the adapter is handed one of them by reference, so
     * onPraiseChange can index dayRankList with an adapter position.
     */
    private List<StepUser> dayRankList = new ArrayList<>(), weekRankList = new ArrayList<>(), monthRankList = new ArrayList<>();
    /**
     * Tab title colours read once in initView: defaultColor for unselected tabs, selColor for the
     * current one.
     */
    private int defaultColor, selColor;
    /**
     * Selected tab: 1 day, 2 week, 3 month. It starts at 1, so the first fetch and the adapter's
     * first type both target the day list.
     */
    private int stype = 1;
    /**
     * User id sent with the summary, leaderboard and praise requests.
     */
    private String userId = "2";
    private static final int SAMPLING_PERIOD_US = 3;//步数传感器数据采集频率的间隔时间
    private boolean mSeparate = false;
    private static int CURRENT_STEP = 0;//当前

    private boolean mBoot = false;//系统重启标志
    private TodayStepCounter mStepCounter;//当天显示步数
    private SensorManager mSensorManager;//传感器：步数记录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById call there reads from
        // it.
        setContentView(R.layout.step_activity_home);
        // initView also starts the user summary request; the leaderboard request after it runs
        // with stype 1, the day tab.
        initView();
        //获取步数排行榜数据
        gerStepRank();
    }

    private void initView() {
        defaultColor = getResources().getColor(R.color.step_white_alph50);
        selColor = getResources().getColor(R.color.step_home_tabTextColor);
        //标题栏
        curFav = findViewById(R.id.step_home_curfav_tv);
        leftBtn = findViewById(R.id.step_home_title_leftbtn);
        //个人信息
        userAvatars = findViewById(R.id.step_user_avatars_img);
        rankDay = findViewById(R.id.step_home_rank_day_tv);
        rankWeek = findViewById(R.id.step_home_rank_week_tv);
        rankMonth = findViewById(R.id.step_home_rank_month_tv);
        userName = findViewById(R.id.step_user_name_tv);
        userRank = findViewById(R.id.step_home_rank_tv);
        curDate = findViewById(R.id.step_home_curdate_tv);
        curStep = findViewById(R.id.step_home_curcount_tv);
        //排行榜
        noneTv = findViewById(R.id.step_home_rank_none_tv);
        rankListView = findViewById(R.id.step_home_rank_listview);
        // The adapter starts on the still-empty day list with type 1; rows appear only after
        // updateRankDay hands it the server list.
        adapter = new StepRankAdapter(StepManageActivity.this, dayRankList, 1);
        // Vertical scrolling is switched off in the list's own layout manager, so dragging does
        // not scroll the list itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rankListView.setLayoutManager(manager);
        rankListView.setAdapter(adapter);
        adapter.setOnPraiseChangeListener(this);
        // 监听事件
        leftBtn.setOnClickListener(this);
        rankDay.setOnClickListener(this);
        rankWeek.setOnClickListener(this);
        rankMonth.setOnClickListener(this);
        //日期
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日步数");
        String curD = format.format(new Date());
        curDate.setText(curD);
        // Runs after the views are bound, because the reply writes into userAvatars, userName and
        // the other summary views.
        getUserStep();
    }

    /**
     * Sets all three tab titles to the unselected colour; onClick calls it before colouring the
     * chosen tab, so exactly one tab is highlighted.
     */
    private void cleanRankState() {
        rankDay.setTextColor(defaultColor);
        rankWeek.setTextColor(defaultColor);
        rankMonth.setTextColor(defaultColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch keeps the same order: set stype first so the request and the reply
        // checks see the new tab, start a fresh fetch, then show the cached list at once, or the
        // empty view if that cache has no rows. The reply later replaces the cache and redraws if
        // the tab is still selected.
        if (id == R.id.step_home_rank_day_tv) {//日排行榜
            stype = 1;
            cleanRankState();
            gerStepRank();
            rankDay.setTextColor(selColor);
            if (dayRankList.size() > 0) {
                noneTv.setVisibility(View.GONE);
                rankListView.setVisibility(View.VISIBLE);
                // resetAdapter only swaps the list and type, so notifyDataSetChanged is needed for
                // the rows to redraw.
                adapter.resetAdapter(dayRankList, 1);
                adapter.notifyDataSetChanged();
            } else {
                noneTv.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.GONE);
            }
        } else if (id == R.id.step_home_rank_week_tv) {//周排行榜
            stype = 2;
            cleanRankState();
            gerStepRank();
            rankWeek.setTextColor(selColor);
            if (weekRankList.size() > 0) {
                noneTv.setVisibility(View.GONE);
                rankListView.setVisibility(View.VISIBLE);
                adapter.resetAdapter(weekRankList, 2);
                adapter.notifyDataSetChanged();
            } else {
                noneTv.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.GONE);
            }
        } else if (id == R.id.step_home_rank_month_tv) {//月排行榜
            stype = 3;
            cleanRankState();
            gerStepRank();
            rankMonth.setTextColor(selColor);
            if (monthRankList.size() > 0) {
                noneTv.setVisibility(View.GONE);
                rankListView.setVisibility(View.VISIBLE);
                adapter.resetAdapter(monthRankList, 3);
                adapter.notifyDataSetChanged();
            } else {
                noneTv.setVisibility(View.VISIBLE);
                rankListView.setVisibility(View.GONE);
            }
        } else if (id == R.id.step_home_title_leftbtn) {//退出
            finish();
        }
    }


    /*
        获取用户信息
     */
    private void getUserStep() {
        // The reply's object goes to updateMyInfo; a failed request changes no view.
        RetrofitHelper.getInstance().create(PunchApi.class).getUserStep(userId)
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<StepUser>>() {
            @Override
            public void accept(BaseResponse<StepUser> stepUserBaseResponse) throws Exception {
                updateMyInfo(stepUserBaseResponse.getObject());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /*
		获取步数排行榜单
	 */
    private void gerStepRank() {
        // Copied into a final local because the anonymous Consumer below can read only effectively
        // final variables, and stype may change before the reply arrives.
        final int type = stype;
        // The tab number is sent as a string, so stype 1 becomes "1".
        RetrofitHelper.getInstance().create(PunchApi.class).getStepRank(type + "", userId, "10", "0")
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<BaseStep<StepUser>>>() {
            @Override
            public void accept(BaseResponse<BaseStep<StepUser>> stepRankBaseResponse) throws Exception {
                // The reply is routed by the value stype held when the request was made.
                if (type == 1) {
                    updateRankDay(stepRankBaseResponse.getObject().getList());
                } else if (type == 2) {
                    updateRankWeek(stepRankBaseResponse.getObject().getList());
                } else if (type == 3) {
                    updateRankMonth(stepRankBaseResponse.getObject().getList());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the cached lists and the shown rows stay as they were; only a log
                // line and a short toast appear.
                Log.e("Txxyyy", "getStepRank failed", throwable);
                Toast.makeText(StepManageActivity.this, "获取排行榜失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
		修改排行榜点赞状态
	 */
    private void addFav(String stepId, String isfavs) {
        Log.d("Txxyyy", "stepId:" + stepId + "type:" + isfavs);
        // The adapter has already flipped the row's count and icon before this call, so neither
        // success nor failure changes the screen here.
        RetrofitHelper.getInstance().create(PunchApi.class).addFavs(userId, stepId, isfavs)
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse favBaseResponse) throws Exception {
                favBaseResponse.getCode();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    private void updateMyInfo(StepUser userBean) {
        // A null user leaves every summary view as it was.
        if (userBean != null) {
            // Only the part before the first dot of the rank is shown: "12.0" splits into "12" and
            // "0", and rank[0] is "12". A value with no dot is shown whole.
            String[] rank = userBean.getRownum().split("[.]");
            Log.d("Txxyyy", "path:" + userBean.getImage_url());
            BitmapUtil.loadCircleImage(userBean.getImage_url(), userAvatars);
            userName.setText(userBean.getName());
            userRank.setText(rank[0]);
            // An empty or null favourite count is shown as "0", so the view never goes blank.
            curFav.setText(!TextUtils.isEmpty(userBean.getFavs()) ? userBean.getFavs() : "0");
            curStep.setText(userBean.getTotal());
        }
    }


    /**
     * The day cache is replaced even while another tab is selected. The list or the empty view
     * is shown only when stype is 1.
     */
    private void updateRankDay(List<StepUser> datas) {
        dayRankList = datas;
        if (dayRankList.size() > 0 && stype == 1) {
            noneTv.setVisibility(View.GONE);
            rankListView.setVisibility(View.VISIBLE);
            // The adapter receives the same list object as dayRankList, so positions reported by
            // its praise taps index straight into dayRankList.
            adapter.resetAdapter(dayRankList, 1);
            adapter.notifyDataSetChanged();
        } else if (stype == 1) {
            noneTv.setVisibility(View.VISIBLE);
            rankListView.setVisibility(View.GONE);
        }
    }

    /**
     * This is the week version of updateRankDay. It acts on the views only when stype is 2.
     */
    private void updateRankWeek(List<StepUser> datas) {
        weekRankList = datas;
        if (weekRankList.size() > 0 && stype == 2) {
            noneTv.setVisibility(View.GONE);
            rankListView.setVisibility(View.VISIBLE);
            // Setting the adapter type to 2 also stops its praise taps, which it handles only for
            // type 1.
            adapter.resetAdapter(weekRankList, 2);
            adapter.notifyDataSetChanged();
        } else if (stype == 2) {
            noneTv.setVisibility(View.VISIBLE);
            rankListView.setVisibility(View.GONE);
        }
    }

    /**
     * This is the month version of updateRankDay. It acts on the views only when stype is 3.
     */
    private void updateRankMonth(List<StepUser> datas) {
        monthRankList = datas;
        // An empty month list shows the empty view only while the month tab is selected; otherwise
        // the current tab's views are left alone.
        if (monthRankList.size() > 0 && stype == 3) {
            noneTv.setVisibility(View.GONE);
            rankListView.setVisibility(View.VISIBLE);
            adapter.resetAdapter(monthRankList, 3);
            adapter.notifyDataSetChanged();
        } else if (stype == 3) {
            noneTv.setVisibility(View.VISIBLE);
            rankListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPraiseChange(int position, int praise) {
        Log.d("Txxyyy", "positon:" + position + "--praise:" + praise);
        // Only the day tab sends praise changes. The adapter itself fires this callback only when
        // its type is 1, which holds only while the day list is shown.
        if (stype == 1) {
            // praise is the row's isFav before the adapter flips it. A value of 1 (already
            // praised) sends "0" to remove the praise, and any other value sends "1" to add it.
            // Example: tapping an unpraised row gives praise 0 and addFav(stepId, "1").
            if (praise == 1) {
                addFav(dayRankList.get(position).getStepid(), "0");
            } else {
                addFav(dayRankList.get(position).getStepid(), "1");
            }
        }
    }
}
