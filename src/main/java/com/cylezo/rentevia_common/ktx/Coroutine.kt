/*
 * Provides coroutine scopes and launch helpers with error handling. mainScope is one shared
 * main-thread scope, while getDefaultScope and getIoScope build a new scope with its own
 * SupervisorJob on each call, so one failing child does not cancel its siblings. launchTryCatch
 * sends a failure either to a caller callback or to a private handler that toasts it, showing the
 * raw message in debug builds and a generic network error otherwise.
 */
package com.cylezo.rentevia_common.ktx

import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.R

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// 协程作用域

/**
 * mainScope
 */
var mainScope: CoroutineScope = CoroutineScope(
    SupervisorJob() + Dispatchers.Main
)

/**
 * defaultScope
 */
fun getDefaultScope(): CoroutineScope {
    // Each call returns an independent scope, so callers must keep it and cancel it themselves.
    return CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )
}

/**
 * io
 */
fun getIoScope(): CoroutineScope {
    return CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

/**
 * CoroutineScope协程运行封装
 * @receiver CoroutineScope
 * @param launchScope suspend () -> Unit
 * @param exceptionScope Function1<Throwable, Unit>
 */
fun CoroutineScope.launchTryCatch(
    launchScope: suspend () -> Unit,
    exceptionScope: (throwable: Throwable) -> Unit
) {
    this.launch {
        try {
            launchScope()
        } catch (e: Throwable) {
            // Catching Throwable also catches CancellationException, so a cancelled block reaches
            // exceptionScope.
            exceptionScope(e)
        }
    }
}

fun CoroutineScope.launchTryCatch(
    tryBlock: suspend () -> Unit
) {
    this.launch(coroutineExceptionHandler) {
        tryBlock()
    }
}

private val coroutineExceptionHandler: CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (Common.isAppDebug) {
                showToast(exception.message)
                exception.printStackTrace()
            } else {
                myLog(android.util.Log.getStackTraceString(exception), debug = true)
                showToast(Common.context.getString(R.string.net_error))
            }
        }
    }
