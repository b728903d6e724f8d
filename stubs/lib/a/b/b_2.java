// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Action1.
package a.b;

public interface b_2<T> {
    void a(T t);
}
