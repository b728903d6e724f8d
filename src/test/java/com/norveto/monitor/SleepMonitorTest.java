/*
 * Drives the sleep strip's BLE service under Robolectric. setUp starts BaseBLEService for one
 * address, gives the shadow GATT the strip's service with a single write-and-notify
 * characteristic, and reports the connection. Tests then send commands by starting the service
 * again with byte extras, and play the strip's replies by feeding frames to the GATT callback in
 * 20-byte pieces. Results are read from three places: the last bytes written to the GATT, rows in
 * the local database, and the events list that the registered local-broadcast receivers fill.
 */
package com.norveto.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norveto.monitor.base.BaseBLEService;
import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.broadcast.BlueGattStatusReceiver;
import com.norveto.monitor.broadcast.FeedBackReceiver;
import com.norveto.monitor.broadcast.MonitorDataReceiver;
import com.norveto.monitor.command.MCommand;
import com.norveto.monitor.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Sleep-monitor strip: BLE link, night statistics into the local database, loss re-request, feedback and live data. */
@RunWith(RobolectricTestRunner.class)
public class SleepMonitorTest {
    private static final String MAC = "D0:11:22:33:44:55";
    /**
     * Night start in ms; divided by 1000 it is 1_700_000_000 s, which still fits the int the
     * frames carry.
     */
    private static final long NIGHT = 1_700_000_000_000L;
    private Application app;
    private ServiceController<BaseBLEService> service;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic data;
    /**
     * Filled in arrival order by the receivers registered in setUp and read by the tests.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DatabaseManager.init(app);
        // The receivers are registered before the service starts, so the connection broadcast from
        // setUp is already caught.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        IntentFilter gattFilter = new IntentFilter("com.smart.bluetooth.le.ACTION_GATT_CONNECTED");
        gattFilter.addAction("com.smart.bluetooth.le.ACTION_GATT_DISCONNECTED");
        broadcasts.registerReceiver(new BlueGattStatusReceiver() {
            @Override
            public void connected() {
                // connect is the receiver's own field; the first test expects it to read true
                // here.
                events.add("connected " + connect);
            }

            @Override
            public void disconnected() {
                events.add("disconnected");
            }

            @Override
            public void services_discovered() {
            }

            @Override
            public void data_available() {
            }
        }, gattFilter);
        broadcasts.registerReceiver(new FeedBackReceiver() {
            @Override
            public void state0() {
                events.add("command confirmed");
            }

            @Override
            public void state1() {
                events.add("command differs");
            }

            @Override
            public void state2() {
                events.add("counting");
            }

            @Override
            public void state3(String time) {
                events.add("clock " + time);
            }

            @Override
            public void state4(String version) {
                events.add("version " + version);
            }
        }, new IntentFilter("com.smart.bluetooth.le.COUNT_DATA"));

        Intent connect = new Intent(app, BaseBLEService.class).putExtra("connect", true).putExtra("DEVICE_ADDRESS", MAC);
        // Start id 1 is the connect intent; command later reuses this controller with start id 2.
        service = Robolectric.buildService(BaseBLEService.class, connect).create().startCommand(0, 1);
        // The first GATT opened for this address is the service's connection, which every later
        // write and callback in these tests uses.
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService strip = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        strip.addCharacteristic(data);
        // The service is made discoverable before the connection is reported, so discovery after
        // notifyConnection finds the strip's characteristic.
        shadowOf(gatt).addDiscoverableService(strip);
        shadowOf(gatt).notifyConnection(MAC);
        // Runs posted main-thread work so the connection broadcast has reached the receivers
        // before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void command(String extra, byte[] bytes) {
        // withIntent reuses the running service, so the command goes out over the connection
        // opened in setUp.
        service.withIntent(new Intent(app, BaseBLEService.class).putExtra(extra, bytes)).startCommand(0, 2);
    }

    private void stripSends(byte[] frame) {
        // Splits the frame into pieces of at most 20 bytes, each sent as one notification: an
        // 89-byte statistics frame goes as 20, 20, 20, 20 and 9.
        for (int start = 0; start < frame.length; start += 20) {
            data.setValue(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
        // Idles once, after the last piece, so broadcasts caused by the whole frame are delivered
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One 30-minute statistics frame: 10 minutes awake, 10 light, 10 deep; heart 60, snoring 14 (breath 16). */
    public static byte[] statistics(int packageIndex, long start) {
        byte[] frame = new byte[89];
        frame[0] = (byte) 0x8d;
        frame[2] = 86;
        frame[6] = (byte) packageIndex;
        // The start time is written in seconds, big-endian in bytes 8 to 11.
        int seconds = (int) (start / 1000);
        frame[8] = (byte) (seconds >> 24);
        frame[9] = (byte) (seconds >> 16);
        frame[10] = (byte) (seconds >> 8);
        frame[11] = (byte) seconds;
        for (int minute = 0; minute < 30; minute++) {
            // Status is 2 for minutes 0 to 9, 3 for 10 to 19 and 4 for 20 to 29.
            int status = minute < 10 ? 2 : minute < 20 ? 3 : 4;
            // Two minutes share a byte from byte 14 on: the even minute in the high nibble, the
            // odd in the low, so minute 29 ends up in byte 28's low nibble.
            frame[14 + minute / 2] |= (byte) (minute % 2 == 0 ? status << 4 : status);
            // Each minute has a two-byte pair from byte 29 on: 60 with its top bit set, then 14;
            // minute 29 fills bytes 87 and 88, the frame's last two.
            frame[29 + minute * 2] = (byte) (0x80 | 60);
            frame[30 + minute * 2] = (byte) 14;
        }
        return frame;
    }

