// Stand-in for Android-PickerView's wheel com.contrarywind (not served by any registry here): a single-column picker drawn on a Canvas that scrolls, flings and snaps to an item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private static final int IDLE = 0;
    private static final int DRAGGING = 1;
    private static final int FLINGING = 2;
    private static final int SETTLING = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private final float density;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /** 滚动位置，以条目为单位；整数时该条目居中 */
    private float position;
    private int state = IDLE;
    private boolean cyclic = true;
    private int visibleCount = 5;
    private float lineSpacingMultiplier = 1.6f;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private DividerType dividerType = DividerType.FILL;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        state = IDLE;
        position = clampPosition(Math.round(position));
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        state = IDLE;
        position = clampPosition(currentItem);
        invalidate();
    }

    /** 当前居中的条目下标 */
    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        int i = Math.round(position);
        return cyclic ? mod(i, count) : Math.max(0, Math.min(count - 1, i));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        if (!cyclic) {
            position = clampPosition(getCurrentItem());
        }
        invalidate();
    }

    /** 文字大小，单位 dp */
    public void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(size * density);
            requestLayout();
            invalidate();
        }
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    /** 可见条目数，偶数时加一，使选中项居中 */
    public void setItemsVisibleCount(int count) {
        // This stub stores the odd count itself as the number of rows, whereas the library stores
        // two more, one row above and one below, each partly shown.
        if (count % 2 == 0) {
            count++;
        }
        visibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private String textOf(int index) {
        Object o = adapter.getItem(index);
        if (o instanceof IPickerViewData) {
            return ((IPickerViewData) o).getPickerViewText();
        }
        return o == null ? "" : o.toString();
    }

    private float maxTextWidth() {
        float max = 0;
        int count = itemCount();
        for (int i = 0; i < count; i++) {
            max = Math.max(max, paint.measureText(textOf(i)));
        }
        return max;
    }

    private static int mod(int a, int n) {
        int r = a % n;
        return r < 0 ? r + n : r;
    }

    private float clampPosition(float p) {
        int count = itemCount();
        if (cyclic || count == 0) {
            return count == 0 ? 0 : p;
        }
        return Math.max(0, Math.min(count - 1, p));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantH = (int) Math.ceil(itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        int wantW = (int) Math.ceil(maxTextWidth() + 32 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ih = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int count = itemCount();

        if (count > 0) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            int base = (int) Math.floor(position);
            float frac = position - base;
            int half = (int) Math.ceil(getHeight() / ih / 2f) + 1;
            for (int k = -half; k <= half; k++) {
                int idx = base + k;
                if (!cyclic && (idx < 0 || idx >= count)) {
                    continue;
                }
                int real = cyclic ? mod(idx, count) : idx;
                float cy = centerY + (k - frac) * ih;
                float dist = Math.abs(cy - centerY) / ih;
                paint.setColor(dist < 0.5f ? textColorCenter : textColorOut);
                paint.setAlpha(dist < 0.5f ? 255 : Math.max(60, (int) (255 - dist * 60)));
                canvas.drawText(textOf(real), centerX, cy + baselineShift, paint);
            }
        }

        paint.setColor(dividerColor);
        paint.setAlpha(255);
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            float halfW = maxTextWidth() / 2f + 12 * density;
            left = Math.max(0, centerX - halfW);
            right = Math.min(getWidth(), centerX + halfW);
        }
        float stroke = Math.max(1, density);
        canvas.drawRect(left, centerY - ih / 2f - stroke / 2f, right, centerY - ih / 2f + stroke / 2f, paint);
        canvas.drawRect(left, centerY + ih / 2f - stroke / 2f, right, centerY + ih / 2f + stroke / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemCount() == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = DRAGGING;
                downY = lastY = event.getY();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!moved && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    position = clampPosition(position - (y - lastY) / ih);
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 轻点上下方的条目，使其滚到中间
                    float target = Math.round(position + (event.getY() - getHeight() / 2f) / ih);
                    settleTo(clampPosition(target));
                    performClick();
                } else if (Math.abs(vy) > minFling) {
                    int start = Math.round(position * ih);
                    int minY;
                    int maxY;
                    if (cyclic) {
                        minY = Integer.MIN_VALUE / 2;
                        maxY = Integer.MAX_VALUE / 2;
                    } else {
                        minY = 0;
                        maxY = Math.round((itemCount() - 1) * ih);
                    }
                    scroller.fling(0, start, 0, (int) -vy, 0, 0, minY, maxY);
                    state = FLINGING;
                    startAnimation();
                } else {
                    settleTo(clampPosition(Math.round(position)));
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settleTo(float target) {
        float ih = itemHeight();
        int start = Math.round(position * ih);
        int end = Math.round(target * ih);
        scroller.forceFinished(true);
        scroller.startScroll(0, start, 0, end - start, 200);
        state = SETTLING;
        startAnimation();
    }

    private void startAnimation() {
        removeCallbacks(animationStep);
        postOnAnimation(animationStep);
    }

    /** 每帧推进滚动；停稳后回调 OnItemSelectedListener */
    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (state != FLINGING && state != SETTLING) {
                return;
            }
            float ih = itemHeight();
            if (scroller.computeScrollOffset()) {
                position = clampPosition(scroller.getCurrY() / ih);
                invalidate();
                postOnAnimation(this);
                return;
            }
            if (state == FLINGING) {
                settleTo(clampPosition(Math.round(position)));
                return;
            }
            position = clampPosition(Math.round(position));
            int count = itemCount();
            if (cyclic && count > 0) {
                position = mod((int) position, count);
            }
            state = IDLE;
            invalidate();
            // In this stub the listener is called at once, on the frame in which the wheel stops;
            // the library instead posts the call with a 200 ms delay.
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
        }
    };
}
