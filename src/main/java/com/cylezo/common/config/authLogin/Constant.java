/*
 * Holds only a nested enum listing three layout styles for the login authorization page.
 */
package com.cylezo.common.config.authLogin;

/**
 * 一键登录授权页常量
 */
public class Constant {
    /**
     * 授权页样式：底部弹窗、竖屏弹窗、竖屏全屏
     */
    public enum UI_TYPE {
        DIALOG_BOTTOM,
        DIALOG_PORT,
        FULL_PORT
    }
}
