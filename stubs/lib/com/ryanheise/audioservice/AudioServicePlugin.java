// Stand-in for audio_service 0.18 (not served by any registry here): hands out the one engine audio_service keeps for the app.
package com.ryanheise.audioservice;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public class AudioServicePlugin {
    private static FlutterEngine flutterEngine;

    /** The engine audio_service keeps, made on first use. */
    public static synchronized FlutterEngine getFlutterEngine(Context context) {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context.getApplicationContext());
        }
        return flutterEngine;
    }
}
