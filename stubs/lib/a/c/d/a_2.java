// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): ActionSubscriber (onNext, onError, onCompleted actions).
package a.c.d;

import a.b.b_2;
import a.b.d;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class a_2 extends a.m<Object> {
    private final b_2 onNext;
    private final b_2 onError;
    private final d onCompleted;

    public a_2(b_2 onNext, b_2 onError, d onCompleted) {
        this.onNext = onNext;
        this.onError = onError;
        this.onCompleted = onCompleted;
    }

    @Override
    public void a() {
        onCompleted.a();
    }

    @Override
    public void a(Throwable e) {
        onError.a(e);
    }

    @Override
    public void a(Object t) {
        onNext.a(t);
    }
}
