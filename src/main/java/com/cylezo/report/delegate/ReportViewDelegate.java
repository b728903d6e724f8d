/*
 * Supplies report UI by name. Every fragment request, whatever the name, gets a new
 * ReportFragment, and every view request gets null.
 */
package com.cylezo.report.delegate;

import android.view.View;

import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.base.IViewDelegate;
import com.cylezo.report.fragment.ReportFragment;

public class ReportViewDelegate implements IViewDelegate {
    @Override
    public View getView(String viewName) {
        return null;
    }

    @Override
    public BaseFragment getFragment(String fragmentName) {
        return ReportFragment.newInstance();
    }
}