    @Test
    public void nightStatisticsAreStoredPerMinuteAndPerNight() {
        // Only the connection from setUp has been reported so far.
        assertEquals(Arrays.asList("connected true"), events);
        // A request for NIGHT plus eight hours, which must reach the GATT unchanged.
        byte[] request = MCommand.controlData(NIGHT + 8 * 3600_000L, 0);
        command("alarm_clock_anim", request);
        assertArrayEquals(request, shadowOf(gatt).getLatestWrittenBytes());

        stripSends(statistics(0, NIGHT));
        // One frame holds 30 minutes, so 30 rows carry this night's timestamp.
        List<tmpDayData> minutes = DatabaseManager.findAll(tmpDayData.class, "timestamp", "=", NIGHT);
        assertEquals(30, minutes.size());
        DayData night = DatabaseManager.findFirst(DayData.class, "timeStamp", "=", String.valueOf(NIGHT));
        assertEquals(MAC, night.getDev_id());
        assertEquals(30, night.getTotalTime());
        assertEquals(10, night.getAwakeTime());
        assertEquals(10, night.getLightSleepTime());
        assertEquals(10, night.getDeepSleepTime());
        assertEquals(60, night.getHeartRate());
        assertEquals(16, night.getBreaths());
        // The score is only checked to lie between 1 and 100.
        assertTrue(night.getTotalScore() > 0 && night.getTotalScore() <= 100);
        assertTrue(events.contains("counting"));
    }

    @Test
    public void aSkippedPackageStopsCountingAndAsksAgain() {
        command("data", MCommand.getAllData());
        // One day after NIGHT, a timestamp no other test here writes, so the count below covers
        // only this test's frames.
        stripSends(statistics(0, NIGHT + 86_400_000L));
        // Package 2 after package 0: the strip is told to stop, the frame is not counted.
        stripSends(statistics(2, NIGHT + 86_400_000L));
        byte[] stop = shadowOf(gatt).getLatestWrittenBytes();
        assertEquals((byte) 0x9D, stop[0]);
        assertEquals(0, stop[11]);
        assertEquals(0, stop[12]);
        // Still 30 rows: package 0 was stored and package 2 added none.
        assertEquals(30, DatabaseManager.findAll(tmpDayData.class, "timestamp", "=", NIGHT + 86_400_000L).size());
    }

    @Test
    public void echoedCommandClockAndLiveDataReachTheReceivers() {
        byte[] start = MCommand.controlSleep(NIGHT, true);
        command("alarm_clock_anim", start);
        // The strip sends the command's own bytes back, which the feedback receiver reports as
        // confirmed.
        stripSends(start);
        assertTrue(events.contains("command confirmed"));

        // A 16-byte clock frame with its seconds big-endian in bytes 7 to 10, one byte earlier
        // than in the statistics frame.
        byte[] clock = new byte[16];
        clock[0] = (byte) 0x8E;
        int seconds = (int) (NIGHT / 1000);
        clock[7] = (byte) (seconds >> 24);
        clock[8] = (byte) (seconds >> 16);
        clock[9] = (byte) (seconds >> 8);
        clock[10] = (byte) seconds;
        stripSends(clock);
        assertTrue(events.stream().anyMatch(e -> e.startsWith("clock ")));

        // An array, since the anonymous receiver cannot assign a local int.
        int[] live = new int[2];
        LocalBroadcastManager.getInstance(app).registerReceiver(new MonitorDataReceiver() {
            @Override
            public void setValue() {
                live[0] = xl;
                live[1] = hx;
            }

            @Override
            public void setWidget() {
            }
        }, new IntentFilter("com.smart.bluetooth.le.EXTRA_BEAT_RATE"));
        // An 86-byte live frame with only its first two bytes and bytes 17 and 18 set; the
        // receiver's xl and hx must come out as 58 and 15.
        byte[] wave = new byte[86];
        wave[0] = (byte) 0x8c;
        wave[1] = 84;
        wave[17] = 58;
        wave[18] = 15;
        stripSends(wave);
        assertArrayEquals(new int[]{58, 15}, live);
    }
}
