/*
 * Holds the protocol types used for UDP traffic, each bound to a fixed port that getPort returns.
 */
package com.calsalio.udp.core;

/**
 * UDP 通信参数。
 */
public class Utils {

    /**
     * 协议类型及其端口。
     */
    public enum DataType {
        HET(18899);

        private final int port;

        DataType(int port) {
            this.port = port;
        }

        public int getPort() {
            return port;
        }
    }
}
