/*
 * Sends a Wi-Fi SSID, a password and an encoded pair of numbers to nearby devices as Bluetooth LE
 * service data under one fixed UUID. startSmartConfig stores the values and starts a worker thread
 * that advertises the three values in turn, then waits 10 seconds, until stopSmartConfig clears
 * the flag. Each value goes out as one packet or as numbered chunks, each on air for about one
 * second.
 */
package com.rentevia.family_group.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;

import java.util.UUID;

public class BleNetworkConfigure {
  private UUID UUID_SERVER = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
  private ParcelUuid mParcelUuid = new ParcelUuid(UUID_SERVER);
  private String SSID_PREFIX = "blussid:",
      PASSWORD_PREFIX = "blupwd:",
      HIC_PREFIX = "bluhic:";
  private String ssid, password, advertise_info;
  /**
   * volatile so the worker sees the false set by stopSmartConfig; it is checked only between
   * rounds, so a round in progress still completes.
   */
  private volatile boolean sendSwitchOn;
  private Runnable sendDataTask =
      new Runnable() {
        @Override
        public void run() {
          try {
            while(sendSwitchOn) {
              advertise(SSID_PREFIX, ssid, 252);
              advertise(PASSWORD_PREFIX, password, 254);
              advertise(HIC_PREFIX, advertise_info, 0);
              Thread.sleep(10000);
            }
          } catch(InterruptedException e) {
            e.printStackTrace();
          }
        }
      };

  public BleNetworkConfigure() {

  }

  public void startSmartConfig(String ssid, String password, String hic_iv_0, String hic_iv_1) {
    sendSwitchOn = true;
    this.ssid = ssid;
    this.password = password;
    // Arguments are swapped, so hic_iv_1 gives the first 8 hex digits; a non-decimal string throws
    // NumberFormatException here on the caller's thread.
    advertise_info = genFormattedInfo(hic_iv_1, hic_iv_0);
    // Drops the 9-character 'smarthic:' prefix, leaving 16 hex digits, so with the 7-byte
    // 'bluhic:' prefix the packet is 7 + 16 + 1 = 24 bytes and fits whole.
    advertise_info = advertise_info.substring(9);
    launchBLETask();
  }

  public void stopSmartConfig() {
    sendSwitchOn = false;
    if(mBluetoothLeAdvertiser != null) {
      mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
    }
  }

  private void launchBLETask() {
    new Thread(sendDataTask).start();
  }

  private void advertise(String prefix, String data, int advertise_prefix) {
    byte[] prefix_b = prefix.getBytes();
    byte[] data_b = data.getBytes();
    int len = prefix_b.length + data_b.length + 1;

    // Sizes count bytes from getBytes, not characters; up to 24 the value goes out whole with one
    // length byte.
    if(len <= 24) {
      advertiseInFullMode(len, prefix_b, data_b, advertise_prefix);
    } else {
      // Split packets add 3 header bytes, so full chunks are also 24 bytes. With the 8-byte
      // 'blussid:' prefix, a 30-byte SSID gives 13-byte chunks 0 and 1 at offsets 0 and 13, then
      // chunk 2 with the last 4 bytes at offset 26 in a 15-byte packet.
      int len_per_chunk = 21 - prefix_b.length;
      int remain = data_b.length % len_per_chunk;
      int chunk_num = data_b.length / len_per_chunk;
      int i;

      for(i = 0; i < chunk_num; i++) {
        advertiseInSplitMode(
            24, len_per_chunk, i, prefix_b, data_b, i * len_per_chunk, advertise_prefix);
      }

      if(remain != 0) {
        advertiseInSplitMode(
            3 + prefix_b.length + remain,
            remain,
            chunk_num,
            prefix_b,
            data_b,
            chunk_num * len_per_chunk,
            advertise_prefix);
      }
    }
  }

  private void advertiseInFullMode(
      int length, byte[] prefix_b, byte[] data_b, int advertise_prefix) {
    byte[] advertise_b = new byte[length];
    System.arraycopy(prefix_b, 0, advertise_b, 0, prefix_b.length);
    // The cast keeps only the low 8 bits of the length.
    advertise_b[prefix_b.length] = (byte) data_b.length;
    for(int i = 0; i < data_b.length; i++) {
      advertise_b[prefix_b.length + 1 + i] = data_b[i];
    }
    advertise(advertise_b);
  }

  private void advertiseInSplitMode(
      int length,
      int len_per_chunk,
      int i,
      byte[] prefix_b,
      byte[] data_b,
      int offset,
      int advertise_prefix) {
    byte[] advertise_b = new byte[length];
    System.arraycopy(prefix_b, 0, advertise_b, 0, prefix_b.length);
    advertise_b[prefix_b.length] = (byte) data_b.length;
    advertise_b[prefix_b.length + 1] = (byte) len_per_chunk;
    advertise_b[prefix_b.length + 2] = (byte) i;
    for(int j = 0; j < len_per_chunk; j++) {
      advertise_b[prefix_b.length + 3 + j] = data_b[offset + j];
    }
    advertise(advertise_b);
  }

  private void advertise(byte[] advertise_b) {
    if(mBluetoothLeAdvertiser == null) {
      mBluetoothLeAdvertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
    }
    // Null while Bluetooth is off, for example; the packet is then skipped without an error.
    if(mBluetoothLeAdvertiser == null) {
      return;
    }
    try {
      AdvertiseData data =
          new AdvertiseData.Builder().addServiceData(mParcelUuid, advertise_b).build();
      mBluetoothLeAdvertiser.startAdvertising(mAdvertiseSettings, data, mAdvertiseCallback);
      Thread.sleep(1000);
      mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
    } catch(InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * XORs each decimal input with the fixed base and prints 8 lowercase hex digits; an input of 0
   * prints aabbccdd, and negative results print as two's complement.
   */
  private String genFormattedInfo(String iv_0, String iv_1) {
    String info;
    int base = 0xaabbccdd;
    int iv_0_i = Integer.parseInt(iv_0);
    int iv_1_i = Integer.parseInt(iv_1);
    iv_0_i = base ^ iv_0_i;
    iv_1_i = base ^ iv_1_i;
    info = String.format("%08x", iv_0_i);
    info += String.format("%08x", iv_1_i);
    info = "smarthic:" + info;
    return info;
  }

  private AdvertiseCallback mAdvertiseCallback =
      new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
          super.onStartSuccess(settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
          super.onStartFailure(errorCode);
        }
      };

  private BluetoothLeAdvertiser mBluetoothLeAdvertiser =
      BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();

  private AdvertiseSettings mAdvertiseSettings =
      new AdvertiseSettings.Builder()
          .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
          .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
          .setConnectable(false)
          .build();
}
