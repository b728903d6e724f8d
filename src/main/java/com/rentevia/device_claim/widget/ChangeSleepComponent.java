/*
 * Describes one guide-overlay step for the guideview library: getView inflates
 * change_sleep_guide_layout, and the other methods return fixed anchor, fit-position and offset
 * values that the library reads to place that view.
 */
package com.rentevia.device_claim.widget;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.binioter.guideview.Component;
import com.rentevia.device_claim.R;

public class ChangeSleepComponent  implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // A null parent leaves the layout unattached, so the library decides where to add it.
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.change_sleep_guide_layout, null);
        return layout;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 10;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
