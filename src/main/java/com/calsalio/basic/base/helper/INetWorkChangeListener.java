/*
 * One no-argument method, so implementers are not told which environment was chosen.
 */
package com.calsalio.basic.base.helper;

/**
 * 环境切换完成。
 */
public interface INetWorkChangeListener {
    void sucess();
}
