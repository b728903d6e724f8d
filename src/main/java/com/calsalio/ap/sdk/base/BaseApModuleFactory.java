/*
 * Abstract factory that finds device hotspots of the configured device type and joins them.
 * startConfig takes a ModuleBean template and builds a fresh ApHelperImpl for the activity. It
 * gives the helper the broadcast-name filter and the router credentials, then starts a scan. Each
 * scan hit whose SSID passes both MUtil type checks and whose BSSID is new is cloned from the
 * template, refined by the subclass's decodeDevice, and reported through onModuleDiscover. connect
 * starts UDP and encodes the bean, may fetch the AP password through httpApi, then has the same
 * apHelper join the AP. It therefore needs startConfig to have run first.
 */
package com.calsalio.ap.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.calsalio.ap.sdk.ApConnectHelper;
import com.calsalio.ap.sdk.help.ApHelper;
import com.calsalio.ap.sdk.help.ApHelperImpl;
import com.calsalio.ap.sdk.help.OnApConnectListener;
import com.calsalio.ap.sdk.help.OnApScanListener;
import com.calsalio.ap.sdk.help.OnRouterConnectListener;
import com.calsalio.ap.sdk.util.MUtil;
import com.calsalio.module.api.callback.IHttpCallback;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.bean.WiFiBean;
import com.calsalio.module.impl.WiFiModuleFactory;
import com.calsalio.module.util.Logc;

import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 *     desc   : ApModuleFactory基类(部分共有功能可以写在该类中)
 * </pre>
 */
public abstract class BaseApModuleFactory extends WiFiModuleFactory implements OnRouterConnectListener {
    /**
     * Template bean from the latest startConfig; the scan callback ignores hits while it is null
     * and builds each discovery from it.
     */
    protected ModuleBean bean;
    /**
     * Replaced on every startConfig; the previous helper is released first so its worker threads
     * end.
     */
    protected ApHelper apHelper;
    /**
     * Upper-cased, colon-free BSSIDs already reported in the current scan; cleared on start, stop
     * and destroy so a device can be reported again later.
     */
    private Set<String> filterSets = new HashSet<String>();

    /**
     * 开始扫描符合配置的设备热点
     *
     * @param param
     */
    @Override
    public int startConfig(Activity activity, Object param) {
        // Returns 1 for a null param, 2 for a param that is not a ModuleBean, and 0 once the scan
        // has been started; discoveries arrive later through the callback.
        if (param != null) {
            //配置网络
            if (param instanceof ModuleBean) {
                bean = (ModuleBean) param;
                if (apHelper != null) {
                    apHelper.release();
                }
                apHelper = new ApHelperImpl(activity);
                //设置wifi广播名
                apHelper.setFilter(bean.getRadioCastName());
                //设置路由信息,接收数据需要校验用
                apHelper.setOnRouterConnectListener(this);
                // Router credentials are passed on only when the template has a router WiFi.
                WiFiBean routerWiFi = bean.getRouterWiFi();
                if (routerWiFi != null) {
                    apHelper.setRouter(routerWiFi.getSsid(), routerWiFi.getPassword());
                }
                //用于判断设备是否已经扫描过
                filterSets.clear();
                //开始扫描
                apHelper.startScan(new OnApScanListener() {
                    @Override
                    public void onApFound(ScanResult scanResult) {
                        if (bean == null) {
                            return;
                        }
                        if (onModuleConfigListener != null) {
                            // Example: BSSID "aa:bb:cc:dd:ee:ff" becomes devMac "aabbccddeeff".
                            String devMac = scanResult.BSSID.replaceAll(":", "");
                            String ssid = scanResult.SSID;
                            // Hidden or blank SSIDs are skipped before any type parsing.
                            if (TextUtils.isEmpty(ssid)) {
                                return;
                            }
                            ModuleBean resulBean = new ModuleBean();
                            //设备类型和初始配置相等
                            boolean valid = MUtil.parseDeviceType(resulBean, ssid);
                            boolean equelsDevType = MUtil.isTypeEquelDev(resulBean, bean);
                            // The duplicate check uses the upper-cased MAC, so "aabbccddeeff" and
                            // "AABBCCDDEEFF" count as one device, while the bean keeps devMac in
                            // its scanned case.
                            if (valid && equelsDevType && !TextUtils.isEmpty(devMac) && !filterSets.contains
                                    (devMac.toUpperCase())) {
                                filterSets.add(devMac.toUpperCase());
                                // Each discovery works on bean.clone() rather than the template.
                                // decodeDevice may return a different bean, so the result is
                                // reassigned. The MAC and AP WiFi are set afterwards and override
                                // whatever decodeDevice put there.
                                ModuleBean cloneBean = bean.clone();
                                cloneBean = decodeDevice(cloneBean, scanResult);
                                cloneBean.setDevMacAddr(devMac);
                                String apssid = scanResult.SSID;
                                // The AP password is read from the decoded clone, so any value
                                // decodeDevice set is what connect later uses.
                                cloneBean.setApWiFi(new WiFiBean(apssid, cloneBean.getApPassword(), scanResult));
                                //搜到符合的设备
                                onModuleConfigListener.onModuleDiscover(cloneBean);
                            }
                        }
                    }
                });
                return 0;
            } else {
                return 2;
            }
        }
        return 1;
    }

    /**
     * 过滤一些录入参数，根据模块的要求进行参数的重新组建
     */
    protected abstract void encodeData(ModuleBean aModuleBean);

