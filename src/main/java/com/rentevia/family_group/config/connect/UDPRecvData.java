/*
 * Value holder built by UDPConnect's receive loop, pairing the sender's address with the datagram
 * payload decoded to text; only the getters are public.
 */
package com.rentevia.family_group.config.connect;

import java.net.InetAddress;

public class UDPRecvData {
    InetAddress address;
    String data;
    public UDPRecvData(InetAddress address,String data){
        this.address=address;
        this.data=data;
    }
    private void setAddress(InetAddress address) {
        this.address = address;
    }
    private void setData(String data) {
        this.data = data;
    }
    public InetAddress getAddress() {
        return address;
    }
    public String getData() {
        return data;
    }
}
