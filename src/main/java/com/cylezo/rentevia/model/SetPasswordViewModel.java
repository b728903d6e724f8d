/*
 * Sends password-setting requests and reports the outcome through isOk. Both the activity and isOk
 * are static, so every instance and every caller of the static getters share them, and
 * setmAcitivity must run before any request whose reply shows a dialog. setPassWord and
 * setForgetPassWord each post true on code OK and false otherwise, but they differ in when false
 * is posted.
 */
package com.cylezo.rentevia.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;

public class SetPasswordViewModel extends ViewModel {
    private final static String TAG = "SetPasswordViewModel";
    private static BaseActivity mAcitivity;
    private static MutableLiveData<Boolean> isOk = new MutableLiveData<>();

    public static BaseActivity getmAcitivity() {
        return mAcitivity;
    }

    public static void setmAcitivity(BaseActivity activity) {
        mAcitivity = activity;
    }

    public static MutableLiveData<Boolean> getIsOk() {
        return isOk;
    }

    public static void setIsOk(MutableLiveData<Boolean> isOk) {
        SetPasswordViewModel.isOk = isOk;
    }

    public void setPassWord(String password) {
        // No Authorization header is set here, unlike setForgetPassWord, which sends an empty one.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.SET_PASSWORD);
        request.params("password", password)// 设置密码
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("Txxyyy", response.body());
                        JSONObject result = JSONObject.parseObject(response.body());

                        if ("OK".equals(result.getString("code"))) {
                            isOk.postValue(true);
                        } else if ("USER_NOT_EXIST".equals(result.getString("code"))) {
                            isOk.postValue(false);
                            TipDialog.show(mAcitivity, "用户未注册", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mAcitivity.finish();
                                }
                            });
                        } else {
                            // Any other code posts false and shows the server's message as a
                            // warning.
                            isOk.postValue(false);
                            TipDialog.show(mAcitivity, result.getString("message"), TipDialog.TYPE.WARNING);
                        }

                    }
                });

    }

    public void setForgetPassWord(String phoneNumber, String password, String verificationCode) {
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.SET_FORGET_PASSWORD);
        // An empty Authorization header is set, followed by the phone number, new password and SMS
        // code as form fields.
        request.headers("Authorization", "")
                .params("mobile", phoneNumber)// 设置手机号码
                .params("password", password)// 设置密码
                .params("inputCode", verificationCode)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("Txxyyy", response.body());
                        JSONObject result = JSONObject.parseObject(response.body());

                        if ("OK".equals(result.getString("code"))) {
                            isOk.postValue(true);
                        } else {
                            // On failure, false is posted only when the user dismisses the
                            // warning, so observers learn of the failure after the dialog closes,
                            // not when the reply arrives.
                            TipDialog.show(mAcitivity, result.getString("message"), TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    isOk.postValue(false);
                                }
                            });
                        }

                    }
                });

    }

}
