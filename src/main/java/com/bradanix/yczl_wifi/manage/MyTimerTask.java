/*
 * A TimerTask that records the timeout action and key type it was armed with.
 */
package com.bradanix.yczl_wifi.manage;

import java.util.TimerTask;

public class MyTimerTask extends TimerTask {

    public int currentTimeoutAction = -1;
    public int type = -1;

    @Override
    public void run() {

    }


}
