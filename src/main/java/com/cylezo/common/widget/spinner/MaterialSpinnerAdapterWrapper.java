/*
 * Wraps any ListAdapter with the same rule of hiding the selected item that the list-based adapter
 * uses, reading count and items from the wrapped adapter on every call, so its changes show up at
 * once.
 */
package com.cylezo.common.widget.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

final class MaterialSpinnerAdapterWrapper extends MaterialSpinnerBaseAdapter {

    private final ListAdapter listAdapter;

    public MaterialSpinnerAdapterWrapper(final Context context, final ListAdapter listAdapter) {
        super(context);
        this.listAdapter = listAdapter;
    }

    @Override
    public int getCount() {
        final int superCount = this.listAdapter.getCount();
        // With the hint off, one entry is hidden, except that a single entry stays visible.
        return superCount == 1 || this.isHintEnabled() ? superCount : superCount - 1;
    }

    @Override
    public Object getItem(final int position) {
        if (this.isHintEnabled()) {
            return this.listAdapter.getItem(position);
        } else {
            // Example: wrapped count 5, selected index 2, shown position 3 reads wrapped position
            // 4.
            if (position >= this.getSelectedIndex() && this.listAdapter.getCount() != 1) {
                return this.listAdapter.getItem(position + 1);
            } else {
                return this.listAdapter.getItem(position);
            }
        }
    }

    @Override
    public Object get(final int position) {
        // Bypasses the hide-selected mapping and uses wrapped positions.
        return this.listAdapter.getItem(position);
    }

    @Override
    public List<Object> getItems() {
        // Builds a new list on each call, unlike the list-based adapter, which returns the list it
        // was given.
        final List<Object> items = new ArrayList<>();
        for (int i = 0; i < this.listAdapter.getCount(); i++) {
            items.add(this.listAdapter.getItem(i));
        }
        return items;
    }
}
