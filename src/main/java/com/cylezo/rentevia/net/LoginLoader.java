/*
 * Builds the POST requests for the login screens: each static method targets a NetManager endpoint
 * on the current server address, optionally adds an empty Authorization header, attaches form
 * fields and forwards a successful raw response to the caller's JsonCallback through onSuccess.
 * Failures never reach the caller's callback; instead a warning TipDialog is shown on the static
 * mActivity, worded by whether the exception's text names a java.net class. setmActivity must
 * therefore be called before requests run, or the dialogs get a null activity.
 */
package com.cylezo.rentevia.net;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;

public class LoginLoader {

    private final static String TAG = "LoginLoader";

    /**
     * Static, so it is shared by every request and holds whichever activity was set last.
     */
    private static BaseActivity mActivity;

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private LoginLoader() {
    }

    public static BaseActivity getmActivity() {
        return mActivity;
    }

    /**
     * Call with the current screen before issuing requests; every later error dialog is shown on
     * this activity.
     */
    public static void setmActivity(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 获取验证码
     * <p>
     * addAuthHeader 为 true 时将 Authorization 头设为 ""；为 false 时不设置该头
     *
     * @param mobile
     * @param jsonCallback
     */
    public static void getCode(boolean addAuthHeader, String mobile, JsonCallback jsonCallback) {
        // The server address is read from NetManager on each call, so a change of address applies
        // to later requests.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.VERIFICATION_CODE);
        if (addAuthHeader) {
            request.headers("Authorization", "");
        }
        // mobile is the only form field here.
        request.params("mobile", mobile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Passed through unparsed; the caller's onSuccess must read
                        // response.body() itself.
                        jsonCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The StringCallback's own error handling runs first, and only then is the
                        // dialog chosen.
                        super.onError(response);
                        // Matching is by text: an UnknownHostException prints as
                        // java.net.UnknownHostException followed by the host, so it matches and
                        // gets the network dialog, while an exception from any other package gets
                        // the server dialog.
                        if (response.getException().toString().contains("java.net.")) {
                            // Both dialogs register an empty dismiss listener, so closing them has
                            // no further effect.
                            TipDialog.show(mActivity, "网络异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 微信登录
     *
     * @param mobileCode
     * @param openId
     * @param nickname
     * @param addr
     * @param avatar
     * @param jsonCallback
     */
    public static void loginForWx(boolean addAuthHeader,String username, String mobileCode, String unionId, String openId, String nickname, String addr, String avatar, JsonCallback jsonCallback) {
        // Posts to the same LOGIN endpoint as loginForVerification and loginForPassword; only the
        // form fields differ.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.LOGIN);
        // Same header rule as getCode: true adds an empty Authorization value, false sends no such
        // header.
        if (addAuthHeader) {
            request.headers("Authorization", "");
        }
        // The client id, secret and registerSource are fixed values sent with each of the three
        // login requests.
        request.params("clientId", "YOUR_CLIENT_ID")
                .params("secret", "YOUR_CLIENT_SECRET")
                .params("registerSource", "zhms_app")
                .params("loginType", 0)
                .params("username", username)
                .params("mobileCode", mobileCode)
                .params("unionId", unionId)
                .params("openId", openId)
                .params("nickname", nickname)
                .params("addr", addr)
                .params("avatar", avatar)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (response.getException().toString().contains("java.net.")) {
                            TipDialog.show(mActivity, "网络异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 手机登录（Verification 验证码）
     *
     * @param mobileCode
     * @param jsonCallback
     */
    public static void loginForVerification(boolean addAuthHeader,String username, String mobileCode, JsonCallback jsonCallback) {

        // Same endpoint and fixed fields as loginForWx, but without the WeChat identity and
        // profile fields.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.LOGIN);
        if (addAuthHeader) {
            request.headers("Authorization", "");
        }
        request.params("clientId", "YOUR_CLIENT_ID")
                .params("secret", "YOUR_CLIENT_SECRET")
                .params("registerSource", "zhms_app")
                .params("loginType", 0)
                .params("username", username)
                .params("mobileCode", mobileCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response.getException().toString().contains("java.net.")) {
                            TipDialog.show(mActivity, "网络异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 密码登录
     *
     * @param username
     * @param password
     * @param jsonCallback
     */
    public static void loginForPassword(boolean addAuthHeader,String username, String password, JsonCallback jsonCallback) {
        // Sends a username and password instead of an SMS code, with isPwdEncode false, so the
        // password goes as given.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.LOGIN);
        if (addAuthHeader) {
            request.headers("Authorization", "");
        }
        request.params("username", username)
                .params("clientId", "YOUR_CLIENT_ID")
                .params("secret", "YOUR_CLIENT_SECRET")
                .params("registerSource", "zhms_app")
                .params("password", password)
                .params("loginType", 0)
                .params("isPwdEncode", false) // 密码是否经过加密
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonCallback.onSuccess(response);
                    }

                    // super.onError here is JsonCallback's, because this request runs a
                    // JsonCallback subclass instead of a StringCallback.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response.getException().toString().contains("java.net.")) {
                            TipDialog.show(mActivity, "网络异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 校验验证码
     *
     * @param mobile
     * @param inputCode
     * @param jsonCallback
     */
    public static void checkVerification(boolean addAuthHeader,String mobile, String inputCode, JsonCallback jsonCallback) {
        // Posts the phone number and the typed code to CHECK_VERIFICATION; the caller gets the raw
        // reply through onSuccess.
        PostRequest request = OkGo.post(NetManager.getServerIp() + NetManager.CHECK_VERIFICATION);
        if (addAuthHeader) {
            request.headers("Authorization", "");
        }
        request.params("mobile", mobile)
                .params("inputCode", inputCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response.getException().toString().contains("java.net.")) {
                            TipDialog.show(mActivity, "网络异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        } else {
                            TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.WARNING).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });
    }
}
