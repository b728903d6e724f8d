package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.device.activity.NewAddDeviceActivity;
import com.cylezo.device.activity.ScanBleActivity;
import com.cylezo.device.activity.SleepMonitorMattressActivity;
import com.cylezo.device.activity.T10ProProtocolActivity;
import com.cylezo.rentevia.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Add a device (FlutterAction "device" -> NewAddDeviceActivity): the server's categories (empty ones dropped) and their
 * machines; a tile starts its model's setup: T10 -> BLE scan screen with the model, T10 Pro and the sleep monitor
 * mattress -> their service agreement; the smart-home category's gateway tile checks the family's gateway first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
    }

    private static void tap(Activity add, int position) {
        RecyclerView grid = add.findViewById(R.id.device_item_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(position).performClick();
    }

    private Activity tapTile(Activity add, int position) throws Exception {
        tap(add, position);
        run.follow(500);
        return run.top();
    }

    @Test
    public void categoriesFromTheServerAndEachTileStartsItsSetup() throws Exception {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit()
                .putInt("FAMILY_ID", 1).putString("TOKEN", "token-1").commit();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // as FlutterAction's "device" route starts it
        Intent intent = new Intent(run.app(), NewAddDeviceActivity.class).putExtra("fromFlutter", false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity add = run.launch(intent, 1500);
        assertTrue(run.server.log.toString(), run.server.log.contains("GET /elf/V2.1/device/directChildren/machineInfos"));
        List<String> texts = AppRun.texts(add);
        assertTrue(texts.toString(), texts.contains("睡眠床垫") && texts.contains("智能家居"));
        assertFalse(texts.toString(), texts.contains("敬请期待"));
        assertTrue(texts.toString(), texts.contains("T10智能床垫") && texts.contains("睡眠管理床垫"));

        // T10: the BLE scan screen for that model (the scan itself is the bind job's)
        tap(add, 0);
        Intent scan = shadowOf(run.app()).getNextStartedActivity();
        assertEquals(ScanBleActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("airBedT10", scan.getStringExtra("machineInfoNo"));
        assertEquals("T10智能床垫", scan.getStringExtra("deviceName"));

        // T10 Pro and the sleep monitor mattress: their service agreement first (ServiceAgreementJobTest goes on from there)
        Activity protocol = tapTile(add, 2);
        assertTrue(String.valueOf(protocol), protocol instanceof T10ProProtocolActivity);
        protocol.finish();
        assertTrue(String.valueOf(run.top()), tapTile(add, 3) instanceof SleepMonitorMattressActivity);
        run.top().finish();

        // smart home: its machines replace the grid; the gateway tile asks the server for the family's gateway,
        // and the family already has one
        RecyclerView categories = add.findViewById(R.id.device_type_list);
        categories.measure(0, 0);
        categories.layout(0, 0, 300, 1920);
        categories.getChildAt(1).performClick();
        run.follow(200);
        assertTrue(AppRun.texts(add).toString(), AppRun.texts(add).contains("网关") && !AppRun.texts(add).contains("T10智能床垫"));
        tapTile(add, 0);
        run.follow(1000);
        assertTrue(run.server.log.toString(), run.server.log.contains("POST /elf/v2/api/family/getMjGateway"));
        assertEquals("当前家庭已添加网关", ShadowToast.getTextOfLatestToast());
    }
}
