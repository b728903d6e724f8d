/*
 * Holds one DeviceBean in an observable field for data binding and passes item clicks to the
 * single listener registered with addItemListener.
 */
package com.cylezo.device.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.cylezo.device.bean.DeviceBean;

public class DeviceModel extends BaseObservable {

    public ObservableField<DeviceBean> device = new ObservableField<>();

    public ObservableField<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device.set(device);
    }

    public void OnItemClick(DeviceBean bean) {
        // addItemListener must have been called first; otherwise this dereferences a null
        // listener.
        onClick.onItemClick(bean);
    }

    public interface onClick {
        void onItemClick(DeviceBean bean);
    }

    /**
     * Only one listener is kept, and a later registration replaces the earlier one.
     */
    private onClick onClick;

    public void addItemListener(onClick onClick) {
        this.onClick = onClick;
    }
}
