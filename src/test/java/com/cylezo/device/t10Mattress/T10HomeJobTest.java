/*
 * Drives the T10 mattress home screen end to end against a local server and broker, with a second
 * MQTT client playing the mattress. setUp seeds family 1 and a bearer header, connects the app's
 * MQTT link first and then creates the mattress client. Each test opens the home through home(),
 * then clicks views, publishes mattress messages, and reads screens and server collections. State
 * changes that arrive over MQTT are polled with T11AndBedRun.until with a bound of 5000, so a
 * missing message fails the test instead of hanging it.
 */
package com.cylezo.device.t10Mattress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.utils.Utils;
import com.cylezo.device.activity.DeviceActivity;
import com.cylezo.device.activity.RealTimeActivity;
import com.cylezo.device.R;
import com.cylezo.device.t10Mattress.activity.FirmwareUpdateActivity;
import com.cylezo.device.t10Mattress.activity.T10SettingActivity;
import com.cylezo.device.t10Mattress.activity.WifiDetectionActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.t11.T11AndBedRun;
import com.cylezo.uikit.widget.FirmwareUpdateDialog2;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The T10 home (NewT10MainFragment in DeviceActivity, the seeded T10 C300021234) on the app's MQTT link to a local broker; the
 * mattress is a client on the broker: its will (online / offline) goes to d/w/airBedT10/{code}, its data to the topic the
 * server names (GET mqttSubTopic).
 */
