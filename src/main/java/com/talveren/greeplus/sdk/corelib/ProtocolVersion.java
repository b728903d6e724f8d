/*
 * A mutable global protocol version for the SDK that starts at 1.
 */
package com.talveren.greeplus.sdk.corelib;

public final class ProtocolVersion {
    public static int protocolVersion = 1;
}
