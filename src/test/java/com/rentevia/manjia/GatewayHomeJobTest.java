/*
 * Opens the gateway's main screen as the family's creator and works on its child-device list. The
 * first test switches a switch on and renames it through the long-press menu. The second unbinds a
 * plug that scenes use. Rows are found by device code through the adapter, not by their text.
 * device() reads the server's devices collection afresh on each call.
 */
package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.rentevia.SmartHomeRun;
import com.rentevia.manjia.activity.ManJiaMainActivity;
import com.rentevia.manjia.bean.ManJiaChildDeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Smart-home gateway (FlutterAction "mj-gateway"): its child devices, switching one, renaming, unbinding one that scenes use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GatewayHomeJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    private Activity openGateway() throws Exception {
        run = SmartHomeRun.start();
        // Written before the screen opens, so the role value is already stored when the screen
        // starts.
        SpKt.putString2Sp("current_user_role_type", "1"); // the family's creator, as the home page stores it
        ManJiaMainActivity.Companion.actionStart("MJGW01", "智能网关", "401", "mj-gateway", "MJGW01", "white");
        run.follow(500);
        // "客厅窗帘" is one of the child devices, so its text means the list has loaded.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("客厅窗帘"));
        return run.top();
    }

    /**
     * Maps a device code to its adapter position by testing each item; the cast assumes every item
     * is a ContentBean.
     */
    private static int row(RecyclerView list, String code) {
        return SmartHomeRun.rowOf(list, d -> code.equals(((ManJiaChildDeviceBean.ObjBean.ContentBean) d).getCode()));
    }

    /**
     * Looked up anew on each call, so a removed device reads as null.
     */
    private static Map<?, ?> device(AppRun run, String code) {
        return (Map<?, ?>) run.server.collection("devices").get(code);
    }

    @Test
    public void childDevicesSwitchAndRename() throws Exception {
        Activity gateway = openGateway();
        assertEquals(ManJiaMainActivity.class, gateway.getClass());
        String texts = SmartHomeRun.texts(gateway);
        assertTrue(texts, texts.contains("智能网关") && texts.contains("客厅开关 | 客厅") && texts.contains("客厅窗帘") && texts.contains("红外遥控"));

        RecyclerView list = gateway.findViewById(R.id.rv_child_device);
        // Tapping the switch in that row sends the change; the stored config switch becomes "1"
        // when it succeeds.
        SmartHomeRun.inRow(list, row(list, "MJSW01"), R.id.cb_switch).performClick(); // off -> on
        SmartHomeRun.until(run, () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((Map<?, ?>) device(run, "MJSW01").get("config")).get("switch"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        SmartHomeRun.longTapRow(list, row(list, "MJSW01"));
        run.follow(300);
        SmartHomeRun.tapRow((RecyclerView) SmartHomeRun.dialogView(gateway, com.cylezo.uikit.R.id.dialog_menu_rv), 0); // 编辑名称
        run.follow(300);
        ((EditText) SmartHomeRun.dialogView(gateway, com.cylezo.uikit.R.id.dialog_input_et)).setText("卧室开关");
        SmartHomeRun.dialogView(gateway, com.cylezo.uikit.R.id.edit_confirm_btn).performClick();
        // Waits on both the store and the list, since the new name can reach the server before the
        // list shows it.
        SmartHomeRun.until(run, () -> java.util.Objects.equals("卧室开关", device(run, "MJSW01").get("name")) && SmartHomeRun.texts(gateway).contains("卧室开关"));
        assertEquals("卧室开关", device(run, "MJSW01").get("name"));
        assertTrue(SmartHomeRun.texts(gateway), SmartHomeRun.texts(gateway).contains("卧室开关"));
    }

    /** A device some scenes use is taken out of each scene first, then unbound; the list drops it. */
    @Test
    public void unbindTakesTheDeviceOutOfItsScenesFirst() throws Exception {
        Activity gateway = openGateway();
        RecyclerView list = gateway.findViewById(R.id.rv_child_device);
        SmartHomeRun.longTapRow(list, row(list, "MJPL01"));
        run.follow(300);
        // Item 1 of the long-press menu is unbind; a confirm dialog follows.
        SmartHomeRun.tapRow((RecyclerView) SmartHomeRun.dialogView(gateway, com.cylezo.uikit.R.id.dialog_menu_rv), 1); // 解绑设备
        run.follow(300);
        SmartHomeRun.dialogView(gateway, com.cylezo.uikit.R.id.dialog_confirm_btn).performClick();
        // A second dialog lists the scenes that use the plug; its text signals that the scene
        // lookup came back.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(gateway).contains("回家 | 离家"));
        assertTrue(SmartHomeRun.texts(gateway), SmartHomeRun.texts(gateway).contains("回家 | 离家"));
        // Confirming here lets the app take the plug out of those scenes and then unbind it.
        SmartHomeRun.dialogView(gateway, R.id.btn_ok).performClick();
        SmartHomeRun.until(run, () -> device(run, "MJPL01") == null && !SmartHomeRun.texts(gateway).contains("客厅插座"));

        // Scenes "1" and "3" are the ones checked; the plug's code must be gone from each one's
        // device list.
        for (String scene : new String[]{"1", "3"}) {
            assertFalse(((List<?>) ((Map<?, ?>) run.server.collection("mjScenes").get(scene)).get("devices")).contains("MJPL01"));
        }
        assertNull(device(run, "MJPL01"));
        assertFalse(SmartHomeRun.texts(gateway), SmartHomeRun.texts(gateway).contains("客厅插座"));
    }
}