@RunWith(RobolectricTestRunner.class)
public class T10HomeJobTest {
    private static final String T10 = "C300021234";
    private static final String TOPIC = "d/w/airBedT10/" + T10;
    /** The mattress's data topic, as the server names it. */
    private static final String DATA_TOPIC = TOPIC + "/data";
    private AppRun run;
    private MqttClient mattress;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // commit() writes synchronously, so family 1 is stored before any screen reads FAMILY_ID.
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        // Both HTTP helpers get the same header, so requests are signed in whichever one a screen
        // uses.
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer signed-in");
        // Location permissions are granted before any screen opens.
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The app's MQTT link is connected before the mattress client is created.
        T11AndBedRun.connectApp(run);
        mattress = T11AndBedRun.device();
    }

    @After
    public void tearDown() throws Exception {
        // The firmware offer seeded by
        // firmwareTheServerOffersIsConfirmedOnTheHomeAndStartsTheUpdate is removed here so it
        // cannot reach other tests. This goes before run.close() because it goes through
        // run.server.
        run.server.collection("firmware").remove("airBedT10");
        run.close();
        mattress.disconnect();
    }

    /** FlutterAction's way into a T10 (uabt10): /moduleDevice/DeviceActivity, which shows NewT10MainFragment for type 17. */
    private Activity home() throws Exception {
        // The type is derived with Utils.getDeviceType("uabt10"), the same lookup the route's
        // caller uses, rather than a literal.
        ARouter.getInstance().build("/moduleDevice/DeviceActivity").withInt("deviceId", 12).withString("deviceMac", "11:22:33:44:55:66")
                .withString("machineCode", T10).withInt("type", Utils.getDeviceType("uabt10")).withString("deviceHelpUrl", "").navigation();
        // The top activity is read only after the run.follow wait.
        run.follow(1500);
        Activity a = run.top();
        assertTrue(a instanceof DeviceActivity);
        return a;
    }

    @Test
    public void homeShowsTheServersDeviceTurnsOnlineAndShowsTheMattressesLiveData() throws Exception {
        Activity a = home();
        assertEquals("主卧床垫", text(a, R.id.tv_title));
        assertEquals("未连接", text(a, R.id.t10_new_wifi_state_value_tv));   // the server: not online

        // QoS 1, not retained: this plays the mattress's online message on its status topic.
        mattress.publish(TOPIC, "{\"method\":\"mqtt_online\"}".getBytes(), 1, false);
        // Polls for up to 5000 until the label switches from "未连接" to "已连接".
        T11AndBedRun.until(run, () -> "已连接".equals(text(a, R.id.t10_new_wifi_state_value_tv)), 5000);

        // real-time data: heart and breath rates of both sides, sent on the data topic
        a.findViewById(R.id.realtime_cv).performClick();
        run.follow(1000);
        Activity live = run.top();
        assertTrue(live instanceof RealTimeActivity);
        // parts carries one entry per side. Heart rates 62 and 71 and breath rates 14 and 17 are
        // checked; bothMax and loinMax are sent but not asserted.
        mattress.publish(DATA_TOPIC, ("{\"code\":\"t10RealtimeData\",\"obj\":{\"machineCode\":\"" + T10 + "\",\"parts\":["
                + "{\"heartRate\":62,\"breathRate\":14,\"bothMax\":30,\"loinMax\":40},{\"heartRate\":71,\"breathRate\":17,\"bothMax\":30,\"loinMax\":40}]}}")
                .getBytes(), 1, false);
        // containsAll ignores order and position, so it only proves each value appears somewhere
        // on the live screen.
        T11AndBedRun.until(run, () -> AppRun.texts(live).containsAll(List.of("62", "71", "14", "17")), 5000);
    }

    @Test
    public void firmwareTheServerOffersIsConfirmedOnTheHomeAndStartsTheUpdate() throws Exception {
        // Map.of is immutable, so it is copied into a HashMap before being stored in the
        // collection.
        run.server.collection("firmware").put("airBedT10", new HashMap<>(Map.of("id", 7, "version", "1.2.0", "memo", "优化调节", "upgradeType", 1)));
        Activity a = home();
        FirmwareUpdateDialog2 offer = null;
        // If more than one FirmwareUpdateDialog2 is attached, the last one in the manager's list
        // is kept.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof FirmwareUpdateDialog2) offer = (FirmwareUpdateDialog2) f;
        }
        // The null check is inside the assertion, so a missing dialog fails here instead of
        // throwing at requireView below.
        assertTrue(offer != null && "1.2.0".equals(offer.getVersion()));
        offer.requireView().findViewById(com.cylezo.uikit.R.id.tv_confirm).performClick();
        run.follow(1500);
        // The top activity's string is the failure message, showing which screen opened instead.
        assertTrue(String.valueOf(run.top()), run.top() instanceof FirmwareUpdateActivity);
        // The t10Upgrades collection maps the machine code to the version the app asked to
        // install.
        assertEquals("1.2.0", run.server.collection("t10Upgrades").get(T10));
    }

    @Test
    public void wifiCheckAsksTheServerAndShowsWhatTheMattressReports() throws Exception {
        Activity home = home();
        // The mattress is brought online before settings are opened, as in the first test.
        mattress.publish(TOPIC, "{\"method\":\"mqtt_online\"}".getBytes(), 1, false);
        T11AndBedRun.until(run, () -> "已连接".equals(text(home, R.id.t10_new_wifi_state_value_tv)), 5000);
        home.findViewById(R.id.iv_right).performClick();
        run.follow(1000);
        Activity settings = run.top();
        assertTrue(settings instanceof T10SettingActivity);
        settings.findViewById(R.id.t10_config_wifi_state_rl).performClick();
        run.follow(1000);
        Activity check = run.top();
        assertTrue(check instanceof WifiDetectionActivity);
        // containsValue only checks that some request carried the machine code, whatever its key.
        assertTrue(run.server.collection("wifiStateRequests").containsValue(T10));

        // The Wi-Fi report goes to the status topic (TOPIC), not DATA_TOPIC.
        mattress.publish(TOPIC, ("{\"code\":\"t10RtWiFiDataNotify\",\"obj\":{\"machineCode\":\"" + T10 + "\",\"machineInfoNo\":\"airBedT10\","
                + "\"state\":{\"discription\":\"Weak\",\"rssi\":\"-78\",\"wlanName\":\"home-wifi\",\"rssiPercent\":\"35%\",\"lossRate\":\"2%\","
                + "\"ip\":\"10.0.0.23\",\"mac\":\"a1b2c3d4e5f6\"}}}").getBytes(), 1, false);
        T11AndBedRun.until(run, () -> "home-wifi".equals(text(check, R.id.wifi_name)), 5000);
        // The description "Weak" is shown as a localized label, not copied through. The rssi
        // value, by contrast, is shown unchanged.
        assertEquals("信号弱", text(check, R.id.wifi_level_tv));
        assertEquals("-78", text(check, R.id.wifi_rssi));
    }

    /**
     * Casts straight to TextView, so a wrong id fails with an exception rather than returning
     * empty text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
