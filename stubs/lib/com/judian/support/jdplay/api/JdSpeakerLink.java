// Stand-in for the JdPlay speaker SDK (not served by any registry here): the link to the speakers of the local network, found at the addresses of the setting standin.jdplay.speakers (loopback here); one JSON line asked and one answered a connection.
package com.judian.support.jdplay.api;

import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The speakers of the local network answer at the host:port addresses of the setting
 * {@link #SETTING} (comma-separated; with none set, none is found). A request goes out on the SDK's
 * worker thread, one after another; answers reach the app on the main thread. Every answer that
 * carries the speaker's player state ("state") is reported to the state listeners too.
 */
public final class JdSpeakerLink {
    public static final String SETTING = "standin.jdplay.speakers";
    public static final int CODE_NO_DEVICE = -1;
    public static final int CODE_NO_ANSWER = -2;
    public static final int CODE_REFUSED = -3;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jdplay-link");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, String> FOUND = new ConcurrentHashMap<>(); // uuid -> address
    private static final List<Consumer<JSONObject>> STATE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile String selected;

    private JdSpeakerLink() {
    }

    /** Asks every address of the setting who is there; the speakers that answer are reported. */
    public static void find(Consumer<List<JdDeviceInfo>> found) {
        WORKER.execute(() -> {
            FOUND.clear();
            List<JdDeviceInfo> infos = new ArrayList<>();
            for (String address : System.getProperty(SETTING, "").split(",")) {
                if (address.trim().isEmpty()) continue;
                try {
                    JdDeviceInfo info = deviceInfo(ask(address.trim(), request("info")));
                    FOUND.put(info.uuid, address.trim());
                    infos.add(info);
                } catch (IOException | JSONException e) {
                    // nothing answers there
                }
            }
            post(() -> found.accept(infos));
        });
    }

    /** The found speaker with this uuid becomes the one the requests go to. */
    public static void select(String uuid) {
        selected = FOUND.get(uuid);
    }

    public static void addStateListener(Consumer<JSONObject> listener) {
        STATE_LISTENERS.add(listener);
    }

    /** Sends the request to the selected speaker; answer and fail may be null. */
    public static void send(JSONObject request, Consumer<JSONObject> answer, BiConsumer<Integer, String> fail) {
        WORKER.execute(() -> {
            String address = selected;
            if (address == null) {
                failed(fail, CODE_NO_DEVICE, "no JdPlay speaker selected");
                return;
            }
            JSONObject reply;
            try {
                reply = ask(address, request);
            } catch (IOException | JSONException e) {
                failed(fail, CODE_NO_ANSWER, "the speaker did not answer: " + e.getMessage());
                return;
            }
            if (reply.has("error")) {
                failed(fail, CODE_REFUSED, reply.optString("error"));
                return;
            }
            post(() -> {
                JSONObject state = reply.optJSONObject("state");
                if (state != null) {
                    for (Consumer<JSONObject> l : STATE_LISTENERS) l.accept(state);
                }
                if (answer != null) answer.accept(reply);
            });
        });
    }

    /** A request: the command and its arguments as name, value pairs (a null value is left out). */
    public static JSONObject request(String cmd, Object... args) {
        try {
            JSONObject r = new JSONObject().put("cmd", cmd);
            for (int i = 0; i < args.length; i += 2) r.put((String) args[i], args[i + 1]);
            return r;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A speaker's answer to "info": {uuid, release}. */
    public static JdDeviceInfo deviceInfo(JSONObject answer) throws JSONException {
        JdDeviceInfo info = new JdDeviceInfo();
        info.uuid = answer.getString("uuid");
        info.softwareInfo = new JdDeviceInfo.SoftwareInfo();
        info.softwareInfo.release = answer.optString("release");
        return info;
    }

    private static JSONObject ask(String address, JSONObject request) throws IOException, JSONException {
        int colon = address.lastIndexOf(':');
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 2000);
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            out.write((request + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null) throw new IOException("closed without an answer");
            return new JSONObject(line);
        }
    }

    private static void failed(BiConsumer<Integer, String> fail, int code, String message) {
        if (fail != null) post(() -> fail.accept(code, message));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
