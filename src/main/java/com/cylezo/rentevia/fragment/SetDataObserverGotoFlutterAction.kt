/*
 * Exposes the fragment's Flutter navigation as a no-argument callback.
 */
package com.cylezo.rentevia.fragment

/**
 * 跳转flutter页面
 */
val NewHomeFragment.SetDataObserverGotoFlutterAction: () -> Unit
    get() = fun() {
        gotoFlutterPage()
    }
