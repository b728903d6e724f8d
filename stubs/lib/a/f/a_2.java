// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Schedulers (a() = computation, b() = io).
package a.f;

public final class a_2 {
    private a_2() {
    }

    public static a.k a() {
        return new a.k(rx.schedulers.Schedulers.computation());
    }

    public static a.k b() {
        return new a.k(rx.schedulers.Schedulers.io());
    }
}
