// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): an item with child rows that can be expanded.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row whose sub items are inserted below it by BaseQuickAdapter.expand and taken out again by
 * collapse.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
