package com.cylezo.rentevia.fragment

/**
 * 涉及权限的调用
 */
val NewHomeFragment.PopupWindowScanAction: () -> Unit
    get() = {
        startScanQCodeWithPermissionCheck()
    }
