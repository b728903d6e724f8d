/*
 * Thin wrappers over the default EventBus instance. Registration and unregistration of the same
 * object must be paired, and sticky posts stay cached so later subscribers still receive them.
 */
package com.cylezo.rentevia_common.ktx

import org.greenrobot.eventbus.EventBus

fun Any.registerThisToEventBus(){
    //注册eventbus
    EventBus.getDefault().register(this)
}
fun Any.unregisterThisToEventBus(){
    //反注册eventbus
    EventBus.getDefault().unregister(this)
}

//发送eventbus事件
fun postEvent(event: Any){
    EventBus.getDefault().post(event)
}

//发送eventbus事件
fun postStickyEvent(event: Any){
    EventBus.getDefault().postSticky(event)
}
