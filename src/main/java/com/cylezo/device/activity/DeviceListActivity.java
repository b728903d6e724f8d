/*
 * Shows a device-management screen with two swipeable tabs. One tab holds the bind fragment and
 * the other holds the device list fragment, with a tab strip above them that follows the pager.
 * The layout is data-bound and receives this activity through setActivity. The public methods here
 * open the QR capture route, close the screen or show a centred hint toast. When the "isAddDevice"
 * extra is true, the screen opens on the second tab.
 */
package com.cylezo.device.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.base.FragmentAdapter;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.widget.ScaleTransitionPagerTitleView;
import com.cylezo.device.R;
import com.cylezo.device.databinding.ActivityDeviceManagerBinding;
import com.cylezo.device.fragment.DeviceForBindFragment;
import com.cylezo.device.fragment.DeviceListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DeviceListActivity extends BaseActivity {

    private ActivityDeviceManagerBinding binding;
    private List<BaseFragment> mFragments;
    private FragmentAdapter mAdapter;
    /**
     * Written by ARouter injection in onCreate, so it is only meaningful after the inject call.
     */
    boolean isAddDevice = false;
    /**
     * Tab titles, indexed by tab position. They must stay in the same order as the fragments added
     * to mFragments.
     */
    private String[] items = {"已添加设备", "所有设备"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_manager);
        // Injection happens before the isAddDevice check below. Placing it after that check would
        // always leave the first tab selected.
        ARouter.getInstance().inject(this);
        binding.setActivity(this);
        mFragments = new ArrayList<>();
        // The navigator is built before the pager has an adapter. ViewPagerHelper.bind at the end
        // is what links pager scrolling to the tab strip.
        binding.magicIndicator.setNavigator(initNavigator());

        DeviceForBindFragment deviceForBindFragment = new DeviceForBindFragment();
        DeviceListFragment deviceListFragment = new DeviceListFragment(1);
        mFragments.add(deviceForBindFragment);
        mFragments.add(deviceListFragment);

        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        binding.pager.setAdapter(mAdapter);
        // Index 1 is the second fragment added above, the device list fragment.
        if (isAddDevice) {
            binding.pager.setCurrentItem(1);
        }

        ViewPagerHelper.bind(binding.magicIndicator, binding.pager);
    }

    private CommonNavigator initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Hard-coded to 2. This must match both the length of items and the number of
                // fragments, or getTitleView would index past items.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(items[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.unselect_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.textGreen));
                // The lambda captures the final index, so tapping title 1 sets the pager to page
                // 1.
                simplePagerTitleView.setOnClickListener(v -> binding.pager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (100dp) rather than
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 100));
                // Accelerating the start and decelerating the end makes the line stretch and then
                // catch up as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.textGreen));
                return indicator;
            }
        });
        return commonNavigator;
    }


    public void scanQCode() {
        // Navigates with the application context from Utils rather than this activity.
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity").navigation(Utils.getContext());
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }

    public void back() {
        finish();
    }

    public void showTips() {
        // The newline splits the hint over two lines, and the gravity below centres the long toast
        // on screen.
        Toast toast = Toast.makeText(this, "首页睡眠评分，根据\n主设备更换而改变", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
