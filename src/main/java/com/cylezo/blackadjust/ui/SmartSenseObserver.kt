/*
 * Handles API results of type BaseBean; onResult only reads isOk and keeps nothing.
 */
package com.cylezo.blackadjust.ui

import com.cylezo.blackadjust.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver

class SmartSenseObserver internal constructor() : ApiDisposableObserver<BaseBean>() {

    override fun onResult(bean: BaseBean) {
        bean.isOk
    }

}
