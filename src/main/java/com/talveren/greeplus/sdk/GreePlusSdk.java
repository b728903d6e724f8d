/*
 * Static entry point for device provisioning. init decrypts the app and user credentials into
 * ApiClient and the static beans. autoCfg or apCfg then starts scanning, launches configuration
 * and starts a one-second tick on mHandler that ends the attempt after CONFIG_OUT_TIME. Devices
 * reported through LinkConfigSuccessListener land in mListMac, ConfigVerifyTask confirms them into
 * mListOK, and mListener relays results to the caller's GreeLinkConfigListener. The shared state
 * is static, so init must run first, and only the most recent caller's listener receives
 * callbacks.
 */
package com.talveren.greeplus.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talveren.greeplus.sdk.Interface.GreeLinkConfigListener;
import com.talveren.greeplus.sdk.Interface.LinkConfigListener;
import com.talveren.greeplus.sdk.Interface.OnModDevListener;
import com.talveren.greeplus.sdk.Interface.OnRequestListener;
import com.talveren.greeplus.sdk.Interface.OnUnBindHomeDevListener;
import com.talveren.greeplus.sdk.apcfg.ApConfig;
import com.talveren.greeplus.sdk.bean.APIInfoBean;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.device.DeviceModifier;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.unbind.HomeDeviceUnbinder;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.http.ApiRequestManager;
import com.talveren.greeplus.sdk.util.AESUtil;
import com.talveren.greeplus.sdk.util.DeviceManagerUtil;
import com.talveren.greeplus.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GreePlusSdk extends Application {

    static String TAG = "GreePlusSdk";

    /**
     * 配网超时时间(ms)
     */
    public static final int CONFIG_OUT_TIME = 180000;

    private static final int PROGRE_W = 258;
    /**
     * Read by ConfigVerifyTask on its own thread and cleared by the timeout or onFail; volatile so
     * the polling loop sees the change.
     */
    static volatile boolean mIsRun = false;
    static Thread thread = null;

    private static GreePlusSdk sInstance = new GreePlusSdk();
    private static final int CONFIGOK_W = 259;
    private static final int CONFIGFAIL_W = 276;
    private static final int Register_W = 260;

    static String mSsid;
    private static Context mContext;
    static GreeLinkConfigListener mGreeLinkConfigListener;
    /**
     * Holds the MACs that configuration reported; mListOK holds those ConfigVerifyTask confirmed,
     * and equal sizes signal completion.
     */
    static List<String> mListMac;
    static ArrayList<String> mListOK;
    private static boolean sUpdateListenerAdded = false;

    static UserInfoBean mUserInfoBean;
    private static APIInfoBean mAPIInfoBean;

    private String host;

    /**
     * 配网超时计数句柄
     */
    static Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRE_W:// 计数用于超时
                    int progs = (int) msg.obj;
                    progs++;
                    // Each tick carries its count in obj. initMessage sends 0 at once and later
                    // ticks follow every second, so the tick carrying 180 arrives near 180 s,
                    // computes 181000 > 180000 and stops the attempt.
                    if (progs * 1000 > CONFIG_OUT_TIME) {
                        mHandler.removeMessages(PROGRE_W);
                        LogUtil.e(TAG, "CONFIG_OUT_TIME");
                        mIsRun = false;
                        CoreLib.getInstance().getDeviceLibInstance()
                                .stopAutoConfig();
                        // On timeout the caller hears onFail, and the scan is stopped after
                        // auto-config.
                        mGreeLinkConfigListener.onFail();
                        CoreLib.getInstance().getDeviceLibInstance().StopScan();
                    } else {
                        Message msg1 = Message.obtain();
                        msg1.what = PROGRE_W;
                        msg1.obj = progs;
                        mHandler.sendMessageDelayed(msg1, 1 * 1000);
                    }
                    break;
                // Dropping PROGRE_W stops the countdown so no timeout failure follows this one.
                case CONFIGFAIL_W:// 配网失败
                    mHandler.removeMessages(PROGRE_W);
                    mGreeLinkConfigListener.onFail();
                    break;
                case Register_W:// 完成配网，开始与服务器注册并同步
                    LogUtil.e(TAG, "Register_W");
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Sdk功能回调
     */
    static OnRequestListener mListener = new OnRequestListener() {

        @Override
        public void onOk(String result) {
            mGreeLinkConfigListener.onSuccess(result);
            mHandler.removeMessages(PROGRE_W);
            mHandler.removeMessages(CONFIGFAIL_W);
            mHandler.removeMessages(CONFIGOK_W);
            // Clearing every pending message, including queued ticks, keeps a later timeout from
            // reporting failure after success.
            mHandler.removeCallbacksAndMessages(null);
            CoreLib.getInstance().getDeviceLibInstance().StopScan();
        }

        @Override
        public void onLinkConfig() {
            mGreeLinkConfigListener.onLinkConfig();
        }

        @Override
        public void onFail() {
            Message msg = Message.obtain();
            msg.obj = msg;
            if (msg != null) {
                msg.arg1 = 101;
                msg.what = CONFIGOK_W;
            } else {
                msg.what = CONFIGFAIL_W;
            }
            // Removing the pending tick stops the countdown, and clearing mIsRun ends the
            // ConfigVerifyTask loop on its next check.
            mHandler.removeMessages(PROGRE_W);
            mHandler.sendMessage(msg);
            mGreeLinkConfigListener.onFail();
            CoreLib.getInstance().getDeviceLibInstance().StopScan();
            mIsRun = false;
        }

        /**
         * 配网结束，开始注册并同步
         */
        @Override
        public void OnRegister() {
            // The caller is told first; the queued Register_W only logs.
            mGreeLinkConfigListener.OnRegister();
            Message msg = Message.obtain();
            msg.what = Register_W;
            msg.obj = 0;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 用固定密钥解密接口信息，再用其中的 secretKey 解密用户信息
     */
    public static void init(String apiinfo, String userinfo, Context context) {
        // The application context outlives the caller's context, and the lists created here must
        // exist before autoCfg clears them.
        mContext = context.getApplicationContext();
        mListOK = new ArrayList<String>();
        mListMac = new ArrayList<String>();
        try {
            String password = "AES_KEY_16_BYTES";

            byte[] src = AESUtil.base64Decode(apiinfo);
            String json = AESUtil.decryptPKCS7(password.getBytes(), src);
            JSONObject object = new JSONObject(json);
            mAPIInfoBean = new APIInfoBean(object.getString("appId"),
                    object.getString("appKey"));
            mAPIInfoBean.setAppId(object.getString("appId"));
            mAPIInfoBean.setAppKey(object.getString("appKey"));
            ApiClient.apiKey = object.getString("appKey");
            ApiClient.serverUrl = object.getString("appId");
            ApiClient.token = object.getString("thirdId");

            byte[] src2 = AESUtil.base64Decode(userinfo);

            mUserInfoBean = ApiClient.fromJson(
                    AESUtil.decryptPKCS7(object.getString("secretKey").getBytes(),
                            src2), UserInfoBean.class);
            mUserInfoBean.setHomeId(mUserInfoBean.getHomeId());
            mUserInfoBean.setUserId(mUserInfoBean.getUserId());
            mUserInfoBean.setGreeToken(mUserInfoBean.getGreeToken());

        } catch (Exception e) {
            // A decoding or parsing failure is only printed, so the beans and ApiClient fields may
            // stay unset while plugin setup still runs.
            e.printStackTrace();
        }
        CoreLib.getInstance().getPluginsManger().initPluginManage(context);
    }

    public static void setServer(int fr) {
        ApiRequestManager.getInstance().setServerHost(fr);
    }

    /**
     * 自动配网
     */
    public static void autoCfg(String ssid, String pwd, Boolean isHidden,
                               GreeLinkConfigListener mGreeLinkConfigListener) {
        // Clearing both lists lets a new attempt start with no MACs left over from the previous
        // one.
        mListMac.clear();
        mListOK.clear();
        startUpdate();
        CoreLib.getInstance()
                .getDeviceLibInstance()
                .startAutoConfig(mContext, ssid, pwd, isHidden, getConfigCallback());
        mSsid = ssid;
        // The listener must be stored before onLinkConfig, which forwards to it.
        GreePlusSdk.mGreeLinkConfigListener = mGreeLinkConfigListener;
        mListener.onLinkConfig();
        // Starts the timeout countdown for this attempt.
        initMessage();

    }

    /**
     * ap配网
     */
    public static void apCfg(String ssid, String pwd, String ap,
                             Context context,
                             GreeLinkConfigListener mGreeLinkConfigListener) {
        startUpdate();
        // Passes mListener so AP configuration reports through the same callbacks. Unlike autoCfg,
        // this does not clear the MAC lists.
        ApConfig.getInstance().connect(ssid, pwd, ap, mUserInfoBean,
                mContext, mListener);
        GreePlusSdk.mGreeLinkConfigListener = mGreeLinkConfigListener;
        mListener.onLinkConfig();
        initMessage();
    }

    /**
     * 家庭设备解绑
     *
     * @param mac mac
     */
    public static void unbindHomeDev(String mac, OnUnBindHomeDevListener listener) {

        // The unbinder takes a list, so the single MAC is wrapped in one.
        List<String> list = new ArrayList<String>();
        list.add(mac);
        HomeDeviceUnbinder.getInstance()
                .unbind(mUserInfoBean, list, listener);
    }

    private static LinkConfigListener getConfigCallback() {
        // Each auto-configuration run gets a fresh listener instance.
        return new LinkConfigSuccessListener();
    }

    /**
     * 修改设备
     *
     * @param mac      mac
     * @param name     修改后的名称
     * @param Listener 回调
     */
    public static void modDev(String mac, String name,
                              OnModDevListener Listener) {
        DeviceModifier.getInstance().modDevice(mUserInfoBean, mac, name,
                Listener);
    }

    /**
     * Every call starts the scan on a new thread; the update listener is registered only once.
     */
    public static void startUpdate() {
        new Thread(new ScanStarter()).start();
        if (!sUpdateListenerAdded) {
            sUpdateListenerAdded = true;
            DeviceManagerUtil.getInstance().addUpdateListener(new NoOpDeviceUpdateListener());
        }
    }

    private static void initMessage() {
        // obj starts at 0 and sending without delay makes the first tick run at once.
        Message msg = Message.obtain();
        msg.what = PROGRE_W;
        msg.obj = 0;
        mHandler.sendMessage(msg);
    }
}
