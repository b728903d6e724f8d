/*
 * Lets a module hand out a View or a BaseFragment looked up by name.
 */
package com.cylezo.common.base;

import android.view.View;

/**
 * 模块对外提供 View/Fragment 的代理
 */
public interface IViewDelegate {
    View getView(String viewName);

    BaseFragment getFragment(String fragmentName);
}
