// Stand-in for GuideView com.binioter.guideview (not served by any registry here): a piece of the guide overlay placed next to the highlighted view.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的提示块。锚点：1 左、2 上、3 右、4 下、5 覆盖在目标上；
 * 对齐：16 起始边、32 结束边、48 居中。偏移量单位为 dp。
 */
public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
