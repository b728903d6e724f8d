/*
 * Mutable holder for one millisecond time value, set at construction and overwritten by resetTime.
 */
package com.norveto.monitor.util;

public class TimeMillis {

    private long currentTimeMillis;

    public TimeMillis(long time) {
        this.currentTimeMillis = time;
    }

    public void resetTime(long time) {
        this.currentTimeMillis = time;
    }


    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }


}
