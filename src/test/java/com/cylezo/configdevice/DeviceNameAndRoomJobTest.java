/*
 * Checks the T10 Pro confirm page against the fake server. A bound device opens with its default
 * name and a default room. The room picker's wheel changes that room. A name with a space is not
 * sent, and a plain name is saved with the chosen room, after which the page finishes. It also
 * checks that a recreated page drops an open picker yet can open it again, and that a device
 * unknown to the server is never updated. Each test stores FAMILY_ID 1 in shared preferences and
 * sets the device type before the page opens.
 */
package com.cylezo.configdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.widget.WheelView;
import com.cylezo.configdevice.activity.T10ProConfirmActivity;
import com.cylezo.configdevice.bean.AddDeviceBean;
import com.cylezo.configdevice.bean.RequestAddDeviceBean;
import com.cylezo.configdevice.cons.Cons;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.configdevice.fragment.RoomListDialog;
import com.cylezo.configdevice.net.ConfigWifiApi;
import com.cylezo.rentevia.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * After BLE provisioning a T10 Pro is bound (PUT elf/V2.1/device, as ConnectDeviceActivity.bindDevice sends it) and the
 * confirm page (/configWifi/T10ProConfirmActivity) names it and puts it in a room the user picks from the family's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameAndRoomJobTest {

    @Test
    public void boundDeviceIsNamedAndPutInTheChosenRoom() throws Exception {
        AppRun run = new AppRun();
        // the family the user is in (FlutterAction refreshFamilyIdEvent stores it)
        run.app().getSharedPreferences("rentevia", android.content.Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        // Cons is a shared singleton, so the type set here stays set for the rest of the process;
        // it is set before the bind request is built.
        Cons.INSTANCE.setDeviceType(DeviceType.T10_PRO);
        // The request mirrors the bind sent after provisioning: code and mac are equal, and
        // familyId matches the stored FAMILY_ID.
        RequestAddDeviceBean bean = new RequestAddDeviceBean();
        bean.setCode("A1B2C3D4E5F6");
        bean.setMac("A1B2C3D4E5F6");
        bean.setName(DeviceType.T10_PRO.getDeviceName());
        bean.setMachineInfoNo(DeviceType.T10_PRO.getNo());
        bean.setMachineCodeType("1");
        bean.setFamilyId(1);
        // Calls the bind API directly and blocks on its first emission, so the device exists on
        // the server before the page opens.
        AddDeviceBean bound = RetrofitHelper.Companion.getInstance().create(ConfigWifiApi.class)
                .bindDevice(new RetrofitHelper.Params2RequestBody().buildObject(bean)).blockingFirst();
        assertTrue(bound.isOk());

        // The route carries only the machine code; the name and room the page shows come from
        // elsewhere.
        ARouter.getInstance().build("/configWifi/T10ProConfirmActivity").withString("MACHINE_CODE", "A1B2C3D4E5F6").navigation();
        run.follow(1000);
        Activity confirm = run.top();
        assertTrue(confirm instanceof T10ProConfirmActivity);
        EditText name = confirm.findViewById(R.id.et_device_name);
        TextView room = confirm.findViewById(R.id.tv_room_name);
        // Before any edit, the name field holds the type's default name and the room label shows
        // "客厅".
        assertEquals(DeviceType.T10_PRO.getDeviceName(), name.getText().toString());
        assertEquals("客厅", room.getText().toString());

        // the room picker: the second room
        confirm.findViewById(R.id.ll_room).performClick();
        run.follow(300);
        // The picker is taken as fragment 0, so this step relies on it being the only fragment on
        // the page.
        RoomListDialog dialog = (RoomListDialog) ((FragmentActivity) confirm).getSupportFragmentManager().getFragments().get(0);
        ((WheelView) dialog.requireView().findViewById(R.id.wheel_view)).setSeletion(1);
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        run.follow(300);
        assertEquals("主卧", room.getText().toString());

        // a name with a space is refused; a plain one is saved with the room
        int calls = run.server.log.size();
        name.setText("我的 床垫");
        confirm.findViewById(R.id.btn_next).performClick();
        run.follow(500);
        // No update POST in the new part of the log means the space in the name stopped the save.
        assertTrue(run.server.log.subList(calls, run.server.log.size()).stream().noneMatch(l -> l.startsWith("POST /elf/V2.0/device/update/")));
        name.setText("主卧床垫");
        confirm.findViewById(R.id.btn_next).performClick();
        run.follow(1000);
        // The server stores devices by machine code; roomId 2 is the room chosen on the wheel.
        Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("A1B2C3D4E5F6");
        assertEquals("主卧床垫", device.get("name"));
        assertEquals(2, ((Number) device.get("roomId")).intValue());
        // A successful save finishes the page.
        assertTrue(confirm.isFinishing());
    }

    /**
     * The phone turns while the room picker is open: Android builds the page anew without the picker (its rooms and
     * callback belong to the old page), and the picker opens again from the new page.
     */
    @Test
    public void roomPickerOpenWhenThePhoneTurnsOpensAgainAfterwards() throws Exception {
        // Uses a code that was never bound, and builds the page with an explicit intent so the
        // controller can recreate it.
        AppRun run = new AppRun();
        run.app().getSharedPreferences("rentevia", android.content.Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        Cons.INSTANCE.setDeviceType(DeviceType.T10_PRO);
        ActivityController<T10ProConfirmActivity> page = Robolectric.buildActivity(T10ProConfirmActivity.class,
                new Intent(run.app(), T10ProConfirmActivity.class).putExtra("MACHINE_CODE", "F0E1D2C3B4A5")).setup();
        run.follow(1000);
        page.get().findViewById(R.id.ll_room).performClick();
        run.follow(300);
        // recreate destroys and rebuilds the activity; the picker dialog must not come back with
        // it.
        page.recreate();
        run.follow(1000);
        try {
            assertTrue(page.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof RoomListDialog));
            page.get().findViewById(R.id.ll_room).performClick();
            run.follow(300);
            // Other fragments may exist after recreation, so the picker is found by type instead
            // of by position.
            RoomListDialog dialog = (RoomListDialog) page.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof RoomListDialog).findFirst().get();
            ((WheelView) dialog.requireView().findViewById(R.id.wheel_view)).setSeletion(1);
            dialog.requireView().findViewById(R.id.btn_confirm).performClick();
            run.follow(300);
            assertEquals("主卧", ((TextView) page.get().findViewById(R.id.tv_room_name)).getText().toString());
        } finally {
            // Placed in finally so a failed assertion still destroys the controller's activity.
            page.pause().stop().destroy();
        }
    }

    /** The server does not know the device: a name typed by hand is not saved, and the page stays. */
    @Test
    public void unknownDeviceIsNotSaved() throws Exception {
        AppRun run = new AppRun();
        run.app().getSharedPreferences("rentevia", android.content.Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        Cons.INSTANCE.setDeviceType(DeviceType.T10_PRO);
        // No bind call precedes this, so the server has no device under this code.
        ARouter.getInstance().build("/configWifi/T10ProConfirmActivity").withString("MACHINE_CODE", "F0E1D2C3B4A5").navigation();
        run.follow(1000);
        Activity confirm = run.top();
        ((EditText) confirm.findViewById(R.id.et_device_name)).setText("主卧床垫");
        confirm.findViewById(R.id.btn_next).performClick();
        run.follow(500);
        // The whole log is checked, since no earlier step in this test sends an update.
        assertTrue(run.server.log.stream().noneMatch(l -> l.startsWith("POST /elf/V2.0/device/update/")));
        // The page stays open when the save does not happen.
        assertFalse(confirm.isFinishing());
    }
}
