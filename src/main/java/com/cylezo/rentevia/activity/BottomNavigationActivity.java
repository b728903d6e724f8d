/*
 * Hosts the main tabbed screen. A ViewPager2 holds four fragments: two Flutter pages built from
 * cached engines, a report page and a discover page. The bottom bar picks among them by index.
 * Swiping is disabled, so pages change only through the bar's listener or through onClickIndex
 * from the callback interface. A fifth bar item opens a separate route instead of switching pages.
 * The back key is intercepted so that two presses within two seconds are needed to finish the
 * activity, with lastBackPressTime carrying the first press from one call to the next.
 */
package com.cylezo.rentevia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rentevia.discover.fragment.DiscoverFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.widget.BottomNavigationViewEx;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.databinding.ActivityBottomNavigationBinding;
import com.cylezo.report.fragment.ReportRootFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomNavigationActivity extends BaseActivity implements onClickPosition {
    private ActivityBottomNavigationBinding binding;
    private BottomNavigationViewEx navigation;
    private List<Fragment> mFragments;
    /**
     * Time in milliseconds of the last back press that did not exit. Starting at 0 makes the first
     * press's difference far above 2000, so the first press only shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bottom_navigation);
        navigation = binding.navigation;
        navigation.enableShiftingMode(false);
        navigation.enableItemShiftingMode(false);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The list must exist before initViewPager fills it, because the adapter reads this same
        // list for its item count and pages.
        mFragments = new ArrayList<>();
        initViewPager();
    }

    private void initViewPager() {
        ReportRootFragment reportFragment = new ReportRootFragment();
        DiscoverFragment discoverFragment = new DiscoverFragment();
        FlutterBoostFragment homeFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("/homePage")
                .urlParams(new HashMap<>())
                .build();
        FlutterBoostFragment mineFragment = new FlutterBoostFragment.CachedEngineFragmentBuilder()
                .url("/minePage")
                .urlParams(new HashMap<>())
                .build();
        // The order of these adds fixes the page indices 0 to 3 (home, report, discover, mine)
        // that the bar listener passes to setCurrentItem.
        mFragments.add(homeFragment);
        mFragments.add(reportFragment);
        mFragments.add(discoverFragment);
        mFragments.add(mineFragment);
        viewPager2Adapter adapter = new viewPager2Adapter(this);
        // With user input off, swipes do nothing, and only setCurrentItem calls from this class
        // move the pager.
        binding.vp2View.setUserInputEnabled(false);
        binding.vp2View.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.vp2View.setAdapter(adapter);//绑定适配器
        // A limit of 4 on each side covers all four pages, so none of them is destroyed while it
        // is off screen.
        binding.vp2View.setOffscreenPageLimit(4);
    }

    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置为黑色字体
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * Returns the prebuilt instances from mFragments instead of creating new ones, so each
     * position maps to one fixed fragment object.
     */
    class viewPager2Adapter extends FragmentStateAdapter {

        public viewPager2Adapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Maps each bar item to a pager index and returns true so the bar marks it selected.
            // The mall item launches a route and falls through to return false, so the bar keeps
            // its previous selection and the pager stays on its current page.
            switch (item.getItemId()) {
                case R.id.icon_rentevia:
                    binding.vp2View.setCurrentItem(0);
                    return true;
                case R.id.icon_report:
                    binding.vp2View.setCurrentItem(1);
                    return true;
                case R.id.icon_discover:
                    binding.vp2View.setCurrentItem(2);
                    return true;
                case R.id.icon_me:
                    binding.vp2View.setCurrentItem(3);
                    return true;
                case R.id.icon_mall:
                    ARouter.getInstance().build("/moduleMain/MallHomeActivity").navigation();
                    break;
            }
            return false;
        }
    };

    @Override
    public void onClickIndex(int position) {
        // Lets a hosted page switch tabs directly. The bar's checked item is not changed here, so
        // it can differ from the page shown.
        binding.vp2View.setCurrentItem(position);
    }

    @Override
    public void onClickMsg(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes to exit() and skips super.onKeyDown, so the default back handling
            // is not started from this key press.
            case KeyEvent.KEYCODE_BACK://双击退出 程序
                exit(System.currentTimeMillis());
                return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a first press at now=10000 gives 10000 - 0 >= 2000, so it stores 10000 and shows
     * the toast. A press at 11500 gives 1500 < 2000 and finishes. A press at 13000 instead would
     * give 3000, so it would store 13000 and start a new two-second window.
     */
    public void exit(long now) {
        //判断如果连续两次返回的时间小于2000毫秒，就退出程序
        if (now - lastBackPressTime < 2 * 1000) {
            finish();
        } else {
            lastBackPressTime = now;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
