// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): the device frame codec; the vendor's frame format is not rebuilt, so nothing is decoded or encoded.
package cn.galvilio.icbleprotocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The vendor's frame layout is not known here. Received bytes are answered as a packet error,
 * decoding gives no values and encoding gives no frames (so a worker writes nothing).
 */
public class ICBleProtocol {
    private ICBleProtocol() {
    }

    public enum ICBleProtocolVer {
        ICBleProtocolVerJumpRope
    }

    public static ICBleProtocol create(ICBleProtocolVer version) {
        return new ICBleProtocol();
    }

    public ICBleProtocolPacketData addData(byte[] data) {
        return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, data);
    }

    public List<Map<String, Object>> decodeData(byte[] data, int flags) {
        return new ArrayList<>();
    }

    public List<byte[]> encodeData(Map<String, Object> values, int command) {
        return new ArrayList<>();
    }
}
