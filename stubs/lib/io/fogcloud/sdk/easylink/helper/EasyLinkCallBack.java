// Stand-in for the MXCHIP EasyLink SDK (not served by any registry here): result of starting or stopping EasyLink.
package io.fogcloud.sdk.easylink.helper;

public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
