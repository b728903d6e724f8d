/*
 * Immutable event holding the ticket and randStr pair from a web verification step, both set once
 * in the constructor.
 */
package com.cylezo.common.event;

/**
 * 网页验证码结果
 */
public class WebViewEvent {
    private final String ticket;
    private final String randStr;

    public WebViewEvent(String ticket, String randStr) {
        this.ticket = ticket;
        this.randStr = randStr;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandStr() {
        return randStr;
    }
}
