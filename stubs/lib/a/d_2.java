// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): OnSubscribe (an Action1 that gets the subscriber, an a.m).
package a;

@SuppressWarnings("rawtypes")
public interface d_2<T> extends a.b.b_2 {
}
