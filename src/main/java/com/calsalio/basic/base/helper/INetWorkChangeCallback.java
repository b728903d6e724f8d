package com.calsalio.basic.base.helper;

/**
 * 环境切换完成，参数为所选环境：0 正式，1 预发布，2 测试，3 自定义。
 */
public interface INetWorkChangeCallback {
    void sucess(int which);
}
