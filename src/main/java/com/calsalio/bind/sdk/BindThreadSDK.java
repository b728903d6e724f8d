/*
 * Runs one daemon timer thread whose progress goes out through the two abstract callbacks.
 * scanForUi and bindForUi restart counting at zero and raise a generation counter, so a tick
 * already under way for an older run is dropped. idle parks the thread; destroy makes it exit.
 * Shared fields are guarded by lock, but callbacks run outside it on the timer thread.
 */
package com.calsalio.bind.sdk;

/**
 * 扫描、绑定的计时线程：每秒报一次进度（已用秒数, 总秒数），到时后停在空闲状态。
 * 扫描总时长由 setInterval 设置，绑定总时长为 bindTimeout 秒。
 */
public abstract class BindThreadSDK {
    private static final int IDLE = 0;
    private static final int SCAN = 1;
    private static final int BIND = 2;

    private final Object lock = new Object();
    private int mode = IDLE;
    private int elapsed;
    private int scanTimeout = 60;
    protected int bindTimeout = 100;
    private Thread thread;
    /**
     * start sets this back to true and creates a new thread when destroy has cleared the old one,
     * so the timer can be revived.
     */
    private boolean running = true;
    /**
     * Raised on every start; each tick compares its captured value with this one to detect a
     * restart during its wait.
     */
    private int generation;

    protected abstract void onScanProgress(float interval, float total);

    protected abstract void onBindProgress(float interval, float total);

    /**
     * Zero and negative values are ignored; a new value counts from the next tick because total is
     * read per tick.
     */
    public void setInterval(int seconds) {
        if (seconds > 0) {
            scanTimeout = seconds;
        }
    }

    protected void scanForUi() {
        start(SCAN);
    }

    protected void bindForUi() {
        start(BIND);
    }

    /**
     * 停止计时。
     */
    protected void idle() {
        synchronized (lock) {
            mode = IDLE;
            lock.notifyAll();
        }
    }

    /**
     * 结束计时线程。
     */
    protected void destroy() {
        synchronized (lock) {
            running = false;
            mode = IDLE;
            thread = null;
            lock.notifyAll();
        }
    }

    /**
     * Calling this while a run is active, e.g. bind during scan, switches the mode in place;
     * notifyAll cuts the current wait, so the new run gets a full first second.
     */
    private void start(int newMode) {
        synchronized (lock) {
            mode = newMode;
            elapsed = 0;
            generation++;
            running = true;
            if (thread == null) {
                thread = new Thread(this::loop, "BindThreadSDK");
                thread.setDaemon(true);
                thread.start();
            }
            lock.notifyAll();
        }
    }

    private void loop() {
        while (true) {
            int current;
            int seconds;
            int gen;
            synchronized (lock) {
                try {
                    // Waits with no timeout while idle; only start, idle or destroy wake it.
                    while (running && mode == IDLE) {
                        lock.wait();
                    }
                    // After destroy and a restart, the old thread sees it is no longer the
                    // registered one and exits, leaving a single timer.
                    if (!running || thread != Thread.currentThread()) {
                        return;
                    }
                    gen = generation;
                    // Waits against a deadline, so a notify or spurious wakeup recomputes the
                    // milliseconds left instead of restarting the full second.
                    long end = System.nanoTime() + 1_000_000_000L;
                    long left = 1000;
                    while (running && mode != IDLE && gen == generation && left > 0) {
                        lock.wait(left);
                        left = (end - System.nanoTime()) / 1_000_000L;
                    }
                } catch (InterruptedException e) {
                    return;
                }
                if (!running || thread != Thread.currentThread()) {
                    return;
                }
                // Skips the tick if idle was called or a new run began during the second, so no
                // stale progress is reported.
                if (mode == IDLE || gen != generation) {
                    continue;
                }
                current = mode;
                // The first report is 1, one full second after start.
                seconds = ++elapsed;
            }
            int total = current == SCAN ? scanTimeout : bindTimeout;
            // Example: a 60-second scan reports 1 through 60; at 60 the mode goes idle before the
            // last callback, and the generation check keeps a newly started run running.
            if (seconds >= total) {
                synchronized (lock) {
                    if (gen == generation) {
                        mode = IDLE;
                    }
                }
            }
            // A callback that calls start or idle takes effect on the next wait.
            if (current == SCAN) {
                onScanProgress(seconds, total);
            } else {
                onBindProgress(seconds, total);
            }
        }
    }
}
