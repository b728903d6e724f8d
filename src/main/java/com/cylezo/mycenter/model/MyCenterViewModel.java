/*
 * Loads the user's profile, bound-device list, device-type totals and a new-message flag from the
 * server, using an OkGo GET and fastjson parsing for each. The results go into four static
 * LiveData fields that all instances share, and observers read them through the static getters.
 * The four request methods are independent and can be called in any order. Only getUserInfo
 * overrides onError and posts null. The other three override no onError, so a failed request
 * leaves their LiveData unchanged. The setters swap the LiveData object itself, so observers
 * attached to the old object stop getting values.
 */
package com.cylezo.mycenter.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.device.bean.DeviceTypeBean;
import com.cylezo.device.bean.UserBindDeviceBean;
import com.cylezo.mycenter.bean.UserInfo;

public class MyCenterViewModel extends ViewModel {

    /**
     * Static, so a profile posted by one instance reaches observers of every instance.
     */
    private static MutableLiveData<UserInfo> mUserInfo = new MutableLiveData<>();
    private static MutableLiveData<UserBindDeviceBean> bindDevice = new MutableLiveData<>();
    private static MutableLiveData<DeviceTypeBean> deviceType = new MutableLiveData<>();
    private static MutableLiveData<Boolean> newMessage = new MutableLiveData<>();

    public static MutableLiveData<UserInfo> getmUserInfo() {
        return mUserInfo;
    }

    public static MutableLiveData<DeviceTypeBean> getDeviceType() {
        return deviceType;
    }

    /**
     * Replaces the whole LiveData, so observers registered on the previous one receive nothing
     * afterwards.
     */
    public static void setDeviceType(MutableLiveData<DeviceTypeBean> deviceType) {
        MyCenterViewModel.deviceType = deviceType;
    }

    public static MutableLiveData<UserBindDeviceBean> getBindDevice() {
        return bindDevice;
    }

    /**
     * Same replacement behaviour as setDeviceType.
     */
    public static void setBindDevice(MutableLiveData<UserBindDeviceBean> mutableLiveData) {
        MyCenterViewModel.bindDevice = mutableLiveData;
    }

    /**
     * Same replacement behaviour as setDeviceType.
     */
    public static void setmUserInfo(MutableLiveData<UserInfo> mUserInfo) {
        MyCenterViewModel.mUserInfo = mUserInfo;
    }

    public static MutableLiveData<Boolean> getNewMessage() {
        return newMessage;
    }

    public void getUserInfo(){
        OkGo.<String>get(NetManager.getServerIp() + NetManager.GET_USER_INFO)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject json = JSONObject.parseObject(body);
                        // The code must be exactly the string OK and obj must be present.
                        // Otherwise null is posted so observers can clear the profile.
                        if (!"OK".equals(json.getString("code")) || !json.containsKey("obj")) {
                            mUserInfo.postValue(null);
                            return;
                        }
                        // Only the obj member is mapped to UserInfo, not the whole response.
                        UserInfo info = json.getJSONObject("obj")
                                .toJavaObject(UserInfo.class);
                        mUserInfo.postValue(info);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mUserInfo.postValue(null);
                    }
                });
    }
    //获取绑定设备列表
    public void getUserBindDevice() {

        // familyId is the integer that SpKt.getIntBySp returns for the FAMILY_ID key, read at call
        // time.
        OkGo.<String>get(NetManager.getServerIp() + NetManager.BIND_DEVICE_LIST)
                .params("familyId", SpKt.getIntBySp("FAMILY_ID"))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = JSON.parseObject(body);
                        // The whole response object is mapped with no code check, so the bean is
                        // posted whatever the server's code.
                        UserBindDeviceBean userBindDeviceBean = jsonObject.toJavaObject(UserBindDeviceBean.class);
                        bindDevice.postValue(userBindDeviceBean);
                    }
                });
    }

    //获取绑定设备种类
    public void getToatalDevice() {
        OkGo.<String>get(NetManager.getServerIp() + NetManager.TOTOAL_DEVICE_LIST)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSON.parseObject(response.body());
                        // Nothing is posted unless code is OK and obj exists, so observers keep
                        // their previous value.
                        if ("OK".equals(object.getString("code")) && object.containsKey("obj")) {
                            // The whole response is mapped to DeviceTypeBean, not just obj.
                            DeviceTypeBean deviceTypeBean = object.toJavaObject(DeviceTypeBean.class);
                            deviceType.postValue(deviceTypeBean);
                        }
                    }
                });
    }

    public void getIsHasNewMessages() {
        OkGo.<String>get(NetManager.getServerIp() + NetManager.GET_IS_HASNEW_MESSAGES)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = JSON.parseObject(response.body());
                        if ("OK".equals(object.getString("code")) && object.containsKey("obj")) {
                            // getBooleanValue returns a primitive, so an obj that is present but
                            // null posts false.
                            newMessage.postValue(object.getBooleanValue("obj"));
                        }
                    }
                });
    }
}
