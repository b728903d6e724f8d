// Stand-in for the vendor yczl_wifi library's callback (not served by any registry here): socket connection events.
package com.bradanix.yczl_wifi.callback;

public interface OnSocketConnectionCallback {
    void onServiceConnectSuccess();

    void onServiceConnectFailure();

    void onServiceDisconnect();

    void onServiceConnected();
}
