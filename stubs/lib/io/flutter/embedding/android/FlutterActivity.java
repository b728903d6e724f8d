// Stand-in for the Flutter embedding (not served by any registry here): an AppCompat activity that shows an engine and attaches its plugins to itself.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * No Flutter view is drawn (subclasses set their own content). The activity takes its engine from
 * provideFlutterEngine, or makes its own when that gives none, attaches it while alive, and destroys
 * it with itself when it is its own or the launching intent asks for it.
 */
public class FlutterActivity extends AppCompatActivity {
    /** Intent extra: destroy the engine when this activity is destroyed. */
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(getApplicationContext());
            ownsEngine = true;
        }
        flutterEngine.attachToActivity(this);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity();
            if (ownsEngine || getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false)) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
        super.onDestroy();
    }
}
