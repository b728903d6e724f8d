/*
 * Runs the device-binding screen. onCreateView inflates the layout. onActivityCreated injects the
 * route arguments, fills the MAC and name into the binding and observes the view model's bind
 * result. The layout reaches bindDevice through the fragment set on the binding. When a result
 * arrives, a success tip is shown, and dismissing it opens the device route and finishes the host
 * activity.
 */
package com.cylezo.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.device.R;
import com.cylezo.device.databinding.BindDeviceFragmentBinding;
import com.cylezo.device.model.BindDeviceViewModel;

public class BindDeviceFragment extends BaseFragment {
    /**
     * Set in onCreateView and used in onActivityCreated, which runs after the view exists.
     */
    private BindDeviceFragmentBinding binding;
    private BindDeviceViewModel mViewModel;
    /**
     * The ARouter injector class in this package writes these fields directly, so they cannot be
     * private.
     */
    @Autowired(name = "mac")
    String mac;
    @Autowired(name = "bleName")
    String bleName;
    @Autowired(name = "deviceName")
    String deviceName;
    @Autowired(name = "machineInfoNo")
    String machineInfoNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.bind_device_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(BindDeviceViewModel.class);
        // This must come before the lines below that read mac and bleName; otherwise they are
        // still null and the label reads "MAC：null".
        ARouter.getInstance().inject(this);
        binding.setMac("MAC：" + mac);
        // A null or empty bleName is shown as an empty string.
        binding.setName(TextUtils.isEmpty(bleName) ? "" : bleName);
        Log.e("Txxyyy", "mac:" + mac + "--bleName:" + bleName + "--deviceName:" + deviceName + "--machineInfoNo:" + machineInfoNo);
        // Gives the layout a reference to this fragment so it can call bindDevice.
        binding.setFragment(this);
        mViewModel.setmActivity(getHoldingActivity());
        // Observing with the fragment as lifecycle owner delivers results only while it is active
        // and removes the observer when it is destroyed.
        BindDeviceViewModel.getResult().observe(this, (bindResultBean -> {
            TipDialog.show(getHoldingActivity(), "绑定成功！", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The new id, name and MAC from the result's object are passed as extras to
                    // the device route.
                    ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                            .withInt("deviceId", bindResultBean.getObj().getId())
                            .withString("deviceName", bindResultBean.getObj().getName())
                            .withString("deviceMac", bindResultBean.getObj().getMac())
                            .navigation(getContext());
                    // Finishing after navigation closes the bind screen, so going back does not
                    // return to it.
                    getHoldingActivity().finish();
                }
            });
        }));
        BindDeviceViewModel.getIsSuccess().observe(this, aBoolean -> aBoolean.booleanValue());
    }

    public void bindDevice() {
        // A wait dialog is shown first, and then the injected mac, deviceName and machineInfoNo
        // are passed to the view model.
        WaitDialog.show(getHoldingActivity(), "请稍等...");
        mViewModel.bindDevice(mac, deviceName, machineInfoNo);
    }
}
