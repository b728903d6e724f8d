/*
 * Shows the fragment_blank layout and adds no behaviour of its own; onCreate only calls through to
 * the base class.
 */
package com.cylezo.rentevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylezo.common.base.BaseFragment;
import com.cylezo.rentevia.R;

public class BlankFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
