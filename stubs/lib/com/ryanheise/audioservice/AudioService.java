// Stand-in for audio_service 0.18 (not served by any registry here): the playback service; instance is set while it runs.
package com.ryanheise.audioservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Only Dart code starts this service, so with no Dart side it never runs and instance stays null. */
public class AudioService extends Service {
    public static AudioService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void stop() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
