/*
 * Wraps one public flag, set in the constructor.
 */
package com.cylezo.common.event;

public class HasSleepRepotEvent {

    public HasSleepRepotEvent(boolean hasSleepRepotEvent) {
        this.hasSleepRepotEvent = hasSleepRepotEvent;
    }

    public boolean hasSleepRepotEvent;
}
