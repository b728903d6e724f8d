// Stand-in for MagicIndicator net.lucode.hackware.magicindicator (not served by any registry here): the mark drawn under the tab titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 标题视图（与指示器同在一个父布局中），指示器据其位置绘制 */
    void onTitleViewsProvide(List<View> titleViews);
}
