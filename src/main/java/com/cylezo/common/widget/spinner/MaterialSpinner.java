/*
 * A TextView that owns a PopupWindow holding a ListView backed by a MaterialSpinnerAdapter.
 * setItems builds the adapter, selects item 0 and shows it. An ACTION_UP on the view opens or
 * closes the popup. Clicking a row maps it to an item index, updates the adapter, the text and
 * selectedIndex, closes the popup and tells the listener. expand sets the popup to the view's
 * width and limits its height when a maximum is set.
 */
package com.cylezo.common.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A text view that opens a dropdown list of its items when touched; picking an item shows it as the
 * text and reports it to the OnItemSelectedListener.
 */
public class MaterialSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private final PopupWindow popupWindow;
    private final ListView listView;
    private MaterialSpinnerBaseAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedIndex;
    private int dropdownMaxHeight;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int index = position;
            // Rows at or after selectedIndex map to the next item index, unless there is only one
            // item or the hint is enabled. For example, with selectedIndex 2, row 2 gives index 3
            // and row 1 stays 1.
            if (index >= selectedIndex && adapter.getItems().size() != 1 && !adapter.isHintEnabled()) {
                index++;
            }
            selectedIndex = index;
            adapter.notifyItemSelected(index);
            Object item = adapter.get(index);
            setText(String.valueOf(item));
            collapse();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(MaterialSpinner.this, index, id, item);
            }
        });
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public <T> void setItems(List<T> items) {
        adapter = new MaterialSpinnerAdapter<>(getContext(), items);
        selectedIndex = 0;
        // Every call resets the selection to the first item; an empty list leaves the old text on
        // screen.
        adapter.notifyItemSelected(0);
        listView.setAdapter(adapter);
        if (!items.isEmpty()) {
            setText(String.valueOf(items.get(0)));
        }
    }

    @SafeVarargs
    public final <T> void setItems(T... items) {
        setItems(java.util.Arrays.asList(items));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setDropdownMaxHeight(int height) {
        dropdownMaxHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isClickable()) {
            if (popupWindow.isShowing()) {
                collapse();
            } else {
                expand();
            }
        }
        // The open or close happens before super, and super still runs, so normal click handling
        // follows.
        return super.onTouchEvent(event);
    }

    public void expand() {
        // With no adapter or no items there is nothing to show, so the popup stays closed.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        popupWindow.setWidth(getWidth());
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dropdownMaxHeight > 0) {
            listView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            int listHeight = 0;
            // Each row is built fresh through getView and measured at the view's width with no
            // height limit. For example, six 120 px rows add up to 720, so a 500 px maximum gives
            // 500, while an 800 px maximum keeps WRAP_CONTENT.
            for (int i = 0; i < adapter.getCount(); i++) {
                android.view.View row = adapter.getView(i, null, listView);
                row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
                listHeight += row.getMeasuredHeight();
            }
            if (listHeight > dropdownMaxHeight) {
                height = dropdownMaxHeight;
            }
        }
        popupWindow.setHeight(height);
        // The popup opens just below this view.
        popupWindow.showAsDropDown(this);
    }

    public void collapse() {
        popupWindow.dismiss();
    }
}
