/*
 * Supplies one tip for the guideview overlay library: it inflates guide_smart_quick_adjust and
 * returns fixed placement values. Unlike the other two tips, its anchor is 4 and its Y offset is
 * positive.
 */
package com.cylezo.blackadjust.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.cylezo.blackadjust.R;

public class SmartQuickComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout_* attributes of the root are not applied.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_smart_quick_adjust, null);
        // Setting a listener, even an empty one, makes the layout clickable, so taps on the tip
        // are consumed here.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return ll;
    }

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
