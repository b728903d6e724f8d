/*
 * Tests the AP registrar against the REST server started by VendorSdkSupport.startSdk. With a
 * valid bind code the device is bound and returned; with a refused one the registrar keeps
 * retrying and nothing is bound. A shared listener records failures and state types as strings and
 * stores the success result, which the tests poll with await.
 */
package com.calsalio.ap.sdk;

import static com.calsalio.VendorSdkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsalio.VendorSdkSupport;
import com.calsalio.ap.sdk.register.HeTApRegister;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.deruccibind.RenteviaSdk;
import com.calsalio.module.api.ModuleApiService;
import com.calsalio.module.api.callback.IHeTHttpApi;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.callback.OnModuleRegisterListener;
import com.cylezo.standin.RestStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** AP module registration: after the device joined the router, the bind code binds it in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ApRegisterTest {

    private static OnModuleRegisterListener listener(List<String> events, AtomicReference<Object> device) {
        return new OnModuleRegisterListener() {
            @Override
            public void onRegisterSucess(Object result) {
                device.set(result);
            }

            @Override
            public void onRegisterFailed(int errorCode, Throwable msg) {
                // Failures are recorded rather than thrown, so an unexpected failure appears as an
                // extra entry in the events assertions.
                events.add("failed " + errorCode + " " + msg.getMessage());
            }

            @Override
            public void onRegiterState(int type, String state) {
                events.add("state " + type);
            }
        };
    }

    @Test
    public void bindCodeRegistersTheDeviceInTheCloud() throws Exception {
        RestStandIn server = VendorSdkSupport.startSdk(RuntimeEnvironment.getApplication());
        // The access token is set before registering; the other token fields are left empty.
        RenteviaSdk.setTokenInfo("token-ok", "refresh-unused", "", "", "", "");
        ModuleBean bean = new ModuleBean();
        bean.setProductId(11240);
        bean.setDevMacAddr("a0b1c2d3e4f5");
        bean.setBindCode("Ab3dE6gH");
        List<String> events = new CopyOnWriteArrayList<>();
        AtomicReference<Object> device = new AtomicReference<>();
        HeTApRegister register = new HeTApRegister(listener(events, device), ModuleApiService.getService(IHeTHttpApi.class));
        register.onRegister(bean);
        await(() -> device.get() != null);
        register.release();
        // The device id is the MAC in upper case with a "clife-" prefix, so "a0b1c2d3e4f5" gives
        // "clife-A0B1C2D3E4F5".
        assertEquals("clife-A0B1C2D3E4F5", ((DeviceBean) device.get()).getDeviceId());
        // containsAll rather than equals, so other states may be reported as well.
        assertTrue(events.containsAll(Arrays.asList("state 23", "state 24")));
        // Reads what the server stored for the new device, to confirm the bind code was sent with
        // the bind.
        assertEquals("Ab3dE6gH", ((java.util.Map<?, ?>) server.collection("clifeDevices").get("clife-A0B1C2D3E4F5")).get("bindCode"));
    }

    @Test
    public void refusedBindIsRetriedEachIntervalWithoutBinding() throws Exception {
        RestStandIn server = VendorSdkSupport.startSdk(RuntimeEnvironment.getApplication());
        RenteviaSdk.setTokenInfo("token-ok", "refresh-unused", "", "", "", "");
        ModuleBean bean = new ModuleBean();
        bean.setProductId(11240);
        bean.setDevMacAddr("a0b1c2d3e4f6");
        bean.setBindCode("short");
        List<String> events = new CopyOnWriteArrayList<>();
        AtomicReference<Object> device = new AtomicReference<>();
        HeTApRegister register = new HeTApRegister(listener(events, device), ModuleApiService.getService(IHeTHttpApi.class));
        register.onRegister(bean);
        // The null check must come first because unboxing a missing entry would throw. A count of
        // at least 2 proves the refused bind was retried at least once.
        await(() -> server.collection("clifeBindRefused").get("a0b1c2d3e4f6") != null
                && (Integer) server.collection("clifeBindRefused").get("a0b1c2d3e4f6") >= 2);
        register.release();
        // Across all the refused attempts there is no success result, no stored device and no
        // failure callback, and state 23 is the only state reported.
        assertEquals(null, device.get());
        assertEquals(null, server.collection("clifeDevices").get("clife-A0B1C2D3E4F6"));
        assertEquals(java.util.Collections.singletonList("state 23"), events);
    }
}
