/*
 * Asks the user to turn Bluetooth on for the module whose id arrives in the launching intent, then
 * reports the outcome to that module and closes. handleIntent runs on a fresh creation or a new
 * intent, finds the module through BindModuleManager, and starts the system enable request under
 * OPEN_BLE. onActivityResult turns the answer into a status code and message for the module's
 * onBlePermissionResult.
 */
package com.calsalio.ble.wifi.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.utils.SystemInfoUtils;
import com.calsalio.bluetoothbase.utils.BleUtil;
import com.calsalio.module.BindModuleManager;
import com.calsalio.module.base.BaseModule;
import com.calsalio.module.impl.BleModuleConfigFactory;

public class ShadowBleActivity extends Activity {

    /**
     * Request code that links the enable request in openBel to its answer in onActivityResult.
     */
    private final int OPEN_BLE = 190;
    private BleModuleConfigFactory bleModuleConfigFactory;
    /**
     * -1 is the fallback when the intent carries no "moduleId".
     */
    private int moduleId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on restore, so a recreated activity does not ask again.
        if (savedInstanceState == null) {
            handleIntent(this.getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        this.moduleId = intent.getIntExtra("moduleId", -1);
        BaseModule module = BindModuleManager.getInstance().getModule(moduleId);
        // A module of any other type leaves the field as it was, so results go to a previously
        // stored factory or, if there is none, nowhere.
        if (module != null && module instanceof BleModuleConfigFactory) {
            bleModuleConfigFactory = (BleModuleConfigFactory) module;
        }
        this.openBel(this);
    }


    private void openBel(Activity activity) {
        // For this one model name the adapter is switched on directly and no request is sent, so
        // onActivityResult never runs and nothing here finishes the activity.
        if (SystemInfoUtils.getModelName().equalsIgnoreCase("ZTE B2015")) {
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, OPEN_BLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (OPEN_BLE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Codes sent are 0 when BLE is supported and on, 14 when it is supported but still
                // off, and 12 when it is unsupported; an exception is only printed.
                try {
                    if (BleUtil.isSupportBle(AppDelegate.getAppContext())) {
                        if (BleUtil.isBleEnable(AppDelegate.getAppContext())) {
                            if (null != bleModuleConfigFactory) {
                                bleModuleConfigFactory.onBlePermissionResult(0, "ble permission sucess");
                            }
                        } else {
                            if (null != bleModuleConfigFactory) {
                                bleModuleConfigFactory.onBlePermissionResult(14, "ble is off");
                            }
                        }
                    } else {
                        if (null != bleModuleConfigFactory) {
                            bleModuleConfigFactory.onBlePermissionResult(12, "ble is not support");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (null != bleModuleConfigFactory) {
                    bleModuleConfigFactory.onBlePermissionResult(15, "ble permission refuse");
                }
            }
        }
        // Runs for every result, including other request codes, so the activity closes after one
        // answer.
        ShadowBleActivity.this.finish();
    }
}
