/*
 * A Flutter container activity that uses the audio service plugin's engine in place of a default
 * one. Two seconds after creation it sets the label shown for the task in the recent-apps list.
 */
package com.cylezo.rentevia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.ryanheise.audioservice.AudioServicePlugin;
import com.cylezo.rentevia_common.ktx.TimerKt;

import io.flutter.embedding.engine.FlutterEngine;

public class MainFlutterBoostActivity extends FlutterBoostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The label is set through a 2000 ms timer and not straight away in onCreate. The lambda
        // returns null as the callback's result.
        TimerKt.timer(2000L, () -> {
            setTaskDescription(new ActivityManager.TaskDescription("睡眠管家"));
            return null;
        });
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        Log.i("lxj","provideFlutterEngine11");
        // Returns the engine that the audio service plugin holds, so this screen and that plugin
        // use the same engine.
        return AudioServicePlugin.getFlutterEngine(this);
    }
}
