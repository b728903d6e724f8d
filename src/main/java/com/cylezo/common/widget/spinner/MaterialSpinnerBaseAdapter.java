/*
 * Abstract dropdown adapter that draws each item as a plain TextView showing String.valueOf of the
 * item. Subclasses supply the data through getItem, get, getCount and getItems. The adapter itself
 * only keeps a selected index and a hint flag, which callers set and read and which nothing in
 * this class acts on.
 */
package com.cylezo.common.widget.spinner;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the spinner's dropdown adapters: one text row per item; remembers the selected index and
 * whether a hint is shown (then the selected item stays in the list).
 */
public abstract class MaterialSpinnerBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private int selectedIndex;
    private boolean isHintEnabled;

    public MaterialSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view of any other class is dropped and a new row is built.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.0; set
            // only on new rows.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
        }
        // String.valueOf turns a null item into the text "null" instead of throwing.
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void notifyItemSelected(int index) {
        // Only stores the index; it does not call notifyDataSetChanged, so visible rows are not
        // redrawn.
        selectedIndex = index;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public abstract int getCount();

    public abstract T get(int position);

    public abstract List<T> getItems();

    public boolean isHintEnabled() {
        return isHintEnabled;
    }

    public void setHintEnabled(boolean hintEnabled) {
        isHintEnabled = hintEnabled;
    }
}
