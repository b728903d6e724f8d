/*
 * Plays sleep music through the music module, with Robolectric's ShadowMediaPlayer in place of
 * real audio. The process-wide MusicManager is reset after each test, and its player field is
 * nulled before each one, so init builds a new player. media registers each track's URL and length
 * with the shadow before anything plays. One test checks the album list, playback and the service
 * started for the song. The other shortens the tracks to seconds, to check that the queue moves on
 * by itself and that next and pre wrap around the list.
 */
package com.rentevia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeRun;
import com.rentevia.music.activity.MusicPlayActivity;
import com.rentevia.music.activity.MusicPlayListActivity;
import com.rentevia.music.music.MusicInfo;
import com.rentevia.music.music.MusicManager;
import com.rentevia.music.music.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Sleep music: the albums from the server, a song played through Android's MediaPlayer, kept going by MusicService. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MusicJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
        MusicManager.INSTANCE.reset(); // what App.onTerminate does when the process ends
    }

    /** Each test is a fresh app process: MusicManager (a process-wide object) makes its MediaPlayer again on init. */
    @Before
    public void freshPlayer() throws Exception {
        // Reflection is needed because the field is private; with it null, init creates the player
        // again.
        Field player = MusicManager.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        player.set(MusicManager.INSTANCE, null);
    }

    private void media(String file, int millis) {
        // ShadowMediaPlayer needs media info registered for a data source before it can play it.
        // The URL must match the one the app builds from the server's base URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(run.server.baseUrl() + "media/" + file), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Discover's "sleep music" entry: album list, tap a song, it plays and the service shows it in the notification. */
    @Test
    public void albumSongPlaysInTheBackground() throws Exception {
        run = SmartHomeRun.start();
        // 205 000 ms shows as 3:25 and 160 000 ms as 2:40. Together they make 365 s, about the six
        // minutes checked on the player screen.
        media("rain.mp3", 205_000);
        media("waves.mp3", 160_000);
        MusicManager.INSTANCE.init(run.app()); // FlutterAction.initSdk, once the privacy terms are accepted
        ARouter.getInstance().build("/moduleMusic/MusicPlayListActivity").navigation();
        run.follow(500);
        // 2:40 is on the last row, so its presence means the whole list is drawn.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("2:40"));
        MusicPlayListActivity list = (MusicPlayListActivity) run.top();
        String texts = SmartHomeRun.texts(list);
        assertTrue(texts, texts.contains("自然之声 | 雨声与海浪 | 雨声 | 3:25 | 海浪 | 2:40"));
        // The server log proves the category list was requested from the run's server.
        assertTrue(run.server.log.toString(), run.server.log.contains("GET /elf/ocs/musicCategory/list"));

        SmartHomeRun.tapRow(list.findViewById(R.id.music_list), 0);
        run.follow(500);
        SmartHomeRun.until(run, () -> MusicManager.INSTANCE.isPlaying());
        MusicPlayActivity player = (MusicPlayActivity) run.top();
        assertTrue(SmartHomeRun.texts(player), SmartHomeRun.texts(player).contains("03:25 | 听完列表约6分钟"));
        assertTrue(MusicManager.INSTANCE.isPlaying());
        assertEquals("雨声", MusicManager.INSTANCE.getMusicInfo().getMusicName());

        // The shadow application records started services; the first one must be MusicService
        // carrying the song.
        Intent started = shadowOf(run.app()).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        assertEquals("雨声", ((MusicInfo) started.getSerializableExtra(MusicService.MUSIC_INFO)).getMusicName());
        // The recorded intent only starts the service once it is built here, created and given a
        // start command (flags 0, start id 1).
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Destroyed so the service does not outlive the test.
        service.destroy();
    }

    /** Player rules: in list order the next song plays when one ends, pre/next wrap around the list. */
    @Test
    public void queueReadiesTheNextSongAndNextPreWrap() throws Exception {
        run = SmartHomeRun.start();
        // Tracks of three and two seconds let the first song end well within the wait.
        media("rain.mp3", 3_000);
        media("waves.mp3", 2_000);
        MusicManager.INSTANCE.init(run.app());
        ARouter.getInstance().build("/moduleMusic/MusicPlayListActivity").navigation();
        run.follow(500);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("2:40"));
        SmartHomeRun.tapRow(run.top().findViewById(R.id.music_list), 0);
        SmartHomeRun.until(run, () -> MusicManager.INSTANCE.getMusicInfo() != null && "海浪".equals(MusicManager.INSTANCE.getMusicInfo().getMusicName())); // the 3-second song plays to its end
        assertEquals("海浪", MusicManager.INSTANCE.getMusicInfo().getMusicName());
        Intent last = null; // the next one plays: the player service is started for it
        // Drains the recorded started services and keeps the last, the one started for the song
        // now playing.
        for (Intent i; (i = shadowOf(run.app()).getNextStartedService()) != null; ) last = i;
        assertEquals("海浪", ((MusicInfo) last.getSerializableExtra(MusicService.MUSIC_INFO)).getMusicName());

        // 海浪 is last in the list, so next wraps round to the first song.
        MusicManager.INSTANCE.next();
        SmartHomeRun.until(run, () -> MusicManager.INSTANCE.getMusicInfo() != null && "雨声".equals(MusicManager.INSTANCE.getMusicInfo().getMusicName()));
        assertEquals("雨声", MusicManager.INSTANCE.getMusicInfo().getMusicName());
        // From the first song, pre wraps back to the last.
        MusicManager.INSTANCE.pre();
        SmartHomeRun.until(run, () -> MusicManager.INSTANCE.getMusicInfo() != null && "海浪".equals(MusicManager.INSTANCE.getMusicInfo().getMusicName()));
        assertEquals("海浪", MusicManager.INSTANCE.getMusicInfo().getMusicName());
    }
}
