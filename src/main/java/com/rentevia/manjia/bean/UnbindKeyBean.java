/*
 * Holds four int status codes as constants and no instance state.
 */
package com.rentevia.manjia.bean;

public class UnbindKeyBean {
    public static final int INIT_CODE=600;
    public static final int LOADING_CODE=800;
    public static final int SUCCESS_CODE=200;
    public static final int FAIL_CODE=400;
}
