/*
 * Runs the sleep report screens against the seeded server from ReportRun.start. ReportActivity is
 * opened through its companion with report ids and a start index, DayFragment is hosted directly
 * and recreated, and WeekViewModel is used without any screen. Each test reads the screen as one "
 * | "-joined string and checks substrings, taps views by id, and calls run.follow with a time in
 * ms to let requests and UI updates finish. Edits to the server's sleepReports collection are made
 * in place and read back from it. The run is closed after each test.
 */
package com.cylezo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.base.BaseActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.report.activity.ReportActivity;
import com.cylezo.report.bean.SleepWeekBean;
import com.cylezo.report.fragment.DayFragment;
import com.cylezo.report.model.WeekViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The qualifiers fix the screen at 360 × 720 dp, xhdpi, so lists and views are measured the same
 * way every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DayReportTest {
    /**
     * Set by each test and closed in close(); it stays null if ReportRun.start threw.
     */
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    /** Day report of the home page's nights (NewHomeFragment opens it so): the server's report, paging, saving behaviours and a rating. */
    @Test
    public void dayReportPagesAndSavesBehavioursAndRating() throws Exception {
        run = ReportRun.start();
        // Three report ids with start index 0, so the first page is r1.
        ReportActivity.Companion.actionStart(new ArrayList<>(List.of("r1", "r2", "r4")), 0);
        run.follow(3000);
        Activity day = run.top();
        assertEquals(ReportActivity.class, day.getClass());
        String report = ReportRun.texts(day);
        assertTrue(report, report.contains("88 | 深睡型") && report.contains("睡眠时长7小时45分") && report.contains("最高 | 78 | 23:30"));

        // tv_next pages to the second id, r2.
        ReportRun.tap(day, R.id.tv_next);
        run.follow(2000);
        assertTrue(ReportRun.texts(day), ReportRun.texts(day).contains("76 | 浅睡型"));
        RecyclerView mine = day.findViewById(R.id.rv_my_sleep_tag);
        // The last row of the user's tag list is the 添加 entry.
        ReportRun.tapRow(mine, mine.getAdapter().getItemCount() - 1); // "添加" opens the full tag list
        run.follow(300);
        // Row 2 of the full tag list is 运动.
        ReportRun.tapRow(day.findViewById(R.id.rv_all_sleep_tag), 2); // 运动
        ReportRun.tap(day, R.id.tv_save_sleep_tag);
        // Taps the first rating icon after saving the tag, and the "保存成功" toast confirms the save.
        ReportRun.tap(day, R.id.iv_score_1);
        run.follow(1500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The server's copy of r2 must now hold exactly the chosen behaviour, compared through the
        // map's toString form.
        Map<?, ?> r2 = (Map<?, ?>) run.server.collection("sleepReports").get("r2");
        assertEquals("[{id=b3, behaviorName=运动, behaviorTitle=运动, selectedIcon=, unselectedIcon=, dele=true, order=0}]",
                ((Map<?, ?>) r2.get("sleepBehaviorRecordDoc")).get("sleepBehaviorList").toString());
        // The first score entry is marked selected, which matches tapping iv_score_1.
        assertEquals(true, ((Map<?, ?>) ((List<?>) r2.get("allCommentScoreList")).get(0)).get("selectedFlag"));
        // Paging back to r1 and forward again shows r2 once more, now with 运动 listed before the 添加
        // entry.
        ReportRun.tap(day, R.id.tv_pre);
        ReportRun.tap(day, R.id.tv_next); // read back: the saved behaviour is one of the night's tags
        run.follow(2000);
        assertTrue(ReportRun.texts(day), ReportRun.texts(day).contains("运动 | 添加"));
    }


    /** A night whose heart log holds no values: paging to it shows its report, and no worker thread dies on it (on a phone that ends the app). */
    @Test
    @SuppressWarnings("unchecked")
    public void nightWithoutHeartValuesShowsItsReport() throws Exception {
        run = ReportRun.start();
        // Collects exceptions that kill any thread; a CopyOnWriteArrayList because the handler
        // runs on worker threads while the test reads it.
        List<Throwable> died = new CopyOnWriteArrayList<>();
        // The previous default handler is saved and put back in finally, so later tests keep it.
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
        try {
            ReportActivity.Companion.actionStart(new ArrayList<>(List.of("r1", "r2")), 0);
            run.follow(3000);
            Map<String, Object> r2 = (Map<String, Object>) run.server.collection("sleepReports").get("r2");
            // Copied into an ArrayList so set() works whatever list type the seed stored.
            List<Object> attrs = new ArrayList<>((List<Object>) r2.get("attrs"));
            // r2's first attribute becomes a heartTimeLog whose value is an empty JSON object. It
            // is changed after r1 is shown and before paging, so r2 is next loaded with it.
            attrs.set(0, Map.of("healthResultAttr", Map.of("name", "heartTimeLog"), "value", "{}"));
            r2.put("attrs", attrs);
            ReportRun.tap(run.top(), R.id.tv_next);
            run.follow(2000);
            assertTrue(ReportRun.texts(run.top()), ReportRun.texts(run.top()).contains("76 | 浅睡型"));
            // An empty list means no thread died while r2 was loaded and drawn.
            assertEquals("[]", died.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    /** The phone turns on a day report opened at the second of two nights: the re-created page shows that night again. */
    @Test
    public void dayReportKeepsItsNightWhenThePhoneTurns() throws Exception {
        run = ReportRun.start();
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DayFragment(new ArrayList<>(List.of("r1", "r2")), 1)).commitNow();
        run.follow(2000);
        // recreate destroys the activity and builds a new one, and the fragment manager restores
        // the fragment. The night must therefore survive without the constructor arguments.
        page.recreate();
        run.follow(2000);
        try {
            assertTrue(ReportRun.texts(page.get()), ReportRun.texts(page.get()).contains("76 | 浅睡型"));
        } finally {
            // Tears the activity down even when the assertion fails.
            page.pause().stop().destroy();
        }
    }

    /** Without report ids the day report shows the server's example night and does not page. */
    @Test
    public void demoReport() throws Exception {
        run = ReportRun.start();
        // No ids and index -1 select the example night.
        ReportActivity.Companion.actionStart(null, -1);
        run.follow(3000);
        String demo = ReportRun.texts(run.top());
        assertTrue(demo, demo.contains("07月31日 22:16  至  08月01日 07:09 | 下一份 | 86"));
        ReportRun.tap(run.top(), R.id.tv_pre);
        // On the only page, tv_pre shows the "already the first item" toast instead of paging.
        assertEquals("已经是第一条数据", ShadowToast.getTextOfLatestToast());
    }


    /** Week report: Monday to Sunday around a day, the server's nights by weekday, and paging a week back. */
    @Test
    public void weekReport() throws Exception {
        run = ReportRun.start();
        WeekViewModel week = new WeekViewModel();
        Calendar night = Calendar.getInstance();
        // Two days back, the evening when the seeded r2 (score 76) starts.
        night.add(Calendar.DATE, -2); // r2 (score 76) starts that evening
        week.setWeek(night.getTime());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar monday = (Calendar) night.clone();
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DATE, -1);
        assertEquals(day.format(monday.getTime()), day.format(week.getWeekStart().getValue()));

        week.getWeekReport("T10-0001", "left");
        run.follow(1500);
        SleepWeekBean bean = week.getSleepListBean().getValue();
        // One entry per day, Monday to Sunday.
        assertEquals(7, bean.getObj().size());
        // Calendar numbers Sunday 1 to Saturday 7, so (d + 5) % 7 maps Monday 2 to 0, Saturday 7
        // to 5 and Sunday 1 to 6.
        int weekday = (night.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0
        assertEquals(76, bean.getObj().get(weekday).getScore());
        // 7 h 45 min is 7 × 3600 + 45 × 60 = 27900 s.
        assertEquals(7 * 3600 + 45 * 60, bean.getObj().get(weekday).getEnterSleepDuration());

        // Only the new week start is checked, so no follow is needed here.
        week.previousWeek("T10-0001", "left");
        monday.add(Calendar.DATE, -7);
        assertEquals(day.format(monday.getTime()), day.format(week.getWeekStart().getValue()));
    }
}
