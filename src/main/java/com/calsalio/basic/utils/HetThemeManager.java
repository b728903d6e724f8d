/*
 * Singleton holding a theme resource id in which 0 means unset, so hasTheme stays false until
 * setTheme receives a nonzero id, and setting 0 clears it again.
 */
package com.calsalio.basic.utils;

/**
 * 接入方设置的页面主题，HetBaseActivity 创建时应用。
 */
public class HetThemeManager {
    private static HetThemeManager instance;
    private int theme;

    public static synchronized HetThemeManager getInstance() {
        if (instance == null) {
            instance = new HetThemeManager();
        }
        return instance;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public boolean hasTheme() {
        return theme != 0;
    }

    public int getTheme() {
        return theme;
    }
}
