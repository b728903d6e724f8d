/*
 * Checks the discover tab of BottomNavigationActivity against the data the local server returns.
 * The first test switches to the tab and waits for the articles, banner and music to load. The
 * second test hosts one ArticleFragment in a plain AppCompatActivity, rotates it, and checks the
 * article is still shown. The third test plays a track, leaves the tab and comes back, and checks
 * that the same track is still current after the music list reloads. Each test gets its own
 * AppRun, and close destroys what that run started. The second test destroys its own activity, and
 * the third resets the MusicManager singleton so no state leaks into later tests.
 */
package com.cylezo.rentevia;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylezo.rentevia.activity.BottomNavigationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rentevia.discover.bean.ArticleListBean;
import com.rentevia.discover.fragment.ArticleFragment;
import com.rentevia.discover.fragment.DiscoverFragment;
import com.rentevia.music.music.MusicManager;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The discover tab of the native tab host (BottomNavigationActivity): the classroom's article categories with their
 * articles, the top banners and the sleep music, all from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabJobTest {
    /** These screens get their bindings from com.cylezo.rentevia.DataBinderMapperImpl. */
    private AppRun run;

    @Before
    public void setUp() {
        // The constructor clears the server log, so the log checks below see only this test's
        // requests.
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void discoverTabShowsTheServersArticlesBannersAndMusic() throws Exception {
        // launch starts the tab host and follows it for 500 ms, starting any activity it asks for
        // on the way.
        BottomNavigationActivity tabs = (BottomNavigationActivity) run.launch(new Intent(run.app(), BottomNavigationActivity.class), 500);
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.icon_discover);
        // texts returns only visible views, so the article title showing up means the discover
        // fragment has drawn the server's article list.
        until(run, () -> AppRun.texts(tabs).contains("深睡眠为什么重要"), 10000);
        DiscoverFragment discover = fragment(tabs, DiscoverFragment.class);
        TabLayout categories = discover.requireView().findViewById(R.id.tabLayout);
        // The server data yields exactly one category, so the TabLayout must hold a single tab
        // with that category's name.
        assertEquals(1, categories.getTabCount());
        assertEquals("睡眠知识", categories.getTabAt(0).getText().toString());
        assertTrue(AppRun.texts(tabs).contains("一夜好眠的关键"));
        // The banner's adapter is set only once its data arrives, so the count is read after
        // waiting for it.
        until(run, () -> ((Banner<?, ?>) discover.requireView().findViewById(R.id.banner_cv)).getAdapter() != null, 5000);
        assertEquals(1, ((Banner<?, ?>) discover.requireView().findViewById(R.id.banner_cv)).getRealCount());
        // contentEquals compares the TextView's CharSequence directly, so styled text matches too.
        until(run, () -> "雨声".contentEquals(((TextView) discover.requireView().findViewById(R.id.music_name_tv)).getText()), 5000);
        assertEquals("雨声", ((TextView) discover.requireView().findViewById(R.id.music_name_tv)).getText().toString());
        // The log entry must equal the method and path exactly, with no query string.
        assertTrue(run.server.log.contains("GET /elf/ocs/appArticle/info/list"));
    }

    /** The phone turns on the tab: Android builds a category's article page anew, and it shows the same articles. */
    @Test
    public void articlePageKeepsItsArticlesWhenThePhoneTurns() throws Exception {
        ArticleListBean.ObjBean.ListBean article = new ArticleListBean.ObjBean.ListBean();
        article.setTitle("深睡眠为什么重要");
        ArticleListBean.ObjBean category = new ArticleListBean.ObjBean();
        category.setCategoryName("睡眠知识");
        // The list is copied into an ArrayList because List.of returns an immutable list, which
        // throws on any add or remove the fragment might make.
        category.setList(new ArrayList<>(List.of(article)));
        // This activity is built outside AppRun, so run.top and run.close never see it; the
        // finally block below destroys it.
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment synchronously, so it exists before the first follow.
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleFragment(category)).commitNow();
        run.follow(300);
        // recreate destroys the activity and builds a new one. Android restores fragments through
        // their no-argument constructor, so the category passed to the constructor survives only
        // if the fragment keeps it some other way.
        tab.recreate();
        run.follow(300);
        try {
            // tab.get() returns the activity built by recreate, not the one from setup.
            assertTrue(AppRun.texts(tab.get()).toString(), AppRun.texts(tab.get()).contains("深睡眠为什么重要"));
        } finally {
            tab.pause().stop().destroy();
        }
    }

    @Test
    public void aTrackStartedOnTheTabKeepsPlayingWhenTheUserComesBack() throws Exception {
        String media = run.server.baseUrl() + "media/";
        // Each file gets a 160,000 ms duration (2:40) and no preparation delay, so
        // ShadowMediaPlayer can prepare any of the three URLs.
        for (String file : new String[]{"rain.mp3", "waves.mp3", "moon.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + file), new ShadowMediaPlayer.MediaInfo(160_000, 0));
        }
        // MusicManager is a singleton; the reset in the finally block keeps its state from
        // reaching later tests.
        MusicManager.INSTANCE.init(run.app());   // as the app does once it starts
        // Album a4 has two tracks whose links are the registered waves.mp3 and moon.mp3 URLs.
        run.server.collection("musicAlbums").put("a4", Map.of("category", "music", "name", "夜曲", "cover", media + "night.png",
                "backCover", media + "night-bg.png", "memo", "", "themeColor", "#6DA3D3", "childrenMusic", List.of(
                        Map.of("title", "海浪", "author", "自然", "link", media + "waves.mp3", "time", "2:40"),
                        Map.of("title", "月光", "author", "钢琴", "link", media + "moon.mp3", "time", "4:05"))));
        try {
            BottomNavigationActivity tabs = (BottomNavigationActivity) run.launch(new Intent(run.app(), BottomNavigationActivity.class), 500);
            BottomNavigationView navigation = tabs.findViewById(R.id.navigation);
            navigation.setSelectedItemId(R.id.icon_discover);
            // The second track's title showing up means album a4 from the server has been
            // rendered.
            until(run, () -> AppRun.texts(tabs).contains("月光"), 10000);
            // The expected title is read from the second row itself, so the check does not depend
            // on the order the tab lists the tracks in.
            String second = ((TextView) tabs.findViewById(R.id.item_music_title2)).getText().toString();
            tabs.findViewById(R.id.item_play_or_pause2).performClick();
            run.follow(300);
            assertEquals(second, MusicManager.INSTANCE.getMusicInfo().getMusicName());

            // The count is taken before leaving the tab, so only a fetch made on the way back
            // raises it.
            long loads = musicLoads();
            navigation.setSelectedItemId(R.id.icon_report);   // to another tab and back
            run.follow(300);
            navigation.setSelectedItemId(R.id.icon_discover);
            // A higher count proves the tab fetched its music list again, so the next check covers
            // a reload and not a cached view.
            until(run, () -> musicLoads() > loads, 5000);
            assertTrue(musicLoads() > loads);   // the tab reloaded its music
            assertEquals(second, MusicManager.INSTANCE.getMusicInfo().getMusicName());
        } finally {
            MusicManager.INSTANCE.reset();
        }
    }

    private long musicLoads() {
        // Counts log entries equal to the exact method and path, so a request carrying a query
        // string is not counted.
        return run.server.log.stream().filter("GET /elf/ocs/musicCategory/list"::equals).count();
    }
}
