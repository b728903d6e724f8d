// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): Scheduler, wrapping an rx.Scheduler.
package a;

public class k {
    public final rx.Scheduler scheduler;

    public k(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
