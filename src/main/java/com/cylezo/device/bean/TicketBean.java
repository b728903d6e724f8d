/*
 * Plain holder of two strings, ticket and randstr, with no base class and no behaviour of its own.
 */
package com.cylezo.device.bean;

/**
 * 验证码页面回传的结果。
 */
public class TicketBean {
    private String ticket;
    private String randstr;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }
}
