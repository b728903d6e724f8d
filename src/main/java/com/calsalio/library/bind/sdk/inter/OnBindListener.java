/*
 * Progress, state and outcome of one bind; success delivers the bound device as an untyped object.
 */
package com.calsalio.library.bind.sdk.inter;

public interface OnBindListener {
    void onBindProgress(float elapsed, float total);

    void onBindState(int state, String bindMsg);

    /**
     * @param error 4 绑定超时，其它为模组返回的错误
     */
    void onBindFailed(int error);

    void onBindSucess(Object deviceBean);
}
