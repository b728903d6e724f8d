/*
 * Two-way conversion, keyed by an int code, between device bytes and JSON text.
 */
package com.calsalio.bluetoothoperate.listener;

/**
 * 设备数据与 JSON 的互转（由具体设备实现）。
 */
public interface IBleModelParse {
    String parseByteToJson(int code, byte[] data);

    byte[] parseJsonToByte(int code, String data);
}
