// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): the result of feeding received bytes to the protocol.
package cn.galvilio.icbleprotocol;

public class ICBleProtocolPacketData {
    public ICBlePacketStatus status;
    public byte[] data;

    public ICBleProtocolPacketData(ICBlePacketStatus status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public enum ICBlePacketStatus {
        ICBlePacketStatusError,
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect,
        ICBlePacketStatusVerifyError
    }
}
