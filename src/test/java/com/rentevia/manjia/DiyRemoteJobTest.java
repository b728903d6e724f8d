package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.rentevia.P13Mqtt;
import com.rentevia.P13Run;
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
        P13Mqtt.disconnectApp();
    }

    @Test
    public void pressAddAndLearnAKey() throws Exception {
        run = P13Run.start();
        P13Mqtt.connectApp(run);
        ManJiaCustomControlMainActivity.Companion.actionStart("MJIR01-diy1", "自定义遥控");
        run.follow(500);
        P13Run.until(run, () -> P13Run.texts(run.top()).contains("开关"));
        Activity remote = run.top();
        assertTrue(P13Run.texts(remote), P13Run.texts(remote).contains("自定义遥控 | 开关"));
        P13Run.tapRow(remote.findViewById(R.id.rv_control_key), 0);
        P13Run.until(run, () -> java.util.Objects.equals("发送成功", ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        P13Run.tap(remote, R.id.btn_add_key);
        P13Run.until(run, () -> run.top() != remote);
        Activity name = run.top();
        assertEquals(ManJiaEditCustomControlKeyNameActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et)).setText("音量+");
        P13Run.tap(name, R.id.btn_next);
        P13Run.until(run, () -> run.top() != name);
        Activity study = run.top();
        assertEquals(ManJiaCustomControlKeyStudyActivity.class, study.getClass()); // /ManJia/AddControlKeyStep2Activity
        Map<?, ?> key = null;
        for (Object k : run.server.collection("diyButtons").values()) if ("音量+".equals(((Map<?, ?>) k).get("name"))) key = (Map<?, ?>) k;
        assertEquals("MJIR01-diy1", key.get("deviceMac"));

        P13Run.tap(study, R.id.btn_study);
        P13Run.until(run, () -> P13Run.texts(study).contains("匹配中"));
        assertTrue(P13Run.texts(study), P13Run.texts(study).contains("匹配中"));
        P13Mqtt.publish("/mj/mj-infrared-rc/MJIR01", "{\"isStudyResultMessage\":\"1\",\"isStudySucceed\":\"1\"}");
        P13Run.until(run, () -> study.isFinishing());
        assertTrue(study.isFinishing());
        assertEquals(true, key.get("studied"));
    }
}
