/*
 * Sends a PUT request that binds a device, with a JSON body built from the code, name and machine
 * info number. The outcome is reported through two static LiveData holders shared by every
 * instance. setmActivity must be called before bindDevice, because the error dialog needs that
 * activity. A response code of "OK" with an "obj" field posts true and then the parsed
 * BindResultBean. The other-user-binding code only shows the server message, and any other code
 * posts false.
 */
package com.cylezo.device.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.device.bean.BindResultBean;

public class BindDeviceViewModel extends ViewModel {
    /**
     * Used only as the host for the TipDialog in the binding-other-user branch, so it must be set
     * before a response with that code arrives.
     */
    private BaseActivity mActivity;

    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Both holders are static, so every instance and every observer shares them. Replacing one
     * through its setter leaves observers of the old object without further updates.
     */
    private static MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
    private static MutableLiveData<BindResultBean> result = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getIsSuccess() {
        return isSuccess;
    }

    public static void setIsSuccess(MutableLiveData<Boolean> isSuccess) {
        BindDeviceViewModel.isSuccess = isSuccess;
    }

    public static MutableLiveData<BindResultBean> getResult() {
        return result;
    }

    public static void setResult(MutableLiveData<BindResultBean> result) {
        BindDeviceViewModel.result = result;
    }

    public void bindDevice(String code, String name, String machineInfoNo ) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("machineInfoNo", machineInfoNo);
        jsonObject.put("name", name);
        // The mac field is sent with the same value as code.
        jsonObject.put("mac", code);

        // Only onSuccess is overridden, so a request that fails before a response body is parsed
        // posts nothing here.
        OkGo.<String>put(NetManager.getServerIp() + NetManager.BIND_DEVICE)
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        switch (jsonObject.getString("code")) {
                            case "OK":
                                if (jsonObject.containsKey("obj")) {
                                    // isSuccess is posted before result. An "OK" response without
                                    // "obj" posts nothing at all.
                                    isSuccess.postValue(true);
                                    result.postValue(jsonObject.getJSONObject("obj").toJavaObject(BindResultBean.class));
                                }
                                break;
                            case "DEVICE_BIND_DEVICE_IS_BINDING_OTHER_USER":
                                // Nothing is posted to isSuccess or result on this path, so
                                // observers see no change. The dismiss listener does nothing.
                                TipDialog.show(mActivity, jsonObject.getString("message"), TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                                break;
                            default:
                                // Covers every code other than the two handled above.
                                isSuccess.postValue(false);
                                break;
                        }

                    }
                });
    }
}
