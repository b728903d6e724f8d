/*
 * Shows a typed List in the spinner. getCount and getItem map shown positions onto list indices,
 * while get and getItems read the list directly by its own index.
 */
package com.cylezo.common.widget.spinner;

import android.content.Context;

import java.util.List;

/**
 * Spinner adapter over a list of items. Unless the hint is enabled, the
 * selected item is left out of the shown items.
 */
public class MaterialSpinnerAdapter<T> extends MaterialSpinnerBaseAdapter {

    private final List<T> items;

    public MaterialSpinnerAdapter(final Context context, final List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        final int superCount = this.items.size();
        // With 4 items and the hint off, 3 are shown; a single item is always shown.
        return superCount == 1 || this.isHintEnabled() ? superCount : superCount - 1;
    }

    @Override
    public T getItem(final int position) {
        if (this.isHintEnabled()) {
            return this.items.get(position);
        } else {
            // Positions at or after the selected index move up by one to skip it: with selected
            // index 1, shown position 1 returns items[2].
            if (position >= this.getSelectedIndex() && this.items.size() != 1) {
                return this.items.get(position + 1);
            } else {
                return this.items.get(position);
            }
        }
    }

    @Override
    public T get(final int position) {
        return this.items.get(position);
    }

    @Override
    public List<T> getItems() {
        return this.items;
    }
}
