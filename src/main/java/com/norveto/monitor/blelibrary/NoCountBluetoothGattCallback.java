/*
 * Decodes one raw device packet into thirty per-minute SleepStatus entries and appends them to the
 * caller's list. Each minute's time is the header timestamp plus a 30-minute offset per sub-packet
 * index ranNum.
 */
package com.norveto.monitor.blelibrary;

import com.norveto.monitor.base.BaseBluetoothGattCallback;
import com.norveto.monitor.util.SleepStatus;
import com.norveto.monitor.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class NoCountBluetoothGattCallback extends BaseBluetoothGattCallback {


    @Override
    protected void dealOriginalData(final byte[] data, final List<SleepStatus> sleepStatuses, int ranNum) {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


        int device_state = data[7] & 0xff;
        // Bytes 8 to 11 form a big-endian unsigned 32-bit count of seconds; for example 00 00 01
        // 00 gives 256, which becomes 256000 ms after the multiply.
        long time = (data[8] & 0xffL) << 24 |
                (data[9] & 0xff) << 16 |
                (data[10] & 0xff) << 8 |
                (data[11] & 0xff);
        time *= 1000;
        long baseTime = time;//包头时间戳
        // For example, ranNum 2 adds 3,600,000 ms, so successive sub-packets cover consecutive
        // half hours.
        time += ranNum * 30 * 60 * 1000L;//每个分包相差30分钟


        // Records start at byte 29, two bytes per minute, so thirty records need at least 89 bytes
        // of data or indexing throws.
        int index_start = 24 + 5;

        for (int i = 0; i < 30; i++) {

            int state = ((data[i * 2 + index_start] >> 7) & 0x1);
            int ectState = (data[i * 2 + index_start] & 0x7F); //心跳

            int noLeavePillow = (data[i * 2 + index_start + 1] >> 7) & 0x1;//有无离开
            int snoringState = (data[i * 2 + index_start + 1] >> 6) & 0x1;//鼾声强度状态
            int snoring = (data[i * 2 + index_start + 1] & 0x3F); //打鼾强度 6位表示

            // Nonzero 6-bit values from 1 to 63 become 3 to 65; zero stays zero.
            if (snoring != 0)
                snoring += 2;

            // Leave counts are packed two per byte in bytes 14 to 28: even minutes use the high
            // nibble, odd minutes the low one. The & 0x07 keeps three bits and drops the sign bits
            // from the shift.
            int leveanum = i % 2 == 0 ? data[i / 2 + 14] >> 4 : data[i / 2 + 14];//上床离床次数
            leveanum = leveanum & 0x07;

            long time_t = time + i * 60 * 1000;//分包时间+i分钟
            String time_ = TimeUtils.getTime_String(time_t);//时间
            String min = TimeUtils.getCurrentMin_String(time_t);
            long startTime = time_t;
            // Both stamps come from the header time, so all thirty entries share them while
            // startTime advances by a minute per entry.
            String dateStamp = sdf.format(new Date(baseTime));
            String timeStamp = String.valueOf(baseTime);

            long time_min = TimeUtils.getMin_Long(time_t);

            // Weight is nonzero only when state is 1 and is truncated: an ectState of 70 gives 17,
            // and a snoring of 12 gives 9.
            int weight = 0;
            if (state == 1) {
                if (snoring == 0) {
                    weight = (int) (ectState * 0.25f);
                } else {
                    weight = (int) (snoring * 0.8f);
                }
            }


            SleepStatus sleepStatus = new SleepStatus(state, ectState, noLeavePillow, snoringState, snoring, startTime, time_min, time_, min, dateStamp, leveanum, baseTime, device_state, weight, timeStamp);

            sleepStatuses.add(sleepStatus);

        }

    }
}
