package com.cylezo.service_elf.Pedometer;

/**
 * 计步回调
 */
public interface OnStepCounterListener {

    /**
     * 当天步数变化
     */
    void onChangeStepCounter(int step);

    /**
     * 跨天，当天步数清零
     */
    void onStepCounterClean();
}
