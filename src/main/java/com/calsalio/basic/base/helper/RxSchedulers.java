/*
 * Supplies a reusable Transformer for compose(): upstream work subscribes on the io scheduler and
 * emissions are observed on the Android main thread.
 */
package com.calsalio.basic.base.helper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程。
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> io_main() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> apply_io_main() {
        return io_main();
    }
}
