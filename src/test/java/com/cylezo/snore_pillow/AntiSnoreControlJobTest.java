package com.cylezo.snore_pillow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.snore_pillow.mvvm.activity.NewSnorePillowMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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
}
