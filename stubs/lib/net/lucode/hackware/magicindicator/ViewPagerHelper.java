// Stand-in for MagicIndicator net.lucode.hackware.magicindicator (not served by any registry here): makes a MagicIndicator follow a ViewPager or ViewPager2.
package net.lucode.hackware.magicindicator;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerHelper {

    /** pager 为 androidx ViewPager 或 ViewPager2（应用两种都有用到） */
    public static void bind(final MagicIndicator magicIndicator, View pager) {
        if (pager instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) pager;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
            magicIndicator.onPageSelected(viewPager.getCurrentItem());
        } else if (pager instanceof ViewPager2) {
            ViewPager2 viewPager2 = (ViewPager2) pager;
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
            magicIndicator.onPageSelected(viewPager2.getCurrentItem());
        } else {
            throw new IllegalArgumentException("not a ViewPager or ViewPager2: " + pager);
        }
    }
}
