// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Action0.
package a.b;

public interface d {
    void a();
}
