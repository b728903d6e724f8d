/*
 * Collects history records for one transfer. onStart resets the state, the count reply sets the
 * total, and each record reply carrying the expected index appends its payload. checkFinish runs
 * after both kinds of reply, so the count may arrive before or after the records. The constructor
 * keeps only the listener. Every public method is synchronized, since the counters and buffer are
 * shared.
 */
package com.calsalio.bluetoothoperate.proxy;

import android.content.Context;

import com.calsalio.bluetoothoperate.listener.IBleModelParse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 历史数据的收取：记录数应答（code 5，数据为 2 字节条数）给出总条数，
 * 历史数据应答（code 6，数据为 2 字节序号 + 记录）逐条累积，收齐后交 receiveFinish。
 * 取第 n 条与确认第 n 条（code 6、7）的 JSON {"index":n} 编为 2 字节序号。
 * 其它 code 不处理（parseByteToJson 返回 ""，parseJsonToByte 返回 null）。
 */
public class HistoryDataProxy {
    private static final int GET_HISTORY_DATA_COUNT = 5;
    private static final int GET_HISTORY_DATA = 6;
    private static final int SURE_HISTORY_DATA = 7;

    private final IHistoryDataListener listener;
    private final ByteArrayOutputStream records = new ByteArrayOutputStream();
    /**
     * -1 means the count has not arrived yet, which keeps checkFinish from firing.
     */
    private int total = -1;
    private int received;
    /**
     * The record index expected next. Only a reply carrying it is accepted.
     */
    private int nextIndex;

    public HistoryDataProxy(Context context, IHistoryDataListener listener, IBleModelParse bleModelParse) {
        this.listener = listener;
    }

    /**
     * 从第 startIndex 条开始收取。
     */
    public synchronized void onStart(int startIndex) {
        records.reset();
        total = -1;
        received = 0;
        nextIndex = startIndex;
    }

    public synchronized byte[] parseJsonToByte(int code, String json) {
        if (code != GET_HISTORY_DATA && code != SURE_HISTORY_DATA) {
            return null;
        }
        try {
            int index = new JSONObject(json).getInt("index");
            // The low 16 bits, big-endian, e.g. 300 gives 0x01 0x2C and 65536 wraps to 0x00 0x00.
            // A missing or non-int "index" raises JSONException and returns null.
            return new byte[]{(byte) (index >> 8), (byte) index};
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized String parseByteToJson(int code, byte[] data) {
        try {
            if (code == GET_HISTORY_DATA_COUNT && data != null && data.length >= 2) {
                // A count of 0 finishes at once with an empty array, since received starts at 0.
                total = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
                checkFinish();
                return new JSONObject().put("count", total).toString();
            }
            if (code == GET_HISTORY_DATA && data != null && data.length >= 2) {
                int index = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
                // An out-of-order record is reported through onFail and dropped. nextIndex is
                // unchanged, so only the expected index is accepted next. The JSON still returns
                // the unchanged received count.
                if (index != nextIndex) {
                    if (listener != null) {
                        listener.onFail("history index " + index + " expected " + nextIndex, -1);
                    }
                } else {
                    // The record payload is everything after the 2-byte index.
                    records.write(data, 2, data.length - 2);
                    received++;
                    nextIndex++;
                    checkFinish();
                }
                return new JSONObject().put("index", index).put("received", received).toString();
            }
        } catch (JSONException e) {
            return "";
        }
        return "";
    }

    private void checkFinish() {
        if (total >= 0 && received >= total && listener != null) {
            listener.receiveFinish(records.toByteArray());
            // total is reset so later replies do not fire again. records and received keep their
            // contents until onStart.
            total = -1;
        }
    }
}
