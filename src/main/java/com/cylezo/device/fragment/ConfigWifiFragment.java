/*
 * Lets the user choose or type a Wi-Fi SSID and enter a password, then opens the device Wi-Fi
 * configuration screen through ARouter with both values, but only while T10BleManager reports a
 * connected device. On start it shows the phone's current SSID in the spinner label and, if
 * location services are on, goes through a location dialog and the permission dispatcher to scan.
 * A scan with results fills the spinner; an empty scan opens a manual input dialog instead.
 * wifiName is shared state: the SSID lookup, a spinner selection and the input dialog write it,
 * and navigation reads it. A tip row offers to enable Bluetooth or start a connection while the
 * device is not connected.
 */
package com.cylezo.device.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.snackbar.Snackbar;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.dialog.TextTipsDialog;
import com.cylezo.common.utils.ColorUtils;
import com.cylezo.common.utils.DensityUtils;
import com.cylezo.common.utils.RequestPermissionDialog;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.SpannableStringUtils;
import com.cylezo.common.utils.WifiSupport;
import com.cylezo.common.widget.spinner.MaterialSpinner;
import com.cylezo.configdevice.widget.HintDialog;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.device.R;
import com.cylezo.device.bean.WifiBean;
import com.cylezo.device.databinding.ConfigWifiFragmentBinding;
import com.cylezo.device.model.ConfigWifiViewModel;
import com.cylezo.t10blelibrary.ble.T10BleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class ConfigWifiFragment extends BaseFragment {

    private static String TAG = "ConfigWifiFragment";
    private ConfigWifiViewModel mViewModel;

    /**
     * 数据绑定
     */
    private ConfigWifiFragmentBinding binding;

    /**
     * wifi名称
     */
    private String wifiName;

    /**
     * wifi密码
     */
    private String wifiPsw;

    /**
     * Filled by sortScaResult in spinner order; items mirrors it as SSID strings, index for index.
     */
    private List<WifiBean> mList = new ArrayList<>();

    /**
     * Stays null until the first scan that returns results.
     */
    private String[] items = null;

    /**
     * 共享参数
     */
    private SharePreferenceUtils sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.config_wifi_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first, because it creates the view model, the preferences helper and
        // the binding variable before the listeners and the SSID label use the binding.
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
        getPhoneWifiName();
    }

    private void initView() {
        mViewModel = ViewModelProviders.of(this).get(ConfigWifiViewModel.class);
        sp = new SharePreferenceUtils(getContext());
        // The dropdown height is capped at 300 dp converted to pixels; sortScaResult sets the same
        // cap again after it replaces the items.
        binding.spinner.setDropdownMaxHeight(DensityUtils.dip2px(getHoldingActivity(), 300));
        // Makes this fragment the layout's binding variable, so binding expressions can call its
        // public methods such as back and toConfigWifi.
        binding.setFragment(this);


        // 2 = 已连接
        if(T10BleManager.getInstance().getConnectState()!= BluetoothProfile.STATE_CONNECTED){
            // The tip row shows for every state other than connected, including a connection in
            // progress; INVISIBLE keeps its layout space.
            binding.llTip.setVisibility(View.VISIBLE);
        }else {
            binding.llTip.setVisibility(View.INVISIBLE);
        }

    }

    private void setListener() {
        binding.tvTitle.setOnClickLeft(view -> getActivity().finish());

        binding.spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener) (view, i, l, item) -> {
            // Concatenation turns the selected item into text, so a null item would become the
            // string null.
            wifiName = item + "";
            Snackbar.make(view, "WI-FI：" + item, Snackbar.LENGTH_LONG).show();
        });

        binding.spinner.setOnClickListener(v -> {
            // A tap rescans only when location services are on; of the two dialog callbacks, only
            // the second goes on to the permission check and scan.
            if (isLocationEnabled()) {
                RequestPermissionDialog.INSTANCE.showRequestLocationDialog(getActivity(), () -> null, () -> {
                    ConfigWifiFragmentPermissionsDispatcher.sortScaResultWithPermissionCheck(ConfigWifiFragment.this, getHoldingActivity());
                    return null;
                });
            } else {
                Toast.makeText(getHoldingActivity(), "获取WIFI列表需要打开位置信息", Toast.LENGTH_SHORT).show();
            }
        });


        binding.tvTipBtn.setOnClickListener(v-> {

            // With Bluetooth on, the fragment connects at once and hides the button during the
            // attempt; otherwise it asks the system to enable Bluetooth under request code 1,
            // which onActivityResult handles.
            if(T10BleManager.getInstance().isBlueEnable()){
                T10BleManager.getInstance();
                T10BleManager.getInstance().connectDevice();
                binding.tvTipTitle.setText("蓝牙连接中...");
                binding.tvTipBtn.setVisibility(View.INVISIBLE);
            }else {
                Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enable, 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the user accepted the enable request; a refusal leaves the tip row
        // unchanged, so the button can be tapped again.
        if (requestCode == 1&&resultCode== Activity.RESULT_OK) {
            T10BleManager.getInstance().connectDevice();

            binding.tvTipTitle.setText("蓝牙连接中...");
            binding.tvTipBtn.setVisibility(View.INVISIBLE);
        }
    }


    private void getPhoneWifiName() {
        // A null SSID becomes an empty string, so the check below chooses the label without a
        // network name.
        wifiName = WifiSupport.getSSID(getContext()) == null ? "" : WifiSupport.getSSID(getContext());

        // The scan is requested even when the current SSID is already known, so the spinner can
        // still offer other networks.
        if (isLocationEnabled()) {
            RequestPermissionDialog.INSTANCE.showRequestLocationDialog(getActivity(), () -> null, () -> {
                ConfigWifiFragmentPermissionsDispatcher.sortScaResultWithPermissionCheck(ConfigWifiFragment.this, getHoldingActivity());
                return null;
            });
        } else {
            Toast.makeText(getHoldingActivity(), "获取WIFI列表需要打开位置信息", Toast.LENGTH_SHORT).show();
        }

        // With no SSID the label is just WI-FI in gold; otherwise five spaces and the SSID in
        // white follow it.
        if (TextUtils.isEmpty(wifiName)) {
            SpannableStringBuilder builder = SpannableStringUtils.getBuilder("WI-FI")
                    .setForegroundColor(ColorUtils.getColor(R.color.color_gold))
                    .create();
            binding.spinner.setText(builder);
        } else {
            SpannableStringBuilder builder = SpannableStringUtils.getBuilder("WI-FI")
                    .setForegroundColor(ColorUtils.getColor(R.color.color_gold))
                    .append("     ")
                    .append(wifiName)
                    .setForegroundColor(ColorUtils.getColor(R.color.white))
                    .create();
            binding.spinner.setText(builder);

        }
    }

    public void back() {
        getHoldingActivity().finish();
    }

    public void onDenied() {
        ToastKt.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限");
    }

    public void onNever() {
        ToastKt.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限");
    }

    /**
     * Runs once the location permission is held, either directly or when the dispatcher grants a
     * pending request; it first drops the previous mList.
     */
    public void sortScaResult(Context context) {
        mList.clear();
        // Scan results are filtered through WifiSupport.noSameName, and each level is mapped
        // through WifiSupport.getLevel to a string.
        List<ScanResult> scanResults = WifiSupport.noSameName(WifiSupport.getWifiScanResult(context));
        List<WifiBean> wifiBeans = new ArrayList<>();
        if (scanResults.size() > 0) {
            for (int i = 0; i < scanResults.size(); i++) {
                wifiBeans.add(new WifiBean(scanResults.get(i).SSID,
                        WifiSupport.getLevel(scanResults.get(i).level) + "",
                        "信号强度"
                        , scanResults.get(i).capabilities));
                // 根据信号强度排序
                Collections.sort(wifiBeans, (o1, o2) -> {
                    // Orders by numeric level ascending, then by SSID; for example, levels 3, 1, 1
                    // with names B, C, A end as A(1), C(1), B(3). The list is sorted again after
                    // each add, so it ends in this order, and every level must parse as an
                    // integer.
                    if (!o2.getLevel().equals(o1.getLevel())) {
                        return Integer.parseInt(o1.getLevel()) - Integer.parseInt(o2.getLevel());
                    } else if (o2.getLevel().equals(o1.getLevel())) {
                        return o1.getWifiName().compareTo(o2.getWifiName());
                    } else {
                        return 0;
                    }
                });

            }
            mList.addAll(wifiBeans);
            // items is rebuilt from mList, so spinner position i names the same network as mList
            // entry i.
            items = new String[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                items[i] = mList.get(i).getWifiName();
            }
            binding.spinner.setItems(items);
            binding.spinner.setDropdownMaxHeight(DensityUtils.dip2px(getHoldingActivity(), 300));
        } else {
            // With no scan results, the user types the SSID by hand.
            showInputDialog();
        }
    }


    private void showInputDialog() {
        // Cancel does nothing; confirm stores the typed text as wifiName, even if empty, and shows
        // it in the label in the same style as getPhoneWifiName.
        new HintDialog.Builder(getHoldingActivity())
                .setMessage("请输入WIFI")
                .setMessageColor(0xFF000000)
                .setEditTextHint("请输入WIFI")
                .setNeutralButtonColor(Color.parseColor("#E2B780"))
                .setPositiveButtonTextColor(Color.parseColor("#272727"))
                .setNeutralButton("取消", (o, text) -> { })
                .setPositiveButton("确定", (o, text) -> {
                    wifiName = text.getText().toString();
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder("WI-FI")
                            .setForegroundColor(ColorUtils.getColor(R.color.color_gold))
                            .append("     ")
                            .append(text.getText().toString())
                            .setForegroundColor(ColorUtils.getColor(R.color.white))
                            .create();
                    binding.spinner.setText(builder);
                }).show();
    }


    /**
     * Shown by the dispatcher when a rationale is due: the left button proceeds, which asks for
     * the permission again, and the right button cancels the request.
     */
    public void showWhy(final PermissionRequest request){
        new TextTipsDialog.Builder((AppCompatActivity) getActivity())
                .setDetail("搜索WIFI需要位置权限")
                .setLeftText("确定")
                .setRightText("拒绝")
                .setOnLeftCallback(() -> request.proceed())
                .setOnRightCallback(() -> request.cancel())
                .show();
    }

    public void toConfigWifi() {

        // Nothing is sent unless the device connection is up; otherwise the user only sees a
        // toast.
        if (T10BleManager.getInstance().getDeviceConnectState()) {

            wifiPsw = binding.inputPassword.getText().toString();

            Log.e(TAG, "ssid:" + wifiName);

            if (TextUtils.isEmpty(wifiPsw)) {
                showCheckPswDialog();
                // This line runs right after the dialog is shown and before any tap, so a
                // confirmed connection without a password sends this value as wifiPsw.
                wifiPsw = "12345678";
            } else {
                ARouter
                   .getInstance()
                   .build("/moduleDevice/ConfigWifiStepActivity")
                   .withString("wifiName",wifiName)
                   .withString("wifiPsw",wifiPsw).navigation(getContext());

                 // Only this direct path closes the activity; the confirmation dialog's path
                 // navigates without finishing it.
                 getHoldingActivity().finish();

            }
        }else {
            ToastKt.showToast("蓝牙未连接");
        }
    }


    private boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // A missing setting is treated as location turned off.
                locationMode = Settings.Secure.getInt(getHoldingActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            // Before KitKat, location counts as on when any provider is listed as allowed.
            locationProviders = Settings.Secure.getString(getHoldingActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void showCheckPswDialog() {
        // Only the left callback is set, and it navigates with the current wifiName and wifiPsw.
        new TextTipsDialog
                .Builder((AppCompatActivity) getActivity())
                .setDetail("没有密码的WIFI安全性较差，确定要连接吗?")
                .setOnLeftCallback(() -> {
                    ARouter
                            .getInstance()
                            .build("/moduleDevice/ConfigWifiStepActivity")
                            .withString("wifiName",wifiName)
                            .withString("wifiPsw",wifiPsw).navigation(getContext());

                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher resume a pending scan once the permission is
        // granted.
        ConfigWifiFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
