/*
 * Callback that gets each UDPRecvData on UDPConnect's receive thread, one call per datagram.
 */
package com.rentevia.family_group.config.connect;

public interface UDPRecvService {
    public void onUDPDataReceived(UDPRecvData udpRecvData);
}
