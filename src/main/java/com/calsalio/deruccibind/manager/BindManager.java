/*
 * Singleton facade over phone Wi-Fi helpers and the bind SDK, used to put a device on a router and
 * bind it. init must run first, because it creates both Wi-Fi helpers and fetches the bind SDK
 * that the non-release methods dereference. startScanDevice builds a ModuleBean from the product
 * and router details and caches each scan result in moduleMap by product id; startBindDevice pulls
 * that bean back out by the product id of the RenteviaModuleBean it gets, so a scan for that
 * product must have reported first. SDK callbacks are mapped onto the listener interfaces and
 * ErrorCode values.
 */
package com.calsalio.deruccibind.manager;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.calsalio.ap.sdk.util.WifiUtils;
import com.calsalio.basic.constact.AppConstant;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.basic.utils.GsonUtil;
import com.calsalio.basic.utils.StringUtils;
import com.calsalio.bind.sdk.WiFiSsidSDK;
import com.calsalio.bind.sdk.callback.OnWiFiStateListener;
import com.calsalio.bind.util.WifiUtil;
import com.calsalio.deruccibind.bean.RenteviaModuleBean;
import com.calsalio.deruccibind.bean.RenteviaProductBean;
import com.calsalio.deruccibind.bean.RenteviaWifiBean;
import com.calsalio.deruccibind.bean.DeviceBindBean;
import com.calsalio.deruccibind.exception.ErrorCode;
import com.calsalio.deruccibind.listener.OnBindDeviceListener;
import com.calsalio.deruccibind.listener.OnRenteviaWiFiListListener;
import com.calsalio.deruccibind.listener.OnScanDeviceListener;
import com.calsalio.deruccibind.listener.OnWifiListener;
import com.calsalio.library.bind.sdk.IBindSDK;
import com.calsalio.library.bind.sdk.inter.OnBindListener;
import com.calsalio.library.bind.sdk.inter.OnScanListener;
import com.calsalio.log.Logc;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.bean.WiFiBean;
import com.calsalio.module.util.ModuleCode;
import com.calsalio.sdk.LibraryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindManager {
    public static final int STEP_FOR_CONFIG         = 21;
    public static final int STEP_FOR_DEV_BINDDING   = 23;
    public static final int STEP_FOR_DEV_REG_SUCESS = 24;
    public static final int STEP_FOR_GET_DEV_INFO   = 22;

    /**
     * Single shared instance, created lazily by getInstance and never cleared here.
     */
    private static BindManager manager;
    /**
     * Fetched in init from LibraryService; bindSDKRelease releases it but keeps the reference.
     */
    private IBindSDK bindSDK;

    /**
     * Instance helper for Wi-Fi state and scanning, separate from the static WifiUtil that
     * getWifiInfo(Context), getSSid and is24GHzWifi call.
     */
    private WifiUtils wifiUtil;

    /**
     * Holds router ssid and password: wiFiSsidSave writes to it and getWifiInfo(OnWifiListener)
     * queries it.
     */
    private WiFiSsidSDK wiFiSsidSDK;

    private BindManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BindManager getInstance() {
        if (manager == null) {
            synchronized (BindManager.class) {
                if (manager == null) {
                    manager = new BindManager();
                }
            }
        }
        return manager;
    }

    /**
     * Pass an Activity, since both Wi-Fi helpers are built from it; until this runs the three
     * fields are null.
     */
    public void init(Activity activity) {
        wifiUtil = new WifiUtils(activity);
        wiFiSsidSDK = new WiFiSsidSDK(activity);
        bindSDK = LibraryService.getService(IBindSDK.class);
    }


    /**
     * Converts the SDK Wi-Fi bean into a RenteviaWifiBean carrying only the ssid and password. With
     * a null listener the change is dropped.
     */
    public void getWifiInfo(final OnWifiListener onWifiListener) {
        wiFiSsidSDK.getWiFiInfo(new OnWiFiStateListener() {
            @Override
            public void onWiFiChange(WiFiBean wiFiBean) {
                if (onWifiListener != null) {
                    RenteviaWifiBean bean = new RenteviaWifiBean(wiFiBean.getSsid(), wiFiBean.getPassword());
                    onWifiListener.onWiFiChange(bean);
                }
            }
        });
    }

    /**
     * Goes through the static WifiUtil, so unlike most methods here it works before init.
     */
    public WifiInfo getWifiInfo(Context context) {
        return WifiUtil.getWiFiInfo(context);
    }

    /**
     * @return 重点：判断当前手机的WIFI是否开启
     */
    public boolean isWiFiEnable() {
        // Needs init to have run, because wifiUtil is null before then.
        return wifiUtil.isWiFiEnable();
    }

    public void setOnWiFiListListener(final OnRenteviaWiFiListListener onWiFiListListener) {
        // Wraps the caller's listener so that a null listener simply drops incoming scan results.
        wifiUtil.setOnWiFiListListener(new WifiUtils.OnWiFiListListener() {
            @Override
            public void onWiFiList(List<ScanResult> results) {
                if (onWiFiListListener != null) {
                    onWiFiListListener.onWiFiList(results);
                }
            }
        });
    }

    public void startScanWifi() {
        wifiUtil.startScan(true);
    }

    public boolean is24GHzWifi(int frequency) {

        // Static helper call, so it does not depend on init.
        return WifiUtil.is24GHzWifi(frequency);
    }


    public String getSSid(Context context) {
        return WifiUtil.getSSid(context);
    }

    public void wiFiSsidSave(String ssid, String password) {
        // Stores the pair through the SSID SDK; requires init.
        wiFiSsidSDK.save(ssid, password);
    }

    /**
     * The null checks let this be called even if init never ran; the fields still point at the
     * released objects afterwards.
     */
    public void wifiRelease() {
        if (wifiUtil != null) {
            wifiUtil.unregister();
        }
        if (wiFiSsidSDK != null) {
            wiFiSsidSDK.release();
        }
    }

    public void bindSDKRelease() {
        if (bindSDK != null) {
            bindSDK.release();
        }
    }

    /**
     * Scan results keyed by product id; a later result for the same id replaces the earlier one,
     * and nothing here removes entries, so binding uses the newest scan of a product.
     */
    private Map<Integer, ModuleBean> moduleMap = new HashMap<>();

    /**
     * deviceScanBeans and its getWiFiBean() must both be non-null, since both are dereferenced
     * before the scan starts.
     */
    public void startScanDevice(final Activity context, final RenteviaProductBean deviceScanBeans, final OnScanDeviceListener onScanDeviceListener) {
        ModuleBean scanBean = new ModuleBean(deviceScanBeans);
        scanBean.setProductId(deviceScanBeans.getProductId());
        scanBean.setModuleId(deviceScanBeans.getModuleId());
        scanBean.setRadioCastName(deviceScanBeans.getRadioCastName());
        scanBean.setDevType(deviceScanBeans.getDeviceTypeId());
        scanBean.setDevSubType(deviceScanBeans.getDeviceSubtypeId());
        // Host type and app credentials come from AppConstant, not from the product bean.
        scanBean.setHostType(AppConstant.hostType);
        scanBean.setAppId(AppConstant.APPID);
        scanBean.setAppSecret(AppConstant.APP_SECRET);
        scanBean.setArgs(deviceScanBeans.getObject());
        RenteviaWifiBean wifiBean = deviceScanBeans.getWiFiBean();
        // Router credentials are copied into the SDK's own WiFiBean type.
        WiFiBean wiFiBean = new WiFiBean<>(wifiBean.getSsid(),wifiBean.getPassword());
        scanBean.setRouterWiFi(wiFiBean);
        bindSDK.scan(context, scanBean, new OnScanListener() {
            @Override
            public void onScanProgress(float elapsed, float total) {
                Logc.i("===onScanProgress= :" + elapsed + ",total:" + total);
            }

            @Override
            public void onScanState(int state, String scanMsg) {
                Logc.w("===onScanProgress= :" + state + ",msg:" + scanMsg);
            }

            @Override
            public void onScanResult(Object moduleBean) {
                // Results that are not a ModuleBean are only logged and otherwise ignored.
                Logc.e("===onScanResult= :" + moduleBean.toString());
                if (moduleBean instanceof ModuleBean) {
                    // Shadows the outer scanBean; this is the bean the SDK returned, and it is
                    // what gets cached for startBindDevice.
                    ModuleBean scanBean = (ModuleBean) moduleBean;
                    moduleMap.put(scanBean.getProductId(), scanBean);

                    // The cast expects the data to be the RenteviaProductBean given to the
                    // ModuleBean constructor above.
                    RenteviaProductBean devInfo = (RenteviaProductBean) scanBean.getData();
                    // A JSON round trip copies the shared fields into a RenteviaModuleBean. The
                    // data is then set explicitly, so the listener gets the product bean itself
                    // rather than what Gson rebuilt.
                    String json = GsonUtil.getInstance().toJson(scanBean);
                    RenteviaModuleBean bindBean = GsonUtil.getInstance().toObject(json,RenteviaModuleBean.class);
                    bindBean.setData(devInfo);
                    // Caching happens before this check, so a result is stored for binding even
                    // when no listener was given.
                    if (onScanDeviceListener != null) {
                        onScanDeviceListener.onSuccess(bindBean);
                    }
                }
            }

            @Override
            public void onScanFailed(int error) {
                // Error 3 is reported as MODULE_NOT_LOAD with the module id in the message; any
                // other code, say 1, becomes SCAN_FAILED, and the SDK number itself is only
                // logged.
                if (3 == error && deviceScanBeans!=null) {
                    if (onScanDeviceListener != null) {
                        onScanDeviceListener.onFailed(ErrorCode.MODULE_NOT_LOAD, "moduleId="+deviceScanBeans.getModuleId()+ "的配网模组未加载，请开发同事自行加载");
                    }
                }else if (onScanDeviceListener != null) {
                    onScanDeviceListener.onFailed(ErrorCode.SCAN_FAILED, "扫描失败");
                }
                Logc.e("===onScanFailed= :" + error);
            }
        });
    }

    public void startBindDevice(RenteviaModuleBean moduleBean, final OnBindDeviceListener onBindDeviceListener) {
        // Uses the bean cached by an earlier startScanDevice for the same product id; moduleBean
        // itself must be non-null.
        ModuleBean bean = moduleMap.get(moduleBean.getProductId());
        bindSDK.bind(bean, new OnBindListener() {
            @Override
            public void onBindProgress(float elapsed, float total) {
            }

            @Override
            public void onBindState(int state, String bindMsg) {
                Logc.i("onBindState:" + state+ "," + bindMsg);
                // Every state is forwarded before the special case below is checked.
                if (onBindDeviceListener != null) {
                    onBindDeviceListener.onBindState(state);
                }

                // For state 25 the message is read as a count; the isNumeric test keeps parseInt
                // away from text. A message equal to ModuleCode.Const.BIND_HTTP_FAILED_COUNT
                // triggers showNetworkException, while text or any other number is only logged.
                if(state == 25) {
                    boolean numeric = StringUtils.isNumeric(bindMsg);
                    Logc.i("onBindState:" + state+ "," + bindMsg+ "," + numeric);
                    if(numeric) {
                        if(Integer.parseInt(bindMsg) == ModuleCode.Const.BIND_HTTP_FAILED_COUNT) {
                            // HTTP bind failure count reached
                            if (onBindDeviceListener != null) {
                                onBindDeviceListener.showNetworkException();
                            }
                        }
                    }
                }
            }

            @Override
            public void onBindFailed(int error) {
                // The SDK error number is dropped; callers always receive BIND_FAILED.
                if (onBindDeviceListener != null) {
                    onBindDeviceListener.onFailed(ErrorCode.BIND_FAILED, "绑定失败");
                }
            }

            @Override
            public void onBindSucess(Object deviceBean) {
                // Nothing is built without a listener; with one, the result must be a DeviceBean,
                // and only its device id and MAC address are passed on.
                if (onBindDeviceListener != null) {
                    DeviceBean bean = (DeviceBean) deviceBean;
                    DeviceBindBean bindBean = new DeviceBindBean();
                    bindBean.setDeviceId(bean.getDeviceId());
                    bindBean.setMacAddress(bean.getMacAddress());
                    onBindDeviceListener.onSuccess(bindBean);
                }
            }
        });
    }

}
