/*
 * Tests how the speaker page reacts to state messages on the family's MQTT device-state topic. A
 * reported ip on the phone's gateway sets NETWORK_AVAILABLE, and any other ip clears it.
 * onlineState 0 and 1 clear and set ONLINE_AVAILABLE. With the phone on the same network and a
 * Speaker found on loopback, the settings page shows the speaker's version and power. Its switch
 * turns the speaker's power off. MQTT is connected after the app run starts and disconnected in
 * close().
 */
package com.rentevia.smart_voice_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.Switch;

import com.cylezo.rentevia.AppRun;
import com.judian.support.jdplay.api.JdSpeakerLink;
import com.rentevia.SmartHomeMqtt;
import com.rentevia.SmartHomeRun;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivityKtKt;
import com.rentevia.smart_voice_control.activity.SmartVoiceSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The speaker's state over MQTT: same Wi-Fi as the phone or not (its reported ip vs. the phone's gateway), online or not;
 * on the same Wi-Fi its settings switch its power on the speaker the app found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SmartVoiceStateTest {
    /**
     * One app run per test, closed in close().
     */
    private AppRun run;
    /**
     * The speaker the page finds over the loopback address; closed in close().
     */
    private Speaker device;

    @After
    public void close() throws Exception {
        if (run != null) run.close();
        // Called even if connectApp was never reached, so no MQTT connection outlives the test.
        SmartHomeMqtt.disconnectApp();
        if (device != null) device.close();
        System.clearProperty(JdSpeakerLink.SETTING);
    }

    @Test
    public void reportedIpDecidesSameNetworkAndEnablesThePowerSwitch() throws Exception {
        device = new Speaker("SV0001");
        System.setProperty(JdSpeakerLink.SETTING, device.address()); // the local network: this speaker
        run = SmartHomeRun.start();
        // The app joins MQTT before the page opens, so no state message published later is missed.
        SmartHomeMqtt.connectApp(run);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0102010A; // 10.1.2.1, lowest byte first as Android gives it
        // The page compares a reported ip with the Wi-Fi gateway, so the shadow WifiManager is
        // given this DHCP info.
        shadowOf((WifiManager) run.app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        SmartVoiceControlMainActivity.Companion.actionStart("SV0001", "智能语控", "301", "mjext-smart-voice-control", 1, "127.0.0.1");
        // A longer wait, so the page has found the speaker and subscribed before anything is
        // published.
        run.follow(2000);
        Activity speaker = run.top();

        SmartHomeMqtt.publish("/mj/device-state/family/1", "{\"type\":\"reportProperty\",\"ip\":\"10.9.9.9\"}");
        // A fixed wait, since the flag may already be false and there is no change to wait for.
        run.follow(1500);
        assertFalse(SmartVoiceControlMainActivityKtKt.getNETWORK_AVAILABLE());
        // This ip equals the gateway, so NETWORK_AVAILABLE turns true.
        SmartHomeMqtt.publish("/mj/device-state/family/1", "{\"type\":\"reportProperty\",\"ip\":\"10.1.2.1\"}");
        SmartHomeRun.until(run, () -> SmartVoiceControlMainActivityKtKt.getNETWORK_AVAILABLE());
        assertTrue(SmartVoiceControlMainActivityKtKt.getNETWORK_AVAILABLE());
        // onlineState 0 marks the speaker offline; 1 below brings it back.
        SmartHomeMqtt.publish("/mj/device-state/family/1", "{\"type\":\"onlineState\",\"onlineState\":0}");
        SmartHomeRun.until(run, () -> !(SmartVoiceControlMainActivityKtKt.getONLINE_AVAILABLE()));
        assertFalse(SmartVoiceControlMainActivityKtKt.getONLINE_AVAILABLE());
        SmartHomeMqtt.publish("/mj/device-state/family/1", "{\"type\":\"onlineState\",\"onlineState\":1}");
        SmartHomeRun.until(run, () -> SmartVoiceControlMainActivityKtKt.getONLINE_AVAILABLE());
        assertTrue(SmartVoiceControlMainActivityKtKt.getONLINE_AVAILABLE());

        speaker.findViewById(com.cylezo.uikit.R.id.iv_right).performClick(); // settings
        run.follow(500);
        // The settings page shows the device code, which marks it loaded.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("SV0001"));
        Activity settings = run.top();
        assertEquals(SmartVoiceSetting.class, settings.getClass());
        // The switch is enabled only after the reports above left the speaker both on the phone's
        // network and online.
        assertTrue(((Switch) settings.findViewById(R.id.sw_smart_voice)).isEnabled());
        assertTrue(SmartHomeRun.texts(settings), SmartHomeRun.texts(settings).contains("智能语控 | SV0001"));
        // "已开启" appears once the speaker's power, true from the start, has been read.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(settings).contains("已开启"));
        assertTrue(SmartHomeRun.texts(settings), SmartHomeRun.texts(settings).contains("1.0.3 | 已开启")); // as the speaker reports

        // Turning the switch off sends power off to the speaker found on the network.
        SmartHomeRun.tap(settings, R.id.sw_smart_voice);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(settings).contains("已关闭"));
        // Read from the Speaker itself, so the command reached it and not just the label.
        assertFalse(device.power());
        assertTrue(SmartHomeRun.texts(settings), SmartHomeRun.texts(settings).contains("已关闭"));
    }
}
