package com.cylezo.rentevia;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cylezo.rentevia.activity.BottomNavigationActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.rentevia.discover.fragment.DiscoverFragment;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discover tab of the native tab host (BottomNavigationActivity): the classroom's article categories with their
 * articles, the top banners and the sleep music, all from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabJobTest {
    /** These screens get their bindings from com.cylezo.rentevia.DataBinderMapperImpl (requests-p01.md #0). */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void discoverTabShowsTheServersArticlesBannersAndMusic() throws Exception {
        BottomNavigationActivity tabs = (BottomNavigationActivity) run.launch(new Intent(run.app(), BottomNavigationActivity.class), 500);
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.icon_discover);
        until(run, () -> AppRun.texts(tabs).contains("深睡眠为什么重要"), 10000);
        DiscoverFragment discover = fragment(tabs, DiscoverFragment.class);
        TabLayout categories = discover.requireView().findViewById(R.id.tabLayout);
        assertEquals(1, categories.getTabCount());
        assertEquals("睡眠知识", categories.getTabAt(0).getText().toString());
        assertTrue(AppRun.texts(tabs).contains("一夜好眠的关键"));
        until(run, () -> ((Banner<?, ?>) discover.requireView().findViewById(R.id.banner_cv)).getAdapter() != null, 5000);
        assertEquals(1, ((Banner<?, ?>) discover.requireView().findViewById(R.id.banner_cv)).getRealCount());
        until(run, () -> "雨声".contentEquals(((TextView) discover.requireView().findViewById(R.id.music_name_tv)).getText()), 5000);
        assertEquals("雨声", ((TextView) discover.requireView().findViewById(R.id.music_name_tv)).getText().toString());
        assertTrue(run.server.log.contains("GET /elf/ocs/appArticle/info/list"));
    }
}
