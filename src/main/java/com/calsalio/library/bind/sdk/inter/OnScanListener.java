/*
 * Reports scan progress as elapsed against total, state messages, each found module as an untyped
 * object, and a failure code.
 */
package com.calsalio.library.bind.sdk.inter;

public interface OnScanListener {
    void onScanProgress(float elapsed, float total);

    void onScanState(int state, String scanMsg);

    void onScanResult(Object moduleBean);

    /**
     * @param error 3 模组未加载，4 扫描超时，其它为模组返回的错误
     */
    void onScanFailed(int error);
}
