// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Actions (c.a() = Actions.empty()).
package a.b;

public final class c {
    private c() {
    }

    public static d a() {
        rx.functions.Action0 empty = rx.functions.Actions.empty();
        return empty::call;
    }
}
