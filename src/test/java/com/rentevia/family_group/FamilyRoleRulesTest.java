/*
 * Seeds the server with family 77, created by user 2 and joined by user 1, then walks its detail
 * screen as that member. The title button reads "退出", and tapping the name row only shows a toast.
 * The room manager hides its title button, and confirming the leave dialog leaves one member in
 * the seeded list. `setUp` keeps the members list in a field so the test can read its size
 * afterwards, and `tearDown` closes the run and removes entry 77.
 */
package com.rentevia.family_group;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.tapRow;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.uikit.dialog.DRTipsDialog;
import com.rentevia.family_group.mvvm.activity.FamilyDetailActivity;
import com.rentevia.family_group.mvvm.activity.RoomManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In a family where the user is a plain member: no renaming, no new rooms, and "delete" becomes "leave". */
@RunWith(RobolectricTestRunner.class)
public class FamilyRoleRulesTest {
    private AppRun run;
    /**
     * The same list is put into the seeded family, and the final size check reads it.
     */
    private List<Map<String, Object>> members;

    @Before
    public void setUp() {
        run = new AppRun();
        // a friend's family (created by user 2) that the signed-in user 1 has joined
        members = new ArrayList<>();
        // User 2 gets roleType 1 and user 1 gets roleType 3; in `MembersJobTest`, 3 shows as
        // "普通成员" and 2 is the admin role.
        members.add(member(2, 1));
        members.add(member(1, 3));
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("id", 77);
        family.put("name", "朋友家");
        family.put("code", "FAM0077");
        family.put("members", members);
        // The family is keyed by its id as a string, the same form `MembersJobTest.member` uses
        // with `String.valueOf`.
        run.server.collection("families").put("77", family);
    }

    @After
    public void tearDown() {
        run.close();
        // The seeded entry is removed after `run.close()`, so `run.server` must still be reachable
        // at that point.
        run.server.collection("families").remove("77");
    }

    @Test
    public void aMemberMayOnlyLeave() throws Exception {
        ARouter.getInstance().build("/FamilyGroup/FamilyManagementActivity").navigation();
        until(run, () -> AppRun.texts(run.top()).contains("朋友家"), 10000);
        tapRow(run.top(), R.id.rv_family_management, "朋友家");
        // The wait needs "退出" on the detail screen, because a member gets the leave label rather
        // than "删除".
        until(run, () -> run.top() instanceof FamilyDetailActivity && AppRun.texts(run.top()).contains("退出"), 10000);
        FamilyDetailActivity detail = (FamilyDetailActivity) run.top();
        assertEquals("退出", ((TextView) detail.findViewById(R.id.btn_title_right)).getText().toString());

        tap(detail.getWindow().getDecorView(), R.id.ll_family_name);
        // A member's tap on the name row opens no editor; only this toast appears.
        assertEquals("无编辑权限", ShadowToast.getTextOfLatestToast());

        tap(detail.getWindow().getDecorView(), R.id.ll_room_member_num);
        until(run, () -> run.top() instanceof RoomManagerActivity, 10000);
        RoomManagerActivity rooms = (RoomManagerActivity) run.top();
        // In the room manager, the title button is `GONE` for a member, so no room can be added.
        assertEquals(View.GONE, rooms.findViewById(R.id.btn_title_right).getVisibility());

        // Taps the detail screen's own view even though the room manager is on top, so the leave
        // dialog is raised from `detail`.
        tap(detail.getWindow().getDecorView(), R.id.btn_title_right);
        run.follow(300);
        DRTipsDialog leave = fragment(detail, DRTipsDialog.class);
        assertEquals("确定要退出家庭吗？", ((TextView) leave.requireView().findViewById(com.cylezo.uikit.R.id.dialog_tips_title)).getText().toString());
        tap(leave.requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn);
        until(run, detail::isFinishing, 10000);
        // Of the two seeded entries only user 2, the creator, is still in the list.
        assertEquals(1, members.size()); // only the creator is left
        assertEquals("已退出家庭", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds a member entry with the given user and role; remarks and sex are null, birthday is
     * empty and `roomIds` is a new empty list.
     */
    private static Map<String, Object> member(int userId, int roleType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("roleType", roleType);
        m.put("remarks", null);
        m.put("sex", null);
        m.put("birthday", "");
        m.put("roomIds", new ArrayList<Integer>());
        return m;
    }
}
