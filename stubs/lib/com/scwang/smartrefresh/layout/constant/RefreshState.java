// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout (not served by any registry here): the states of a pull-down refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
