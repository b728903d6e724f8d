/*
 * Tests the voice speaker's main page against the run's server, and in two tests against a Speaker
 * listening on loopback. It covers saved songs and texts, adding a text and playing it, and
 * reordering texts. It also covers playing a song, switching the play mode and adding one of the
 * speaker's own songs, and failing when no speaker is found. The page keeps its discovery and
 * network state in top-level flags (DEVICE_FIND, NETWORK_AVAILABLE). openSpeakerPage() resets
 * those flags before each page start. close() tears down the app run, the speaker and the system
 * property that points discovery at it.
 */
package com.rentevia.smart_voice_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeRun;
import com.judian.support.jdplay.api.JdSpeakerLink;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlActivity;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivityKtKt;
import com.rentevia.smart_voice_control.activity.SmartVoiceTextEditActivity;
import com.rentevia.smart_voice_control.fragment.MusicMainFragment;
import com.rentevia.smart_voice_control.fragment.TextMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The voice speaker (FlutterAction "mjext-smart-voice-control"): its saved songs and texts, a new text, playing a text;
 * a song played and one added on the speaker found on the local network, and no speaker there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SmartVoiceJobTest {
    /**
     * One app run per test, closed in close().
     */
    private AppRun run;
    /**
     * Set only by the tests that put a speaker on the network, so close() shuts its socket.
     */
    private Speaker speaker;

    @After
    public void close() throws Exception {
        if (run != null) run.close();
        if (speaker != null) speaker.close();
        // The property is cleared even when unset, so a later test never finds a speaker's address
        // left behind.
        System.clearProperty(JdSpeakerLink.SETTING);
    }

    @Test
    public void savedSongsAndTextsNewTextAndPlay() throws Exception {
        run = SmartHomeRun.start();
        // Starts the page directly with the device code SV0001 and the name shown in its title,
        // instead of going through the device list.
        SmartVoiceControlMainActivity.Companion.actionStart("SV0001", "智能语控", "301", "mjext-smart-voice-control", 1, "127.0.0.1");
        run.follow(500);
        // "海浪" is one of the saved songs, so its appearance means the song tab has loaded.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("海浪"));
        // This local Activity shadows the Speaker field of the same name for the rest of this
        // test.
        Activity speaker = run.top();
        assertEquals(SmartVoiceControlMainActivity.class, speaker.getClass());
        String texts = SmartHomeRun.texts(speaker);
        assertTrue(texts, texts.contains("智能语控") && texts.contains("雨声") && texts.contains("海浪"));

        ((ViewPager2) speaker.findViewById(R.id.viewPager2)).setCurrentItem(1, false); // the 文本 tab
        // The count is of characters in the text's content.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(speaker).contains("晚安 | 7个文字"));
        assertTrue(SmartHomeRun.texts(speaker), SmartHomeRun.texts(speaker).contains("晚安 | 7个文字"));

        // Opens the text editor as a new activity on top of the page.
        SmartHomeRun.tap(speaker, R.id.add_text_tv);
        run.follow(500);
        Activity edit = run.top();
        assertEquals(SmartVoiceTextEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_title)).setText("早安");
        ((EditText) edit.findViewById(R.id.et_detail)).setText("早上好，该起床了");
        // The title bar's right button saves, and the editor finishing is the sign that the save
        // returned.
        SmartHomeRun.tap(edit, R.id.btn_title_right);
        SmartHomeRun.until(run, () -> edit.isFinishing());
        assertTrue(edit.isFinishing());

        // back on the speaker: pull the text list down to load it again
        for (Fragment f : ((FragmentActivity) speaker).getSupportFragmentManager().getFragments()) {
            // onRefresh is the handler behind the list's pull-down, so calling it reloads the
            // texts without a gesture.
            if (f instanceof TextMainFragment) ((TextMainFragment) f).onRefresh();
        }
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(speaker).contains("早安"));
        String after = SmartHomeRun.texts(speaker);
        // "早上好，该起床了" is 8 characters counting the comma, hence "8个文字".
        assertTrue(after, after.contains("早安 | 8个文字"));

        RecyclerView list = speaker.findViewById(R.id.rv_child_text);
        // The new text sits in row 1, after "晚安" in row 0, so its play button is tapped there.
        SmartHomeRun.inRow(list, 1, R.id.play_music).performClick();
        // The record is re-read each time and waited on until the server sets "playing" on the
        // device.
        SmartHomeRun.until(run, () -> ((Map<?, ?>) run.server.collection("devices").get("SV0001")).get("playing") != null);
        Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("SV0001");
        // voiceFiles is keyed by the text's id as a string, while the device holds the id itself,
        // hence String.valueOf.
        Map<?, ?> played = (Map<?, ?>) run.server.collection("voiceFiles").get(String.valueOf(device.get("playing")));
        assertEquals("早上好，该起床了", played.get("wordContent"));
    }

    @Test
    public void aTextMovedUpIsTheOneItsNewRowPlays() throws Exception {
        run = SmartHomeRun.start();
        // The server's live collection, so entries put here are what the page loads. order 1 and 2
        // place both texts first in the list.
        Map<String, Object> texts = run.server.collection("voiceFiles"); // two texts above the others, taken away after
        texts.put("9001", new HashMap<>(Map.of("id", 9001, "deviceCode", "SV0001", "type", 2, "order", 1, "name", "午安", "wordContent", "午安，休息一下", "wordCount", 7)));
        texts.put("9002", new HashMap<>(Map.of("id", 9002, "deviceCode", "SV0001", "type", 2, "order", 2, "name", "你好", "wordContent", "你好", "wordCount", 2)));
        // The finally block removes both texts even if the test fails, so they cannot leak into
        // other tests sharing the collection.
        try {
            SmartVoiceControlMainActivity.Companion.actionStart("SV0001", "智能语控", "301", "mjext-smart-voice-control", 1, "127.0.0.1");
            run.follow(500);
            Activity speaker = run.top();
            ((ViewPager2) speaker.findViewById(R.id.viewPager2)).setCurrentItem(1, false); // the 文本 tab
            // Both texts appear in order 1, 2 before anything is moved.
            SmartHomeRun.until(run, () -> SmartHomeRun.texts(speaker).contains("午安 | 7个文字 | 你好 | 2个文字"));
            RecyclerView list = speaker.findViewById(R.id.rv_child_text);

            // Row 1 is "你好", and its config button opens a menu of actions for that text.
            SmartHomeRun.inRow(list, 1, R.id.config_tv).performClick(); // 你好: move up
            run.follow(200);
            for (Fragment f : ((FragmentActivity) speaker).getSupportFragmentManager().getFragments()) {
                if (f instanceof TextMainFragment) {
                    // The menu is a child fragment of the text tab, so its move-up entry is found
                    // through getChildFragmentManager and clicked there.
                    for (Fragment d : f.getChildFragmentManager().getFragments()) d.requireView().findViewById(R.id.ll_sort_up).performClick();
                }
            }
            // The toast confirms the server accepted the new order before the list is used.
            SmartHomeRun.until(run, () -> "排序成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // After the move, row 0 must hold "你好", so its play button is tapped.
            SmartHomeRun.inRow(list, 0, R.id.play_music).performClick();
            Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("SV0001");
            // The device map is fetched once, so the wait sees only in-place changes to it. It
            // waits for either text's id so that playing the wrong text fails at the assert rather
            // than timing out.
            SmartHomeRun.until(run, () -> Arrays.asList(9001, 9002).contains(device.get("playing")));
            // 9002 is "你好": the row it moved into plays it, not "午安" that used to be there.
            assertEquals(9002, device.get("playing"));
        } finally {
            texts.remove("9001");
            texts.remove("9002");
        }
    }

    @Test
    public void playsAPickedSongAndAddsOneOnTheSpeakerFound() throws Exception {
        // Bound to an ephemeral loopback port. Kept in the field so close() shuts it.
        speaker = new Speaker("SV0001");
        System.setProperty(JdSpeakerLink.SETTING, speaker.address()); // the local network: this speaker
        Activity main = openSpeakerPage();
        // DEVICE_FIND turns true only once the page has found the speaker, and the song list is
        // needed before a row can be tapped.
        SmartHomeRun.until(run, () -> SmartVoiceControlMainActivityKtKt.getDEVICE_FIND() && SmartHomeRun.texts(main).contains("海浪"));
        assertTrue(SmartVoiceControlMainActivityKtKt.getDEVICE_FIND());

        RecyclerView songs = main.findViewById(R.id.rv_music_device);
        SmartHomeRun.inRow(songs, 1, R.id.play_music).performClick(); // 海浪
        // The button's tag changes from START to STOP once the speaker answers that it plays.
        SmartHomeRun.until(run, () -> "STOP".equals(SmartHomeRun.inRow(songs, 1, R.id.play_music).getTag()));
        // Read from the Speaker's own state, so this checks what was sent over the socket, not
        // just the page.
        assertEquals("海浪", speaker.playing());
        assertEquals(View.VISIBLE, SmartHomeRun.inRow(songs, 1, R.id.current_song_img).getVisibility());
        // Only the played row flips to STOP; row 0 keeps START.
        assertEquals("START", SmartHomeRun.inRow(songs, 0, R.id.play_music).getTag());

        SmartHomeRun.tap(main, R.id.play_mode_tv); // 顺序播放 -> 循环播放
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(main).contains("循环播放"));
        // The speaker records the mode string the page sends for 循环播放.
        assertEquals("REPEAT_ALL", speaker.mode());
        assertTrue(SmartHomeRun.texts(main), SmartHomeRun.texts(main).contains("循环播放"));

        SmartHomeRun.tap(main, R.id.add_music_tv);
        run.follow(500);
        Activity pick = run.top();
        // The add button opens the song picker, which lists the speaker's own music.
        assertEquals(SmartVoiceControlActivity.class, pick.getClass());
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(pick).contains("摇篮曲")); // the speaker's own songs
        RecyclerView local = pick.findViewById(R.id.rv_music);
        SmartHomeRun.inRow(local, 0, R.id.config_tv).performClick(); // 摇篮曲: 添加
        // The row's button label changes to "已添加" once the add has gone through.
        SmartHomeRun.until(run, () -> "已添加".contentEquals(((TextView) SmartHomeRun.inRow(local, 0, R.id.config_tv)).getText()));
        assertEquals("已添加", ((TextView) SmartHomeRun.inRow(local, 0, R.id.config_tv)).getText().toString());

        pick.finish(); // back on the speaker page: pull the song list down to load it again
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicMainFragment) ((MusicMainFragment) f).onRefresh();
        }
        // Reloading the main page's list shows the song just added from the picker.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(main).contains("摇篮曲"));
        assertTrue(SmartHomeRun.texts(main), SmartHomeRun.texts(main).contains("摇篮曲"));
    }

    @Test
    public void noSpeakerOnTheNetwork() throws Exception {
        // No Speaker is created and no address property is set, so discovery has nothing to find.
        Activity main = openSpeakerPage();
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(main).contains("海浪"));
        run.follow(1500); // discovery has reported no speaker, and the page has looked through the list
        // Row 1 is "海浪", as in the test above.
        SmartHomeRun.inRow(main.findViewById(R.id.rv_music_device), 1, R.id.play_music).performClick();
        run.follow(200);
        // With no speaker found, tapping play shows this toast instead of playing.
        assertEquals("智能语控连接失败, 请退出重试", ShadowToast.getTextOfLatestToast());
        // The flag stays false, as openSpeakerPage() set it.
        assertFalse(SmartVoiceControlMainActivityKtKt.getDEVICE_FIND());
    }

    /** The speaker's page as a freshly started app opens it, the phone on the speaker's Wi-Fi (how the app learns that: SmartVoiceStateTest). */
    private Activity openSpeakerPage() throws Exception {
        // A fresh app run for the page, stored in the field so close() ends it.
        run = SmartHomeRun.start();
        // DEVICE_FIND is a top-level Kotlin property, so it is static and keeps its value between
        // tests in the same JVM; it is reset before the page starts.
        SmartVoiceControlMainActivityKtKt.setDEVICE_FIND(false);
        // Set before actionStart so the page reads it as it starts.
        SmartVoiceControlMainActivityKtKt.setNETWORK_AVAILABLE(true);
        SmartVoiceControlMainActivity.Companion.actionStart("SV0001", "智能语控", "301", "mjext-smart-voice-control", 1, "127.0.0.1");
        run.follow(500);
        Activity main = run.top();
        assertEquals(SmartVoiceControlMainActivity.class, main.getClass());
        return main;
    }
}
