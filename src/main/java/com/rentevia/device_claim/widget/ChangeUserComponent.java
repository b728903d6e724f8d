/*
 * Describes one guide-overlay step for the guideview library: getView inflates
 * change_user_guide_layout, and fixed anchor, fit-position and offset values tell the library
 * where to place it.
 */
package com.rentevia.device_claim.widget;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.binioter.guideview.Component;
import com.rentevia.device_claim.R;

public class ChangeUserComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.change_user_guide_layout, null);
        return layout;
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
        // This value is negative, unlike the 10 returned by ChangeSleepComponent and
        // ChangeUserElectricBedComponent.
        return -210;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
