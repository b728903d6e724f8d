/*
 * Singleton that fronts the device backend for one fixed product: binding and unbinding, loading
 * the device list and protocol, reading run and config data, logging in, refreshing the token, and
 * firmware upgrade. Most calls pass a subscription result to a listener, turning a transport error
 * into a fixed numeric code. start and stop manage live updates: start listens on MQTT and arms a
 * 5 s timeout, and if no run-data message arrives in time, two timers poll run data and config
 * over HTTP until an MQTT run message or stop ends them. getDeviceList caches the device beans
 * that later lookups need, and checkFirmwareVersion caches the per-device firmware result that
 * confirmFirmwareUpgrade requires.
 */
package com.calsalio.deruccibind.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.data.api.token.TokenManager;
import com.calsalio.basic.data.api.token.model.AuthModel;
import com.calsalio.basic.data.api.utils.Api;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.basic.utils.GsonUtil;
import com.calsalio.deruccibind.api.DeviceApi;
import com.calsalio.deruccibind.bean.ControlDataBean;
import com.calsalio.deruccibind.bean.RenteviaDeviceBean;
import com.calsalio.deruccibind.bean.RenteviaProductBean;
import com.calsalio.deruccibind.bean.RunDataBean;
import com.calsalio.deruccibind.bean.VersionBean;
import com.calsalio.deruccibind.listener.OnCheckVersionListener;
import com.calsalio.deruccibind.listener.OnControlAndRunDataListener;
import com.calsalio.deruccibind.listener.OnDeviceListListener;
import com.calsalio.deruccibind.listener.OnGetConfigListener;
import com.calsalio.deruccibind.listener.OnGetRunDataListener;
import com.calsalio.deruccibind.listener.OnProtocolListener;
import com.calsalio.deruccibind.listener.OnStartBindListListener;
import com.calsalio.deruccibind.listener.OnUnBindListListener;
import com.calsalio.device.logic.bean.ModuleType;
import com.calsalio.device.logic.detail.DetailApi;
import com.calsalio.device.logic.detail.DeviceDetailModel;
import com.calsalio.device.logic.detail.DeviceDetailPresent;
import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;
import com.calsalio.device.logic.detail.upgrade.DeviceUpgradeManager;
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade;
import com.calsalio.device.logic.detail.upgrade.wifi.WiFiModuleUpgrade;
import com.calsalio.library.mqtt.bean.MqttDataBean;
import com.calsalio.library.mqtt.callback.OnMqttDataListener;
import com.calsalio.log.Logc;
import com.calsalio.mqtt.sdk.manager.HeTDevMqttSDK;
import com.calsalio.mqtt.sdk.manager.HetMqttManager;
import com.calsalio.ui.sdk.CommonToast;
import com.calsalio.xml.protocol.ProtocolManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class DeviceManager {
    private final String TAG = "Durucci Bind ";
    /**
     * Same product id that getDevProductBean sets as an int; initProtocol sends this string form
     * to the server.
     */
    public final String PRODUCT_ID = "11240";
    private static DeviceManager manager;
    /**
     * Raw beans from the last successful getDeviceList that had a listener; null until then, and
     * getDeviceBean needs it.
     */
    private List<DeviceBean> deviceList;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call must come from a thread with a Looper; it only carries the MQ wait
     * timeout.
     */
    private final Handler handler = new Handler();
    /**
     * Delays and periods in milliseconds: the MQ wait and the run-data period are 5 s, the config
     * poll period is 2 s.
     */
    private final int WAITING_MQ_TIME = 5 * 1000;
    private final int RUN_DATA_TIME = 5 * 1000;
    private final int CONFIG_DATA_TIME = 2 * 1000;

    private DeviceDetailModel mModel;
    private DeviceDetailPresent mPresent;
    /**
     * Firmware check results keyed by device id, created on the first check;
     * confirmFirmwareUpgrade refuses any device without an entry.
     */
    private Map<String, FirmwareUpdateBean> firmwareMap;
    /**
     * Set by the MQTT run-data callback and read by the delayed fallback runnable, so a run
     * message that arrives before the 5 s timeout prevents polling.
     */
    private boolean mqMsgComing = false;
    private Timer runDataTimer = null;
    private TimerTask runDataTimerTask = null;
    private Timer configDataTimer = null;
    private TimerTask configDataTimerTask = null;
    /**
     * JSON of the last config forwarded by the polling timer, used to drop repeats.
     */
    private String mConfigJson;

    private DeviceManager() {
    }

    /**
     * Linear scan that returns the first cached bean with an equal device id, or null if none
     * matches. The given bean's id must be non-null, and deviceList must already be loaded, or the
     * loop fails on a null list.
     */
    public DeviceBean getDeviceBean(RenteviaDeviceBean bean) {
        for (DeviceBean dev : deviceList) {
            if (bean.getDeviceId().equals(dev.getDeviceId())) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Lazily creates the single instance, checking once without the lock and again inside it so
     * that only one instance is built.
     */
    public static DeviceManager getInstance() {
        if (manager == null) {
            synchronized (DeviceManager.class) {
                if (manager == null) {
                    manager = new DeviceManager();
                }
            }
        }
        return manager;
    }

    /**
     * Synchronous refresh that blocks the calling thread until the HTTP call finishes. It stores
     * and returns the new auth data only when the body is present, the code is 0 and the data is
     * non-null; a missing body, another code, null data or an IOException all return null.
     */
    public AuthModel refreshToken() {
        Call<ApiResult<AuthModel>> call = Api.getInstance().refreshTokenSync();
        try {
            ApiResult<AuthModel> result = call.execute().body();
            if (result != null) {
                Logc.e("uuok.onRefreshToken:" + result.toString());
                if (result.getCode() == 0 && result.getData() != null) {
                    TokenManager.getInstance().setAuthModel(result.getData());
                    return result.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 绑定
     *
     * @param listener
     */
    public void startBind(OnStartBindListListener listener) {
        // Answers at once on the caller's thread with the fixed product bean, with no network
        // call; the listener must be non-null.
        listener.onSuccess(getDevProductBean());
    }

    /**
     * 解绑定
     *
     * @param deviceId
     * @param listener
     */
    public void unBindDevice(String deviceId, final OnUnBindListListener listener) {

        // On a non-ok response the server's code and message are passed on; a transport error is
        // reported as 100022003 with the throwable's message. A null listener is ignored on both
        // paths.
        DeviceApi.getApi().unbind(deviceId).subscribe(responseBody -> {
            if (responseBody.isOk()) {
                if (listener != null) {
                    listener.onSuccess(responseBody.getData());
                }
            } else {
                if (listener != null) {
                    listener.onFailed(responseBody.getCode(), responseBody.getMsg());
                }
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(100022003, throwable.getMessage());
            }
        });
    }

    /**
     * 加载设备协议
     *
     * @param deviceBean
     * @param listener
     */
    public void initProtocol(RenteviaDeviceBean deviceBean, final OnProtocolListener listener) {
        // The date of the locally stored protocol for the cached device bean is sent with the
        // request; this lookup needs deviceList to be loaded.
        String localDate = ProtocolManager.getInstance().getProtocolDate(AppDelegate.getAppContext(), getInstance().getDeviceBean(deviceBean));
        DeviceApi.getApi().getProtocolListByProductId(PRODUCT_ID, localDate).subscribe(protocol -> {
            Logc.e(TAG, "protocol === " + protocol);
            // A null result from loadFromJson counts as failure, and the raw protocol text is then
            // passed as the message with code 100010303, the same code used for a transport error.
            if (ProtocolManager.getInstance().loadFromJson(AppDelegate.getAppContext(), protocol) == null) {
                listener.onFailed(100010303, protocol);
            } else {
                listener.onSuccess(null);
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(100010303, throwable.getMessage());
            }
        });

    }

    /**
     * 获取绑定列表
     *
     * @param listener
     */
    public void getDeviceList(final OnDeviceListListener listener) {
        DeviceApi.getApi().getDeviceList().subscribe(deviceBeanListApiResult -> {
            if (deviceBeanListApiResult.isOk()) {
                if (listener != null) {
                    // The cache is updated only inside the listener check, so a call with a null
                    // listener leaves deviceList as it was.
                    deviceList = deviceBeanListApiResult.getData();
                    String json = GsonUtil.getInstance().toJson(deviceList);
                    // Round-trips through Gson to turn DeviceBean items into RenteviaDeviceBean;
                    // only fields whose JSON names match are carried over. deviceList keeps the
                    // original beans for getDeviceBean.
                    List<RenteviaDeviceBean> bindDevice = GsonUtil.getInstance().toObject(json, new TypeToken<List<RenteviaDeviceBean>>() {
                    }.getType());
                    listener.onSuccess(bindDevice);
                }
            } else {
                if (listener != null) {
                    listener.onFailed(deviceBeanListApiResult.getCode(), deviceBeanListApiResult.getMsg());
                }
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(100010306, throwable.getMessage());
            }
        });
    }

    /**
     * 获取设备配置数据
     *
     * @param deviceId
     * @param listener
     */
    public void getConfigData(String deviceId, final OnGetConfigListener listener) {
        // Success passes the data through as it is, so it may be null; the polling timer checks
        // for that. A transport error maps to 100010304.
        DeviceApi.getApi().getConfig(deviceId).subscribe(result -> {
            if (result.isOk()) {
                if (listener != null) {
                    ControlDataBean resultData = result.getData();
                    listener.onSuccess(resultData);
                }
            } else {
                if (listener != null) {
                    listener.onFailed(result.getCode(), result.getMsg());
                }
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(100010304, throwable.getMessage());
            }
        });
    }

    /**
     * 同步运行状态
     *
     * @param deviceId
     * @param listener
     */
    public void getRunData(String deviceId, final OnGetRunDataListener listener) {
        // Same pattern as getConfigData, with 100010305 for a transport error; null run data is
        // passed to the listener as it is.
        DeviceApi.getApi().getRunData(deviceId).subscribe(result -> {
            if (result.isOk()) {
                if (listener != null) {
                    RunDataBean data = result.getData();
                    listener.onSuccess(data);
                }
            } else {
                if (listener != null) {
                    listener.onFailed(result.getCode(), result.getMsg());
                }
            }
        }, throwable -> {
            if (listener != null) {
                listener.onFailed(100010305, throwable.getMessage());
            }
        });
    }

    /**
     * 设备商品信息
     *
     * @return
     */
    public RenteviaProductBean getDevProductBean() {
        // Builds a new bean each call from fixed values for the single supported product; only the
        // product id has a named constant, PRODUCT_ID.
        RenteviaProductBean bean = new RenteviaProductBean();
        bean.setProductId(11240);
        bean.setDeviceTypeId(42);
        bean.setDeviceSubtypeId(4);
        bean.setModuleId(64);
        bean.setBindType(1);
        bean.setRadioCastName("HET_");
        bean.setProductName("智能助眠止鼾枕（ASPS02）");
        return bean;
    }

    //////////////////////////下发控制///////////////////////

    /**
     * 启动参数同步机制
     */
    public void start(String deviceId, OnControlAndRunDataListener listener) {
        //MQ超时未收到数据则改为轮询
        checkMqData(deviceId, listener);

        // Code 101 carries run data: it marks MQ as live, stops any HTTP polling, and forwards the
        // parsed RunDataBean. Code 100 carries control data and goes to controlCallBack; other
        // codes are ignored. Once stopped by a run message, polling resumes only if start is
        // called again.
        HeTDevMqttSDK.getInstance().registerObserver((OnMqttDataListener) (MqttDataBean data) -> {
            int code = data.getCode();
            if (code == 101) {
                //MQ接收到状态信息
                mqMsgComing = true;
                stopPolling();
                String jsonData = data.getJsonData();
                if (listener != null) {
                    listener.onSuccess(GsonUtil.getInstance().toObject(jsonData, RunDataBean.class));
                }
            }
            if (code == 100) {
                String jsonData = data.getJsonData();
                if (listener != null) {
                    listener.controlCallBack(GsonUtil.getInstance().toObject(jsonData, ControlDataBean.class));
                }
            }
        });
        // The device is registered for control messages after the observer is in place, so early
        // messages have a receiver.
        HetMqttManager.getInstances().registerDevice(deviceId, "TYPE_DEVICE_CONTROL");
    }

    /**
     * Resetting the flag first keeps an earlier session's MQ message from suppressing the
     * fallback.
     */
    private void checkMqData(final String deviceId, OnControlAndRunDataListener onMqttListener) {
        mqMsgComing = false;
        // Drops any timeout still pending from an earlier start, so only the latest device's
        // fallback can fire.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mqMsgComing) {
                    startPolling(deviceId, onMqttListener);
                }
            }
        }, WAITING_MQ_TIME); //5秒钟后还没返回数据，则轮询
    }

    /**
     * Example: started at t=0 with no MQ run message, polling begins at 5 s; run data is then
     * fetched at 5, 10, 15 s and config at 5, 7, 9 s, until stopPolling runs.
     */
    private void startPolling(final String deviceId, final OnControlAndRunDataListener onMqttListener) {
        // Cancels any existing timers first, so repeated fallbacks never leave two pairs of timers
        // polling.
        stopPolling();
        runDataTimer = new Timer();
        runDataTimerTask = new TimerTask() {
            @Override
            public void run() {
                getRunData(deviceId, new OnGetRunDataListener() {
                    @Override
                    public void onSuccess(RunDataBean bean) {
                        if (bean == null) {
                            Logc.e(TAG, "RunDataBean is null");
                            return;
                        }
                        if (onMqttListener != null) {
                            onMqttListener.onSuccess(bean);
                        }
                    }

                    // Failed polls are ignored; the next tick retries.
                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }
        };
        // Fixed-rate scheduling with no initial delay; each tick only starts an asynchronous
        // request, so requests can overlap if the server is slower than the period.
        runDataTimer.scheduleAtFixedRate(runDataTimerTask, 0, RUN_DATA_TIME);

        //并且每隔2秒，同步机器配置信息
        configDataTimer = new Timer();
        // Config is polled on its own Timer thread so its 2 s period does not depend on the
        // run-data timer.
        configDataTimerTask = new TimerTask() {
            @Override
            public void run() {
                getConfigData(deviceId, new OnGetConfigListener() {
                    @Override
                    public void onSuccess(ControlDataBean bean) {
                        if (bean == null) {
                            Logc.e(TAG, "ControlDataBean is null");
                            return;
                        }
                        if (onMqttListener != null) {
                            String json = GsonUtil.getInstance().toJson(bean);
                            // Config is forwarded only when its JSON differs from the last one
                            // forwarded, so a poll every 2 s does not repeat callbacks.
                            // mConfigJson is cleared in stop, so after stop and start the current
                            // config is delivered again.
                            if (!json.equals(mConfigJson)) {
                                mConfigJson = json;
                                onMqttListener.controlCallBack(bean);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }
        };
        configDataTimer.scheduleAtFixedRate(configDataTimerTask, 0, CONFIG_DATA_TIME);
    }

    /**
     * Cancels and clears both timers and their tasks; fields that are already null are skipped, so
     * it can be called whether or not polling is running.
     */
    private void stopPolling() {
        if (runDataTimer != null) {
            runDataTimer.cancel();
            runDataTimer = null;
        }
        if (runDataTimerTask != null) {
            runDataTimerTask.cancel();
            runDataTimerTask = null;
        }
        if (configDataTimer != null) {
            configDataTimer.cancel();
            configDataTimer = null;
        }
        if (configDataTimerTask != null) {
            configDataTimerTask.cancel();
            configDataTimerTask = null;
        }
    }

    /**
     * 停止参数同步机制
     */
    public void stop(String deviceId) {
        // Reverses start: unregisters the device, calls clear on the MQTT SDK, cancels the pending
        // 5 s fallback, and stops polling.
        HetMqttManager.getInstances().unRegisterDevice(deviceId, "TYPE_DEVICE_CONTROL");
        HeTDevMqttSDK.getInstance().clear();
        handler.removeCallbacksAndMessages(null);
        stopPolling();
        mConfigJson = null;
    }

    public void login(String userName, String password) {

        // Stores the auth data on success only; this call has no listener and returns before the
        // login completes.
        DeviceApi.getApi().login(userName, password).subscribe(authModelApiResult -> {
            // Stores the data only on success; failures reach no caller.
            if (authModelApiResult.isOk() && authModelApiResult.getData() != null) {
                TokenManager.getInstance().setAuthModel(authModelApiResult.getData());
                Logc.e("登录成功========");
            }
        }, throwable -> {
        });
    }

    ///////////////升级功能////////////////////////////////////

    public void checkFirmwareVersion(String deviceId, final OnCheckVersionListener listener) {
        // Errors are only printed, so the listener is never called when the check fails.
        DetailApi.getApi().checkFirewareVerion(deviceId)
                .subscribe(firmwareUpdateBean -> {
                    if (firmwareMap == null) {
                        firmwareMap = new HashMap<>();
                    }
                    // The result is cached before the listener check, so a check with a null
                    // listener still makes the device eligible for confirmFirmwareUpgrade.
                    firmwareMap.put(deviceId, firmwareUpdateBean);
                    if (listener == null) return;
                    VersionBean versionBean = new VersionBean();
                    versionBean.setOldDeviceVersion(firmwareUpdateBean.getOldDeviceVersion());
                    versionBean.setNewDeviceVersion(firmwareUpdateBean.getNewDeviceVersion());
                    // A new version counts as present when the server's new version string is
                    // non-empty; e.g. a null or "" value gives false.
                    versionBean.setExistNewVersion(!TextUtils.isEmpty(firmwareUpdateBean.getNewDeviceVersion()));
                    listener.getVersionInfo(versionBean);
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Checks run in order: a null device, then a missing firmware check result, then an
     * unregistered module, each ending with a toast and no upgrade.
     */
    public void confirmFirmwareUpgrade(Context context, RenteviaDeviceBean renteviaDevice, IDeviceUpgrade upgrade) {
        if (renteviaDevice == null) {
            CommonToast.showShortToast(context, "设备信息不能为空");
            return;
        }
        if (firmwareMap == null || firmwareMap.get(renteviaDevice.getDeviceId()) == null) {
            CommonToast.showShortToast(context, "请先校验固件版本");
            return;
        }

        // Only WiFi modules are registered here, with a fresh upgrader on every call; other module
        // types must already be registered with the upgrade manager or the next check stops the
        // upgrade.
        if (renteviaDevice.getModuleType() == ModuleType.WIFI.getType()) {
            DeviceUpgradeManager.getInstance().register(renteviaDevice.getModuleId(), new WiFiModuleUpgrade());
        }
        if (!DeviceUpgradeManager.getInstance().isModuleExist(renteviaDevice.getModuleId())) {
            CommonToast.showShortToast(context, "未初始化该升级模组");
            return;
        }
        // A new presenter and model are built each call and replace the previous ones without
        // stopping them; the presenter gets a null view and this model.
        mPresent = new DeviceDetailPresent();
        mModel = new DeviceDetailModel();
        mPresent.setVM(null, mModel);
        try {
            mPresent.initUiUpgrade(context, upgrade, renteviaDevice.getModuleId());
            // getDeviceBean needs deviceList to be loaded. Any exception from setup or start is
            // only printed, so the caller is not told.
            mPresent.startDeviceUpgrade(getDeviceBean(renteviaDevice), firmwareMap.get(renteviaDevice.getDeviceId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the current upgrade through its presenter and drops it; with no presenter it does
     * nothing.
     */
    public void stopUpgradeFirmware() {
        if (mPresent != null) {
            mPresent.stopUpgrade();
            mPresent = null;
        }
    }

}
