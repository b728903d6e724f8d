/*
 * Base fragment for a chair screen hosted by a ChairBaseActivity. In onCreate it casts its
 * activity and copies the device wrapper, userId, modelId and mac, so it must be attached to such
 * an activity. Commands go through the shared deviceChair to the fragment's own mDevice, which is
 * filled from the activity's device on first use. Its connect callback only records the device and
 * GATT; unlike the activity's callback, it does not turn on notifications.
 */
package com.cylezo.smart_chair;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.smart_chair.bluetoothdevice.BleDeviceBase;

import io.reactivex.functions.Consumer;

public abstract  class ChairBaseFragment<D extends BleDeviceBase> extends Fragment {


    protected BleDevice mDevice;
    protected BluetoothGatt mBluetoothGatt;
    protected String mac;
    protected String userId = "2";
    protected String modelId = "";
    protected ChairBaseActivity<D> mActivity;

    protected D deviceChair;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast: any other host activity fails here with ClassCastException.
        mActivity = (ChairBaseActivity<D>) getActivity();

        deviceChair = mActivity.deviceChair;

        // These values are copied once, so later changes to the activity's fields do not reach the
        // fragment.
        userId = mActivity.userId;
        modelId = mActivity.modelId;
        mac = mActivity.mac;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    protected void connectDevice(String mac) {
        deviceChair
                .connectDevice(mac,new BleGattCallback(){

                    @Override
                    public void onStartConnect() {

                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {

                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        mDevice = bleDevice;
                        mBluetoothGatt = gatt;
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

                    }
                });
    }


    /**
     * If the activity has a device, the fragment adopts it on first use and reconnects instead of
     * writing when it is disconnected. If the activity has none, the connection check is skipped
     * and the write goes to the fragment's own mDevice.
     */
    protected void sendCommand(String command) {
        //        发送指令
        if ( mActivity.mDevice != null) {

            if (mDevice == null) {
                mDevice = mActivity.mDevice;
            }

            if (!deviceChair.isConnectBle(mDevice)) {
                connectDevice(mDevice.getMac());
                // Returning here means this command is not resent after the reconnect completes.
                return;
            }
        }

        deviceChair.writeBuffer(mDevice, command, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onWriteFailure(BleException exception) {

            }

        });
    }

    /**
     * mDevice stays null until sendCommand copies it from the activity or connectDevice succeeds.
     */
    public boolean isConnectBle() {
        if (mDevice != null) {
            return deviceChair.isConnectBle(mDevice);
        }

        return false;
    }

    /**
     * Same request as the activity's saveOrder. The failure toast is shown only while the fragment
     * still has a context.
     */
    protected void saveOrder(String order, String orderName) {

        RetrofitHelper.getInstance()
                        .create(ChairApi.class)
                        .saveOrder(userId,modelId,order,orderName)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse baseResponse) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Failed to save order", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
