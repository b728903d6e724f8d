package com.calsalio.deruccibind;

import static com.calsalio.VendorSdkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsalio.VendorSdkSupport;
import com.calsalio.basic.data.api.token.TokenManager;
import com.calsalio.deruccibind.bean.ControlDataBean;
import com.calsalio.deruccibind.bean.RenteviaDeviceBean;
import com.calsalio.deruccibind.bean.RunDataBean;
import com.calsalio.deruccibind.bean.VersionBean;
import com.calsalio.deruccibind.exception.ErrorCode;
import com.calsalio.deruccibind.listener.OnControlAndRunDataListener;
import com.calsalio.deruccibind.listener.OnDeviceControlResultListener;
import com.calsalio.deruccibind.listener.OnDeviceListListener;
import com.calsalio.deruccibind.listener.OnGetConfigListener;
import com.calsalio.deruccibind.listener.OnProtocolListener;
import com.calsalio.deruccibind.manager.CmdManager;
import com.calsalio.deruccibind.manager.DeviceManager;
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade;
import com.cylezo.standin.RestStandIn;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Snore-pillow cloud SDK: device list, protocol, config, control pushed back over MQTT, token expiry, firmware. */
@RunWith(RobolectricTestRunner.class)
public class SnorePillowCloudTest {
    private static final String PILLOW = "clife-A1B2C3D4E5F6";
    private RestStandIn server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = VendorSdkSupport.startSdk(app);
        RenteviaSdk.setTokenInfo("token-ok", "refresh-unused", "", "", "", "");
    }

    /**
     * On failure the code is stored and an empty list is set, so the await ends either way and
     * callers can check failure[0].
     */
    private List<RenteviaDeviceBean> deviceList(int[] failure) throws InterruptedException {
        AtomicReference<List<RenteviaDeviceBean>> list = new AtomicReference<>();
        DeviceManager.getInstance().getDeviceList(new OnDeviceListListener() {
            @Override
            public void onSuccess(List<RenteviaDeviceBean> data) {
                list.set(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                failure[0] = code;
                list.set(new ArrayList<>());
            }
        });
        await(() -> list.get() != null);
        return list.get();
    }

    /**
     * Loads the device list, which the other DeviceManager calls appear to rely on, and returns
     * the entry for PILLOW.
     */
    private RenteviaDeviceBean pillow() throws InterruptedException {
        for (RenteviaDeviceBean bean : deviceList(new int[1])) {
            if (PILLOW.equals(bean.getDeviceId())) return bean;
        }
        throw new AssertionError("pillow not in the device list");
    }

    @Test
    public void controlCommandReachesTheCloudAndComesBackOverMqtt() throws Exception {
        int port = VendorSdkSupport.freePort();
        Process broker = VendorSdkSupport.startBroker(port);
        try {
            // Points the cloud's MQTT endpoint at the local broker started on a free port.
            server.collection("clifeMqtt").put("serverUri", "tcp://127.0.0.1:" + port);
            RenteviaDeviceBean pillow = pillow();
            assertEquals(1, pillow.getOnlineStatus());

            AtomicReference<String> protocol = new AtomicReference<>();
            DeviceManager.getInstance().initProtocol(pillow, new OnProtocolListener() {
                @Override
                public void onSuccess(Void data) {
                    protocol.set("ok");
                }

                @Override
                public void onFailed(int code, String msg) {
                    protocol.set("failed " + code);
                }
            });
            await(() -> protocol.get() != null);
            assertEquals("ok", protocol.get());

            AtomicReference<ControlDataBean> config = new AtomicReference<>();
            DeviceManager.getInstance().getConfigData(PILLOW, new OnGetConfigListener() {
                @Override
                public void onSuccess(ControlDataBean data) {
                    config.set(data);
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
            await(() -> config.get() != null);
            // Commands are sent for the bean CmdManager holds, so it must be set before levelSet.
            CmdManager.getInstance().setDeviceBean(pillow);

            AtomicReference<ControlDataBean> pushed = new AtomicReference<>();
            DeviceManager.getInstance().start(PILLOW, new OnControlAndRunDataListener() {
                @Override
                public void controlCallBack(ControlDataBean data) {
                    pushed.set(data);
                }

                @Override
                public void onSuccess(RunDataBean data) {
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
            // The subscription is in place only after the SDK has fetched the MQTT server address;
            // the one-second sleep gives the client time to connect before a control is sent.
            await(() -> server.log.contains("GET /v1/app/mqtt/server"));
            Thread.sleep(1000);

            AtomicReference<String> result = new AtomicReference<>();
            CmdManager.getInstance().levelSet(3, listener(result));
            await(() -> result.get() != null);
            assertEquals("ok", result.get());
            Map<?, ?> stored = (Map<?, ?>) server.collection("clifeConfig").get(PILLOW);
            assertEquals(3, stored.get("Base_Mac_LevelSet_Null"));
            // Base_Mac_LevelSet_Null is control field 18: bit 2 of the third flag byte.
            assertEquals("000004", server.collection("clifeUpdateFlags").get(PILLOW));
            await(() -> pushed.get() != null);
            assertEquals(3, pushed.get().getBase_Mac_LevelSet_Null());
            DeviceManager.getInstance().stop(PILLOW);
        } finally {
            // The broker is an external process, so it is stopped even when an assertion fails.
            broker.destroy();
        }
    }

    @Test
    public void commandsNeedAKnownDeviceAndAValidBagNumber() throws Exception {
        // Loads the real device list so the failure below comes from the unknown id, not from an
        // empty list.
        pillow();
        CmdManager.getInstance().setDeviceBean(new Gson().fromJson("{\"deviceId\":\"not-bound\"}", RenteviaDeviceBean.class));
        AtomicReference<String> result = new AtomicReference<>();
        CmdManager.getInstance().PCBAOnOff(true, listener(result));
        await(() -> result.get() != null);
        // A device id missing from the loaded list gives CMD_SEND_FAILED with "device is null.".
        assertEquals("failed " + ErrorCode.CMD_SEND_FAILED + " device is null.", result.get());

        int calls = server.log.size();
        AtomicReference<String> bag = new AtomicReference<>();
        // Bag number 7 is not accepted: no callback fires and the request log does not grow within
        // 300 ms.
        CmdManager.getInstance().gasbagSet(7, true, listener(bag));
        Thread.sleep(300);
        assertNull(bag.get());
        assertEquals(calls, server.log.size());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestResent() throws Exception {
        // token-old is stored with value 0 and refresh-1 maps to it, so the list request must go
        // through the refresh endpoint.
        server.collection("clifeTokens").put("token-old", 0L);
        server.collection("clifeRefreshTokens").put("refresh-1", "token-old");
        RenteviaSdk.setTokenInfo("token-old", "refresh-1", "", "", "", "");
        int[] failure = new int[1];
        assertFalse(deviceList(failure).isEmpty());
        assertEquals(0, failure[0]);
        // The SDK stores the refreshed token in place of the old one.
        assertNotEquals("token-old", TokenManager.getInstance().getAccessToken());
        assertTrue(server.log.contains("POST /v1/account/token/refresh"));

        // A refresh token the cloud does not know leaves the request failed as expired.
        server.collection("clifeTokens").put("token-old-2", 0L);
        RenteviaSdk.setTokenInfo("token-old-2", "refresh-unknown", "", "", "", "");
        // failure is reused; the first request left it at 0, so this code comes only from the
        // failed refresh.
        assertTrue(deviceList(failure).isEmpty());
        assertEquals(100010100, failure[0]);
    }

    @Test
    public void firmwareCheckThenUpgradeRunsToTheNewVersion() throws Exception {
        ((Map<String, Object>) server.collection("clifeDevices").get(PILLOW)).put("deviceVersion", "1.0.0");
        RenteviaDeviceBean pillow = pillow();
        // Upgrading before a version check is refused.
        DeviceManager.getInstance().confirmFirmwareUpgrade(app, new Gson().fromJson("{\"deviceId\":\"other\"}", RenteviaDeviceBean.class), null);
        assertEquals("请先校验固件版本", ShadowToast.getTextOfLatestToast());

        AtomicReference<VersionBean> version = new AtomicReference<>();
        DeviceManager.getInstance().checkFirmwareVersion(PILLOW, version::set);
        await(() -> version.get() != null);
        assertTrue(version.get().isExistNewVersion());
        assertEquals("1.0.0", version.get().getOldDeviceVersion());
        assertEquals("1.1.0", version.get().getNewDeviceVersion());

        List<Integer> progress = new ArrayList<>();
        AtomicReference<String> end = new AtomicReference<>();
        DeviceManager.getInstance().confirmFirmwareUpgrade(app, pillow, new IDeviceUpgrade() {
            @Override
            public void upgradeProgress(int p) {
                progress.add(p);
            }

            @Override
            public void upgradeFailed(Throwable error) {
                end.set("failed " + error);
            }

            @Override
            public void upgradeSuccess() {
                end.set("ok");
            }
        });
        await(() -> end.get() != null);
        assertEquals("ok", end.get());
        assertTrue(progress.contains(50));
        assertEquals("1.1.0", ((Map<?, ?>) server.collection("clifeDevices").get(PILLOW)).get("deviceVersion"));
    }

    /**
     * Turns control results into "ok" or "failed code message" strings for direct comparison.
     */
    private static OnDeviceControlResultListener listener(AtomicReference<String> result) {
        return new OnDeviceControlResultListener() {
            @Override
            public void onSuccess(Void data) {
                result.set("ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                result.set("failed " + code + " " + msg);
            }
        };
    }
}
