/*
 * Drives the family-group room screens on Robolectric, checking what each screen shows and what
 * the run's server stores after each step. The first test goes from the family list to family
 * detail to the room manager. There it adds a room through an edit dialog, then opens, renames and
 * deletes it. The second test opens a member's authority page with beans built in the test, ticks
 * one room and saves, then opens the partner-device page by route. until polls the app and returns
 * at its time limit without failing, so the assertion after each wait is what reports a miss.
 */
package com.rentevia.family_group;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.returnTo;
import static com.rentevia.family_group.UiSteps.row;
import static com.rentevia.family_group.UiSteps.stored;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.tapRow;
import static com.rentevia.family_group.UiSteps.type;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.uikit.dialog.DREditDialog;
import com.cylezo.uikit.dialog.DRTipsDialog;
import com.rentevia.family_group.bean.FamilyDetailBean;
import com.rentevia.family_group.bean.FamilyListBean;
import com.rentevia.family_group.mvvm.activity.AddHDDeviceActivity;
import com.rentevia.family_group.mvvm.activity.AuthorityManagementActivity;
import com.rentevia.family_group.mvvm.activity.FamilyDetailActivity;
import com.rentevia.family_group.mvvm.activity.RoomAuthorityActivity;
import com.rentevia.family_group.mvvm.activity.RoomDetailActivity;
import com.rentevia.family_group.mvvm.activity.RoomManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Rooms: add, rename and delete a room from the family's room screen; a member's room permissions; the partner-device page. */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobTest {
    /**
     * A new run is made in setUp and closed in tearDown, so no app state carries from one test to
     * the next.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void addRenameAndDeleteARoom() throws Exception {
        ARouter.getInstance().build("/FamilyGroup/FamilyManagementActivity").navigation();
        // The family list arrives over the network. tapRow only searches rows laid out at that
        // moment and throws if none matches, so the row must be on screen first.
        until(run, () -> AppRun.texts(run.top()).contains("我的家"), 10000);
        tapRow(run.top(), R.id.rv_family_management, "我的家");
        // The activity type alone is not enough: the detail's own text marks that its data has
        // been shown.
        until(run, () -> run.top() instanceof FamilyDetailActivity && AppRun.texts(run.top()).contains("删除"), 10000);
        FamilyDetailActivity detail = (FamilyDetailActivity) run.top();
        tap(detail.getWindow().getDecorView(), R.id.ll_room_member_num);
        until(run, () -> run.top() instanceof RoomManagerActivity && AppRun.texts(run.top()).contains("默认房间"), 10000);
        RoomManagerActivity rooms = (RoomManagerActivity) run.top();
        assertTrue(AppRun.texts(rooms).contains("默认房间"));

        // The title's right button opens the name dialog; follow(300) lets the dialog be added
        // before fragment looks it up.
        tap(rooms.getWindow().getDecorView(), R.id.btn_title_right);
        run.follow(300);
        DREditDialog name = fragment(rooms, DREditDialog.class);
        type(name.requireView(), com.cylezo.uikit.R.id.dialog_input_et, "书房");
        tap(name.requireView(), com.cylezo.uikit.R.id.edit_confirm_btn);
        until(run, () -> AppRun.texts(rooms).contains("书房"), 10000);
        // The store is checked, not just the list: the new record must carry family id 1, the
        // family opened above.
        Map<String, Object> room = stored(run, "rooms", "name", "书房");
        assertNotNull(room);
        assertEquals(1, room.get("familyId"));
        assertTrue(AppRun.texts(rooms).contains("书房"));

        // the default room cannot be edited
        tapRow(rooms, R.id.room_list, "默认房间");
        // No wait comes before this check, so the toast must already be the latest one when the
        // tap returns.
        assertEquals("默认房间不可修改", ShadowToast.getTextOfLatestToast());

        tapRow(rooms, R.id.room_list, "书房");
        until(run, () -> run.top() instanceof RoomDetailActivity, 10000);
        RoomDetailActivity roomDetail = (RoomDetailActivity) run.top();
        type(roomDetail.getWindow().getDecorView(), R.id.et, "儿童房");
        tap(roomDetail.getWindow().getDecorView(), R.id.btn_title_right);
        // The wait reads the map fetched when the room was added, not a fresh lookup, so it sees
        // the rename only if that same record changes.
        until(run, () -> "儿童房".equals(room.get("name")), 10000);
        assertEquals("儿童房", room.get("name"));

        tap(roomDetail.getWindow().getDecorView(), R.id.btn_remove_room);
        run.follow(300);
        // Deleting asks for confirmation in a tips dialog; the detail screen finishes only after
        // its confirm button.
        tap(fragment(roomDetail, DRTipsDialog.class).requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn);
        until(run, roomDetail::isFinishing, 10000);
        assertNull(stored(run, "rooms", "name", "儿童房"));
        assertTrue(roomDetail.isFinishing());
        // Pausing and resuming the room manager runs its onResume again, and that is what reloads
        // the list after the detail screen closed.
        returnTo(run, rooms, 200);
        until(run, () -> !AppRun.texts(rooms).contains("儿童房"), 10000);
        assertTrue(!AppRun.texts(rooms).contains("儿童房"));
    }

    @Test
    public void memberGetsTheRoomsTickedForThem() throws Exception {
        // These beans carry what the authority page receives as its route extras: family id 1, and
        // user 2 with role type 3.
        FamilyListBean.DataBean family = new FamilyListBean.DataBean();
        family.setId(1);
        FamilyDetailBean.DataBean.UsersBean user = new FamilyDetailBean.DataBean.UsersBean();
        user.setId(2);
        user.setRoleType(3);
        ARouter.getInstance().build("/FamilyGroup/family_group/AuthorityManagementActivity")
                .withSerializable("data1", family).withSerializable("data2", user).navigation();
        until(run, () -> run.top() instanceof AuthorityManagementActivity, 10000);
        AuthorityManagementActivity authority = (AuthorityManagementActivity) run.top();
        tap(authority.getWindow().getDecorView(), R.id.ll_room_authority); // shown for a plain member
        until(run, () -> run.top() instanceof RoomAuthorityActivity && AppRun.texts(run.top()).contains("客厅"), 10000);
        RoomAuthorityActivity roomAuthority = (RoomAuthorityActivity) run.top();
        RecyclerView list = roomAuthority.findViewById(R.id.rv_room);
        CheckBox livingRoom = row(list, "客厅").findViewById(R.id.cb_is_sel);
        // performClick toggles the box the way a user tap would; the title button then sends the
        // ticked rooms.
        livingRoom.performClick();
        tap(roomAuthority.getWindow().getDecorView(), R.id.btn_title_right);
        until(run, roomAuthority::isFinishing, 10000);
        assertTrue(roomAuthority.isFinishing());
        Object livingRoomId = stored(run, "rooms", "name", "客厅").get("id");
        // Only the living room was ticked, so roomIds must be a one-element list holding its
        // stored id. The member's role type must stay 3.
        assertEquals(List.of(livingRoomId), member2().get("roomIds"));
        assertEquals(3, member2().get("roleType"));

        // the partner (HD) device page: its ARouter parameters reach the screen
        ARouter.getInstance().build("/FamilyGroup/family_group/AddDeviceActivity")
                .withString("imagePath", "").withString("dec", "扫码添加伙伴设备").navigation();
        until(run, () -> run.top() instanceof AddHDDeviceActivity, 10000);
        assertTrue(run.top() instanceof AddHDDeviceActivity);
        assertTrue(AppRun.texts(run.top()).contains("扫码添加伙伴设备"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> member2() {
        // Families are keyed by the string "1" in the store, and members sit in a list inside the
        // family record.
        Map<String, Object> family = (Map<String, Object>) run.server.collection("families").get("1");
        for (Map<String, Object> m : (List<Map<String, Object>>) family.get("members")) {
            // The comparison is against an Integer, so a userId stored as another number type or
            // as a string does not match; null is returned when no member matches.
            if (Integer.valueOf(2).equals(m.get("userId"))) return m;
        }
        return null;
    }
}
