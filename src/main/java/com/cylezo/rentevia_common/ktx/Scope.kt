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
 * 在mainScope中运行，异常交给catchBlock
 */
fun launchTryCatch(
    mainScope: CoroutineScope,
    block: suspend () -> Unit,
    catchBlock: (throwable: Throwable) -> Unit
) {
    mainScope.launchTryCatch(block, catchBlock)
}
