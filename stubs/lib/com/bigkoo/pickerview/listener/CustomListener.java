// Stand-in for Android-PickerView com.bigkoo.pickerview (not served by any registry here): hands the inflated custom layout of a picker to the app.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
