// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout (not served by any registry here): the handle a header gets on initialisation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
