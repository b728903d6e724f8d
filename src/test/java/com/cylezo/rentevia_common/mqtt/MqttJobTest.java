/*
 * Exercises MQTT end to end over TLS. The test generates a self-signed certificate with openssl,
 * starts mosquitto on a free local port, and publishes that port through a system property before
 * AppRun starts. It fetches the connection info through NetManager, whose success callback
 * initialises and connects MqttManager, and subscribes from onConnected. A separate Paho client
 * then publishes to the topic. The test expects both the onNotify callback and getLastMessage to
 * show the message. Rounds of idle() move the Robolectric main looper and real time forward
 * together until each step is done.
 */
package com.cylezo.rentevia_common.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cylezo.common.bean.MqttInfoBean;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.Common;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * MQTT as the main screen sets it up: the connection info from the server, a TLS connection to the
 * broker (a local mosquitto), a subscription, and the last message of each topic kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttJobTest {
    /**
     * got[0] holds an error from fetching the info, and got[1] holds "topic=payload" from the last
     * notification. An array lets the anonymous callbacks write to it.
     */
    private final Object[] got = new Object[2];

    @Test
    public void connectsSubscribesAndKeepsTheLastMessage() throws Exception {
        // Holds the key, certificate, broker config and broker log.
        File dir = Files.createTempDirectory("broker").toFile();
        int port;
        // Port 0 asks the OS for a free port. The socket is closed before mosquitto binds that
        // port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Makes a self-signed certificate for CN=localhost, valid for one day, with an unencrypted
        // key (-nodes).
        Process gen = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem",
                "-out", "c.pem", "-days", "1", "-subj", "/CN=localhost").directory(dir).redirectErrorStream(true).start();
        // Reads the merged output to the end so openssl is not blocked on a full pipe. An exit
        // code of 0 is required.
        gen.getInputStream().readAllBytes();
        assertEquals(0, gen.waitFor());
        Files.writeString(new File(dir, "m.conf").toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\ncertfile "
                + dir + "/c.pem\nkeyfile " + dir + "/k.pem\n");
        // Makes the files readable by every user and the directory traversable, so the broker
        // process can read the key and certificate.
        for (File f : dir.listFiles()) f.setReadable(true, false);
        dir.setExecutable(true, false);
        Process broker = new ProcessBuilder("mosquitto", "-c", dir + "/m.conf").redirectErrorStream(true)
                .redirectOutput(new File(dir, "log")).start();
        // Set before AppRun is built, so the server's MQTT info names this broker's port.
        System.setProperty("standin.mqtt.sslPort", String.valueOf(port));
        try {
            AppRun run = new AppRun();
            Common.INSTANCE.init(run.app());
            // Creates the Paho MqttService directly and registers its binder. The app's
            // bindService call to that component then receives it.
            MqttService service = Robolectric.buildService(MqttService.class).create().get();
            shadowOf(run.app()).setComponentNameAndServiceForBindService(new ComponentName(run.app(), MqttService.class),
                    service.onBind(new Intent(run.app(), MqttService.class)));
            // The info request is sent with a signed-in Authorization header.
            RetrofitHelper.getInstance().addHead("Authorization", "Bearer signed-in");
            NetManager.cleanMqttInfo();
            NetManager.getMqttInfo("elf_android", "ssl", new NetManager.OnMqttInfoListener() {
                @Override
                public void onSuccess(MqttInfoBean.ObjBean.MqttInfo info) {
                    // Builds the broker address as "host:port" from the info. The cn serves as
                    // both the second and third arguments, and psw as the fourth.
                    MqttManager.INSTANCE.init(info.getAppHost() + ":" + info.getPort(), info.getCn(), info.getCn(), info.getPsw(), true, 1000L);
                    MqttManager.INSTANCE.connect(run.app());
                }

                @Override
                public void onError(Throwable e) {
                    got[0] = e;
                }
            });
            MqttManager.INSTANCE.addOnMqttCallback(new MqttManager.OnMqttCallback() {
                // Subscribes only once the connection is up, with QoS 1.
                @Override public void onConnected() { MqttManager.INSTANCE.subTopic("d/w/airBedT10/C1", 1); }
                @Override public void onNotify(String topic, byte[] b) { got[1] = topic + "=" + new String(b); }
                @Override public void onConnecting() { }
                @Override public void onConnectFail() { }
                @Override public void onReconnectTimeout() { }
                @Override public void onDisconnect() { }
                @Override public void onSubTopicSuccess() { }
                @Override public void onSubTopicFail() { }
            });
            // Allows up to 150 rounds, each 100 ms of looper time plus 50 ms of real time, for the
            // connection to come up.
            for (int i = 0; i < 150 && !MqttManager.INSTANCE.isConnected(); i++) idle();
            assertTrue("connected to the broker the server named", MqttManager.INSTANCE.isConnected());
            // Gives the subscription time to complete. The message is published as non-retained,
            // so one sent before the subscription would never arrive.
            for (int i = 0; i < 20; i++) idle();

            MqttClient device = new MqttClient("ssl://127.0.0.1:" + port, "device", new MemoryPersistence());
            MqttConnectOptions o = new MqttConnectOptions();
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // The TLS context trusts through MqttManager.MyTrustManager, which is how it accepts
            // the broker's self-signed certificate.
            ctx.init(null, new TrustManager[]{new MqttManager.MyTrustManager()}, null);
            o.setSocketFactory(ctx.getSocketFactory());
            o.setHttpsHostnameVerificationEnabled(false);
            device.connect(o);
            device.publish("d/w/airBedT10/C1", "{\"status\":1}".getBytes(), 1, false);
            // Waits up to 100 rounds for onNotify to record the message.
            for (int i = 0; i < 100 && got[1] == null; i++) idle();
            assertEquals("d/w/airBedT10/C1={\"status\":1}", got[1]);
            // getLastMessage returns the last payload kept for the topic.
            assertEquals("{\"status\":1}", new String(MqttManager.INSTANCE.getLastMessage("d/w/airBedT10/C1")));
            device.disconnect();
            MqttManager.INSTANCE.disconnect();
        } finally {
            // Stops the broker even when an assertion failed.
            broker.destroy();
        }
    }

    private static void idle() throws InterruptedException {
        // Runs the main-looper tasks that fall due within 100 ms of Robolectric time. The real
        // sleep gives Paho's network threads time to progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
