/*
 * Hosts the report screen: a MagicIndicator tab strip with two titles over a ViewPager, plus
 * separate day and week text tabs and an optional back button. onCreateView inflates the layout
 * and styles the status bar. onActivityCreated then builds the navigator, binds it to the pager so
 * the line indicator follows paging, and calls initData to attach the adapter and listeners. The
 * text-tab clicks and the page-change listener apply the same highlight styling, so the labels
 * match the current page whether the user taps or swipes.
 */
package com.cylezo.report.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.base.FragmentAdapter;
import com.cylezo.common.widget.ScaleTransitionPagerTitleView;
import com.cylezo.report.R;
import com.cylezo.report.databinding.FragmentReportBinding;
import com.cylezo.report.model.DayReportViewModel;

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

public class ReportFragment extends BaseFragment {
    private FragmentReportBinding binding;
    private DayReportViewModel mViewModel;
    private List<BaseFragment> mFragments;
    private FragmentAdapter mAdapter;
    /**
     * When false, onCreateView hides the back button; it is set only by the constructors.
     */
    private boolean isShowBack = false;
    private int getReportWay = 0;
    /**
     * Tab titles (day report, week report). getCount and getTitleView read this array, so its
     * length sets how many titles the navigator draws and which index each title pages to.
     */
    private String[] items = {"日报告", "周报告"};
    private String machineCode;
    private String publishTime;
    private String machineEntityPartCode;

    /**
     * Builds the fragment with defaults: back button hidden and getReportWay 0.
     */
    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    public ReportFragment() {
    }

    /**
     * These overloads only assign fields and put nothing in the arguments, so a fragment the
     * system re-creates through the empty constructor starts from the defaults again.
     */
    public ReportFragment(boolean isShowBack) {
        this.isShowBack = isShowBack;
    }

    public ReportFragment(boolean isShowBack, int getReportWay) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
    }

    public ReportFragment(boolean isShowBack, int getReportWay, String machineCode, String publishTime) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
        this.machineCode = machineCode;
        this.publishTime = publishTime;
    }

    public ReportFragment(boolean isShowBack, int getReportWay, String machineCode, String machineEntityPartCode, String publishTime) {
        this.isShowBack = isShowBack;
        this.getReportWay = getReportWay;
        this.machineCode = machineCode;
        this.publishTime = publishTime;
        this.machineEntityPartCode = machineEntityPartCode;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Makes the status bar fully transparent (alpha 0, no offset view) over the holding
        // activity and switches its icons to dark mode.
        StatusBarUtil.setTranslucentForImageViewInFragment(getHoldingActivity(), 0, null);
        StatusBarUtil.setDarkMode(getHoldingActivity());
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report, container, false);
        if (!isShowBack) {
            binding.back.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DayReportViewModel.class);
        // The navigator must be on the indicator before ViewPagerHelper.bind, which forwards the
        // pager's scroll and selection callbacks to it so the line slides with swipes.
        binding.magicIndicator.setNavigator(initNavigator());
        ViewPagerHelper.bind(binding.magicIndicator, binding.reportViewpager);
        // Runs last; binding was created in onCreateView, so the listeners below can use it.
        initData();

    }

    private void initData() {
        // The fragment list starts empty and goes to FragmentAdapter along with the child fragment
        // manager, so any page fragments are children of this fragment.
        mFragments = new ArrayList<>();

        // Keeps up to two pages on each side of the current one attached.
        binding.reportViewpager.setOffscreenPageLimit(2);
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
        binding.reportViewpager.setAdapter(mAdapter);
        // Week tab: dims the day label to gray at 14sp, makes the week label white at 21sp, then
        // shows page 1.
        binding.weekReporTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.dayReportTv.setTextColor(Color.parseColor("#FF9595A0"));
                binding.dayReportTv.setTextSize(14);
                binding.weekReporTv.setTextColor(Color.parseColor("#ffffff"));
                binding.weekReporTv.setTextSize(21);
                binding.reportViewpager.setCurrentItem(1);
            }
        });

        // Day tab mirrors the week handler and shows page 0.
        binding.dayReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.weekReporTv.setTextColor(Color.parseColor("#FF9595A0"));
                binding.weekReporTv.setTextSize(14);
                binding.dayReportTv.setTextColor(Color.parseColor("#ffffff"));
                binding.dayReportTv.setTextSize(21);
                binding.reportViewpager.setCurrentItem(0);
            }
        });
        // Back finishes the whole holding activity, not just this fragment.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHoldingActivity().finish();
            }
        });

        // Keeps the text tabs in step with swipes: page 0 highlights the day label, and any other
        // page highlights the week label.
        binding.reportViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    binding.weekReporTv.setTextColor(Color.parseColor("#FF9595A0"));
                    binding.weekReporTv.setTextSize(14);
                    binding.dayReportTv.setTextColor(Color.parseColor("#ffffff"));
                    binding.dayReportTv.setTextSize(21);
                } else {
                    binding.dayReportTv.setTextColor(Color.parseColor("#FF9595A0"));
                    binding.dayReportTv.setTextSize(14);
                    binding.weekReporTv.setTextColor(Color.parseColor("#ffffff"));
                    binding.weekReporTv.setTextSize(21);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the tab strip: one scaling title per entry in items, with a fixed-size line under the
     * selected one.
     */
    private CommonNavigator initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getHoldingActivity());
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(items[index]);
                simplePagerTitleView.setTextSize(16);
                // Unselected titles use unselect_gray and the selected one white.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.unselect_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.reportViewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 30dp width set below rather than the
                // title width; dip2px converts dp to pixels for the current density.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                // The start and end edges of the line move with different interpolators, so the
                // line stretches and then shrinks as it slides between titles.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(getResources().getColor(R.color.white));
                return linePagerIndicator;
            }
        });
        return commonNavigator;
    }
}
