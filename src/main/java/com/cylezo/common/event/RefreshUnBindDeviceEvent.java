/*
 * Holds a device number and a list position.
 */
package com.cylezo.common.event;

public class RefreshUnBindDeviceEvent {

    public String no;

    public int position;

    public RefreshUnBindDeviceEvent(String no) {
        this.no = no;
        // -1 marks that no position was given.
        this.position = -1;
    }

    public RefreshUnBindDeviceEvent(String no, int position) {
        this.no = no;
        this.position = position;
    }
}
