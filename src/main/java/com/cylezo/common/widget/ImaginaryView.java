/*
 * A View subclass that adds no behaviour: its constructors only pass through to View, and onDraw
 * draws nothing beyond what View draws.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ImaginaryView extends View {

    public ImaginaryView(Context context) {
        super(context);

    }

    public ImaginaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImaginaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
