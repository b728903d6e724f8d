/*
 * Decodes a fixed-layout monitor packet from a broadcast into public fields, then calls setValue
 * and then setWidget so subclasses read the fresh values. Bytes 16 to 22 are single readings, and
 * bytes 23 to 82 hold three blocks of 20 samples that fill four arrays.
 */
package com.norveto.monitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 往data数据中插入值  setWidget 处理
 */
public abstract class MonitorDataReceiver extends BroadcastReceiver {

    public int xl = 0;
    public int hx = 0;
    public int electric = 100;
    public int snoring_flag = 0;
    public int td_s_flag = 0;
    public int td_m_flag = 0;
    public String address = null;
    public boolean start_flag = false;
    public int[] xlValue = new int[20];
    public int[] hxValue = new int[20];
    public int[] dhValue = new int[20];
    public int[] tdValue = new int[20];

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] data = intent.getByteArrayExtra("data");
        // At least 83 bytes are needed because the last sample is read at index 63 + 19 = 82. A
        // shorter or missing packet leaves every field as it was.
        if (data == null || data.length < 83) {
            return;
        }
        address = intent.getStringExtra("address");

        start_flag = (data[16] & 0xFF) == 0x01 ? true : false;
        xl = data[17] & 0xFF;
        hx = data[18] & 0xFF;
        snoring_flag = data[19] & 0xFF;
        td_m_flag = data[20] & 0xFF;
        electric = data[21] & 0xFF;
        td_s_flag = data[22] & 0xFF;
        for (int i = 0; i < 20; i++) {

            // td_s_flag decides how bytes 23 to 42 are used. When it is 0 they become xlValue as
            // 2*b-48 clamped to 0..98 (b = 40 gives 32), and tdValue is pinned at 50. Otherwise
            // xlValue is pinned at 50 and tdValue is b+1.
            if (td_s_flag == 0) {
                xlValue[i] = Math.max(Math.min(2 * (data[23 + i] & 0xFF) - 48, 98), 0);
                tdValue[i] = 50;
            } else {
                xlValue[i] = 50;
                tdValue[i] = (data[23 + i] & 0xFF) + 1;
            }


            hxValue[i] = Math.min(data[43 + i] & 0xFF, 98);

            // With snoring_flag 1 the value is 1.5*b-20, truncated and clamped to 10..98 (b = 30
            // gives 25). Otherwise it is the baseline 10.
            if (snoring_flag == 1)
                dhValue[i] = Math.max(Math.min((int) (1.5 * (data[63 + i] & 0xFF) - 20), 98), 10);
            else
                dhValue[i] = 10;

        }

        // Runs only after all four arrays are filled, and before setWidget.
        setValue();

        setWidget(); // 界面上面的展示内容
    }


    public abstract void setValue();
    public abstract void setWidget();

}
