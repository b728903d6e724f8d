/*
 * Tests the report tab and the pages it leads to against the seeded server. ReportRootFragment is
 * hosted by ReportRun.host in a plain AppCompatActivity, and its child fragments (member dialog,
 * report list, trend page) are found through getChildFragmentManager. Other tests launch
 * ReportListActivity from an intent or add WeekFragment to a BaseActivity and recreate it.
 * Navigation to Flutter pages is observed through EventBus: the nested Flutter subscriber keeps
 * the last OpenReportListEvent and GoToFlutterPageEvent posted. Server state (sleepReports,
 * wxSubscribe, the request log) is both set up and checked through run.server.
 */
package com.cylezo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.event.GoToFlutterPageEvent;
import com.cylezo.common.event.OpenReportListEvent;
import com.cylezo.rentevia.AppRun;
import com.cylezo.report.activity.ReportActivity;
import com.cylezo.report.activity.ReportListActivity;
import com.cylezo.report.fragment.ReportListFragment;
import com.cylezo.report.fragment.ReportRootFragment;
import com.cylezo.report.fragment.WeekFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ReportJobsTest {
    /**
     * Set by each test and closed after it; null if start failed.
     */
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    /** Report tab: the family member's nights from the server, newest first; a row opens that night's day report. */
    @Test
    public void reportTabListsNightsAndOpensDayReport() throws Exception {
        run = ReportRun.start();
        AppCompatActivity tab = ReportRun.host(run, new ReportRootFragment());
        String list = ReportRun.texts(tab);
        // The list opens with the current member's name and the WeChat subscribe button.
        assertTrue(list, list.startsWith("我 | + 微信订阅"));
        // r1 (88) appears before r2 (76) in the joined text, which is the newest-first order.
        assertTrue(list, list.indexOf("88") < list.indexOf("76") && list.contains("智能枕头")); // user 2's nights, newest first

        // Row 1 is r2, so the day report must show its 76.
        ReportRun.tapRow(tab.findViewById(R.id.rv_report_list), 1);
        run.follow(3000);
        assertEquals(ReportActivity.class, run.top().getClass());
        assertTrue(ReportRun.texts(run.top()), ReportRun.texts(run.top()).contains("76 | 浅睡型"));
    }

    /** The day report's sleep-stage ring draws each stage's duration beside it once its animation has run. */
    @Test
    public void dayReportRingShowsTheStageDurations() throws Exception {
        run = ReportRun.start();
        AppCompatActivity tab = ReportRun.host(run, new ReportRootFragment());
        ReportRun.tapRow(tab.findViewById(R.id.rv_report_list), 1);
        run.follow(3000);
        View ring = run.top().findViewById(R.id.sleep_time_sector);
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass records every string passed to drawText, so the test reads what the
        // ring drew without inspecting pixels; the bitmap takes the laid-out view's size.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // 9000 s is 2 × 3600 + 30 × 60, shown as 2小时30分.
        assertTrue(drawn.toString(), drawn.contains("2小时30分")); // the 9000 s of light sleep 1
    }

    /** Another family member's reports, and the trend tab whose row opens the Flutter trend chart for that member. */
    @Test
    public void familyMemberAndTrendReports() throws Exception {
        run = ReportRun.start();
        ReportRootFragment root = new ReportRootFragment();
        AppCompatActivity tab = ReportRun.host(run, root);
        // Opens the member picker, which is added as a DialogFragment child of the root fragment.
        ReportRun.tap(tab, R.id.ll_change_report);
        run.follow(300);
        DialogFragment members = (DialogFragment) root.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // Row 1 of the member list is 妈妈.
        ReportRun.tapRow(members.requireView().findViewById(R.id.family_list_rv), 1); // 妈妈
        run.follow(2000);
        String list = ReportRun.texts(tab);
        // The list must be 妈妈's alone: her right-side night is present and the 88 night is gone.
        assertTrue(list, list.startsWith("妈妈") && list.contains("右侧 | 主卧 | 7 | 小时 | 45 | 分钟 | 81") && !list.contains("88"));

        Flutter flutter = new Flutter();
        // Registered before the trend tab is used, so the event posted by the row tap is captured.
        EventBus.getDefault().register(flutter);
        TabLayout tabs = tab.findViewById(R.id.tabLayout);
        // Tab 1 is the trend list.
        tabs.getTabAt(1).select();
        run.follow(2000);
        // The trend page is looked up by simple class name, since its type is not referenced here.
        Fragment trend = root.getChildFragmentManager().getFragments().stream() // the pager adds its pages to the tab fragment
                .filter(f -> f.getClass().getSimpleName().equals("TendencyListFragment")).findFirst().get();
        RecyclerView rows = trend.requireView().findViewById(R.id.rv_report_list);
        // The trend list shows exactly one row for the chosen member.
        assertEquals(1, rows.getAdapter().getItemCount());
        ReportRun.tapRow(rows, 0);
        // The event is read right after the tap, so it must have been delivered on the tapping
        // thread.
        assertEquals("T10TendencyChart", flutter.event.getPageName());
        // The machine, the right side and user 3 come from the member picked earlier.
        assertEquals("T10-0001/right/3", flutter.event.getParameter().get("machineCode") + "/"
                + flutter.event.getParameter().get("machineEntityPartCode") + "/" + flutter.event.getParameter().get("userId"));
    }

    /** A night whose report has no sleep model icon is listed like the others. */
    @Test
    @SuppressWarnings("unchecked")
    public void nightWithoutModelIconIsListed() throws Exception {
        run = ReportRun.start();
        ReportRootFragment root = new ReportRootFragment();
        AppCompatActivity tab = ReportRun.host(run, root);
        ((Map<String, Object>) run.server.collection("sleepReports").get("r1")).put("sleepModelIcon", List.of());
        ((ReportListFragment) root.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReportListFragment).findFirst().get()).onRefresh();
        // Both nights must still be listed after the reload.
        run.follow(2000);
        String list = ReportRun.texts(tab);
        assertTrue(list, list.contains("88") && list.contains("76"));
    }

    /** One device side's week report (a page with a back button, which loads at once) keeps its device when the phone turns. */
    @Test
    public void weekReportKeepsItsDeviceWhenThePhoneTurns() throws Exception {
        run = ReportRun.start();
        String today = LocalDate.now().toString();
        // A night today for T10-0009's right side from 22:30 to 23:50, with 4200 s of sleep. It is
        // stored in a mutable HashMap like the seeded entries.
        run.server.collection("sleepReports").put("w1", new HashMap<>(Map.of("id", "w1", "machineCode", "T10-0009", "machineEntityPartCode", "right",
                "onBedAt", today + " 22:30:00", "leaveBedAt", today + " 23:50:00", "enterSleepDuration", 4200, "score", 85,
                "meanHeartRate", 60, "meanBreathRate", 15)));
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WeekFragment(true, 1, "T10-0009", "right", null)).commitNow();
        run.follow(2000);
        assertTrue(ReportRun.texts(page.get()), ReportRun.texts(page.get()).contains("平均上床时间"));
        // The restored fragment must load the same device's week again and show the average bed
        // time.
        page.recreate();
        run.follow(2000);
        try {
            assertTrue(ReportRun.texts(page.get()), ReportRun.texts(page.get()).contains("平均上床时间"));
        } finally {
            page.pause().stop().destroy();
        }
    }

    /**
     * EventBus subscriber that keeps only the latest event of each type for the tests to read.
     */
    public static class Flutter {
        GoToFlutterPageEvent event;
        OpenReportListEvent list;

        /**
         * EventBus picks the handler by parameter type, so both methods can share one name.
         */
        @Subscribe
        public void on(OpenReportListEvent e) {
            list = e;
        }

        @Subscribe
        public void on(GoToFlutterPageEvent e) {
            event = e;
        }
    }

    /** One device side's reports; Flutter's SleepReportVC route (ReportListActivity.actionStart) hands the device to the Flutter list page. */
    @Test
    public void deviceReportList() throws Exception {
        run = ReportRun.start();
        // The activity is launched with the device's machine code and side as extras, then given
        // 2000 ms to load.
        Activity list = run.launch(new Intent(run.app(), ReportListActivity.class)
                .putExtra("machineCode", "T10-0001").putExtra("machineEntityPartCode", "right"), 2000);
        // matches covers the whole text; 今天|昨天 accepts either date label, depending on when the
        // seeded night falls.
        assertTrue(ReportRun.texts(list), ReportRun.texts(list).matches("睡眠报告 \\| (今天|昨天) \\| 智能床垫 \\| 右侧 \\| 主卧 \\| 7 \\| 小时 \\| 45 \\| 分钟 \\| 81"));
        // The list must come from the per-machine report request.
        assertTrue(run.server.log.contains("POST /elf/V2.1/sleep/sleep-result-doc-4-machine/T10-0001"));

        Flutter flutter = new Flutter();
        EventBus.getDefault().register(flutter);
        // Called for the left side; the test then reads the OpenReportListEvent it posts.
        ReportListActivity.Companion.actionStart("T10-0001", "left", "智能床垫");
        OpenReportListEvent e = flutter.list;
        // All four event fields are checked in one string.
        assertEquals("/reportListForUserPage T10-0001 left 智能床垫",
                e.pageName + " " + e.machineCode + " " + e.machineEntityPartCode + " " + e.deviceName);
    }

    /** WeChat subscription: the state the server keeps; the subscribe-message callback subscribes and the tab shows it. */
    @Test
    public void wechatSubscription() throws Exception {
        run = ReportRun.start();
        ReportRootFragment root = new ReportRootFragment();
        AppCompatActivity tab = ReportRun.host(run, root);
        assertTrue(ReportRun.texts(tab).contains("+ 微信订阅"));
        ReportRun.tap(tab, R.id.btn_subscribe);
        // The tap only shows the install-WeChat toast, since the check finds no WeChat app.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast()); // the code checks for the WeChat app (none here)

        // Called directly with an openid, as WeChat would hand it back after the user accepts.
        root.authSubscribe("openid-1"); // what WeChat hands back after the user accepts the subscription message
        run.follow(2000);
        String shown = ReportRun.texts(tab);
        assertTrue(shown, shown.contains("微信已订阅"));
        // The server records the status value 3 and the openid, and the tab then shows 微信已订阅.
        assertEquals(3, run.server.collection("wxSubscribe").get("status"));
        assertEquals("openid-1", run.server.collection("wxSubscribe").get("openid"));
    }

}
