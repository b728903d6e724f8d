/*
 * Maps a device feedback broadcast to one of five abstract callbacks, chosen first by the state
 * extra and then by the tag extra.
 */
package com.norveto.monitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FeedBackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra("state",-1);
        String value = intent.getStringExtra("time");
        String tag = intent.getStringExtra("tag");
        // state is checked before tag, so an intent with state 0, 1 or 2 never reaches the time or
        // version branches. Any other state, including the default -1, falls through to the tag
        // checks.
        if(state == 0){
            state0();
        }else if(state == 1){
            state1();
        }else if(state == 2){
            state2();
        }else if("time".equals(tag) && value!=null){
            state3(value);
        }else if("ver".equals(tag) && value!=null){
            state4(value);
        }


    }

    /**
     * 成功接收到指令
     */
    public abstract void state0();

    /**
     * 接收指令错误
     */
    public abstract void state1();

    /**
     * 校验错误
     */
    public abstract void state2();

    /**
     * 查询当前时间返回成功
     */
    public abstract void state3(String time);
    /**
     * 仪器硬件版本号
     */
    public abstract void state4(String version);
}
