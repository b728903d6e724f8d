/*
 * Holds constant values in the nested Const class, which defines one constant.
 */
package com.calsalio.module.util;

/**
 * 模组常量。
 */
public class ModuleCode {
    public static class Const {
        /**
         * 绑定请求因网络（域名解析）失败达到该次数时，提示用户检查网络。
         */
        public static final int BIND_HTTP_FAILED_COUNT = 3;
    }
}
