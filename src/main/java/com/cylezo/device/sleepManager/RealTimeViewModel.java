/*
 * Empty lifecycle ViewModel subclass that holds no state or methods.
 */
package com.cylezo.device.sleepManager;

import androidx.lifecycle.ViewModel;

public class RealTimeViewModel extends ViewModel {
}
