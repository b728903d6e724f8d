/*
 * Passes a data-loss broadcast on to a subclass: onReceive reads three extras and hands them to
 * onDataLose.
 */
package com.norveto.monitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class DataLoseRecever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MyTag","loseData Rece");
        long time = intent.getLongExtra("time",0);
        // The extra names differ from the parameter names: lastIndex becomes lostIndex and
        // currentIndex becomes errorIndex. Missing extras arrive as 0.
        int lostIndex = intent.getIntExtra("lastIndex", 0);
        int errorIndex = intent.getIntExtra("currentIndex", 0);
        onDataLose(time,lostIndex,errorIndex);
    }

    /**
     * 数据丢失了，需要补数据！
     * @param time  时间，time对应的数据没有接收到，
     * @param lostIndex
     * @param errorIndex
     */
    public abstract void onDataLose(long time,int lostIndex, int errorIndex);
}
