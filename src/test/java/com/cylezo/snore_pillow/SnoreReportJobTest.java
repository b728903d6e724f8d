/*
 * Checks the snore report view model, and the screens built on it, against nights stored in the
 * AppRun fake server's snoreReports collection, keyed by device code and then by date. Each test
 * fills that collection with maps built by night() and attr(). It then starts a VMSnoreReport
 * request or hosts a report fragment, and waits for LiveData or chart contents. The detail screen
 * gets its report as a sticky EventBus event, so the tests that open it remove that sticky event
 * afterwards. The rotation tests recreate a bare AppCompatActivity host and check what survives.
 */
package com.cylezo.snore_pillow;

import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cylezo.rentevia.AppRun;
import com.cylezo.snore_pillow.bean.SnoreData;
import com.cylezo.snore_pillow.bean.SnoreDayReportBean;
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean;
import com.cylezo.snore_pillow.mvvm.activity.SnoreDetailActivity;
import com.cylezo.snore_pillow.mvvm.fragment.NewReportDayFragment;
import com.cylezo.snore_pillow.mvvm.fragment.NewReportWeekAndMonthFragment;
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreReport;
import com.cylezo.snore_pillow.widget.RoseChartView;
import com.cylezo.snore_pillow.widget.UIDragDayChartView;
import com.cylezo.uikit.UICalendarDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Snore reports of the pillow (the report tabs of the pillow's main screen use VMSnoreReport): the day report's summary
 * list and charts, the week report over the stored nights, the days with a report.
 */
@RunWith(RobolectricTestRunner.class)
public class SnoreReportJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void dayWeekAndReportDaysComeFromTheStoredNights() throws Exception {
        run = new AppRun();
        Map<String, Object> nights = new LinkedHashMap<>();
        // Two nights six days apart. The later one is the day report's default day, and the
        // earlier one lands in the previous week's statistics.
        nights.put("2026-12-08", night("2026-12-08", 1200, 50, 300));
        nights.put("2026-12-14", night("2026-12-14", 1800, 56, 600));
        run.server.collection("snoreReports").put("SP01", nights);

        VMSnoreReport vm = new VMSnoreReport();
        // Null second and third arguments leave the day unspecified, and the asserted current date
        // shows that the report is then for the later stored night.
        vm.getDayReport("SP01", null, null);
        run.follow(1500);
        List<SnoreData> list = vm.getSnoreDataList().getValue();
        assertNotNull(list);
        // night() stores eleven attributes, two of them logs, and the list holds nine rows. The
        // first four rows carry the values of aspEnterSleepDuration, aspSnoreCycleDuration,
        // aspAntiSnoreDuration and aspAvgDb, in that order.
        assertEquals(9, list.size());
        assertEquals("在枕时长", list.get(0).getKey());
        // 25200 s is 7 h 0 min, written with two-digit hours and two-digit minutes.
        assertEquals("07小时00分", list.get(0).getValue());
        assertEquals("30分", list.get(1).getValue());   // 1800 s snoring
        assertEquals("10分", list.get(2).getValue());   // 600 s anti-snore
        assertEquals("56", list.get(3).getValue());
        // With no day asked for, the current date is the later night's, formatted as year, month
        // and day.
        assertEquals("2026年12月14日", vm.getCurrentDate());
        // anti-snore log 0,0,1,1,1,0 -> runs (0,2) (1,3) (0,1)
        ArrayList<UIDragDayChartView.SnoreStateBean> runs = vm.getDaySnoreReport().getValue();
        // Each run of equal values in the anti-snore log becomes one bean holding its state and
        // its length. The middle run is three entries of state 1, hence 3.
        assertEquals(3, runs.size());
        assertEquals(3, runs.get(1).getTime());
        // Expected to be 6; both logs that night() stores hold six values.
        assertEquals(Integer.valueOf(6), vm.getSleepDuration().getValue());

        // Asks for the week around the later night. It should give seven daily entries, the first
        // carrying that night's 25200 s. A current-week mean of 1800 comes from that night alone
        // and a previous-week mean of 1200 from the earlier night, so the two nights fall in
        // different weeks.
        vm.getWeekReport("SP01", "2026-12-14");
        run.follow(1500);
        SnoreWeekOrMouthBean.ObjBean week = vm.getWeekReport().getValue().getObj();
        assertEquals(7, week.getCurList().size());
        assertEquals(25200, week.getCurList().get(0).getAspEnterSleepDuration());
        assertEquals(1800, week.getCurAspPeriodSleepStat().getMeanAspSnoreCycleDuration());
        assertEquals(1200, week.getPreAspPeriodSleepStat().getMeanAspSnoreCycleDuration());

        vm.getReportDays("SP01");
        run.follow(1000);
        // Both stored days come back, the earlier first.
        assertEquals(List.of("2026-12-08", "2026-12-14"), vm.getReportDays().getValue());
    }

    @Test
    public void dayReportWithoutOneSummaryAttributeListsTheOthers() throws Exception {
        run = new AppRun();
        // night() adds its attributes in a fixed order, so index 8 is the average snore cycle
        // attribute.
        Map<String, Object> night = night("2026-12-14", 1800, 56, 600);
        ((List<?>) night.get("attrs")).remove(8);   // no aspAvgSnoreCycleDuration
        Map<String, Object> nights = new LinkedHashMap<>();
        nights.put("2026-12-14", night);
        run.server.collection("snoreReports").put("SP01", nights);

        VMSnoreReport vm = new VMSnoreReport();
        vm.getDayReport("SP01", null, null);
        // The list still arrives without that attribute, and the rows whose attributes remain keep
        // their values.
        until(run, () -> vm.getSnoreDataList().getValue() != null, 5000);
        List<SnoreData> list = vm.getSnoreDataList().getValue();
        assertNotNull(list);
        assertEquals("07小时00分", list.get(0).getValue());
        assertEquals("56", list.get(3).getValue());
    }

    @Test
    public void detailScreenShowsAReportThatComesAfterTheUserCameBack() throws Exception {
        run = new AppRun();
        Map<String, Object> nights = new LinkedHashMap<>();
        nights.put("2026-12-14", night("2026-12-14", 1800, 56, 600));
        run.server.collection("snoreReports").put("SP01", nights);
        VMSnoreReport vm = new VMSnoreReport();
        vm.getDayReport("SP01", null, null);
        // The bean is posted sticky before the detail screen exists, and EventBus hands sticky
        // events to subscribers that register later.
        until(run, () -> vm.getSnoreDayReport().getValue() != null, 5000);
        EventBus.getDefault().postSticky(vm.getSnoreDayReport().getValue());
        ActivityController<SnoreDetailActivity> detail = Robolectric.buildActivity(SnoreDetailActivity.class).setup();
        try {
            assertEquals("56", ((TextView) detail.get().findViewById(R.id.avg_db)).getText().toString());
            // Walks the screen through stop and restart without destroying it; the second report
            // must still reach this same instance.
            detail.pause().stop().restart().start().resume();   // home and back again

            // The replacement night differs only in its average decibels, 56 to 62, so the detail
            // text shows whether the new report arrived.
            nights.put("2026-12-14", night("2026-12-14", 1800, 62, 600));
            // Captured to wait for a new bean by identity, since the view model's value is
            // replaced when the second request ends.
            SnoreDayReportBean first = vm.getSnoreDayReport().getValue();
            vm.getDayReport("SP01", null, null);
            until(run, () -> vm.getSnoreDayReport().getValue() != first, 5000);
            EventBus.getDefault().postSticky(vm.getSnoreDayReport().getValue());
            run.follow(100);
            assertEquals("62", ((TextView) detail.get().findViewById(R.id.avg_db)).getText().toString());
        } finally {
            detail.pause().stop().destroy();
            // The default bus is shared across the process, so the sticky report is removed before
            // the next test runs.
            EventBus.getDefault().removeStickyEvent(SnoreDayReportBean.class);
        }
    }

    /** A night with medium snoring and no light snoring: the day report's chart and the detail screen's keep its colour. */
    @Test
    public void nightWithoutLightSnoringChartsMediumSnoringInItsColour() throws Exception {
        run = new AppRun();
        Map<String, Object> night = night("2026-12-14", 1800, 56, 600);
        @SuppressWarnings("unchecked") List<Object> attrs = (List<Object>) night.get("attrs");
        attrs.add(attr("aspLightSnoreDuration", "轻度打鼾时长", "0"));
        attrs.add(attr("aspMediumSnoreDuration", "中度打鼾时长", "600"));   // 2.38 % of 7 hours, normal 97.62 %: 99.99999 in floats
        Map<String, Object> nights = new LinkedHashMap<>();
        nights.put("2026-12-14", night);
        run.server.collection("snoreReports").put("SP01", nights);
        // The expected colour is read from the app's resources rather than written out.
        int medium = run.app().getResources().getColor(R.color.medium_snore);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the day fragment at once, so its report request is under way before
        // the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewReportDayFragment("SP01")).commitNow();
        until(run, () -> !sectors(host.findViewById(R.id.snore_pie_chart)).isEmpty(), 5000);
        List<RoseChartView.SectorBean> day = sectors(host.findViewById(R.id.snore_pie_chart));
        // The day chart draws two sectors, medium snoring first; with light snoring at 0 s only
        // medium and normal have a share.
        assertEquals(2, day.size());
        assertEquals(medium, day.get(0).getColor());

        // Takes the day report from the host's VMSnoreReport, the instance the test expects the
        // fragment to have filled, and posts it for the detail screen.
        EventBus.getDefault().postSticky(new ViewModelProvider(host).get(VMSnoreReport.class).getSnoreDayReport().getValue());
        ActivityController<SnoreDetailActivity> detail = Robolectric.buildActivity(SnoreDetailActivity.class).setup();
        try {
            List<RoseChartView.SectorBean> chart = sectors(detail.get().findViewById(R.id.rose_chart));
            // The detail's rose chart holds a single sector, and that sector keeps the medium
            // colour.
            assertEquals(1, chart.size());
            assertEquals(medium, chart.get(0).getColor());
        } finally {
            detail.pause().stop().destroy();
            EventBus.getDefault().removeStickyEvent(SnoreDayReportBean.class);
        }
    }

    /** The phone turns on the pillow's report tabs: the day page reports on the same pillow, the month page stays a month page. */
    @Test
    public void reportPagesKeepTheirDeviceAndModeWhenThePhoneTurns() throws Exception {
        run = new AppRun();
        Map<String, Object> nights = new LinkedHashMap<>();
        nights.put("2026-12-14", night("2026-12-14", 1800, 56, 600));
        run.server.collection("snoreReports").put("SP01", nights);
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Both fragments sit in the same container. The false argument builds the page whose label
        // must still read as the month one after recreate.
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewReportDayFragment("SP01"))
                .add(android.R.id.content, new NewReportWeekAndMonthFragment(false)).commitNow();
        run.follow(300);
        // After recreate the fragment manager brings the fragments back from saved state rather
        // than through these constructors, so they must restore their device code and mode
        // themselves.
        page.recreate();
        try {
            // A filled day pie chart shows that the restored day page still loads SP01's report.
            until(run, () -> !sectors(page.get().findViewById(R.id.snore_pie_chart)).isEmpty(), 5000);
            assertEquals("月分析", ((TextView) page.get().findViewById(R.id.tv_analysis)).getText().toString());
        } finally {
            page.pause().stop().destroy();
        }
    }

    /** The sectors that a rose chart draws. */
    @SuppressWarnings("unchecked")
    private static List<RoseChartView.SectorBean> sectors(RoseChartView chart) {
        try {
            // RoseChartView keeps its sectors in the private field mList, which reflection reads
            // directly. Any reflection failure is rethrown unchecked, so the method can be called
            // inside the until conditions.
            Field list = RoseChartView.class.getDeclaredField("mList");
            list.setAccessible(true);
            return (List<RoseChartView.SectorBean>) list.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone turns while the report calendar is open: the page comes back without it (its days and listener belong to the old page). */
    @Test
    public void reportCalendarOpenWhenThePhoneTurnsCloses() throws Exception {
        run = new AppRun();
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A calendar with a single date and a listener that does nothing.
        new UICalendarDialog(new ArrayList<>(List.of(new Date())), calendar -> { }).show(page.get().getSupportFragmentManager(), "");
        run.follow(300);
        page.recreate();
        run.follow(300);
        try {
            assertTrue(page.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UICalendarDialog));
        } finally {
            page.pause().stop().destroy();
        }
    }

    /**
     * Builds one stored night: eleven attributes in a fixed order (one test indexes into it), bed
     * times seven hours apart to match the 25200 s sleep, and two logs of six values each.
     */
    private static Map<String, Object> night(String date, int snore, int db, int anti) {
        List<Object> attrs = new ArrayList<>();
        attrs.add(attr("aspEnterSleepDuration", "25200"));
        attrs.add(attr("aspSnoreCycleDuration", String.valueOf(snore)));
        attrs.add(attr("aspAntiSnoreDuration", String.valueOf(anti)));
        attrs.add(attr("aspAvgDb", String.valueOf(db)));
        attrs.add(attr("aspAntiSnoreTime", "12"));
        attrs.add(attr("aspAntiSnoreSuccessTime", "10"));
        attrs.add(attr("aspMaxSnoreCycleDuration", "300"));
        attrs.add(attr("aspMinSnoreCycleDuration", "60"));
        attrs.add(attr("aspAvgSnoreCycleDuration", "150"));
        // The on-bed and anti-snore logs are JSON text held inside an attribute value, with only
        // values filled and labels left empty.
        attrs.add(attr("aspOnBedTimeLog", "{\"labels\":[],\"values\":[1,1,1,1,0,0]}"));
        attrs.add(attr("aspAntiSnoreTimeLog", "{\"labels\":[],\"values\":[0,0,1,1,1,0]}"));
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("createAt", date + " 07:00:00");
        day.put("onBedAt", date + " 00:00:00");
        day.put("leaveBedAt", date + " 07:00:00");
        day.put("enterSleepDuration", 25200);
        day.put("attrs", attrs);
        return day;
    }

    /**
     * The alias defaults to the name. The three-argument form sets a separate display alias, as
     * the light and medium snoring attributes do.
     */
    private static Map<String, Object> attr(String name, String value) {
        return attr(name, name, value);
    }

    /**
     * Wraps name and alias under healthResultAttr beside the value, kept as a string, which is the
     * shape each stored attribute has.
     */
    private static Map<String, Object> attr(String name, String alias, String value) {
        Map<String, Object> kind = new LinkedHashMap<>();
        kind.put("name", name);
        kind.put("alias", alias);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("healthResultAttr", kind);
        a.put("value", value);
        return a;
    }
}
