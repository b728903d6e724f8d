// Stand-in for the MXCHIP EasyLink SDK (not served by any registry here): the Wi-Fi credentials to send.
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
}
