package com.cylezo.rentevia_common.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * mainScope
 */
fun getMainScope(): CoroutineScope = mainScope

/**
 * 在mainScope中运行，异常交给统一的异常处理
 */
fun launchTryCatch(mainScope: CoroutineScope, tryBlock: suspend () -> Unit) {
    mainScope.launchTryCatch(tryBlock)
}

/**
 * 在mainScope中运行，异常交给catchBlock；不给catchBlock时交给统一的异常处理
 */
fun launchTryCatch(
    mainScope: CoroutineScope,
    block: suspend () -> Unit,
    catchBlock: ((throwable: Throwable) -> Unit)? = null
) {
    if (catchBlock == null) {
        mainScope.launchTryCatch(block)
    } else {
        mainScope.launchTryCatch(block, catchBlock)
    }
}
