package com.cylezo.rentevia_common.delegate

import android.view.View

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * View代理方法
 */
interface IViewDelegate<VD : ViewDataBinding> {

    /**
     * 获取要显示的View
     * @param name String
     * @return View
     */
    fun getView(name: String): View

    /**
     * 获取要显示的Fragment
     * @param name String
     * @return Fragment
     */
    fun getFragment(name: String): Fragment
}
