// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout (not served by any registry here): the refresh layout as headers see it.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();
}
