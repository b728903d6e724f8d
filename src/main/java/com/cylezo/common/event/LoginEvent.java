/*
 * Public holder of a login flag, a token and an optional account.
 */
package com.cylezo.common.event;

public class LoginEvent {

    public boolean login;
    public String token;
    public String account;

    /**
     * Leaves account null, which toString prints as null.
     */
    public LoginEvent(boolean login, String token) {
        this.login = login;
        this.token = token;
    }
    public LoginEvent(boolean login, String token,String account) {
        this.login = login;
        this.token = token;
        this.account = account;
    }

    @Override
    public String toString() {
        // Lists all three fields, quoting the token and account strings.
        return "LoginEvent{" +
                "login=" + login +
                ", token='" + token + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
