/*
 * Provides a transformer that subscribes and disposes on the io scheduler and delivers results on
 * the Android main thread, used around the Retrofit calls.
 */
package com.cylezo.common.net

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：请求在 io 线程，结果回到主线程
 */
object RxSchedulers {
    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
