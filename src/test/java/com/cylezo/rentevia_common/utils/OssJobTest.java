/*
 * Drives OSSManager through one upload and one download against the HTTP server that AppRun
 * starts. Common is initialised, the endpoint is set from the server's base URL, and a listener
 * records upload success before initOss builds the client. Upload completion is polled by idling
 * the main looper, and the stored object is then read from the server's "oss" collection under
 * bucket/key. The download is polled by the output file's length.
 */
package com.cylezo.rentevia_common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** OSSManager uploads a file and downloads it again through the OSS SDK, its endpoint pointed at the local stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OssJobTest {
    @Test
    public void uploadsAndDownloads() throws Exception {
        AppRun run = new AppRun();
        Common.INSTANCE.init(run.app());
        String base = run.server.baseUrl();
        // Drops the base URL's last character before using it as the endpoint.
        OSSManager.INSTANCE.setEndPoint(base.substring(0, base.length() - 1));
        boolean[] uploaded = {false};
        OSSManager.INSTANCE.addOSSCallBack(new OSSManager.OSSCallbackListener() {
            @Override public void onProgress(long p) { }
            @Override public void onUpLoadSuccess() { uploaded[0] = true; }
            @Override public void onUpLoadFailure() { }
        });
        OSSManager.INSTANCE.initOss(run.app());
        Thread.sleep(1500); // the client is made on OSSManager's own thread, as the app gives it time to
        File f = File.createTempFile("upload", ".png");
        byte[] data = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        Files.write(f.toPath(), data);
        OSSManager.INSTANCE.upload("images/a.png", f.getAbsolutePath());
        // Up to 100 rounds, about 10 s of looper time, stopping as soon as the success callback
        // has set the flag.
        for (int i = 0; i < 100 && !uploaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The server's request log is the failure message, so a failed upload shows which calls
        // were made.
        assertTrue(run.server.log.toString(), uploaded[0]);
        assertArrayEquals(data, (byte[]) run.server.collection("oss").get("example-bucket/images/a.png"));
        File out = File.createTempFile("down", ".png");
        OSSManager.INSTANCE.download("example-bucket", "images/a.png", out.getAbsolutePath());
        // Waits up to 50 × 100 ms for the file to reach the uploaded length, since the download
        // writes it off the test thread.
        for (int i = 0; i < 50 && out.length() < data.length; i++) Thread.sleep(100);
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }
}
