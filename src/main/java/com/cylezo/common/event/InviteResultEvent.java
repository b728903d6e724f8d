/*
 * Holds whether an invite was agreed to. The constructor sets it and setAgree can change it.
 */
package com.cylezo.common.event;

public class InviteResultEvent {
    private boolean isAgree = false;

    public InviteResultEvent(boolean agree) {
        isAgree = agree;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

}
