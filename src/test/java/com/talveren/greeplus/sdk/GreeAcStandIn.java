// Stand-in for a Gree air conditioner's Wi-Fi module (a device, not rebuilt): a UDP responder on 127.0.0.1 that takes the home Wi-Fi on its hotspot, then answers the LAN scan, the bind and status reads, packed as the Greelib stand-in packs (Base64).
package com.talveren.greeplus.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class GreeAcStandIn implements AutoCloseable {
    final String mac;
    final String key = "standin-key-0001";
    /** How many binds the module still answers with the protocol's default key instead of its own. */
    final AtomicInteger defaultKeyBinds = new AtomicInteger();
    /** What the AC reports for a status column; "time" is what the app last set. */
    final Map<String, Object> state = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every text received, unpacked. */
    final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** How many home Wi-Fi packets the module still answers (after one it has left its hotspot); none answered yet. */
    final AtomicInteger configsToAnswer = new AtomicInteger();
    final AtomicInteger configsAnswered = new AtomicInteger();
    private final DatagramSocket socket;
    private final Gson gson = new Gson();

    GreeAcStandIn(String mac, String barcode) throws Exception {
        this.mac = mac;
        StringBuilder hex = new StringBuilder(); // the bar code column carries each character as two hex digits
        for (char c : barcode.toCharArray()) hex.append(String.format("%02x", (int) c));
        state.put("bc", hex.toString());
        state.put("Pow", 1);
        state.put("Mod", 1);
        state.put("SetTem", 26);
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        socket.setSoTimeout(200);
        new Thread(this::serve, "gree-ac-standin").start();
    }

    int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8), p.getSocketAddress());
            } catch (SocketTimeoutException ignored) {
            } catch (Exception e) {
                return;
            }
        }
    }

    private void answer(String text, SocketAddress from) throws Exception {
        JsonObject in = JsonParser.parseString(text).getAsJsonObject();
        if (in.has("psw")) { // on its hotspot: the home Wi-Fi
            received.add(text);
            if (configsToAnswer.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                send(from, "{\"t\":\"ret\",\"r\":200}");
                configsAnswered.incrementAndGet();
            }
            return;
        }
        if ("scan".equals(str(in, "t"))) {
            received.add(text);
            Map<String, Object> dev = new LinkedHashMap<>();
            dev.put("t", "dev");
            dev.put("cid", mac);
            dev.put("mac", mac);
            dev.put("mid", "10001");
            dev.put("lock", 0);
            dev.put("brand", "gree");
            dev.put("catalog", "gree");
            dev.put("vender", "1");
            dev.put("subCnt", 0);
            send(from, pack(1, dev));
            return;
        }
        if (!in.has("pack") || in.get("pack").isJsonNull()) return; // a status read without columns asks nothing
        String inner = new String(Base64.getDecoder().decode(in.get("pack").getAsString()), StandardCharsets.UTF_8);
        received.add(inner);
        JsonObject req = JsonParser.parseString(inner).getAsJsonObject();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("mac", mac);
        out.put("r", 200);
        switch (String.valueOf(str(req, "t"))) {
            case "bind":
                out.put("t", "bindok");
                out.put("key", defaultKeyBinds.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? "a3K8Bx%2r8Y7GREE" : key);
                send(from, pack(1, out));
                break;
            case "status":
                List<Object> dat = new ArrayList<>();
                for (JsonElement c : req.getAsJsonArray("cols")) dat.add(state.get(c.getAsString()));
                out.put("t", "dat");
                out.put("cols", req.get("cols"));
                out.put("dat", dat);
                send(from, pack(0, out));
                break;
            case "cmd":
                JsonArray opt = req.getAsJsonArray("opt"), p = req.getAsJsonArray("p");
                for (int i = 0; i < opt.size(); i++) state.put(opt.get(i).getAsString(), p.get(i).getAsString());
                out.put("t", "res");
                out.put("opt", opt);
                out.put("val", p);
                send(from, pack(0, out));
                break;
            default:
        }
    }

    private String pack(int i, Map<String, Object> content) {
        Map<String, Object> outer = new LinkedHashMap<>();
        outer.put("t", "pack");
        outer.put("i", i);
        outer.put("uid", 0);
        outer.put("cid", mac);
        outer.put("tcid", "app");
        outer.put("pack", Base64.getEncoder().encodeToString(gson.toJson(content).getBytes(StandardCharsets.UTF_8)));
        return gson.toJson(outer);
    }

    private void send(SocketAddress to, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, to));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    @Override
    public void close() {
        socket.close();
    }
}