    /**
     * 过滤一些录入参数，根据模块的要求进行参数的重新组建
     *
     * @return
     */
    protected abstract ModuleBean decodeDevice(ModuleBean bean, ScanResult result);

    /**
     * 当wifi连接成功的时候属性请在次做
     *
     * @param ssid
     */
    protected abstract void onDeviceConnected(String ssid);


    /**
     * Puts the helper into its wait step and forgets seen devices. The helper itself is kept, so a
     * later startScan on it can resume.
     */
    @Override
    public void stopConfig() {
        if (apHelper != null) {
            apHelper.stopScan();
        }
        filterSets.clear();
    }

    /**
     * Stops UDP and releases the helper, nulling it so that only a new startConfig can create
     * another.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        filterSets.clear();
        if (socketUdpApi != null) {
            socketUdpApi.stopUdp();
        }
        if (apHelper != null) {
            apHelper.release();
            apHelper = null;
        }
    }

    /**
     * Returns 1 for a null config or a missing AP WiFi or SSID, 2 for a non-ModuleBean, and 0 once
     * joining has been started. UDP listening is started before any of these checks.
     */
    @Override
    protected int connect(Object config) {
        if (config != null) {
            if (socketUdpApi != null) {
                socketUdpApi.startUdp(this);
            } else {
                Logc.e("socketUdpApi is null");
            }
            if (config instanceof ModuleBean) {
                final ModuleBean bean = (ModuleBean) config;
                final WiFiBean wifi = bean.getApWiFi();

                if (wifi == null) {
                    return 1;
                } else {
                    if (TextUtils.isEmpty(wifi.getSsid())) {
                        return 1;
                    }
                }

                //1.编码数据
                encodeData(bean);
                //2.连接AP
                if (httpApi != null) {
                    // With httpApi present, the AP password is looked up by the broadcast name and
                    // no join is attempted until it answers; on failure only the error code and
                    // message reach the register listener.
                    httpApi.getHetValueForKey(bean.getRadioCastName(), new IHttpCallback<String>() {
                        @Override
                        public void onFailed(int errcode, Throwable e) {
                            if (onModuleRegisterListener != null) {
                                onModuleRegisterListener.onRegiterState(errcode, e.getMessage());
                            }
                        }

                        @Override
                        public void onResponse(String password) {
                            // The fetched password is written into the bean's own AP WiFi object
                            // before joining.
                            wifi.setPassword(password);
                            apHelper.connect(wifi.getSsid(), wifi.getPassword(), new OnApConnectListener() {
                                /**
                                 * 失败回调
                                 *
                                 * @param ctx
                                 * @param ssid
                                 * @param password
                                 */
                                @Override
                                public boolean onApConnectFailed(Context ctx, String ssid, String password) {
                                    // Whether the helper keeps trying is decided by the
                                    // ApConnectHelper singleton.
                                    return ApConnectHelper.getInstance().onApConnectTimeout(ctx, ssid, password);
                                }

                                /**
                                 * 当连接上AP
                                 *
                                 * @param ssid
                                 */
                                @Override
                                public void onApConnected(String ssid) {
                                    if (onModuleRegisterListener != null) {
                                        // State 22 is reported before the subclass's
                                        // onDeviceConnected runs.
                                        onModuleRegisterListener.onRegiterState(22, "get dev info...");
                                    }
                                    onDeviceConnected(ssid);
                                }

                                @Override
                                public void onApConnState(int state, String info) {
                                    // In this branch states go only to the register listener.
                                    if (onModuleRegisterListener != null) {
                                        onModuleRegisterListener.onRegiterState(state, info);
                                    }
                                }

                                @Override
                                public int getApConnectCount() {
                                    return ApConnectHelper.getInstance().getApConnTimeout();
                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    // Without httpApi the password already held in the bean's AP WiFi is used.
                    apHelper.connect(wifi.getSsid(), wifi.getPassword(), new OnApConnectListener() {
                        /**
                         * 失败回调
                         *
                         * @param ctx
                         * @param ssid
                         * @param password
                         */
                        @Override
                        public boolean onApConnectFailed(Context ctx, String ssid, String password) {
                            Logc.i("onApConnectFailed " + ssid);
                            return ApConnectHelper.getInstance().onApConnectTimeout(ctx, ssid, password);
                        }

                        /**
                         * 当连接上AP
                         *
                         * @param ssid
                         */
                        @Override
                        public void onApConnected(String ssid) {
                            Logc.i("onApConnected " + ssid);
                            if (onModuleRegisterListener != null) {
                                onModuleRegisterListener.onRegiterState(22, "get dev info...");
                            }
                            onDeviceConnected(ssid);
                        }

                        @Override
                        public void onApConnState(int state, String info) {
                            Logc.i("onApConnState " + state + "," + info);
                            if (onModuleRegisterListener != null) {
                                // States go to the register listener when set, otherwise to the
                                // config listener.
                                onModuleRegisterListener.onRegiterState(state, info);
                            } else if (onModuleConfigListener != null) {
                                onModuleConfigListener.onModuleState(state, info);
                            }
                        }

                        @Override
                        public int getApConnectCount() {
                            return ApConnectHelper.getInstance().getApConnTimeout();
                        }
                    });
                }

                return 0;
            } else {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Switches the helper's worker to its router step; apHelper must exist.
     */
    protected void connectRouter() {
        apHelper.connRouter();
    }

}
