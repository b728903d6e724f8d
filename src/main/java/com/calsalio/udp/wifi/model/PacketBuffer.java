/*
 * Plain holder that pairs one datagram's payload with its peer's IP and port.
 */
package com.calsalio.udp.wifi.model;

/**
 * 一个 UDP 包：对端地址、端口与数据。
 */
public class PacketBuffer {
    private String ip;
    private int port;
    private byte[] data;
}
