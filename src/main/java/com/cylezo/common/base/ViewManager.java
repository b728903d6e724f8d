/*
 * Process-wide singleton holding Fragments in a SparseArray keyed by int; addFragment replaces any
 * entry already stored under the same key.
 */
package com.cylezo.common.base;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * 各模块注册的页面，按 key 保存
 */
public class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void addFragment(int key, Fragment fragment) {
        fragments.put(key, fragment);
    }
}
