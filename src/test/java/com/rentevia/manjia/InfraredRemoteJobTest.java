/*
 * Works two infrared screens against the run's server. The first test adds an AC remote on hub
 * MJIR02: it picks a brand and steps through that brand's codes, and each code tried is written to
 * the hub's acModels record. Naming the AC then creates a child device and closes the add screens.
 * The second test drives the control screen for MJIR01-ac and checks each button's effect on the
 * device's stored properties. It covers the temperature floor and what the screen hides once the
 * AC is off.
 */
package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeRun;
import com.rentevia.manjia.activity.ManJiaConfigCodeActivity;
import com.rentevia.manjia.activity.ManJiaInfraredMainActivity;
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity;
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Infrared hub (FlutterAction "mj-infrared-rc"): add an AC remote by trying a brand's codes; control the AC. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class InfraredRemoteJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void addAcRemoteMatchingABrandCode() throws Exception {
        run = SmartHomeRun.start();
        ManJiaInfraredMainActivity.Companion.actionStart(1, 1, "MJIR02", "卧室红外", "客厅");
        run.follow(500);
        // "0个" is the hub's device count, shown once its data has loaded.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("0个"));
        Activity hub = run.top();
        assertTrue(SmartHomeRun.texts(hub), SmartHomeRun.texts(hub).contains("卧室红外") && SmartHomeRun.texts(hub).contains("0个"));

        SmartHomeRun.tap(hub, R.id.cv_add_device);
        run.follow(500);
        // The add screen opened by the tap above is now on top; cv_ac picks an air conditioner.
        SmartHomeRun.tap(run.top(), R.id.cv_ac);
        run.follow(500);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("美的"));
        Activity brands = run.top();
        assertEquals(ManJiaAirConditionerTypeActivity.class, brands.getClass());
        assertTrue(SmartHomeRun.texts(brands), SmartHomeRun.texts(brands).contains("格力 | 美的"));
        // Row 0 is the first brand listed; the match screen opened for it starts on its first
        // code.
        SmartHomeRun.tapRow(brands.findViewById(R.id.air_conditioner_type_list), 0);
        run.follow(1000);
        Activity match = run.top();
        assertEquals(ManJiaConfigCodeActivity.class, match.getClass());
        SmartHomeRun.until(run, () -> run.server.collection("acModels").get("MJIR02") != null);
        // The first code tried is stored as brand "1", number "101".
        assertEquals(Map.of("brandId", "1", "numberId", "101"), run.server.collection("acModels").get("MJIR02"));

        run.follow(3500); // each code gets its countdown before the next may be tried
        SmartHomeRun.tap(match, R.id.next_btn);
        // "2 / 3" means the second of three codes is now shown, and the store should move on to
        // number "102".
        SmartHomeRun.until(run, () -> java.util.Objects.equals("2 / 3", ((android.widget.TextView) match.findViewById(R.id.current_code_tv)).getText().toString()));
        assertEquals("2 / 3", ((android.widget.TextView) match.findViewById(R.id.current_code_tv)).getText().toString());
        SmartHomeRun.until(run, () -> String.valueOf(run.server.collection("acModels").get("MJIR02")).contains("102"));
        assertEquals(Map.of("brandId", "1", "numberId", "102"), run.server.collection("acModels").get("MJIR02"));

        SmartHomeRun.tap(match, R.id.sure_btn); // the AC answered: name it
        run.follow(300);
        ((EditText) SmartHomeRun.dialogView(match, com.cylezo.uikit.R.id.dialog_input_et)).setText("卧室空调");
        SmartHomeRun.dialogView(match, com.cylezo.uikit.R.id.edit_confirm_btn).performClick();
        // Naming creates the child device MJIR02-ac. The wait also covers the match screen
        // finishing, so the later check on it holds.
        SmartHomeRun.until(run, () -> run.server.collection("devices").get("MJIR02-ac") != null && match.isFinishing());
        Map<?, ?> ac = (Map<?, ?>) run.server.collection("devices").get("MJIR02-ac");
        assertEquals("卧室空调", ac.get("name"));
        assertEquals("mj-infrared-rc-child", ac.get("machineInfoNo"));
        assertTrue(match.isFinishing() && hub.isFinishing());
    }

    /** The AC's state from the server; temperature only while on, kept within 18..30; power off hides it. */
    @Test
    public void acControlFollowsAndSendsItsState() throws Exception {
        run = SmartHomeRun.start();
        ManJiaAirConditionerControlActivity.Companion.actionStart("MJIR01-ac", "客厅空调");
        run.follow(500);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("制冷"));
        Activity ac = run.top();
        // The starting state comes from the server: 26 degrees, power on, cooling, fan on auto.
        assertTrue(SmartHomeRun.texts(ac), SmartHomeRun.texts(ac).contains("客厅空调 | 26 | 开关 | 开 | 制冷 | 风速 | 自动"));
        Map<?, ?> props = (Map<?, ?>) ((Map<?, ?>) run.server.collection("devices").get("MJIR01-ac")).get("properties");

        SmartHomeRun.tap(ac, R.id.temperature_add_iv);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("27", props.get("acTemperature")));
        assertEquals("27", props.get("acTemperature"));
        SmartHomeRun.tap(ac, R.id.ac_mode_iv); // 制冷 -> 除湿
        SmartHomeRun.until(run, () -> java.util.Objects.equals("2", props.get("acModel")));
        assertEquals("2", props.get("acModel"));
        // From 27, nine taps reach 18 (27 - 9). The other three are refused with the toast checked
        // below, so the stored value stops at 18, not 15. Each tap gets 200 ms to be sent before
        // the next.
        for (int i = 0; i < 12; i++) {
            SmartHomeRun.tap(ac, R.id.temperature_sub_iv);
            run.follow(200);
        }
        SmartHomeRun.until(run, () -> java.util.Objects.equals("18", props.get("acTemperature")));
        assertEquals("18", props.get("acTemperature"));
        assertEquals("空调温度不能低于18", ShadowToast.getTextOfLatestToast());

        // Power off stores switch "0". The screen then shows "关" and no longer shows the
        // temperature.
        SmartHomeRun.tap(ac, R.id.ac_on_off_iv);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("0", props.get("acSwitch")));
        assertEquals("0", props.get("acSwitch"));
        assertTrue(SmartHomeRun.texts(ac), SmartHomeRun.texts(ac).contains("开关 | 关") && !SmartHomeRun.texts(ac).contains("18"));
    }
}
