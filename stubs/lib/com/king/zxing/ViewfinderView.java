// Stand-in for ZXingLite 1.1 com.king.zxing (not served by any registry here): the scan frame drawn over the camera preview, with a dimmed surround and a moving line.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    private int scannerOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    /**
     * In this stub attrs only reach the View constructor; no styleable attribute is read, so the
     * frame, corner and laser colours and the frame size stay fixed, where ZXingLite's
     * ViewfinderView takes them from XML attributes.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** 重新开始绘制扫描线 */
    public void drawViewfinder() {
        scannerOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = (int) (Math.min(w, h) * 0.625f);
        int left = (w - size) / 2;
        int top = (h - size) / 2 - (int) (40 * density);
        frame.set(left, Math.max(0, top), left + size, Math.max(0, top) + size);

        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);

        paint.setColor(0xFF1FB3E2);
        int len = (int) (16 * density);
        int th = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + th, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + th, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + th, paint);
        canvas.drawRect(frame.right - th, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - th, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + th, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - th, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - th, frame.bottom - len, frame.right, frame.bottom, paint);

        int lineY = frame.top + scannerOffset;
        canvas.drawRect(frame.left + th, lineY, frame.right - th, lineY + Math.max(1, th / 2), paint);
        scannerOffset = (scannerOffset + (int) (3 * density)) % Math.max(1, size);
        postInvalidateDelayed(16, frame.left, frame.top, frame.right, frame.bottom);
    }
}
