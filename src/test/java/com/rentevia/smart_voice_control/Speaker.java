// Stand-in for the voice speaker (a device, not rebuilt): on 127.0.0.1 it answers the JdPlay SDK stand-in with its uuid, its music and its player's state, one JSON line asked and one answered a connection.
package com.rentevia.smart_voice_control;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** A speaker that a run places on the local network (loopback); the app finds it at {@link #address()}. */
final class Speaker implements AutoCloseable {
    /** Its music: a category (top level: "") with its sub-categories or its songs. */
    private static final String MUSIC = "{\"\":{\"categories\":[\"主机本地歌曲\",\"音乐\"]},"
            + "\"主机本地歌曲\":{\"songs\":[{\"songId\":\"s-201\",\"name\":\"摇篮曲\",\"imgPath\":\"\"},"
            + "{\"songId\":\"s-202\",\"name\":\"月光\",\"imgPath\":\"\"}]},\"音乐\":{\"categories\":[]}}";

    private final String uuid;
    private final ServerSocket socket;
    private boolean power = true;
    private boolean playing;
    private String mode = "ORDER";
    private JSONArray playlist = new JSONArray();
    private int position = -1;

    Speaker(String uuid) throws IOException {
        this.uuid = uuid;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "speaker " + uuid);
        t.setDaemon(true);
        t.start();
    }

    String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** The name of the song it plays, or null. */
    synchronized String playing() {
        JSONObject song = playlist.optJSONObject(position);
        return playing && song != null ? song.optString("name") : null;
    }

    synchronized String mode() {
        return mode;
    }

    synchronized boolean power() {
        return power;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                OutputStream out = s.getOutputStream();
                out.write((answer(new JSONObject(line)) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException | JSONException | RuntimeException e) {
                // closed, or a request it doesn't understand: no answer
            }
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        switch (request.getString("cmd")) {
            case "info":
                return new JSONObject().put("uuid", uuid).put("release", "1.0.3");
            case "resource": {
                JSONObject music = new JSONObject(MUSIC);
                String category = request.optBoolean("top") ? "" : request.optString("category", null);
                if (category == null || !music.has(category)) return new JSONObject().put("error", "no such category");
                return music.getJSONObject(category);
            }
            case "play":
                playlist = request.getJSONArray("songs");
                position = request.getInt("position");
                playing = power && position >= 0 && position < playlist.length();
                break;
            case "toggle":
                playing = power && !playing && playlist.length() > 0;
                break;
            case "pause":
                playing = false;
                break;
            case "mode":
                mode = request.getString("mode");
                break;
            case "power":
                power = request.getBoolean("on");
                playing = playing && power;
                break;
            case "status":
                break;
            default:
                return new JSONObject().put("error", "unknown command");
        }
        return new JSONObject().put("state", new JSONObject().put("power", power).put("playing", playing)
                .put("mode", mode).put("playlist", playlist).put("position", position));
    }
}
