/*
 * A picker drawn by hand that lays its string items out in rows around the centre row, where the
 * selected item sits between two divider lines. Dragging builds up an offset that moves the rows,
 * and each time the offset passes half a row, selectedIndex moves one step. Lifting the finger
 * resets the offset so the selected item snaps back to the centre. Each row is a fifth of the view
 * height, and the default height fits five rows, each twice the text size.
 */
package com.cylezo.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：中间一行为选中项，上下拖动切换，松手后停在最近的一项
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private int selectedTextColor = Color.BLACK;
    private int unselectedTextColor = Color.GRAY;
    /**
     * The number of pixels the rows are shifted from rest by the current drag; a positive value
     * moves items down.
     */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Uses scaledDensity, so the user's font scale applies to the 16 sp text.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the old index if it still fits, and clamps it otherwise; an empty list gives
        // max(0, -1) = 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        invalidate();
    }

    /**
     * 选中第 index 项（超出范围时取最近的一项）
     */
    public void setSeletion(int index) {
        // An out-of-range index is clamped, so 9 with 5 items selects 4. Any drag offset is
        // cleared so the item sits in the centre.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // With no items this returns an empty string instead of calling get, which would throw.
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setselectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setUnselectedTextColor(int color) {
        unselectedTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float rowHeight() {
        // Before layout, getHeight is 0, so the default height is used instead. For example, a 48
        // px text size gives 480 / 5 = 96 px rows.
        float h = getHeight() > 0 ? getHeight() : VISIBLE_ROWS * paint.getTextSize() * 2;
        return h / VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact height and limits the default to any AT_MOST bound.
        int height = resolveSize((int) (VISIBLE_ROWS * paint.getTextSize() * 2), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, dividerPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, dividerPaint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The offset from a row's centre to the text baseline, so the glyphs are centred on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - selectedIndex) * row + dragOffset;
            // Rows lying more than one row outside the view are skipped.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(i == selectedIndex ? selectedTextColor : unselectedTextColor);
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // With 96 px rows, an offset of 60 moves to the previous item and leaves -36,
                // which keeps the text under the finger. At index 0 the offset just keeps growing
                // instead.
                while (dragOffset > row / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && selectedIndex < items.size() - 1) {
                    selectedIndex++;
                    dragOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling or animation; the selection stays at whatever index the last
                // move reached.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
