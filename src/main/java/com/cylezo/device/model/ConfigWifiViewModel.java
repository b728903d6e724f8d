/*
 * An empty ViewModel that adds no state or behaviour to the base class.
 */
package com.cylezo.device.model;

import androidx.lifecycle.ViewModel;

public class ConfigWifiViewModel extends ViewModel {
}
