/*
 * Simpler variant of the phone-code login that pushes the server's obj into loginData as a
 * LoginBean.
 */
package com.cylezo.rentevia.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.rentevia.bean.LoginBean;
import com.cylezo.rentevia.net.LoginLoader;

public class VerificationModel extends ViewModel {

    private MutableLiveData<LoginBean> loginData = new MutableLiveData<>();

    /*
     * 手机登录（Verification 验证码）
     * */
    public void loginForVerification(String loginPhoneNumber, String verificationCode) {
        // Only onResult is overridden; the reply arrives through JsonCallback's own onSuccess.
        LoginLoader.loginForVerification(true, loginPhoneNumber, verificationCode, new JsonCallback() {
            @Override
            public void onResult(String code, JSONObject obj, String message) {
                super.onResult(code, obj, message);
                // The code is not checked: obj is converted whatever the reply says, and a null
                // obj throws NullPointerException here.
                loginData.postValue(obj.toJavaObject(LoginBean.class));
            }
        });
    }


    public MutableLiveData<LoginBean> getLoginData() {
        return loginData;
    }

    public void setLoginData(MutableLiveData<LoginBean> loginData) {
        this.loginData = loginData;
    }
}
