// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Observable, handing on to the served rx.Observable.
package a;

/** h.a(OnSubscribe) creates; b(Scheduler) subscribeOn; a(Scheduler) observeOn; b(Subscriber) subscribes. */
public class h<T> {
    final rx.Observable<T> o;

    h(rx.Observable<T> o) {
        this.o = o;
    }

    public static <T> h<T> a(d_2<T> onSubscribe) {
        return new h<>(rx.Observable.unsafeCreate(s -> onSubscribe.a(m.of(s))));
    }

    public final h<T> b(k scheduler) {
        return new h<>(o.subscribeOn(scheduler.scheduler));
    }

    public final h<T> a(k scheduler) {
        return new h<>(o.observeOn(scheduler.scheduler));
    }

    public final rx.Subscription b(m<? super T> subscriber) {
        return o.subscribe(new rx.Subscriber<T>() {
            @Override
            public void onCompleted() {
                subscriber.a();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.a(e);
            }

            @Override
            public void onNext(T t) {
                subscriber.a((Object) t);
            }
        });
    }
}
