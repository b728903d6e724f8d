/*
 * Receives a task's failure, progress and completion, each as a BleMessage naming the task.
 */
package com.calsalio.mcuota.callback;

import com.calsalio.mcuota.bean.BleMessage;

public interface IBleResponse {
    void onFailed(BleMessage bleMessage);

    void onProgress(BleMessage bleMessage);

    void onFinish(BleMessage bleMessage);
}
