package com.calsalio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsalio.basic.AppDelegate;
import com.calsalio.deruccibind.RenteviaSdk;
import com.cylezo.standin.RestStandIn;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** What the vendor SDK tests share: the SDK started against the server stand-in, waiting, a local MQTT broker. */
public final class VendorSdkSupport {
    private VendorSdkSupport() {
    }

    /** Starts the SDK as the snore-pillow screens do and points its cloud host at the stand-in. */
    public static RestStandIn startSdk(Application app) {
        RestStandIn server = RestStandIn.start();
        RenteviaSdk.initSDK(app);
        AppDelegate.setHost(server.baseUrl());
        AppDelegate.loadHost(app);
        return server;
    }

    /** Runs the main looper until the condition holds (other threads run in real time). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A mosquitto broker on 127.0.0.1; returns its URI. */
    public static Process startBroker(int port) throws Exception {
        File conf = File.createTempFile("mosquitto", ".conf");
        try (FileWriter w = new FileWriter(conf)) {
            w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\n");
        }
        Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getAbsolutePath()).redirectErrorStream(true).start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return broker;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    broker.destroy();
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
