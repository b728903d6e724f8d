// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): the row shown under the list while paging.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describes the load-more row: its layout and the three child views the adapter switches between
 * (loading, failed, no more data).
 */
public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();

    /**
     * When true the row disappears once loadMoreEnd is called instead of showing the end view.
     */
    public boolean isLoadEndGone() {
        return false;
    }

    /**
     * Creates the row; by default it is inflated from {@link #getLayoutId()}.
     */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }
}
