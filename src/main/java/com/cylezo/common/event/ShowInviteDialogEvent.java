/*
 * Public holder for an invite prompt: a show flag, a message id, a family id kept as text, and the
 * message.
 */
package com.cylezo.common.event;

public class ShowInviteDialogEvent {
    public boolean isShow = false;

    public int messageId;

    public String familyId;

    public String msg;

    public ShowInviteDialogEvent(boolean isShow, int messageId, String familyId, String msg) {
        this.isShow = isShow;
        this.messageId = messageId;
        this.familyId = familyId;
        this.msg = msg;
    }
}
