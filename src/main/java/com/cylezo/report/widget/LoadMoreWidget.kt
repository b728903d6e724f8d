/*
 * A custom footer for the adapter library's load-more feature: LoadMoreView asks it for a layout
 * and for the ids of the views shown while loading, at the end and on failure.
 */
package com.cylezo.report.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView

class LoadMoreWidget : LoadMoreView() {
    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun getLoadingViewId(): Int {
        TODO("Not yet implemented")
    }

    override fun getLoadEndViewId(): Int {
        TODO("Not yet implemented")
    }

    override fun getLoadFailViewId(): Int {
        TODO("Not yet implemented")
    }

    override fun isLoadEndGone(): Boolean {
        return super.isLoadEndGone()
    }
}
