/*
 * Runs delayed one-shot and repeating callbacks on the Android main thread with RxJava, and lets
 * the owner stop them all at once. timer() and interval() each subscribe an anonymous Observer
 * whose onSubscribe records the Disposable both in mDisposable and in the shared mDisposables
 * list, and cancel() later disposes everything in that list. A one-shot timer removes its own
 * entry when it completes, while interval entries stay until cancel() is called.
 */
package com.cylezo.common.utils

import android.util.Log
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class RxTimerUtil {
    /**
     * Holds the most recent subscription; every timer and interval is also kept in mDisposables, so
     * cancel() disposes all of them.
     */
    private var mDisposable: Disposable? = null
    /**
     * Copy-on-write, so cancel() can iterate while onSubscribe or removeTimer add or remove
     * entries without a ConcurrentModificationException.
     */
    private val mDisposables: CopyOnWriteArrayList<Disposable> = CopyOnWriteArrayList()

    interface IRxNext {
        fun doNext(number: Long)
    }

    interface IRxIntervalNext {
        fun doNext(number: Long)
    }
    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param next
     */
     fun timer(milliseconds: Long, next: IRxNext?) {
        Log.d("BlackAdjustFragment","开启定时器")
        // Observable.timer emits a single 0L after the delay and then completes, and observeOn
        // delivers onNext and onComplete on the main thread.
        Observable
            .timer(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<Any> {
                private var mOwnDisposable: Disposable? = null
                override fun onSubscribe(disposable:Disposable) {
                    Log.d("BlackAdjustFragment","onSubscribe")
                    mDisposable = disposable
                    mOwnDisposable = disposable
                    mDisposables.add(disposable)
                }

                override fun onComplete() {
                    // Drops this timer from mDisposables so that finished one-shot timers do not
                    // pile up in the list.
                    mOwnDisposable?.let { it.dispose(); removeTimer(it) }
                    Log.d("BlackAdjustFragment","onComplete")
                }

                override fun onNext(number: Any) {
                    Log.d("BlackAdjustFragment","onNext")
                    next?.doNext((number as Number).toLong())
                }

                override fun onError(e:Throwable) {
                      Log.d("BlackAdjustFragment","onError")
                      // An error here stops every timer and interval held by this instance, not
                      // only this one.
                      cancel()
                }
            })
    }

    /**
     * milliseconds毫秒后开始每隔milliseconds毫秒执行next操作
     *
     * @param milliseconds
     * @param next
     */
     fun interval(milliseconds: Long, next: IRxIntervalNext) {
        // Emits 0, 1, 2 and so on, with the first tick after milliseconds; it never completes, so
        // it runs until cancel().
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(number: Any) {
                    next.doNext((number as Number).toLong())
                }

                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onSubscribe(disposable: Disposable) {
                    mDisposable = disposable
                    mDisposables.add(disposable)
                }
            })
    }

    fun cancel() {
        Log.d("BlackAdjustFragment","取消定时器！")
        if (mDisposable != null) {
            mDisposable?.dispose()
        }
        for (d in mDisposables) d.dispose()
        mDisposables.clear()
    }

    /**
     * 移除指定的Timer
     *
     * @param d
     */
     fun removeTimer(d: Disposable) {
        // Only unlinks d from the list and does not dispose it.
        mDisposables.remove(d)
    }
}
