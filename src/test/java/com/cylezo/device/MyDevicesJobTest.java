/*
 * End-to-end tests of the device screens, run on Robolectric. Each test makes an AppRun, seeds
 * run.server's collections or routes, and opens NewMyDeviceActivity or DeviceListActivity. It lays
 * the window out by hand so ViewPager2 and the RecyclerViews get a size, waits with run.follow,
 * then reads row names out of the fragments' lists. rows and allDevices find tab fragments through
 * the support FragmentManager. onFlutterPage stores GoToFlutterPageEvent in flutterPage, and
 * tearDown closes the run and unregisters from EventBus after every test.
 */
package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.event.GoToFlutterPageEvent;
import com.cylezo.device.activity.DeviceListActivity;
import com.cylezo.device.activity.NewMyDeviceActivity;
import com.cylezo.device.databinding.ItemSleepDeviceBinding;
import com.cylezo.device.fragment.DeviceForBindFragment;
import com.cylezo.device.fragment.DeviceListFragment;
import com.cylezo.device.fragment.NewMyDeviceFragment;
import com.cylezo.rentevia.AppRun;
import com.cylezo.standin.RestStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My devices (home -> /moduleDevice/NewMyDeviceActivity): tab 0 lists the devices the signed-in user uses, tab 1 the
 * ones they bound (both from the server); a tapped row opens its model's screen with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesJobTest {
    /**
     * Each test assigns this first, because tearDown calls close on it with no null check.
     */
    private AppRun run;
    /**
     * Only the air-conditioner test registers this object with EventBus, so in the other tests it
     * stays null.
     */
    private GoToFlutterPageEvent flutterPage;

    @After
    public void tearDown() {
        run.close();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFlutterPage(GoToFlutterPageEvent event) {
        flutterPage = event;
    }

    /**
     * Returns the tvName texts of the rows in tab number tab. FragmentStateAdapter tags its
     * fragments "f" plus the item id, and with default item ids that id is the position, so "f1"
     * is the second tab.
     */
    private static List<String> rows(Activity a, int tab) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // A tab ViewPager2 has not created yet has no view and is skipped, which gives an
            // empty list rather than an error.
            if (!(f instanceof NewMyDeviceFragment) || f.getView() == null) continue;
            if (!("f" + tab).equals(f.getTag())) continue;
            RecyclerView list = f.getView().findViewById(R.id.device_list);
            // Measure with unspecified size and then a fixed 1080x1920 layout makes the
            // RecyclerView bind its children; without it getChildCount is 0, and rows beyond the
            // 1920 px height are never read.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tvName);
                // Children without a tvName view are left out, so a name's index here matches its
                // child index only when every row has one.
                if (name != null) names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void usedAndBoundDevicesFromTheServerAndARowOpensItsDevice() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a T11 the user bound (input of this run)
        Map<String, Object> t11 = new LinkedHashMap<>();
        // bindUserId 1 puts this T11 in the bound tab; there is no deviceUses entry for it, so the
        // used tab must not list it.
        t11.put("id", 31); t11.put("code", "E6A00031"); t11.put("mac", "E6A00031"); t11.put("name", "书房E6");
        t11.put("machineInfoNo", "aiMattressT11"); t11.put("familyId", 1); t11.put("bindUserId", 1);
        run.server.collection("devices").put("E6A00031", t11);

        ARouter.getInstance().build("/moduleDevice/NewMyDeviceActivity").navigation();
        run.follow(300);
        Activity my = run.top();
        assertTrue(String.valueOf(my), my instanceof NewMyDeviceActivity);
        View root = my.getWindow().getDecorView();
        // The whole window is measured EXACTLY at 1080x1920 before waiting, so ViewPager2 has a
        // size, creates tab 0, and its fragment sends its request during the follow.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        run.follow(1500);
        assertTrue(run.server.log.toString(), run.server.log.contains("GET /elf/V2.1/device/getDevicesUseList/1"));
        // used: the T10 (the user is on its left side), not the T11s nobody uses
        List<String> used = rows(my, 0);
        assertTrue(used.toString(), used.contains("主卧床垫") && !used.contains("客房T11") && !used.contains("书房E6"));

        ((ViewPager2) my.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        run.follow(1500);
        List<String> bound = rows(my, 1);
        assertTrue(bound.toString(), bound.contains("主卧床垫") && bound.contains("客房T11") && bound.contains("书房E6"));

        // tapping the E6 row opens the T11 screen for its code
        for (Fragment f : ((FragmentActivity) my).getSupportFragmentManager().getFragments()) {
            if (!"f1".equals(f.getTag())) continue;
            RecyclerView list = f.getView().findViewById(R.id.device_list);
            // indexOf returns -1 when the name is missing, and getChildAt(-1) then gives null, so
            // the test fails at performClick.
            list.getChildAt(bound.indexOf("书房E6")).performClick();
        }
        // getNextStartedActivity takes the oldest intent queued by startActivity, here the one the
        // row's click started.
        Intent t11Screen = shadowOf(run.app()).getNextStartedActivity();
        assertEquals("com.cylezo.t11.activity.T11MainActivity", t11Screen.getComponent().getClassName());
        assertEquals("E6A00031", t11Screen.getStringExtra("MACHINE_CODE"));
        assertEquals("书房E6", t11Screen.getStringExtra("DEVICE_NAME"));
    }

    /** All devices (the device screen's second tab): each type with its machines once, also on a second visit when the server lists no types. */
    @Test
    public void allDevicesListEachMachineOnceOnASecondVisit() throws Exception {
        run = new AppRun();
        Map<String, Object> types = serveAllDeviceTypes();
        Activity first = run.launch(new Intent(run.app(), DeviceListActivity.class), 1500);
        assertEquals(List.of("睡眠床垫", "T10智能床垫", "T10E智能床垫"), allDevices(first));

        // The route reads this same map on every request, so clearing it makes the second answer
        // list no types.
        types.clear(); // an empty answer keeps the types shown before
        Activity again = run.launch(new Intent(run.app(), DeviceListActivity.class), 1500);
        // Two requests, one for each launch, show that the second visit asked again and did not
        // reuse a cached answer.
        assertEquals(run.server.log.toString(), 2, run.server.log.stream().filter(l -> l.endsWith("machineCategory/machineInfos")).count());
        assertEquals(List.of("睡眠床垫", "T10智能床垫", "T10E智能床垫"), allDevices(again));
        // The first screen still shows each machine once, so the second load did not add rows to a
        // list the first screen shows.
        assertEquals(List.of("睡眠床垫", "T10智能床垫", "T10E智能床垫"), allDevices(first));
    }

    /** The system re-creates the device screen (process restored, or a configuration change): the all-devices tab comes back and loads again. */
    @Test
    public void allDevicesTabComesBackWhenTheScreenIsRecreated() throws Exception {
        run = new AppRun();
        serveAllDeviceTypes();
        // setup() drives create, start and resume; this screen is started outside run.launch, so
        // the finally block below tears it down even when an assertion fails.
        ActivityController<DeviceListActivity> screen = Robolectric.buildActivity(DeviceListActivity.class).setup();
        try {
            run.follow(1500);
            // recreate() destroys the activity and builds a new one from saved state, so the
            // request count of 2 proves the restored tab loads again.
            screen.recreate();
            run.follow(1500);
            assertEquals(run.server.log.toString(), 2, run.server.log.stream().filter(l -> l.endsWith("machineCategory/machineInfos")).count());
            assertEquals(List.of("睡眠床垫", "T10智能床垫", "T10E智能床垫"), allDevices(screen.get()));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The all-devices types that the server stand-in answers (it has no such endpoint of its own): one with two machines. */
    private Map<String, Object> serveAllDeviceTypes() {
        RestStandIn server = run.server;
        // The live collection is returned, so later edits such as types.clear() change what the
        // route answers.
        Map<String, Object> types = server.collection("allDeviceTypes");
        types.put("sleep-mattress", Map.of("name", "睡眠床垫", "icon", "", "machineInfoList",
                List.of(Map.of("name", "T10智能床垫", "no", "airBedT10"), Map.of("name", "T10E智能床垫", "no", "airBedT10E"))));
        // A new ArrayList is built from the collection's values on each call, so each request sees
        // the map as it is at that moment.
        server.route("GET", "elf/ocs/machineCategory/machineInfos", c ->
                RestStandIn.bean("OK", "", new ArrayList<>(server.collection("allDeviceTypes").values())));
        return types;
    }

    /**
     * Type rows carry device_type_tv and machine rows device_item_tv, so the list reads in display
     * order, for example a type followed by its two machines; a row with neither view gives null
     * and a NullPointerException.
     */
    private static List<String> allDevices(Activity a) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DeviceListFragment) || f.getView() == null) continue;
            RecyclerView list = f.getView().findViewById(R.id.device_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.device_type_tv);
                if (name == null) name = list.getChildAt(i).findViewById(R.id.device_item_tv);
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The phone turns on my devices: Android builds both tabs anew, and the bound tab still lists the bound devices. */
    @Test
    public void boundTabStillListsTheBoundDevicesWhenThePhoneTurns() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        ActivityController<NewMyDeviceActivity> my = Robolectric.buildActivity(NewMyDeviceActivity.class).setup();
        // Laid out before the wait so the first tab exists before recreate.
        lay(my.get());
        run.follow(1500);
        // After recreate, my.get() returns the new activity, which is why lay runs again on it.
        my.recreate();
        try {
            lay(my.get());
            ((ViewPager2) my.get().findViewById(R.id.view_pager)).setCurrentItem(1, false);
            run.follow(1500);
            List<String> bound = rows(my.get(), 1);
            // "客房T11" is not seeded in this test, so it must come from data run.server already
            // holds.
            assertTrue(bound.toString(), bound.contains("客房T11"));
        } finally {
            my.pause().stop().destroy();
        }
    }

    /** The device screen's first tab lists the devices the user bound, as the server answers them, and hides its empty hint. */
    @Test
    public void deviceScreenListsTheBoundDevices() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        Activity screen = run.launch(new Intent(run.app(), DeviceListActivity.class), 1500);
        assertTrue(run.server.log.toString(), run.server.log.contains("GET /elf/V2.1/device/getMyBindDevices/1"));
        List<String> bound = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DeviceForBindFragment)) continue;
            RecyclerView list = f.getView().findViewById(R.id.device_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                // getBinding returns the binding attached to the row's root, and the cast needs
                // every row to be inflated as ItemSleepDeviceBinding.
                bound.add(((ItemSleepDeviceBinding) DataBindingUtil.getBinding(list.getChildAt(i))).getItem().getDeviceName());
            }
            // The empty hint is taken as the first child of the list's parent, so this check
            // depends on that layout order.
            assertEquals(View.GONE, ((ViewGroup) list.getParent()).getChildAt(0).getVisibility());
        }
        assertTrue(bound.toString(), bound.contains("主卧床垫") && bound.contains("客房T11"));
    }

    /** An air conditioner the user uses, with no remote set up yet (no accIndexId): tapping it on the first tab opens the brand choice. */
    @Test
    public void usedAirConditionerWithoutRemoteOpensTheBrandChoice() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<String, Object> ac = new LinkedHashMap<>();
        ac.put("id", 41); ac.put("code", "ACC00041"); ac.put("mac", "ACC00041"); ac.put("name", "卧室空调");
        ac.put("machineInfoNo", "rentevia-acc"); ac.put("familyId", 1); ac.put("bindUserId", 1);
        run.server.collection("devices").put("ACC00041", ac);
        Map<String, Object> use = new LinkedHashMap<>();
        // This use entry links user 1 to the device, which puts the air conditioner in the used
        // tab; it carries no accIndexId.
        use.put("id", 941); use.put("deviceCode", "ACC00041"); use.put("userId", 1); use.put("devicePartCode", null);
        run.server.collection("deviceUses").put("941", use);
        // Registered before the screen is built, so an event posted by the click reaches
        // flutterPage.
        EventBus.getDefault().register(this);
        ActivityController<NewMyDeviceActivity> my = Robolectric.buildActivity(NewMyDeviceActivity.class).setup();
        try {
            lay(my.get());
            run.follow(1500);
            List<String> used = rows(my.get(), 0);
            for (Fragment f : my.get().getSupportFragmentManager().getFragments()) {
                if (!"f0".equals(f.getTag())) continue;
                RecyclerView list = f.getView().findViewById(R.id.device_list);
                list.getChildAt(used.indexOf("卧室空调")).performClick();
            }
            run.follow(300);
            assertEquals("ChooseAirBrandPage", flutterPage.getPageName());
        } finally {
            my.pause().stop().destroy();
        }
    }

    /**
     * Measures the whole window EXACTLY at 1080x1920 and lays it out. This is needed after each
     * creation or recreation so ViewPager2 creates its pages.
     */
    private static void lay(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
