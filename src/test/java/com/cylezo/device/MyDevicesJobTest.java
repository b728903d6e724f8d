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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.activity.NewMyDeviceActivity;
import com.cylezo.device.fragment.NewMyDeviceFragment;
import com.cylezo.rentevia.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
    }

    private static List<String> rows(Activity a, int tab) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof NewMyDeviceFragment) || f.getView() == null) continue;
            if (!("f" + tab).equals(f.getTag())) continue;
            RecyclerView list = f.getView().findViewById(R.id.device_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tvName);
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
        t11.put("id", 31); t11.put("code", "E6A00031"); t11.put("mac", "E6A00031"); t11.put("name", "书房E6");
        t11.put("machineInfoNo", "aiMattressT11"); t11.put("familyId", 1); t11.put("bindUserId", 1);
        run.server.collection("devices").put("E6A00031", t11);

        ARouter.getInstance().build("/moduleDevice/NewMyDeviceActivity").navigation();
        run.follow(300);
        Activity my = run.top();
        assertTrue(String.valueOf(my), my instanceof NewMyDeviceActivity);
        View root = my.getWindow().getDecorView();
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
            list.getChildAt(bound.indexOf("书房E6")).performClick();
        }
        Intent t11Screen = shadowOf(run.app()).getNextStartedActivity();
        assertEquals("com.cylezo.t11.activity.T11MainActivity", t11Screen.getComponent().getClassName());
        assertEquals("E6A00031", t11Screen.getStringExtra("MACHINE_CODE"));
        assertEquals("书房E6", t11Screen.getStringExtra("DEVICE_NAME"));
    }
}
