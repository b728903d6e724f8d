/*
 * Base fragment hosted inside a ChairNewActivity whose state it borrows. onCreate casts the host
 * and copies its service, device, ids, mac and dataSize. The host creates its service later, in
 * onResume, so the copied mChatService can still be null. onResume and sendCommand therefore
 * re-read it from the host before use.
 */
package com.cylezo.smart_chair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.clj.fastble.data.BleDevice;
import com.cylezo.smart_chair.bluetoothdevice.BleDeviceBase;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.bluetooth.BluetoothChatService;

public abstract class ChairNewFragment<D extends BleDeviceBase> extends Fragment {
    protected D deviceChair;
    protected ChairNewActivity<D> mActivity;
    protected BluetoothChatService mChatService;
    protected BleDevice mDevice;
    protected String userId = "2";
    protected String modelId = "";
    protected String mac = "";
    protected int dataSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a ChairNewActivity.
        mActivity = (ChairNewActivity) getActivity();
        mChatService = mActivity.mChatService;
        deviceChair = mActivity.deviceChair;
        userId = mActivity.userId;
        modelId = mActivity.modelId;
        mac = mActivity.mac;
        dataSize = mActivity.dataSize;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 发送请求
     */
    protected void sendCommand(String command) {
        // Falls back to the host's service when the local copy is null and caches it for later
        // calls; if both are null, the command is dropped.
        if (null != mChatService) {
            mChatService.write(HexUtil.hexStringToBytes(command));
        } else {
            if (mActivity.mChatService != null) {
                mChatService = mActivity.mChatService;
                mChatService.write(HexUtil.hexStringToBytes(command));
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isConnectBle() {
        // mDevice is never assigned here, so this returns false unless a subclass sets it.
        return mDevice != null ? deviceChair.isConnectBle(mDevice) : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void saveOrder(String mprivacy, String type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity.mChatService != null) {
            mChatService = mActivity.mChatService;
        }
    }

}
