/*
 * Runs the DIY remote screens against the run's server and an MQTT link: pressing the first learnt
 * key, then adding a key and learning it. Learning ends only when a study-result message arrives
 * on the hub's topic. The test publishes that message by hand, once the screen shows it is
 * waiting. MQTT is connected right after the app starts and disconnected in close.
 */
package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeMqtt;
import com.rentevia.SmartHomeRun;
import com.rentevia.manjia.activity.ManJiaCustomControlKeyStudyActivity;
import com.rentevia.manjia.activity.ManJiaCustomControlMainActivity;
import com.rentevia.manjia.activity.ManJiaEditCustomControlKeyNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** DIY remote (gateway list "mj-infrared-diy-child"): press a learnt key, add a key, learn it (the hub answers over MQTT). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DiyRemoteJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
        // Called whether or not run exists, so an MQTT link from one test does not carry into the
        // next.
        SmartHomeMqtt.disconnectApp();
    }

    @Test
    public void pressAddAndLearnAKey() throws Exception {
        run = SmartHomeRun.start();
        SmartHomeMqtt.connectApp(run);
        ManJiaCustomControlMainActivity.Companion.actionStart("MJIR01-diy1", "自定义遥控");
        run.follow(500);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("开关"));
        Activity remote = run.top();
        assertTrue(SmartHomeRun.texts(remote), SmartHomeRun.texts(remote).contains("自定义遥控 | 开关"));
        // Row 0 holds the learnt key "开关"; a sent command shows the toast checked next.
        SmartHomeRun.tapRow(remote.findViewById(R.id.rv_control_key), 0);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("发送成功", ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        SmartHomeRun.tap(remote, R.id.btn_add_key);
        // Waits for any change of the top screen, then checks which screen it is.
        SmartHomeRun.until(run, () -> run.top() != remote);
        Activity name = run.top();
        assertEquals(ManJiaEditCustomControlKeyNameActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et)).setText("音量+");
        SmartHomeRun.tap(name, R.id.btn_next);
        SmartHomeRun.until(run, () -> run.top() != name);
        Activity study = run.top();
        assertEquals(ManJiaCustomControlKeyStudyActivity.class, study.getClass()); // /ManJia/AddControlKeyStep2Activity
        Map<?, ?> key = null;
        // Keeps the last record named "音量+". If none exists, key stays null and the next line
        // throws.
        for (Object k : run.server.collection("diyButtons").values()) if ("音量+".equals(((Map<?, ?>) k).get("name"))) key = (Map<?, ?>) k;
        assertEquals("MJIR01-diy1", key.get("deviceMac"));

        SmartHomeRun.tap(study, R.id.btn_study);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(study).contains("匹配中"));
        assertTrue(SmartHomeRun.texts(study), SmartHomeRun.texts(study).contains("匹配中"));
        // The topic ends in MJIR01, the remote's MAC without "-diy1". With both flags "1", the
        // message reports a successful study.
        SmartHomeMqtt.publish("/mj/mj-infrared-rc/MJIR01", "{\"isStudyResultMessage\":\"1\",\"isStudySucceed\":\"1\"}");
        SmartHomeRun.until(run, () -> study.isFinishing());
        assertTrue(study.isFinishing());
        assertEquals(true, key.get("studied"));
    }
}
