/*
 * Receives a device's data by MAC with an error code and an encryption flag.
 */
package com.talveren.greeplus.sdk.Interface;

public interface OnSocketListener {
    void ReceiveData(String mac,String str,int errCode,boolean encrypt);
}
