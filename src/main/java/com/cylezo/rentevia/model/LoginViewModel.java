/*
 * Backs the login screen: each request method goes through LoginLoader, reads the code field of
 * the JSON reply and turns it into LiveData updates or TipDialog messages on mActivity.
 * setmActivity must be called before any request whose reply can show a dialog, because the
 * callbacks read the field only when the reply arrives. Successful logins post a LoginBean to
 * loginData and rejected ones post null, so observers of getLoginData treat null as a failed
 * attempt. postValue queues updates for the main thread, so two replies close together can leave
 * observers seeing only the later value.
 */
package com.cylezo.rentevia.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.rentevia.bean.LoginBean;
import com.cylezo.rentevia.net.LoginLoader;

/*
 * 登录界面的ViewModel
 * */
public class LoginViewModel extends ViewModel {

    /**
     * Holds the signed-in user from any login path; null is posted when the server rejects the
     * code.
     */
    private MutableLiveData<LoginBean> loginData = new MutableLiveData<>();
    private MutableLiveData<JSONObject> verificationCodeData = new MutableLiveData<>();
    /**
     * Static, so every LoginViewModel instance shares it; set to false when the code request
     * reports INVALID_TOKEN or SESSION_TIME_OUT.
     */
    private static MutableLiveData<Boolean> isLogin = new MutableLiveData<>();
    private SharePreferenceUtils sp;

    /**
     * Host for every TipDialog this class shows; stays null until setmActivity is called.
     */
    private BaseActivity mActivity;

    private MutableLiveData<String> message = new MutableLiveData<>();


    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /*
     * 获取手机验证码
     * */
    public void getVerificationCode(String phoneNumber) {
        // LoginLoader.getCode hands the raw response to this callback's onSuccess, and that
        // override does not call super, so the parsing inside it decides the outcome.
        LoginLoader.getCode(true, phoneNumber, new JsonCallback() {
            @Override
            public void onResult(String code, JSONObject obj, String message) {
                super.onResult(code, obj, message);
                switch (code) {
                    case "OK":
                        verificationCodeData.postValue(obj);
                        break;
                    case "INVALID_TOKEN":
                    case "SESSION_TIME_OUT":
                        isLogin.postValue(false);
                        break;
                }
            }

            @Override
            public void onSuccess(Response response) {
                // The body is parsed as a JSON object; a reply without a code field gives null
                // here, and the string switch then throws NullPointerException.
                JSONObject result = JSONObject.parseObject(response.body().toString());
                String code = result.getString("code");
                switch (code) {
                    case "OK":
                        verificationCodeData.postValue(result);
                        break;
                    // The SMS quota error only shows a warning; verificationCodeData keeps its old
                    // value, so observers get no update.
                    case "SMS_LIMIT_ERROR":

                        TipDialog.show(mActivity, "短信数量限制", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                    case "INVALID_TOKEN":
                    case "SESSION_TIME_OUT":
                        isLogin.postValue(false);
                        break;
                }
            }

        });
    }

    public MutableLiveData<JSONObject> getVerificationCodeData() {
        return verificationCodeData;
    }

    public void setVerificationCodeData(MutableLiveData<JSONObject> verificationCodeData) {
        this.verificationCodeData = verificationCodeData;
    }

    /*
     * 微信登录
     * */
    public void loginForWx(String loginPhoneNumber, String VerificationCode, String unionId, String openId, String nickName, String addr, String headImageUrl) {
        LoginLoader.loginForWx(true, loginPhoneNumber, VerificationCode, unionId, openId, nickName, addr, headImageUrl, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                Log.d("Txxyyy", response.body().toString());
                JSONObject result = JSONObject.parseObject(response.body().toString());
                String code = result.getString("code");
                switch (code) {
                    case "OK":
                        // On success the nested obj object is mapped onto LoginBean by fastjson,
                        // so the bean's fields must match the keys the server puts inside obj.
                        loginData.postValue(result.getJSONObject("obj").toJavaObject(LoginBean.class));
                        break;
                    case "SESSION_TIME_OUT":
                    // A session timeout is handled exactly like a wrong code: the same error
                    // dialog is shown and null is posted.
                    case "CAPTCHA_ERROR":

                        TipDialog.show(mActivity, "验证码错误", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });

                        loginData.postValue(null);
                        break;

                    case "fail":
                        // result.get returns null when the key is missing, and calling toString on
                        // that would throw.
                        message.postValue(result.get("message").toString());
                        break;
                }
            }
        });
    }

    /*
     * 手机登录（Verification 验证码）
     * */
    public void loginForVerification(String loginPhoneNumber, String verificationCode) {
        // Same flow as loginForWx, but without the WeChat fields and without the fail case; any
        // unmatched code leaves loginData unchanged.
        LoginLoader.loginForVerification(true, loginPhoneNumber, verificationCode, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                Log.d("Txxyyy", response.body().toString());
                JSONObject result = JSONObject.parseObject(response.body().toString());
                String code = result.getString("code");
                switch (code) {
                    case "OK":
                        loginData.postValue(result.getJSONObject("obj").toJavaObject(LoginBean.class));
                        break;

                    case "SESSION_TIME_OUT":
                    case "CAPTCHA_ERROR":

                        TipDialog.show(mActivity, "验证码错误", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });

                        loginData.postValue(null);
                        break;
                }
            }
        });
    }

    /*
     * 校验验证码
     * */
    public void checkVerification(String phoneNumber, String verificationCode) {
        // Only onResult is overridden, so the reply reaches this code only through JsonCallback's
        // own onSuccess, which LoginLoader.checkVerification invokes.
        LoginLoader.checkVerification(true, phoneNumber, verificationCode, new JsonCallback() {
            @Override
            public void onResult(String code, JSONObject obj, String message) {
                super.onResult(code, obj, message);
                switch (code) {
                    case "OK":
                        loginData.postValue(obj.toJavaObject(LoginBean.class));
                        break;
                    case "CAPTCHA_ERROR":
                        // Here message is the callback parameter, which shadows the field, so the
                        // dialog shows the server's text rather than a fixed string.
                        TipDialog.show(mActivity, message, TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        // Posted right after show returns, so observers get null while the dialog
                        // is still on screen.
                        loginData.postValue(null);

                        break;
                }
            }
        });
    }

    public MutableLiveData<LoginBean> getLoginData() {
        return loginData;
    }

    public MutableLiveData<String> getMessage(){
        return message;
    }

    /**
     * Observers that subscribed earlier stay attached to the old instance, so replace the LiveData
     * before anything observes it.
     */
    public void setLoginData(MutableLiveData<LoginBean> loginData) {
        this.loginData = loginData;
    }
}
