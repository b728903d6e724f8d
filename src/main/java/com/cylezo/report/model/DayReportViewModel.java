/*
 * A ViewModel that holds no state and adds nothing to the base class.
 */
package com.cylezo.report.model;

import androidx.lifecycle.ViewModel;

public class DayReportViewModel extends ViewModel {

    public DayReportViewModel() {

    }

}
