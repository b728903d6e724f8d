/*
 * Callback methods a host implements so another component can have it check a characteristic,
 * process and store tmpDayData, record the start of a new sleep, and send update, count-result,
 * RTC-time or prebuilt intent broadcasts.
 */
package com.norveto.monitor.myinterface;

import android.content.Intent;

import com.norveto.monitor.bean.tmpDayData;

public interface IBaseBGCCallback {
    public boolean check_Characteristic();
    public void deal_DayData(boolean is_OutofAlarmTime,tmpDayData data,int awakeTime, int enterTime,int exitTime);
    public void save_tmpDayData(tmpDayData data);
    public void save_NewSleep(long startTime, int index, String timeStamp);
    public void broadcast_Update(String action);
    public void send_CountResultBroadcast(int flagCount);
    public void send_RTCTimeBroadcast(String RTCTime_String, String character_String);
    public void send_DataBroadcast(Intent intent);
}
