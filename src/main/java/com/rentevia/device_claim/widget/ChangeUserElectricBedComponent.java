/*
 * Describes one guide-overlay step for the guideview library: it inflates
 * change_user_guide_layout_electric_bed and returns fixed values for anchor, fit position and
 * offsets.
 */
package com.rentevia.device_claim.widget;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.binioter.guideview.Component;
import com.rentevia.device_claim.R;

public class ChangeUserElectricBedComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.change_user_guide_layout_electric_bed, null);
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

    /**
     * Anchor, fit position and y offset match ChangeUserComponent; only this x offset and the
     * layout differ.
     */
    @Override
    public int getXOffset() {
        return 10;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
