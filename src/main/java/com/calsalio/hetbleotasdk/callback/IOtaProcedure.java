/*
 * Callbacks for a run started by IOtaManager.startOta: start, bytes sent so far, completion, error
 * text and informational messages.
 */
package com.calsalio.hetbleotasdk.callback;

/**
 * 固件升级过程。
 */
public interface IOtaProcedure {
    void onStartUpgrade();

    /**
     * @param numByteSend 已发送的固件字节数
     */
    void onProgress(int numByteSend);

    void onCompleted();

    void onError(String data);

    void onMessage(String message);
}
