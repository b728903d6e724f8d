/*
 * Runs a Wi-Fi module upgrade as one Rx chain: confirm it on the cloud, then poll progress and
 * pass it on until a final status. startUpgrade and stopUpgrade share the subscription field and
 * are both synchronized, so starting again cancels the earlier run before the new chain is stored.
 */
package com.calsalio.device.logic.detail.upgrade.wifi;

import com.calsalio.basic.model.DeviceBean;
import com.calsalio.device.logic.detail.DeviceDetailModel;
import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;
import com.calsalio.device.logic.detail.upgrade.BaseDeviceUpgrade;
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Wi-Fi 模组升级：云端确认升级后由设备在线升级，这里每 interval 秒查一次进度，
 * 状态 2 成功，3 失败，超过 maxPolls 次仍未结束视为失败。
 */
public class WiFiModuleUpgrade extends BaseDeviceUpgrade {
    /**
     * Seconds between polls; with maxPolls 300 the wait is bounded at about 300 seconds plus
     * request time.
     */
    private long interval = 1;
    private int maxPolls = 300;
    private Subscription subscription;

    @Override
    public synchronized void startUpgrade(final DeviceDetailModel model, final DeviceBean device,
                                          final FirmwareUpdateBean bean, final IDeviceUpgrade callback) {
        // Cancels an earlier run so its polls stop before new ones begin.
        stopUpgrade();
        // callback must not be null even here, since it receives this early failure.
        if (device == null || bean == null) {
            callback.upgradeFailed(new IllegalArgumentException("device or firmware is null"));
            return;
        }
        final String deviceId = device.getDeviceId();
        // interval gives its first tick after one interval, and concatMap runs one progress
        // request per tick in order. After maxPolls ticks, take completes and concatWith emits the
        // timeout error. takeUntil completes right after passing the first status other than 1, so
        // that status still reaches onNext and the timeout error is never emitted. E.g. 300
        // replies all showing status 1 end in timeout. Any failed request, or a non-OK reply, ends
        // the whole run through upgradeFailed.
        subscription = model.confirmUpgrade(deviceId, bean)
                .flatMap(ok -> Observable.interval(interval, TimeUnit.SECONDS, Schedulers.io())
                        .take(maxPolls)
                        .concatMap(tick -> model.getUpgradeProgress(deviceId, bean))
                        .concatWith(Observable.error(new Exception("device upgrade timeout"))))
                .takeUntil(progress -> progress.getUpgradeStatus() != 1)
                .subscribeOn(Schedulers.io())
                .subscribe(progress -> {
                    // Status 2 reports 100 first so the UI reaches full progress before success.
                    if (progress.getUpgradeStatus() == 2) {
                        callback.upgradeProgress(100);
                        callback.upgradeSuccess();
                    } else if (progress.getUpgradeStatus() == 3) {
                        callback.upgradeFailed(new Exception("device upgrade failed"));
                    } else {
                        // Status 1 passes the server's progress value on unchanged.
                        callback.upgradeProgress(progress.getProgress());
                    }
                }, callback::upgradeFailed, () -> {
                });
    }

    @Override
    public synchronized void stopUpgrade() {
        // After unsubscribing, no further callback is made for the cancelled run.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
