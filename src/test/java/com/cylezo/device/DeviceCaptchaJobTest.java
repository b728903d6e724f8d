package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.cylezo.common.App.MyApplication;
import com.cylezo.common.event.CheckDeviceResult;
import com.cylezo.device.activity.CheckDeviceActivity;
import com.cylezo.device.bean.ReqAddDeviceBean;
import com.cylezo.rentevia.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Device certificate captcha (a bind the server answers DEVICE_CERT_NEED_CAPTCHA -> /moduleDevice/CheckDeviceActivity
 * with the bind request): the captcha page loads with the page's bridge; the page's answer comes back as the same
 * request with ticket and randStr filled, for the bind to be sent again, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCaptchaJobTest {
    private static final String CAPTCHA = "https://oss.device-vendor.example/html/tencent-cloud-captcha/device-cert/tencent-cloud-captcha.html";
    private AppRun run;
    private CheckDeviceResult result;

    @After
    public void tearDown() {
        run.close();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onResult(CheckDeviceResult event) {
        result = event;
    }

    @Test
    public void captchaAnswerFillsTheBindRequest() throws Exception {
        run = new AppRun();
        EventBus.getDefault().register(this);
        // the shared WebView the app's start makes (FlutterAction.initSdk)
        MyApplication.setWebView(new WebView(run.app()));
        ReqAddDeviceBean req = new ReqAddDeviceBean();
        req.setCode("C300029999");
        req.setMac("A0B1C2D3E4F5");
        req.setMachineInfoNo("airBedT10");
        req.setName("主卧床垫");
        req.setFamilyId(1);
        // as ScanBleViewModel.checkDevice opens it
        ARouter.getInstance().build("/moduleDevice/CheckDeviceActivity").withString("URL", CAPTCHA)
                .withSerializable("CODE", JSON.toJSONString(req)).navigation();
        run.follow(500);
        Activity check = run.top();
        assertTrue(String.valueOf(check), check instanceof CheckDeviceActivity);
        assertEquals(CAPTCHA, shadowOf((WebView) check.findViewById(R.id.h5webView)).getLastLoadedUrl());

        // the page's script calls window.android.getData with its answer
        ((CheckDeviceActivity) check).getData("{\"ticket\":\"tk-42\",\"randstr\":\"rs-7\"}");
        run.follow(200);
        ReqAddDeviceBean resent = JSON.parseObject(result.getResult(), ReqAddDeviceBean.class);
        assertEquals("tk-42", resent.getTicket());
        assertEquals("rs-7", resent.getRandStr());
        assertEquals("C300029999", resent.getCode());
        assertEquals("A0B1C2D3E4F5", resent.getMac());
        assertEquals("airBedT10", resent.getMachineInfoNo());
        assertTrue(check.isFinishing());
    }
}
