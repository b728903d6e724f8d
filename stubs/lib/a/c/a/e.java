// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxJava 1 (vendor jar, not served by any registry here): OnSubscribeTimerOnce: after the delay on the scheduler, emits 0L and completes.
package a.c.a;

import java.util.concurrent.TimeUnit;

public final class e implements a.d_2<Long> {
    private final long time;
    private final TimeUnit unit;
    private final a.k scheduler;

    public e(long time, TimeUnit unit, a.k scheduler) {
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void a(Object subscriber) {
        a.m<?> s = (a.m<?>) subscriber;
        rx.Scheduler.Worker worker = scheduler.scheduler.createWorker();
        worker.schedule(() -> {
            try {
                s.a((Object) 0L);
                s.a();
            } finally {
                worker.unsubscribe();
            }
        }, time, unit);
    }
}
