/*
 * Walks the user through turning on Bluetooth and location, and reports the outcome as events on
 * PermissionCheck's shared RxManage: bluetooth_ready, bluetooth_deny or defy_open_gps. onCreate
 * checks BLE support and whether Bluetooth is on, and shows dialogs that send the user to system
 * settings through startActivityForResult. onActivityResult repeats the same checks when the user
 * comes back, so the prompts reappear while the checks still fail.
 */
package com.calsalio.bluetoothbase.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.calsalio.basic.utils.ToastUtil;
import com.calsalio.bluetoothbase.R;
import com.calsalio.bluetoothbase.utils.BleUtil;
import com.calsalio.ui.sdk.BaseAbstractDialog;
import com.calsalio.ui.sdk.CommonDialog;

public class PermissionActivity extends Activity {
    /**
     * These request codes let onActivityResult tell a return from Bluetooth settings apart from a
     * return from location settings. The two values only need to differ.
     */
    private  final int BLE_REQUEST_CODE=3011;
    //请求的是定位权限
    private  final int  GPS_REQUEST_CODE=1103;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        // Without BLE support no event is posted; the activity only shows a toast and closes. The
        // return keeps the rest of onCreate from running on a finishing activity.
        if(!BleUtil.isSupportBle(this)){
            ToastUtil.showLongToast(this,getString(R.string.common_bluetooth_not_support));
            finish();
            return;
        }
        if(!BleUtil.isBleEnable(this)){
            showOpenBleDialog();
        }else{
            // The location check applies only from API 23 (M) upward. Below that, Bluetooth being
            // on is enough to post bluetooth_ready.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(BleUtil.isLocationOpen(this)){
                    //提示打开定位服务
                    showOpenGpsDialog();
                }else{
                    //蓝牙权限ready
                    PermissionCheck.getInstance().mRxManage.post("bluetooth_ready", null);
                    finish();
                }
            }else{
                //蓝牙权限ready
                PermissionCheck.getInstance().mRxManage.post("bluetooth_ready", null);
                finish();
            }
        }
    }

    private void showMsgWithTwoButtonAlertDialog(String title, String positive_text, String negative_text, BaseAbstractDialog.CommonDialogCallBack callBack) {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(CommonDialog.DialogType.OnlyTitle);
        commonDialog.setTitle(title);
        commonDialog.setConfirmText(positive_text);
        commonDialog.setCancleText(negative_text);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCommonDialogCallBack(callBack);
        commonDialog.show();
    }

    /***
     * 提示开启蓝牙
     */
    private void showOpenBleDialog() {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(CommonDialog.DialogType.OnlyTitle);
        commonDialog.setTitle(getResources().getString(R.string.common_bluetooth_title_open));
        commonDialog.setConfirmText(getResources().getString(R.string.common_bluetooth_yes_open));
        commonDialog.setCancleText(getResources().getString(R.string.common_bluetooth_cancel_open));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCommonDialogCallBack(new BaseAbstractDialog.CommonDialogCallBack() {
            @Override
            public void onCancelClick() {
                // Declining here does not end the flow. showDenyDialog explains the refusal, and
                // it is the dialog that posts bluetooth_deny.
                commonDialog.dismiss();
                showDenyDialog();
            }

            @Override
            public void onConfirmClick(String... clickText) {
                // Confirm closes the dialog and waits for onActivityResult with
                // BLE_REQUEST_CODE.
                commonDialog.dismiss();
                Intent intent=new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, BLE_REQUEST_CODE);
            }
        });
        commonDialog.show();

    }

    /***
     * 提示开启GPS
     */
    private void showOpenGpsDialog() {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogType(CommonDialog.DialogType.OnlyTitle);
        commonDialog.setTitle(getResources().getString(R.string.common_gps_title_open));
        commonDialog.setConfirmText(getResources().getString(R.string.common_bluetooth_yes_open));
        commonDialog.setCancleText(getResources().getString(R.string.common_bluetooth_cancel_open));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCommonDialogCallBack(new BaseAbstractDialog.CommonDialogCallBack() {
            @Override
            public void onCancelClick() {
                // This posts defy_open_gps with this activity as payload, unlike the other events,
                // which carry null, and then closes the activity.
                PermissionCheck.getInstance().getRxManage().post("defy_open_gps",PermissionActivity.this);
                commonDialog.dismiss();
                finish();
            }

            @Override
            public void onConfirmClick(String... clickText) {
                commonDialog.dismiss();
                Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result arrives in onActivityResult under GPS_REQUEST_CODE, which checks
                // location again and may show this dialog once more.
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });
        commonDialog.show();
    }
    /***
     * 拒绝打开蓝牙
     */
    private void showDenyDialog() {
        final CommonDialog commonDialog= new CommonDialog(this);
        commonDialog.setDialogType(CommonDialog.DialogType.OnlyTitle);
        commonDialog.setTitle(getResources().getString(R.string.common_bluetooth_deny_permission));
        commonDialog.setConfirmText(getResources().getString(R.string.common_bluetooth_aware));
        // With the cancel button hidden, the dialog is left through confirm, which posts
        // bluetooth_deny. onCancelClick would close the activity without posting any event.
        commonDialog.setCancleVisiable(View.GONE);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCommonDialogCallBack(new BaseAbstractDialog.CommonDialogCallBack() {
            @Override
            public void onCancelClick() {
                commonDialog.dismiss();
                finish();
            }

            @Override
            public void onConfirmClick(String... clickText) {
                PermissionCheck.getInstance().mRxManage.post("bluetooth_deny", null);
                commonDialog.dismiss();
                finish();
            }
        });
        commonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the Bluetooth state is read again instead, and if it is still off
        // the enable prompt is shown again.
        if(BLE_REQUEST_CODE==requestCode){
            if(!BleUtil.isBleEnable(this)){
                //没有开启蓝牙，提示开启蓝牙
                showOpenBleDialog();
            }else{
                // This branch repeats the decision made in onCreate, so a change to one should be
                // mirrored in the other.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if(BleUtil.isLocationOpen(this)){
                        //提示打开定位服务
                        showOpenGpsDialog();
                    }else{
                        //蓝牙权限ready
                        PermissionCheck.getInstance().mRxManage.post("bluetooth_ready", null);
                        finish();
                    }
                }else{
                    //蓝牙权限ready
                    PermissionCheck.getInstance().mRxManage.post("bluetooth_ready", null);
                    finish();
                }
            }
        }
        // The two request-code checks are separate ifs, but a result carries only one code, so at
        // most one of them runs.
        if(GPS_REQUEST_CODE==requestCode){
            if(BleUtil.isLocationOpen(this)){
                //提示打开定位服务
                showOpenGpsDialog();
            }else{
                //蓝牙权限ready
                PermissionCheck.getInstance().mRxManage.post("bluetooth_ready", null);
                finish();
            }
        }
    }

}
