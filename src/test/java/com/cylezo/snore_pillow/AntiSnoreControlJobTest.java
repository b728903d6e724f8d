package com.cylezo.snore_pillow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calsalio.basic.AppDelegate;
import com.cylezo.rentevia.AppRun;
import com.cylezo.snore_pillow.mvvm.activity.NewSnorePillowMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pillow's home (/snore_pillow/NewSnorePillowMainActivity, opened from the device list with the pillow's code): it gets
 * a cloud token for that pillow from the app's server, takes the pillow the vendor cloud lists for it, and the anti-snore
 * switch turns anti-snore on there. Two pillows are bound on the cloud; the switch changes the one opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiSnoreControlJobTest {
    private static final String OPENED = "clife-B1B2C3D4E5F6";
    private static final String OTHER = "clife-A1B2C3D4E5F6";
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void antiSnoreSwitchTurnsOnThePillowOpened() throws Exception {
        run = new AppRun();
        ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity").withString("deviceId", OPENED).navigation();
        run.follow(1000);
        Activity main = run.top();
        assertTrue(main instanceof NewSnorePillowMainActivity);
        for (int i = 0; i < 300 && run.server.log.stream().noneMatch(l -> l.contains("v1/device/config/get")); i++) run.follow(100);
        run.follow(500);

        ((Switch) main.findViewById(R.id.smart_snore_sw)).performClick();
        Map<?, ?> config = (Map<?, ?>) run.server.collection("clifeConfig").get(OPENED);
        for (int i = 0; i < 100 && ((Number) config.get("Switch_PCBA_OnOff_Start")).intValue() != 1; i++) run.follow(100);
        assertEquals(run.server.log.toString(), 1, ((Number) config.get("Switch_PCBA_OnOff_Start")).intValue());
        assertEquals(0, ((Number) ((Map<?, ?>) run.server.collection("clifeConfig").get(OTHER)).get("Switch_PCBA_OnOff_Start")).intValue());
        assertEquals("已开启", ((TextView) main.findViewById(R.id.tv_smart_switch_status)).getText().toString());
    }

    @Test
    public void eachPillowOpenedInTurnIsTheOneItsSwitchTurnsOn() throws Exception {
        run = new AppRun();
        // each test is a fresh app process: the cloud SDK's host setting goes to this test's app
        AppDelegate.init(run.app());
        AppDelegate.loadHost(run.app());
        open(OTHER, 1).finish();
        run.follow(300);
        switchOn(open(OPENED, 2), OPENED);   // a second after the other one
        assertEquals(0, config(OTHER));
        run.top().finish();
        Thread.sleep(8000);   // the token's expiry is kept by the wall clock
        run.follow(100);
        switchOn(open(OTHER, 3), OTHER);     // later, the first one again
    }

    /** The vendor cloud finds every token expired: the pillow's first home asks for a new token twice more, then says it failed. */
    @Test
    public void deviceListThatStaysExpiredIsRetriedOnceMore() throws Exception {
        run = new AppRun();
        // each test is a fresh app process: the cloud SDK's host setting goes to this test's app
        AppDelegate.init(run.app());
        AppDelegate.loadHost(run.app());
        Map<String, Object> tokens = run.server.collection("clifeTokens");
        run.server.store.put("clifeTokens", new ConcurrentHashMap<String, Object>() {
            @Override
            public Object put(String token, Object expiry) {
                return super.put(token, 0L); // each token the cloud hands out has already run out
            }
        });
        try {
            ARouter.getInstance().build("/snore_pillow/SnorePillowMainActivity").withString("deviceId", OPENED).navigation();
            run.follow(1000);
            for (int i = 0; i < 300 && !String.join(" ", AppRun.texts(run.top())).contains("设备初始化失败100010100"); i++) run.follow(100);
            run.follow(1000);
            assertEquals(run.server.log.toString(), 3, run.server.log.stream().filter(l -> l.contains("clife/auth/createAuth")).count());
        } finally {
            run.server.store.put("clifeTokens", tokens);
        }
    }

    private Activity open(String pillow, int configReads) throws Exception {
        ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity").withString("deviceId", pillow).navigation();
        run.follow(1000);
        for (int i = 0; i < 300 && run.server.log.stream().filter(l -> l.contains("v1/device/config/get")).count() < configReads; i++) run.follow(100);
        run.follow(500);
        return run.top();
    }

    private void switchOn(Activity main, String pillow) throws Exception {
        ((Switch) main.findViewById(R.id.smart_snore_sw)).performClick();
        for (int i = 0; i < 100 && config(pillow) != 1; i++) run.follow(100);
        assertEquals(run.server.log.toString(), 1, config(pillow));
    }

    private int config(String pillow) {
        return ((Number) ((Map<?, ?>) run.server.collection("clifeConfig").get(pillow)).get("Switch_PCBA_OnOff_Start")).intValue();
    }
}
