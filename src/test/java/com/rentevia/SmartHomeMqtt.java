/*
 * Runs a local mosquitto broker over TLS for the smart-home tests and connects the app's
 * MqttManager to it. The broker starts the first time connectApp is called and then stays up for
 * the rest of the JVM, reached through the static port. connectApp fetches the MQTT info over HTTP
 * and connects once it arrives. publish acts as a device: it opens a separate Paho connection,
 * sends a single message and closes. disconnectApp ends the app's session.
 */
package com.rentevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.cylezo.common.bean.MqttInfoBean;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.mqtt.MqttManager;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/** A local mosquitto (TLS) for the smart-home tests' runs, the app connected to it as its main screen connects, and a device that publishes. */
public final class SmartHomeMqtt {
    /**
     * Zero means the broker has not been started yet.
     */
    private static int port;

    private SmartHomeMqtt() {
    }

    /** Starts the broker once per JVM and connects the app's MqttManager the way NewBottomNavigationActivity.initMqtt does. */
    public static void connectApp(AppRun run) throws Exception {
        if (port == 0) startBroker();
        // The port is set as a system property before the MQTT info request is made.
        System.setProperty("standin.mqtt.sslPort", String.valueOf(port));
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        // Registers the binder of a Robolectric-built MqttService, so the app's bindService to
        // MqttService connects to this instance.
        org.robolectric.Shadows.shadowOf(run.app()).setComponentNameAndServiceForBindService(
                new ComponentName(run.app(), MqttService.class), service.onBind(new Intent(run.app(), MqttService.class)));
        MqttManager.INSTANCE.disconnect(); // a fresh main screen: no client left from an earlier run
        // The MQTT info request is sent with a bearer token, as for a signed-in user.
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer signed-in");
        NetManager.cleanMqttInfo();
        NetManager.getMqttInfo("elf_android", "ssl", new NetManager.OnMqttInfoListener() {
            @Override
            public void onSuccess(MqttInfoBean.ObjBean.MqttInfo info) {
                // The address is built as "host:port" from the info the server returns.
                MqttManager.INSTANCE.init(info.getAppHost() + ":" + info.getPort(), info.getCn(), info.getCn(), info.getPsw(), true, 1000L);
                MqttManager.INSTANCE.connect(run.app());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Waits up to 150 × 100 ms, about 15 s, for the asynchronous connect.
        for (int i = 0; i < 150 && !MqttManager.INSTANCE.isConnected(); i++) run.follow(100);
        assertTrue("the app is connected to the broker", MqttManager.INSTANCE.isConnected());
    }

    /** What the device (gateway, speaker, bedside screen) reports. */
    public static void publish(String topic, String payload) throws Exception {
        // A nanoTime client id keeps successive publishes from reusing the same id, and
        // MemoryPersistence writes no files.
        MqttClient device = new MqttClient("ssl://127.0.0.1:" + port, "device-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(null, new TrustManager[]{new MqttManager.MyTrustManager()}, null);
        o.setSocketFactory(ctx.getSocketFactory());
        // The certificate's CN is localhost, while the client connects to 127.0.0.1.
        o.setHttpsHostnameVerificationEnabled(false);
        device.connect(o);
        // QoS 1, not retained.
        device.publish(topic, payload.getBytes("UTF-8"), 1, false);
        device.disconnect();
        device.close();
    }

    /** As the main screen does when it closes. */
    public static void disconnectApp() {
        MqttManager.INSTANCE.disconnect();
    }

    private static void startBroker() throws Exception {
        File dir = Files.createTempDirectory("p13broker").toFile();
        // A port chosen by the OS, freed again so that mosquitto can bind to it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // A self-signed certificate valid for one day, with an unencrypted key (-nodes).
        Process gen = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem",
                "-out", "c.pem", "-days", "1", "-subj", "/CN=localhost").directory(dir).redirectErrorStream(true).start();
        // Reading all output until EOF keeps openssl from blocking on a full pipe; exit code 0
        // confirms the files exist.
        gen.getInputStream().readAllBytes();
        assertEquals(0, gen.waitFor());
        Files.writeString(new File(dir, "m.conf").toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\ncertfile "
                + dir + "/c.pem\nkeyfile " + dir + "/k.pem\n");
        // Gives every user read access to the files and search access to the directory, so the
        // broker process can open them.
        for (File f : dir.listFiles()) f.setReadable(true, false);
        dir.setExecutable(true, false);
        Process broker = new ProcessBuilder("mosquitto", "-c", dir + "/m.conf").redirectErrorStream(true)
                .redirectOutput(new File(dir, "log")).start();
        // The broker is stopped only when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        // A fixed pause gives mosquitto time to start listening; nothing checks that it is ready.
        Thread.sleep(300);
    }
}
