package com.rentevia.smart_voice_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cylezo.rentevia.AppRun;
import com.rentevia.P13Run;
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity;
import com.rentevia.smart_voice_control.activity.SmartVoiceTextEditActivity;
import com.rentevia.smart_voice_control.fragment.TextMainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The voice speaker (FlutterAction "mjext-smart-voice-control"): its saved songs and texts, a new text, playing a text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SmartVoiceJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void savedSongsAndTextsNewTextAndPlay() throws Exception {
        run = P13Run.start();
        SmartVoiceControlMainActivity.Companion.actionStart("SV0001", "智能语控", "301", "mjext-smart-voice-control", 1, "127.0.0.1");
        run.follow(2000);
        Activity speaker = run.top();
        assertEquals(SmartVoiceControlMainActivity.class, speaker.getClass());
        String texts = P13Run.texts(speaker);
        assertTrue(texts, texts.contains("智能语控") && texts.contains("雨声") && texts.contains("海浪"));

        ((ViewPager2) speaker.findViewById(R.id.viewPager2)).setCurrentItem(1, false); // the 文本 tab
        run.follow(1500);
        assertTrue(P13Run.texts(speaker), P13Run.texts(speaker).contains("晚安 | 7个文字"));

        P13Run.tap(speaker, R.id.add_text_tv);
        run.follow(500);
        Activity edit = run.top();
        assertEquals(SmartVoiceTextEditActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_title)).setText("早安");
        ((EditText) edit.findViewById(R.id.et_detail)).setText("早上好，该起床了");
        P13Run.tap(edit, R.id.btn_title_right);
        run.follow(1500);
        assertTrue(edit.isFinishing());

        // back on the speaker: pull the text list down to load it again
        for (Fragment f : ((FragmentActivity) speaker).getSupportFragmentManager().getFragments()) {
            if (f instanceof TextMainFragment) ((TextMainFragment) f).onRefresh();
        }
        run.follow(1500);
        String after = P13Run.texts(speaker);
        assertTrue(after, after.contains("早安 | 8个文字"));

        RecyclerView list = speaker.findViewById(R.id.rv_child_text);
        P13Run.inRow(list, 1, R.id.play_music).performClick();
        run.follow(1000);
        Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("SV0001");
        Map<?, ?> played = (Map<?, ?>) run.server.collection("voiceFiles").get(String.valueOf(device.get("playing")));
        assertEquals("早上好，该起床了", played.get("wordContent"));
    }
}
