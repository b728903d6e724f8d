/*
 * Drives the BLE protocol stack end to end against Robolectric's shadow Bluetooth adapter and
 * GATT. Each test first calls connect or startOta so the device opens a GATT, then deviceConnects
 * serves the FF12 service and reports the connection. Device traffic is injected by deviceSends on
 * the indicate characteristic, and each app write is read back with getLatestWrittenBytes.
 * Expected writes are rebuilt with the same assembler the code uses, so the assertions compare
 * whole frames byte for byte.
 */
package com.calsalio.bluetoothoperate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calsalio.basic.AppDelegate;
import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.HexUtil;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.assemble.HetOldCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant.HetCmdConstant;
import com.calsalio.bluetoothoperate.common.CmdConstant.HetOldCmdConstant;
import com.calsalio.bluetoothoperate.device.HetPubBleDevice;
import com.calsalio.bluetoothoperate.device.HetPubOldBleDevice;
import com.calsalio.bluetoothoperate.listener.IBleModelParse;
import com.calsalio.bluetoothoperate.listener.IReceiveCallback;
import com.calsalio.bluetoothoperate.listener.ISendCallback;
import com.calsalio.hetbleotasdk.callback.IOtaProcedure;
import com.calsalio.hetbleotasdk.model.OtaConfig;
import com.calsalio.hetbleotasdk.model.SpeedType;
import com.calsalio.mcuota.manager.McuOtaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The BLE open-platform protocol over GATT: framing, CRC, reassembly, auth and bind replies, and MCU firmware upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {
    /**
     * Primary service UUID that deviceConnects serves; its FF01, FF02 and FF03 characteristics
     * share the same base UUID suffix.
     */
    private static final UUID SERVICE = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor; each notify or indicate characteristic
     * carries it so the app can write it to enable updates.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter adapter;
    /**
     * Set by deviceConnects to the last characteristic in its loop, FF03, and used by deviceSends
     * for every device-to-app packet.
     */
    private BluetoothGattCharacteristic indicate;

    @Before
    public void setUp() {
        // The protocol code reads the application through AppDelegate, so it must be initialised
        // before any device object is built.
        AppDelegate.init(RuntimeEnvironment.getApplication());
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an enabled adapter the connect calls under test would not open a GATT for
        // deviceConnects to find.
        shadowOf(adapter).setEnabled(true);
    }

    /** The device answers the connection with the FF12 service (FF01 write, FF02 notify, FF03 indicate). */
    private BluetoothGatt deviceConnects(String mac) {
        // Takes the first GATT the app opened to this MAC, so connect or startOta must already
        // have run or get(0) throws.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        for (String id : new String[]{"0000ff02", "0000ff03"}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(id + "-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
            c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            // Overwritten on each pass, so after the loop this holds FF03, the characteristic
            // deviceSends uses.
            indicate = c;
        }
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the connection, which starts service discovery against the service added above
        // and leads to the connected and ready callbacks.
        shadowOf(gatt).notifyConnection(mac);
        return gatt;
    }

    private void deviceSends(BluetoothGatt gatt, byte[] packet) {
        indicate.setValue(packet);
        // Delivers the packet as if the device had indicated it; the app handles it synchronously
        // inside this call.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, indicate);
    }

    private static byte[] frame(byte[] command, byte[] data) {
        // Frame layout implied by the assertions below: four header bytes, a two-byte command at
        // offsets 4 and 5, the data, then a one-byte CRC, so a frame is data length plus 7.
        return new HetCmdAssemble.Builder().setCommandFlag(command).setData(data).assembleCommand();
    }

    /**
     * Records connection events as strings so a test can assert their order; reconnect and denial
     * are ignored.
     */
    private static IDeviceConnectCallback connection(List<String> events) {
        return new IDeviceConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt bluetoothGatt, int flags) {
                events.add("connected");
            }

            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onConnectFailure(BleException exception) {
                events.add("failed " + exception.getDescription());
            }

            @Override
            public void onDisconnect(String macAddress) {
                events.add("disconnected");
            }

            @Override
            public void onReconnect(String macAddress) {
            }

            @Override
            public void onDenied(String macAddress) {
            }
        };
    }

    @Test
    public void framesAreReassembledCheckedAndAnswered() {
        List<String> received = new ArrayList<>();
        IBleModelParse model = new IBleModelParse() {
            @Override
            public String parseByteToJson(int code, byte[] data) {
                // Echoes the code and hex data so the received strings show exactly what was
                // parsed, e.g. code plus "0001…13" for the run data.
                return code + ":" + HexUtil.encodeHexStr(data);
            }

            @Override
            public byte[] parseJsonToByte(int code, String data) {
                return data.getBytes();
            }
        };
        IReceiveCallback<String> receiver = new IReceiveCallback<String>() {
            @Override
            public void onReceive(String data, int type) {
                received.add(type + "|" + data);
            }

            @Override
            public void onReceiveFail(String message, int state) {
                received.add("fail " + message);
            }
        };
        List<String> events = new ArrayList<>();
        // The device object owns the framing, reassembly buffer and replies that this test
        // exercises.
        HetPubBleDevice device = new HetPubBleDevice(RuntimeEnvironment.getApplication(), model, "C0:11:22:33:44:55");
        device.connect("C0:11:22:33:44:55", connection(events), 5000);
        BluetoothGatt gatt = deviceConnects("C0:11:22:33:44:55");
        // Both events arrive during deviceConnects, so they are checked before notifications are
        // enabled.
        assertEquals(Arrays.asList("connected", "ready"), events);
        device.setNotify(receiver);
        // Enabling notifications reports LISTEN_OK as the first received entry.
        assertTrue(received.get(0).startsWith(HetPubBleDevice.LISTEN_OK + "|"));

        // Auth request without encryption: the app answers with an empty auth frame.
        deviceSends(gatt, frame(HetCmdConstant.HET_COMMAND_AUTH_DEV, new byte[]{0}));
        // Data byte 0 in the auth request means no encryption, so the reply carries no data and is
        // the bare 7-byte frame.
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_AUTH_APP, new byte[0]), shadowOf(gatt).getLatestWrittenBytes());

        // Run data in two BLE packets: delivered once whole, and confirmed to the device.
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // 20 data bytes give a 27-byte frame, sent as a 20-byte packet and a 7-byte packet so the
        // app must join them before checking the CRC.
        byte[] run = frame(HetCmdConstant.HET_COMMAND_RUN_DATA_DEV, data);
        deviceSends(gatt, Arrays.copyOfRange(run, 0, 20));
        deviceSends(gatt, Arrays.copyOfRange(run, 20, run.length));
        assertEquals(HetPubBleDevice.DEVICE_RUN_DATA + "|" + HetPubBleDevice.DEVICE_RUN_DATA + ":" + HexUtil.encodeHexStr(data),
                received.get(received.size() - 1));
        // The app confirms run data with an empty RUN_DATA_APP frame once the whole frame has
        // arrived.
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_RUN_DATA_APP, new byte[0]), shadowOf(gatt).getLatestWrittenBytes());

        // A frame with a broken CRC is not delivered; the buffer recovers, so each later frame is.
        int before = received.size();
        byte[] broken = frame(HetCmdConstant.HET_COMMAND_BIND_DEV, new byte[]{1});
        // XOR with 0x55 always changes the byte, so the CRC check fails and nothing is delivered.
        broken[broken.length - 1] ^= 0x55;
        deviceSends(gatt, broken);
        assertEquals(before, received.size());
        List<String> sent = new ArrayList<>();
        // The bind request goes out as an empty BIND_APP frame and the reply reaches
        // onSendSuccess.
        device.bind(new ISendCallback<String>() {
            @Override
            public void onSendSuccess(String reply, int state) {
                sent.add(reply);
            }

            @Override
            public void onSendFail(String message, int state) {
                sent.add("fail " + message);
            }
        });
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_BIND_APP, new byte[0]), shadowOf(gatt).getLatestWrittenBytes());
        byte[] bindReply = frame(HetCmdConstant.HET_COMMAND_BIND_DEV, new byte[]{1});
        deviceSends(gatt, bindReply);
        // Sent twice to show the buffer was cleared after the bad frame: both copies are
        // delivered, giving exactly two new entries.
        deviceSends(gatt, bindReply);
        assertEquals(HetPubBleDevice.DEVICE_BIND + "|" + HetPubBleDevice.DEVICE_BIND + ":01", received.get(received.size() - 1));
        assertEquals(before + 2, received.size());
        // The send callback gets the raw reply frame as hex, not the parsed model string.
        assertEquals(HexUtil.encodeHexStr(bindReply), sent.get(sent.size() - 1));

        // Auth request with encryption: the app answers with its 16-byte key.
        deviceSends(gatt, frame(HetCmdConstant.HET_COMMAND_AUTH_DEV, new byte[]{1}));
        byte[] auth = shadowOf(gatt).getLatestWrittenBytes();
        // The reply still carries AUTH_APP at offsets 4 and 5; its 16-byte key makes it 16 + 7 =
        // 23 bytes long.
        assertArrayEquals(HetCmdConstant.HET_COMMAND_AUTH_APP, Arrays.copyOfRange(auth, 4, 6));
        assertEquals(16 + 7, auth.length);
    }

    /** The old protocol's config send goes out as the config command with the device id, time zone and time. */
    @Test
    public void oldProtocolConfigDataIsSentAsTheConfigCommand() {
        List<String> events = new ArrayList<>();
        // Built with a null argument and given a null first argument below; the config frame is
        // still written.
        HetPubOldBleDevice device = new HetPubOldBleDevice(null);
        device.connect("C0:11:22:33:44:77", connection(events), 5000);
        BluetoothGatt gatt = deviceConnects("C0:11:22:33:44:77");
        byte[] deviceId = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] time = {0x65, 0x10, 0x20, 0x30};
        device.sendConfigData(null, deviceId, (byte) 8, time);
        // The expected bytes come from the old-protocol assembler with the same fields, so the
        // write must match it exactly.
        assertArrayEquals(new HetOldCmdAssemble.Builder().setCommandFlag(HetOldCmdConstant.HET_COMMAND_CONFIG_DATA_APP)
                .setDeviceId(deviceId).setTimeZone((byte) 8).setTimeGMT(time).assembleCommand(), shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void mcuFirmwareIsSentPacketByPacketUntilComplete() throws Exception {
        byte[] firmware = new byte[40];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 3);
        File file = File.createTempFile("mcu", ".bin");
        Files.write(file.toPath(), firmware);
        List<String> procedure = new ArrayList<>();
        // The indication flag is set before prepare and startOta so the transfer runs over the
        // indicate characteristic that deviceConnects provides.
        McuOtaManager ota = new McuOtaManager().setIndication(true);
        ota.prepare(new OtaConfig("C0:11:22:33:44:66", file.getPath(), SpeedType.NORMAL));
        ota.startOta(new IOtaProcedure() {
            @Override
            public void onStartUpgrade() {
                procedure.add("start");
            }

            @Override
            public void onProgress(int numByteSend) {
                procedure.add("sent " + numByteSend);
            }

            @Override
            public void onCompleted() {
                procedure.add("completed");
            }

            @Override
            public void onError(String data) {
                procedure.add("error " + data);
            }

            @Override
            public void onMessage(String message) {
                procedure.add(message);
            }
        });
        BluetoothGatt gatt = deviceConnects("C0:11:22:33:44:66");
        List<byte[]> frames = new ArrayList<>();
        // The device acknowledges every frame it gets: status 0, plus the packet index for firmware data.
        while (!procedure.contains("completed") && frames.size() < 10) {
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            frames.add(written);
            // Offset 5 is the second command byte; for data frames offsets 6 and 7 are the
            // two-byte packet index, which the ack echoes after status 0.
            byte[] ack = written[5] == HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_APP[1]
                    ? new byte[]{0, written[6], written[7]} : new byte[]{0};
            deviceSends(gatt, frame(HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_DEV, ack));
        }
        assertEquals(Arrays.asList("start", "sent 16", "sent 32", "sent 40", "completed"), procedure);
        // The expected order is a confirm frame, the count frame, then three data frames, five
        // writes in all.
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_MCU_SURE_UPGRADE_APP, new byte[0]), frames.get(0));
        // Two bytes of packet count (0, 3) followed by four bytes of total size (0, 0, 0, 40).
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_MCU_COUNT_UPGRADE_APP, new byte[]{0, 3, 0, 0, 0, 40}), frames.get(1));
        // Last data frame: index 2 in the first two bytes, then firmware bytes 32 to 39.
        byte[] last = new byte[10];
        last[1] = 2;
        System.arraycopy(firmware, 32, last, 2, 8);
        assertArrayEquals(frame(HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_APP, last), frames.get(4));
        // After completion the manager closes its GATT.
        assertTrue(shadowOf(gatt).isClosed());
    }
}
