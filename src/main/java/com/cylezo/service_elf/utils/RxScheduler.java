/*
 * Supplies a reusable transformer that runs upstream work on the io scheduler and delivers results
 * on the Android main thread.
 */
package com.cylezo.service_elf.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换：在 io 线程执行，结果回到主线程
 */
public class RxScheduler {

    public static <T> ObservableTransformer<T, T> Obs_io_main() {
        // Apply it with compose. subscribeOn moves the whole upstream, while observeOn affects
        // only what comes after it.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
