package com.cylezo.rentevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity;
import com.cylezo.rentevia.activity.MallHomeActivity;
import com.cylezo.rentevia.activity.WebViewActivity;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.rentevia.deruccimallwebview.webview.MallJSInterface;
import com.rentevia.deruccimallwebview.webview.MallWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Web pages as Flutter's openWebViewEvent and the discover tab open them (/moduleMain/WebViewActivity with url, title,
 * theme) and the H5 mall (/moduleMain/MallHomeActivity with a path); the pages call back through their JS bridge
 * ("android"), here called as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
    /** These screens get their bindings from com.cylezo.rentevia.DataBinderMapperImpl. */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void webPageLoadsItsUrlAndItsScriptOpensArticlesSharesAPosterAndCloses() throws Exception {
        String url = run.server.baseUrl() + "h5/#/pccd?token=t1";
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "早睡电台").withString("url", url).withString("theme", "black").navigation();
        run.follow(500);
        WebViewActivity page = (WebViewActivity) run.top();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRun.texts(page).contains("早睡电台"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertTrue(bridge == page);

        // the page hands over its poster (a data URL); with storage allowed it is saved and offered to share
        shadowOf(run.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] poster = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        page.transferImage("data:image/png;base64," + Base64.getEncoder().encodeToString(poster));
        Intent chooser = shadowOf(run.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(poster, Files.readAllBytes(new File(image.getPath()).toPath()));

        // the page's "more articles" link
        page.knowledge();
        run.follow(500);
        WebViewActivity articles = (WebViewActivity) run.top();
        assertTrue(articles != page);
        assertEquals("https://down.sleepapp.example/html/wechat/cms/html/good_sleep.html",
                shadowOf((WebView) articles.findViewById(R.id.web_view)).getLastLoadedUrl());
        articles.exit();
        assertTrue(articles.isFinishing());

        page.exit();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mallOpensItsPathForTheSessionAndAsksForASignInWhenThePageNeedsOne() throws Exception {
        SpKt.putString2Sp("TOKEN", "");
        ARouter.getInstance().build("/moduleMain/MallHomeActivity").withString("path", "/pages/goods?id=9").navigation();
        run.follow(500);
        MallHomeActivity mall = (MallHomeActivity) run.top();
        MallWebView web = findWebView(mall.getWindow().getDecorView());
        // the stand-in server setting (7) is the mall's test environment; no session yet
        assertEquals("http://test-mall.vendor-lan.example/pages/goods?id=9&token=&env=test", shadowOf(web).getLastLoadedUrl());

        // the page asks for a sign-in: the WeChat sign-in screen opens; once signed in the mall hands the page the token
        ((MallJSInterface) shadowOf(web).getJavascriptInterface("android")).login();
        run.follow(500);
        Activity login = run.top();
        assertTrue(login instanceof LoginAndRegisterWxActivity);
        SpKt.putString2Sp("TOKEN", "t1-mall");
        login.finish();
        // back on the mall: Android pauses it under the sign-in screen and resumes it after
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(mall);
        ReflectionHelpers.callInstanceMethod(Activity.class, mall, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        run.follow(500);
        assertEquals("setAppToken('t1-mall')", shadowOf(web).getLastEvaluatedJavascript());
    }

    private static MallWebView findWebView(android.view.View v) {
        if (v instanceof MallWebView) return (MallWebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                MallWebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
