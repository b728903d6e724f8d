/*
 * Fetches the device type catalogue and the current family's bound devices with HTTP GET requests
 * and publishes the parsed beans through static LiveData holders shared by all instances.
 * getToatalDevice and getDaviceType call the same endpoint but parse the reply into different bean
 * types and post to different holders. The code-checking requests post null for an invalid token
 * or a timed-out session and post nothing for any other non-OK code.
 */
package com.cylezo.device.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.device.bean.DeviceItemTypeBean;
import com.cylezo.device.bean.DeviceTypeBean;
import com.cylezo.device.bean.UserBindDeviceBean;

public class DeviceListViewModel extends ViewModel {

    private static final String TAG = "DeviceListViewModel";

    private static MutableLiveData<DeviceTypeBean> deviceType = new MutableLiveData<>();
    private static MutableLiveData<UserBindDeviceBean> bindDevice = new MutableLiveData<>();
    /**
     * Unlike the other two holders, this one is public and has no setter.
     */
    public static MutableLiveData<DeviceItemTypeBean> newDeviceType = new MutableLiveData<>();

    public static void setBindDevice(MutableLiveData<UserBindDeviceBean> bindDevice) {
        DeviceListViewModel.bindDevice = bindDevice;
    }

    public static MutableLiveData<UserBindDeviceBean> getBindDevice() {
        return bindDevice;
    }

    public static MutableLiveData<DeviceTypeBean> getDeviceType() {
        return deviceType;
    }

    public static void setDeviceType(MutableLiveData<DeviceTypeBean> deviceType) {
        DeviceListViewModel.deviceType = deviceType;
    }

    public void getToatalDevice() {
        OkGo.<String>get(NetManager.getServerIp() + NetManager.TOTOAL_DEVICE_LIST)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        switch (jsonObject.getString("code")) {
                            case "OK":
                                // The whole response object is converted, not an "obj" sub-field.
                                deviceType.postValue(jsonObject.toJavaObject(DeviceTypeBean.class));
                                break;
                            // Both codes fall through to the same null post, so observers must
                            // handle a null DeviceTypeBean.
                            case "INVALID_TOKEN":
                            case "SESSION_TIME_OUT":
                                deviceType.postValue(null);
                                break;
                        }
                    }
                });
    }

    public void getDaviceType() {
        OkGo.<String>get(NetManager.getServerIp() + NetManager.TOTOAL_DEVICE_LIST).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSON.parseObject(response.body());
                // No code check is made, so every parsed response, error codes included, is
                // converted and posted.
                newDeviceType.postValue(jsonObject.toJavaObject(DeviceItemTypeBean.class));
            }
        });
    }

    public void getUserBindDevice() {

        // familyId is read from shared preferences each time the request is built, so it reflects
        // the family selected at call time.
        OkGo.<String>get(NetManager.getServerIp() + NetManager.BIND_DEVICE_LIST)
                .params("familyId", SpKt.getIntBySp("FAMILY_ID"))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSON.parseObject(response.body());
                        switch (jsonObject.getString("code")) {
                            case "OK":
                                // As with the catalogue, the whole response is converted into the
                                // bean. Null marks the two session codes below.
                                bindDevice.postValue(jsonObject.toJavaObject(UserBindDeviceBean.class));
                                break;
                            case "SESSION_TIME_OUT":
                            case "INVALID_TOKEN":
                                bindDevice.postValue(null);
                                break;
                        }

                    }
                });
    }


}
