package com.cylezo.t11;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.bean.MqttInfoBean;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.mqtt.MqttManager;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.standin.T11AndBedEndpoints;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The T11 and electric bed tests' runs: the app with the server stand-in (signed in) and the MQTT link the
 * main screen opens (NewBottomNavigationActivity.initMqtt: connection info from the server, TLS to the broker it names,
 * a local mosquitto here), plus a client that plays the device on the broker.
 */
public final class T11AndBedRun {
    private T11AndBedRun() {
    }

    public static final String T11 = "T1100000001";
    public static final String LEFT = T11 + "####Master";
    public static final String RIGHT = T11 + "####Slave";
    public static final String BED = "EB00000001";

    private static Process broker;
    private static int port;

    /** The app, signed in, on the server stand-in, with the T11 / bed seed data back as it was. */
    public static AppRun start() throws Exception {
        AppRun run = new AppRun();
        for (String c : new String[]{"t11Sides", "t11Alarms", "bedSides", "bedAwake", "declinedUpdates"}) run.server.collection(c).clear();
        run.server.collection("devices").remove(T11);
        run.server.collection("devices").remove(BED);
        T11AndBedEndpoints.seed(run.server);
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer signed-in");
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
        return run;
    }

    /** Opens an ARouter path as the app's screens do (navigation() with no context) and follows it. */
    public static Activity open(AppRun run, String path, long millis, String... extras) throws Exception {
        com.alibaba.android.arouter.facade.Postcard p = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) p.withString(extras[i], extras[i + 1]);
        p.navigation();
        run.follow(millis);
        return run.top();
    }

    /** A local TLS broker for the JVM's runs; the server stand-in hands out its port. */
    public static synchronized int broker() throws Exception {
        if (broker != null && broker.isAlive()) return port;
        File dir = Files.createTempDirectory("p12broker").toFile();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process gen = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem",
                "-out", "c.pem", "-days", "1", "-subj", "/CN=localhost").directory(dir).redirectErrorStream(true).start();
        gen.getInputStream().readAllBytes();
        gen.waitFor();
        Files.writeString(new File(dir, "m.conf").toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\ncertfile "
                + dir + "/c.pem\nkeyfile " + dir + "/k.pem\n");
        for (File f : dir.listFiles()) f.setReadable(true, false);
        dir.setExecutable(true, false);
        broker = new ProcessBuilder("mosquitto", "-c", dir + "/m.conf").redirectErrorStream(true)
                .redirectOutput(new File(dir, "log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        Thread.sleep(300);
        return port;
    }

    /** The app's MQTT link as the main screen opens it, connected. */
    public static void connectApp(AppRun run) throws Exception {
        System.setProperty("standin.mqtt.sslPort", String.valueOf(broker()));
        MqttManager.INSTANCE.disconnect();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(run.app()).setComponentNameAndServiceForBindService(new ComponentName(run.app(), MqttService.class),
                service.onBind(new Intent(run.app(), MqttService.class)));
        NetManager.cleanMqttInfo();
        NetManager.getMqttInfo("elf_android", "ssl", new NetManager.OnMqttInfoListener() {
            @Override
            public void onSuccess(MqttInfoBean.ObjBean.MqttInfo info) {
                MqttManager.INSTANCE.init(info.getAppHost() + ":" + info.getPort(), info.getCn(), info.getCn(), info.getPsw(), true, 1000L);
                MqttManager.INSTANCE.connect(run.app());
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        until(run, MqttManager.INSTANCE::isConnected, 15000);
    }

    /** A client on the broker in the device's place. */
    public static MqttClient device() throws Exception {
        MqttClient device = new MqttClient("ssl://127.0.0.1:" + broker(), "device-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(null, new TrustManager[]{new MqttManager.MyTrustManager()}, null);
        o.setSocketFactory(ctx.getSocketFactory());
        o.setHttpsHostnameVerificationEnabled(false);
        device.connect(o);
        return device;
    }

    /** Lets the app run until the condition holds (or fails after maxMillis of real time: timers and the network run in real time). */
    public static void until(AppRun run, BooleanSupplier condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) run.follow(100);
        assertTrue("condition not reached in " + maxMillis + " ms", condition.getAsBoolean());
    }

    /** The screen's texts (and the latest dialog's) in one line. */
    public static String texts(Activity a) {
        return String.join(" | ", AppRun.texts(a)).replaceAll("[\r\n]+", " ");
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        v.performClick();
    }
}
