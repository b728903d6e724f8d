package com.cylezo.rentevia_common.ktx

// 以接收者调用的形式：key.getIntBySp()、msg.showToast()、event.postEvent() 等

fun String.getIntBySp(): Int = getIntBySp(this)

fun String.getStringBySp(): String = getStringBySp(this)

fun String.putBooleanToSp(value: Boolean) = putBooleanToSp(this, value)

fun String.putString2Sp(value: String?) = putString2Sp(this, value)

fun String?.showToast() = showToast(this)

fun Any?.myLog() = myLog(this)

fun Any.postEvent() = postEvent(this)

fun registerThisToEventBus(any: Any) = any.registerThisToEventBus()

fun unregisterThisToEventBus(any: Any) = any.unregisterThisToEventBus()
