/*
 * Serializable state of a user's punch status: whether they have punched and the punch time as
 * text, alongside the period day and last date fields. All of these are exposed through plain
 * accessors.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

public class PunchUserInfo implements Serializable {

    private boolean isPunch;
    private String punchTime;
    //在本期的第几个打卡日。
    private int punchSitcom;
    //最后一次打卡的日期。
    private String lastPunchDate;

    /**
     * The boolean field isPunch is read by isPunch() and written by setPunch(), following
     * JavaBeans naming for a property called punch.
     */
    public boolean isPunch() {
        return isPunch;
    }

    public void setPunch(boolean punch) {
        isPunch = punch;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public int getPunchSitcom() {
        return punchSitcom;
    }

    public void setPunchSitcom(int punchSitcom) {
        this.punchSitcom = punchSitcom;
    }

    public String getLastPunchDate() {
        return lastPunchDate;
    }

    public void setLastPunchDate(String lastPunchDate) {
        this.lastPunchDate = lastPunchDate;
    }
}
