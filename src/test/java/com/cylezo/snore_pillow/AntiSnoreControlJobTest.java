package com.cylezo.snore_pillow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.snore_pillow.mvvm.activity.SnorePillowMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The pillow's main screen (/snore_pillow/SnorePillowMainActivity): it fetches a cloud token from the app's server,
 * finds the bound pillow on the vendor cloud, shows its sleep-aid state, and the button turns sleep-aid on there.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiSnoreControlJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void sleepAidButtonSetsTheModeOnTheCloud() throws Exception {
        run = new AppRun();
        ARouter.getInstance().build("/snore_pillow/SnorePillowMainActivity").withString("deviceId", "clife-A1B2C3D4E5F6").navigation();
        run.follow(1000);
        Activity main = run.top();
        assertTrue(main instanceof SnorePillowMainActivity);
        TextView button = main.findViewById(R.id.btn_start_help_sleep);
        String start = main.getString(R.string.start_help_sleep);
        for (int i = 0; i < 300 && !start.contentEquals(button.getText()); i++) run.follow(100);
        assertEquals(start, button.getText().toString()); // the pillow's sleep-aid is off (Base_Mac_ModeSet_Null 0)
        assertTrue(run.server.log.stream().anyMatch(l -> l.contains("clife/auth/createAuth")));

        button.performClick();
        Map<?, ?> config = (Map<?, ?>) run.server.collection("clifeConfig").get("clife-A1B2C3D4E5F6");
        for (int i = 0; i < 100 && ((Number) config.get("Base_Mac_ModeSet_Null")).intValue() != 1; i++) run.follow(100);
        assertEquals(run.server.log.toString(), 1, ((Number) config.get("Base_Mac_ModeSet_Null")).intValue());
        assertEquals(main.getString(R.string.stop_help_sleep), button.getText().toString());
    }
}
