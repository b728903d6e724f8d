/*
 * Describes one step of a guide overlay for the guide library. It supplies the guide_report
 * layout, inflated without a parent so its root layout parameters are not applied, plus fixed
 * anchor, fit-position and offset values.
 */
package com.cylezo.report.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.cylezo.report.R;

public class PreciseComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_report,null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -10;
    }
}
