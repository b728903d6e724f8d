/*
 * Draws a legend entry: a filled dot at the left edge, vertically centred, followed by a title.
 * The constructor reads the title, sizes and colours from layout attributes and init builds the
 * paints from them; with no setters, these stay fixed for the view's life. onMeasure records the
 * size that onDraw uses to centre both parts vertically.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cylezo.common.R;
import com.cylezo.common.utils.DensityUtils;

public class SleepLabelView extends View {
    private static final String TAG = "SleepLabelView";
    private Paint pointPaint, textPaint;
    private String title;
    private int textSize, pointColor, textColor;
    private float radius;
    private float mWidth, mHeight;

    /**
     * This is the only constructor, so the view cannot be created from a Context alone.
     */
    public SleepLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepLabelView);
        title = typedArray.getString(R.styleable.SleepLabelView_title);
        // The fallback 13 is taken as pixels, not scaled as sp.
        textSize = typedArray.getDimensionPixelSize(R.styleable.SleepLabelView_text_size, 13);
        textColor = typedArray.getColor(R.styleable.SleepLabelView_text_color, Color.parseColor("#ffffff"));
        pointColor = typedArray.getColor(R.styleable.SleepLabelView_point_color, Color.parseColor("#FFbebebe"));
        // Defaults to 4 dp; the dot's centre is placed this far from the left edge, so the dot
        // touches it.
        radius = typedArray.getDimension(R.styleable.SleepLabelView_point_radius, DensityUtils.dip2px(getContext(), 4));
        typedArray.recycle();
        init();
    }

    private void init() {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the sizes from the parent's specs, which onDraw uses for vertical centring.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "textColor:" + textColor);
        Log.d(TAG, "textSize:" + textSize);
        canvas.drawCircle(radius, mHeight / 2, radius, pointPaint);
        Rect textRect = DensityUtils.getTextBounds(title, textPaint);
        // The text starts 10 dp right of the dot's centre, and its baseline sits half the text's
        // bounding height below the middle, minus 2 px, so the glyphs line up with the dot.
        canvas.drawText(title, radius + DensityUtils.dip2px(getContext(), 10), mHeight / 2 + textRect.height() / 2 - 2, textPaint);

    }
}
