/*
 * Shows the body-shape check screen and closes it as soon as a status frame's byte 9 gives a
 * HexUtil.getHeight(…, 2) value other than 1.
 */
package com.cylezo.smart_chair.activity.president;

import android.os.Bundle;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePresident;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.widget.ChairTitleBar;

public class ChairPresidentCheckActivity extends ChairNewActivity<DevicePresident> {


    private ChairTitleBar chairTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_president_check_layout);
        initView();
    }

    private void initView() {
        chairTitleBar = findViewById(R.id.chair_president_title);
        chairTitleBar.bindTitleContent("体型智能检测", R.drawable.chair_common_left, 1, null);

    }

    @Override
    protected DevicePresident createDevice() {
        return new DevicePresident(this);
    }

    @Override
    protected void notifyDevice(byte[] value) {

        // Reads byte 9 without a length check, so every frame is assumed to hold at least 10
        // bytes.
        tocheck(value[9]);
    }

    private void tocheck(byte data) {
        // Only a value of 1 keeps the screen open; 0 or any other value finishes it.
        int type = HexUtil.getHeight(data, 2);
        if (type != 1) {
            finish();
        }
    }
}
