/*
 * Checks, under Robolectric's Bluetooth shadows, that the skipping-rope worker connects to the
 * rope by MAC, enables notifications once services are found, and reports a connected event. On
 * disconnect it must end itself before reporting the disconnect. The test plays the rope's side:
 * it builds the GATT service the worker expects and makes it discoverable. It then fires
 * connection and disconnection through the shadow GATT and inspects the recorded events.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

/** Skipping-rope worker: connects over GATT, turns on FFB2 notifications, reports connection changes. */
@RunWith(RobolectricTestRunner.class)
public class ICSkipWorkerTest {
    private static final String MAC = "E0:11:22:33:44:55";

    @Test
    public void ropeConnectsWithNotificationsAndReportsTheDisconnect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        List<String> events = new ArrayList<>();
        ICDevice rope = new ICDevice();
        rope.macAddr = MAC;
        ICSkipWorker worker = new ICSkipWorker();
        worker.attach(RuntimeEnvironment.getApplication(), rope, new ICBaseWorker.Listener() {
            @Override
            public void onWorkerEvent(ICBaseWorker w, ICWUploadEvent.ICWUploadEventType type, Object data) {
                events.add(type.name());
            }

            @Override
            public void onWorkerOver(ICBaseWorker w) {
                events.add("over");
            }
        });
        worker.initWorker();
        // A GATT exists only after initWorker has called connectGatt for this MAC; get(0) takes
        // the first one opened.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor. Writing
        // ENABLE_NOTIFICATION_VALUE to it turns on FFB2 notifications, and the assertion below
        // reads that write back.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The service must be discoverable before the connection fires, so that discovery after
        // connecting finds FFB2.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
        // Only the connected event so far; enabling notifications produces no event of its own.
        assertEquals(List.of("ICWUploadEventTypeConnected"), events);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        shadowOf(gatt).notifyDisconnection(MAC);
        // Order matters: onWorkerOver is recorded before the disconnect event.
        assertEquals(List.of("ICWUploadEventTypeConnected", "over", "ICWUploadEventTypeDisConnected"), events);
    }
}
