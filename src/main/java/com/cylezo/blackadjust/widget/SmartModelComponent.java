/*
 * Supplies the guide-overlay view that explains the smart adjust choice. It also returns fixed
 * placement values that the guide library reads to position that view against its target.
 */
package com.cylezo.blackadjust.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.cylezo.blackadjust.R;

/**
 * 引导：智能调节方式（深度/无感）
 */
public class SmartModelComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_smart_model, null);
        // Registering a listener, even an empty one, makes the layout clickable, so the layout
        // consumes taps on itself.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return ll;
    }

    /**
     * The anchor, fit position and offsets are constants handed to the guide library; only the
     * vertical offset is non-zero, at 10.
     */
    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
