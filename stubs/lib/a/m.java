// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Subscriber: a() = onCompleted, a(Throwable) = onError, a(Object) = onNext.
package a;

public abstract class m<T> {
    public abstract void a();

    public abstract void a(Throwable e);

    public abstract void a(Object t);

    /** A subscriber that forwards to an rx.Subscriber. */
    static <T> m<T> of(rx.Subscriber<? super T> s) {
        return new m<T>() {
            @Override
            public void a() {
                s.onCompleted();
            }

            @Override
            public void a(Throwable e) {
                s.onError(e);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void a(Object t) {
                s.onNext((T) t);
            }
        };
    }
}
