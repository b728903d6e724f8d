// Stand-in for DLRoundMenuView com.dlong.rep.dlroundmenuview (not served by any registry here): a round view split into equal sectors (sector 0 centred at the top, clockwise), each with an optional drawable; a tap in a sector calls OnMenuClick(position).
package com.dlong.rep.dlroundmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class DLRoundMenuView extends View {
    private static final int MENU_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final SparseArray<Drawable> drawables = new SparseArray<>();
    private Interface.OnMenuClickListener onMenuClickListener;
    private int pressed = -1;

    public DLRoundMenuView(Context context) {
        this(context, null);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub never reads the AttributeSet, so any XML attributes set for this view in a layout
     * have no effect; the library reads its styling from them.
     */
    public DLRoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundMenuDrawable(int position, Drawable drawable) {
        drawables.put(position, drawable);
        invalidate();
    }

    public void setOnMenuClickListener(Interface.OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** 触点所在扇区，圆外为 -1 */
    private int sectorAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        if (dx * dx + dy * dy > radius() * radius()) {
            return -1;
        }
        // 以正上方为 0 度、顺时针的角度
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        float sweep = 360f / MENU_COUNT;
        return (int) (((angle + sweep / 2) % 360) / sweep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 360f / MENU_COUNT;
        for (int i = 0; i < MENU_COUNT; i++) {
            // Canvas 的 0 度在 3 点钟方向，-90 为正上方
            float start = -90 - sweep / 2 + i * sweep;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == pressed ? 0xFFD0D0D0 : 0xFFF2F2F2);
            canvas.drawArc(oval, start, sweep, true, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(0xFFFFFFFF);
            canvas.drawArc(oval, start, sweep, true, paint);

            Drawable d = drawables.get(i);
            if (d != null) {
                double mid = Math.toRadians(start + sweep / 2);
                float ix = cx + (float) Math.cos(mid) * r * 0.62f;
                float iy = cy + (float) Math.sin(mid) * r * 0.62f;
                int size = (int) (r * 0.4f);
                int w = d.getIntrinsicWidth() > 0 ? Math.min(size, d.getIntrinsicWidth()) : size;
                int h = d.getIntrinsicHeight() > 0 ? Math.min(size, d.getIntrinsicHeight()) : size;
                d.setBounds((int) (ix - w / 2f), (int) (iy - h / 2f), (int) (ix + w / 2f), (int) (iy + h / 2f));
                d.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = sectorAt(event.getX(), event.getY());
                invalidate();
                return pressed >= 0;
            case MotionEvent.ACTION_UP: {
                int sector = sectorAt(event.getX(), event.getY());
                boolean hit = sector >= 0 && sector == pressed;
                pressed = -1;
                invalidate();
                if (hit) {
                    performClick();
                    if (onMenuClickListener != null) {
                        onMenuClickListener.OnMenuClick(sector);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                pressed = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
