package com.cylezo.rentevia;

import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.rentevia.fragment.HomeHeaderFragment;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.rentevia.SmartHomeMqtt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The native home (/moduleMain/NewIndexActivity) of the signed-in user 1: the selected family, its devices by room, the
 * latest sleep results, a default scene run from its button, and a waiting family invitation accepted from the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeHomeJobTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SmartHomeMqtt.connectApp(run); // a local broker and the app's MQTT service bound, as the home screen connects
        SpKt.putString2Sp("TOKEN", "signed-in");
        SpKt.putBooleanToSp("LOGIN", true);
        SpKt.putIntToSp("FAMILY_ID", 1);
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void homeShowsFamilyDevicesAndSleepRunsASceneAndJoinsAnInvitingFamily() throws Exception {
        // the phone's task list: the home screen on top (the invitation dialog looks the top screen up there)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(run.app(), "com.cylezo.rentevia.activity.NewIndexActivity");
        shadowOf((ActivityManager) run.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        ARouter.getInstance().build("/moduleMain/NewIndexActivity").navigation();
        run.follow(500);
        Activity home = run.top();
        until(run, () -> AppRun.texts(home).contains("主卧床垫") && AppRun.texts(home).contains("我的家"), 15000);
        assertEquals("我的家", ((TextView) home.findViewById(R.id.index_family_tv)).getText().toString());
        assertTrue(AppRun.texts(home).contains("主卧床垫"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.index_sleep_report_ll).getVisibility());

        // the invitation waiting for user 1 (family 2) is offered in a dialog; joining makes user 1 a member
        until(run, () -> AppRun.texts(home).contains("家人邀请您加入家庭“爸妈家”"), 10000);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加入");
        until(run, () -> members(2).stream().anyMatch(m -> Integer.valueOf(1).equals(m.get("userId"))), 10000);
        assertTrue(members(2).stream().anyMatch(m -> Integer.valueOf(1).equals(m.get("userId"))));

        // the "回家" scene of family 1
        tap(home.getWindow().getDecorView(), R.id.ll_go_home);
        until(run, () -> "执行场景成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, run.server.collection("sceneRuns").get("f1-s1"));
    }

    /** The home header under the family's sleep results (from the mattress) offers the sleep device's report tip. */
    @Test
    public void homeHeaderShowsTheSleepDeviceTipUnderTheSleepResults() throws Exception {
        ActivityController<BaseActivity> home = Robolectric.buildActivity(BaseActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeHeaderFragment()).commitNow();
        try {
            until(run, () -> AppRun.texts(home.get()).contains("使用睡眠设备，获取睡眠报告"), 15000);
            assertTrue(AppRun.texts(home.get()).toString(), AppRun.texts(home.get()).contains("使用睡眠设备，获取睡眠报告"));
        } finally {
            home.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> members(int familyId) {
        return (List<Map<String, Object>>) ((Map<String, Object>) run.server.collection("families").get(String.valueOf(familyId))).get("members");
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
