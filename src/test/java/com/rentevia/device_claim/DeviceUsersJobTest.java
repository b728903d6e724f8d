/*
 * Drives the device-user screens under Robolectric and checks the results on the server. Each test
 * gets an AppRun with family 1 and a bearer header, then reads the device's sides through
 * VMDeviceClaim. It opens the info and change screens, clicks through them, and re-reads the sides
 * to see what the server recorded. Every check on server state goes through sides(), which makes
 * the same request the home screens make and polls its LiveData by advancing the run, so it needs
 * setUp to have run first.
 */
package com.rentevia.device_claim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.rentevia.device_claim.activity.ChangeUserActivity;
import com.rentevia.device_claim.activity.DeviceUserInfoActivity;
import com.rentevia.device_claim.bean.DeviceUserInfoBean;
import com.rentevia.device_claim.vm.VMDeviceClaim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users of each side of a device (the seeded T10 C300021234: the signed-in user on the left, the right empty), as the
 * device home screens open them: /DeviceClaim/DeviceUserInfoActivity for a side, then /DeviceClaim/ChangeUserActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUsersJobTest {
    /**
     * Used as deviceId in every request and as the device code passed to each screen, so it must
     * match the device the server was seeded with.
     */
    private static final String T10 = "C300021234";
    private AppRun run;

    @Before
    public void setUp() {
        // A fresh AppRun for each test; tearDown closes it, so nothing carries over between tests.
        run = new AppRun();
        // commit() rather than apply() writes FAMILY_ID synchronously, before any screen reads it;
        // the value 1 matches the familyId sent in every request here.
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        // Every request made through ServiceCreator then carries this header, so it acts as the
        // signed-in user.
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
    }

    @After
    public void tearDown() {
        run.close();
    }

    /** The device's users by side, read the way the device home screens read them (VMDeviceClaim.getUserForDeviceId). */
    private Map<String, DeviceUserInfoBean.DataBean.DeviceUseListBean> sides() throws Exception {
        VMDeviceClaim vm = new VMDeviceClaim();
        vm.getUserForDeviceId(new ServiceCreator.Params2RequestBody().addParams("deviceId", T10).addParams("familyId", 1).buildParams());
        // Polls up to 30 times at 100 ms each, about 3 s of run time; if the value is still null,
        // bean.isOk() below throws a NullPointerException.
        for (int i = 0; i < 30 && vm.getMDeviceUserInfoBean().getValue() == null; i++) run.follow(100);
        DeviceUserInfoBean bean = vm.getMDeviceUserInfoBean().getValue();
        assertTrue(bean.isOk());
        assertTrue(bean.getData().isDeviceBindUserId());
        Map<String, DeviceUserInfoBean.DataBean.DeviceUseListBean> out = new HashMap<>();
        // Keyed by devicePartCode ("left" or "right"); a side with no user has no entry, which is
        // why empty sides are checked with assertNull or containsKey.
        for (DeviceUserInfoBean.DataBean.DeviceUseListBean u : bean.getData().getDeviceUseList()) out.put(u.getDevicePartCode(), u);
        return out;
    }

    @Test
    public void memberIsPutOnAnEmptySideThenRemovedAndSidesSwitch() throws Exception {
        assertEquals("慕慕", sides().get("left").getNikeName());
        assertNull(sides().get("right"));

        // the empty right side (a bean with id -1): no member shown, "add" offered to the device's binder
        DeviceUserInfoActivity.Companion.actionStart(true, new DeviceUserInfoBean.DataBean.DeviceUseListBean(), T10, "right", true);
        run.follow(500);
        Activity info = run.top();
        assertTrue(info instanceof DeviceUserInfoActivity);
        assertEquals(View.GONE, info.findViewById(R.id.member_ll).getVisibility());
        info.findViewById(R.id.add_user_btn).performClick();
        run.follow(1500);
        Activity change = run.top();
        assertTrue(change instanceof ChangeUserActivity);
        List<String> texts = AppRun.texts(change);
        assertTrue(texts.toString(), texts.contains("选择使用人") && texts.contains("慕慕") && texts.contains("家人") && texts.contains("当前使用人"));

        // pick the second member and confirm: both screens close, the server has her on the right
        RecyclerView rv = change.findViewById(R.id.user_rv);
        // Takes the second row as laid out; the texts check above shows that both family members
        // are listed.
        rv.getChildAt(1).performClick();
        run.follow(200);
        assertTrue(change.findViewById(R.id.confirm_btn).isEnabled());
        change.findViewById(R.id.confirm_btn).performClick();
        run.follow(1500);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Confirming closes the change screen and also the info screen under it.
        assertTrue(change.isFinishing() && info.isFinishing());
        DeviceUserInfoBean.DataBean.DeviceUseListBean right = sides().get("right");
        assertEquals("家人", right.getNikeName());

        // the left user's page: remove after confirming
        DeviceUserInfoBean.DataBean.DeviceUseListBean left = sides().get("left");
        DeviceUserInfoActivity.Companion.actionStart(true, left, T10, "left", true);
        run.follow(500);
        Activity leftInfo = run.top();
        assertTrue(AppRun.texts(leftInfo).toString(), AppRun.texts(leftInfo).containsAll(java.util.List.of("慕慕", "男", "1990-05-20")));
        leftInfo.findViewById(R.id.delete_btn).performClick();
        run.follow(300);
        // The latest dialog is the delete confirmation opened by the click above.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        run.follow(1500);
        assertTrue(leftInfo.isFinishing());
        assertFalse(sides().containsKey("left"));

        // left/right switch (the home screens' switch button): the member moves to the left
        VMDeviceClaim vm = new VMDeviceClaim();
        // After the removal, left is empty and right holds "家人"; the switch swaps them, so 家人 ends
        // up on the left and the right side is empty.
        vm.switchLeftRight(new ServiceCreator.Params2RequestBody().addParams("deviceId", T10).addParams("familyId", 1).buildParams());
        for (int i = 0; i < 30 && vm.getMSwitchLeftRight().getValue() == null; i++) run.follow(100);
        assertTrue(vm.getMSwitchLeftRight().getValue().isOk());
        Map<String, DeviceUserInfoBean.DataBean.DeviceUseListBean> now = sides();
        assertEquals("家人", now.get("left").getNikeName());
        assertFalse(now.containsKey("right"));
    }
}
