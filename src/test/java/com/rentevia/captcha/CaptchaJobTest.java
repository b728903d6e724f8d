/*
 * Drives the captcha flow from the Dart side without running Dart. The test opens the Flutter main
 * screen, takes its engine's messenger, and then plays Dart's part: it listens on the event
 * channel and invokes the method channel. It then calls the page's JavaScript interface directly,
 * as the page's script would. The reply list, the event list and the captcha activity's finishing
 * state are the observed results.
 */
package com.rentevia.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cylezo.common.App.MyApplication;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.activity.MainFlutterBoostActivity;
import com.ryanheise.audioservice.AudioServicePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * A captcha for a Flutter page: Dart listens on flutter_common_plugin/event_channel and calls tencent_captcha on the
 * flutter_common_plugin channel; the captcha page loads the given URL; when the page's script hands its result to
 * android.getData, the result reaches Dart as a tencent_captcha_success event and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaJobTest {
    /**
     * A new AppRun for each test, closed in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        MyApplication.isRestart = false; // the splash was passed
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void captchaResultFromThePageReachesDart() throws Exception {
        run.launch(new Intent(run.app(), MainFlutterBoostActivity.class).putExtra("url", "/mainPage"), 300);
        // The engine the main screen runs on, reached through AudioServicePlugin; its DartExecutor
        // plays Dart here.
        BinaryMessenger dart = AudioServicePlugin.getFlutterEngine(run.app()).getDartExecutor();
        List<Object> events = new ArrayList<>();
        // Events the Android side sends on this channel are collected in events.
        assertTrue(EventChannel.listenFromFlutter(dart, "flutter_common_plugin/event_channel", null, events::add));
        List<Object> replies = new ArrayList<>();
        String url = run.server.baseUrl() + "h5/captcha.html";
        MethodChannel.invokeFromFlutter(dart, "flutter_common_plugin", "tencent_captcha", Map.of("urlPath", url), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        // The method reply is checked before any follow, so it must arrive during the invoke call
        // itself.
        assertEquals(List.of("Android tencent_captcha"), replies);
        // Lets the captcha activity that the method call started come up.
        run.follow(300);
        Activity captcha = run.top();
        assertTrue(captcha instanceof CheckDeviceActivity);
        assertEquals(url, shadowOf((WebView) captcha.findViewById(R.id.captcha_web_view)).getLastLoadedUrl());

        // the captcha page's script
        String result = "{\"ret\":0,\"ticket\":\"tk-1\",\"randstr\":\"@ab\"}";
        ((CheckDeviceActivity) shadowOf((WebView) captcha.findViewById(R.id.captcha_web_view)).getJavascriptInterface("android")).getData(result);
        // One event only: nothing reached Dart before the script's result.
        assertEquals(List.of(Map.of("method", "tencent_captcha_success", "data", result)), events);
        assertTrue(captcha.isFinishing());
    }
}
