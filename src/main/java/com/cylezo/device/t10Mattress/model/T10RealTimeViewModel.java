/*
 * Empty ViewModel for the real-time screen; it holds no state.
 */
package com.cylezo.device.t10Mattress.model;

import androidx.lifecycle.ViewModel;

/**
 * description：T10数据实时
 */
public class T10RealTimeViewModel extends ViewModel {

    public T10RealTimeViewModel() {

    }
}
