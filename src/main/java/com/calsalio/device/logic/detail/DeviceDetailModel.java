/*
 * Thin layer that reads deviceVersionId from a FirmwareUpdateBean and forwards the request to the
 * DetailApi singleton.
 */
package com.calsalio.device.logic.detail;

import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;

import rx.Observable;

/**
 * 设备详情的数据：升级相关请求。
 */
public class DeviceDetailModel {

    /**
     * bean must not be null, because getDeviceVersionId is read as soon as this is called, before
     * any subscription.
     */
    public Observable<String> confirmUpgrade(String deviceId, FirmwareUpdateBean bean) {
        return DetailApi.getApi().confirmUpgrade(deviceId, bean.getDeviceVersionId());
    }

    public Observable<DetailApi.UpgradeProgress> getUpgradeProgress(String deviceId, FirmwareUpdateBean bean) {
        return DetailApi.getApi().getUpgradeProgress(deviceId, bean.getDeviceVersionId());
    }
}
