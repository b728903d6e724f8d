// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): InternalObservableUtils (a_5 = the error action that throws OnErrorNotImplementedException).
package a.c.d;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings("rawtypes")
    public static final a.b.b_2 a_5 = e -> {
        throw new rx.exceptions.OnErrorNotImplementedException((Throwable) e);
    };
}
