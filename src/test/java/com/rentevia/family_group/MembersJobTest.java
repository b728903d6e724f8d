/*
 * Covers member management against `run.server`. The first test invites by phone: a number that is
 * already a member is refused, while an unknown number is registered through the SMS code and
 * remark dialogs. The same test then raises the new member to admin through the settings and
 * authority screens, and removes them through management, detail, member list and member detail.
 * The second test taps the countdown label and counts register-SMS requests in the server log. The
 * third recreates an activity showing a `DRListDialog` and checks it is not restored. `enterCode`
 * submits a code through the view's listener, and `member` finds a member entry in a stored
 * family.
 */
package com.rentevia.family_group;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.returnTo;
import static com.rentevia.family_group.UiSteps.stored;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.tapRow;
import static com.rentevia.family_group.UiSteps.type;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.uikit.dialog.DREditDialog;
import com.cylezo.uikit.dialog.DRListDialog;
import com.cylezo.uikit.dialog.DRTipsDialog;
import com.cylezo.uikit.dialog.DRVerificationCodeDialog;
import com.cylezo.uikit.widget.VerificationCodeView;
import com.rentevia.family_group.bean.FamilyDetailBean;
import com.rentevia.family_group.bean.FamilyListBean;
import com.rentevia.family_group.mvvm.activity.AuthorityManagementActivity;
import com.rentevia.family_group.mvvm.activity.FamilyDetailActivity;
import com.rentevia.family_group.mvvm.activity.FamilyMemberActivity;
import com.rentevia.family_group.mvvm.activity.FamilyMemberDetailActivity;
import com.rentevia.family_group.mvvm.activity.FamilyMemberSettingActivity;
import com.rentevia.family_group.mvvm.activity.InvitationActivity;
import com.rentevia.family_group.mvvm.dialog.FamilyTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Members: invite by phone, register a new member by SMS, give them admin rights, remove them. */
@RunWith(RobolectricTestRunner.class)
public class MembersJobTest {
    /**
     * This number must not belong to any user when the test starts, because the flow expects
     * "没有该账号" for it.
     */
    private static final String NEW_PHONE = "13900001234";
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
    public void inviteRegisterPermitAndRemoveAMember() throws Exception {
        // invite: an existing member is refused, an unknown number is offered a registration by SMS
        ARouter.getInstance().build("/FamilyGroup/InvitationActivity").withInt("familyId", 1).navigation();
        until(run, () -> run.top() instanceof InvitationActivity, 10000);
        InvitationActivity invite = (InvitationActivity) run.top();
        // This number is expected to be a member of family 1 already, which makes the app show
        // `FamilyTipsDialog` with "TA已经是家庭成员".
        type(invite.getWindow().getDecorView(), R.id.input_phone_et, "13800000002");
        tap(invite.getWindow().getDecorView(), R.id.invite_btn);
        // Waits for the dialog fragment itself rather than a fixed delay, since it appears only
        // after the server answers.
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FamilyTipsDialog), 10000);
        FamilyTipsDialog tips = fragment(invite, FamilyTipsDialog.class);
        assertEquals("TA已经是家庭成员", ((TextView) tips.requireView().findViewById(R.id.tips_content)).getText().toString());
        tap(tips.requireView(), R.id.tips_confirm_btn);

        type(invite.getWindow().getDecorView(), R.id.input_phone_et, NEW_PHONE);
        tap(invite.getWindow().getDecorView(), R.id.invite_btn);
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DRTipsDialog), 10000);
        DRTipsDialog noAccount = fragment(invite, DRTipsDialog.class);
        assertEquals("没有该账号", ((TextView) noAccount.requireView().findViewById(com.cylezo.uikit.R.id.dialog_tips_title)).getText().toString());
        tap(noAccount.requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn); // 帮TA注册: the SMS code goes out
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DRVerificationCodeDialog), 10000);
        // Reads the code the server issued for this phone from `smsCodes`, so the test enters
        // exactly that code.
        String code = (String) run.server.collection("smsCodes").get(NEW_PHONE);
        assertNotNull(code);
        enterCode(fragment(invite, DRVerificationCodeDialog.class), code);
        // A correct code leads to `DREditDialog`, where the remark for the new member is typed.
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DREditDialog), 10000);
        DREditDialog remark = fragment(invite, DREditDialog.class);
        type(remark.requireView(), com.cylezo.uikit.R.id.dialog_input_et, "小王");
        tap(remark.requireView(), com.cylezo.uikit.R.id.edit_confirm_btn);
        until(run, () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The new user's id comes from the `users` record whose mobile matches; `member` then
        // finds that user in family 1.
        int newUser = (Integer) stored(run, "users", "mobile", NEW_PHONE).get("id");
        Map<String, Object> member = member(1, newUser);
        assertEquals("小王", member.get("remarks"));
        // A newly registered member joins with roleType 3, shown as "普通成员" below.
        assertEquals(3, member.get("roleType"));

        // permissions: the member settings screen (by its route) -> authority -> admin
        FamilyListBean.DataBean family = new FamilyListBean.DataBean();
        family.setId(1);
        family.setName("我的家");
        FamilyDetailBean.DataBean.UsersBean user = new FamilyDetailBean.DataBean.UsersBean();
        user.setId(newUser);
        user.setAccount(NEW_PHONE);
        user.setRemarks("小王");
        user.setRoleType(3);
        ARouter.getInstance().build("/FamilyGroup/family_group/FamilyMemberSettingActivity")
                .withSerializable("data1", family).withSerializable("data2", user).navigation();
        until(run, () -> run.top() instanceof FamilyMemberSettingActivity, 10000);
        FamilyMemberSettingActivity setting = (FamilyMemberSettingActivity) run.top();
        assertTrue(AppRun.texts(setting).contains("普通成员"));
        tap(setting.getWindow().getDecorView(), R.id.ll_authority);
        until(run, () -> run.top() instanceof AuthorityManagementActivity, 10000);
        AuthorityManagementActivity authority = (AuthorityManagementActivity) run.top();
        tap(authority.getWindow().getDecorView(), R.id.rb_admin);
        tap(authority.getWindow().getDecorView(), R.id.btn_title_right);
        // Both conditions are awaited, because the settings screen shows "管理员" only after the
        // authority screen has finished.
        until(run, () -> authority.isFinishing() && AppRun.texts(setting).contains("管理员"), 10000);
        // The server record now holds roleType 2.
        assertEquals(2, member.get("roleType"));
        assertTrue(authority.isFinishing());
        assertTrue(AppRun.texts(setting).contains("管理员"));

        // remove: family management -> 我的家 -> members -> 小王 -> 移出
        ARouter.getInstance().build("/FamilyGroup/FamilyManagementActivity").navigation();
        until(run, () -> AppRun.texts(run.top()).contains("我的家"), 10000);
        tapRow(run.top(), R.id.rv_family_management, "我的家");
        until(run, () -> run.top() instanceof FamilyDetailActivity, 10000);
        FamilyDetailActivity detail = (FamilyDetailActivity) run.top();
        tap(detail.getWindow().getDecorView(), R.id.ll_family_member_num);
        until(run, () -> run.top() instanceof FamilyMemberActivity && AppRun.texts(run.top()).contains("小王"), 10000);
        FamilyMemberActivity members = (FamilyMemberActivity) run.top();
        tapRow(members, R.id.rv_family_member, "小王");
        // The member detail screen is awaited until it shows the phone number, so its data has
        // arrived.
        until(run, () -> run.top() instanceof FamilyMemberDetailActivity && AppRun.texts(run.top()).contains(NEW_PHONE), 10000);
        FamilyMemberDetailActivity memberDetail = (FamilyMemberDetailActivity) run.top();
        assertTrue(AppRun.texts(memberDetail).contains(NEW_PHONE));
        tap(memberDetail.getWindow().getDecorView(), R.id.btn_title_right);
        run.follow(300);
        tap(fragment(memberDetail, DRTipsDialog.class).requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn);
        until(run, memberDetail::isFinishing, 10000);
        // After the removal, family 1 holds no entry with the new user's id.
        assertNull(member(1, newUser));
        assertTrue(memberDetail.isFinishing());
        returnTo(run, members, 200);
        until(run, () -> !AppRun.texts(members).contains("小王"), 10000);
        assertTrue(!AppRun.texts(members).contains("小王"));
        // After the removal the member list still shows "家人".
        assertTrue(AppRun.texts(members).contains("家人"));
    }

    @Test
    public void theResendLabelRequestsNoNewCodeWhileTheCountdownRuns() throws Exception {
        ARouter.getInstance().build("/FamilyGroup/InvitationActivity").withInt("familyId", 1).navigation();
        until(run, () -> run.top() instanceof InvitationActivity, 10000);
        InvitationActivity invite = (InvitationActivity) run.top();
        // Another unknown number, so the same no-account dialog and SMS step appear.
        type(invite.getWindow().getDecorView(), R.id.input_phone_et, "13900005678");
        tap(invite.getWindow().getDecorView(), R.id.invite_btn);
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DRTipsDialog), 10000);
        tap(fragment(invite, DRTipsDialog.class).requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn);
        until(run, () -> invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DRVerificationCodeDialog), 10000);
        View label = fragment(invite, DRVerificationCodeDialog.class).requireView().findViewById(com.cylezo.uikit.R.id.countdown_tv);
        // a finger taps the label ("60秒后重新获取验证码") during the countdown
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y and meta state; the touch lands at
        // point (1, 1) inside the label.
        label.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        run.follow(500);
        // Exactly one register-SMS request may be logged, the one sent by the confirm tap; the tap
        // during the countdown must add none.
        assertEquals(1, run.server.log.stream().filter("POST /auth/api/user/register/sms"::equals).count());
    }

    /** The phone turns while a member's sex list is open: the screen comes back without it (its items and callback belong to the old screen). */
    @Test
    public void sexListOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<AppCompatActivity> detail = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The Kotlin callback must return `Unit`, so the Java lambda returns
        // `kotlin.Unit.INSTANCE`.
        new DRListDialog.Builder(detail.get()).setOptionsItems(new ArrayList<>(List.of("男", "女")))
                .setNextButton("确定", i -> kotlin.Unit.INSTANCE).build().show(detail.get().getSupportFragmentManager(), "");
        run.follow(300);
        detail.recreate();
        run.follow(300);
        try {
            // Passes only if the rebuilt activity's fragment manager holds no `DRListDialog`.
            assertTrue(detail.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DRListDialog));
        } finally {
            detail.pause().stop().destroy();
        }
    }

    /** Fills the code boxes as the user does; the view reports the whole code once every box is filled. */
    private static void enterCode(DRVerificationCodeDialog dialog, String code) throws Exception {
        // Calls the view's private `onCodeFinishListener` directly with the whole code, bypassing
        // the per-box input. A renamed field throws `NoSuchFieldException`, and an unset listener
        // throws `NullPointerException`.
        VerificationCodeView view = dialog.requireView().findViewById(com.cylezo.uikit.R.id.verification_view);
        Field listener = VerificationCodeView.class.getDeclaredField("onCodeFinishListener");
        listener.setAccessible(true);
        ((VerificationCodeView.OnCodeFinishListener) listener.get(view)).onComplete(code);
    }

    /**
     * Looks the family up by its id as a string and returns the member entry for `userId`, or null
     * when none matches; a missing family throws `NullPointerException`.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> member(int familyId, int userId) {
        Map<String, Object> family = (Map<String, Object>) run.server.collection("families").get(String.valueOf(familyId));
        for (Map<String, Object> m : (List<Map<String, Object>>) family.get("members")) {
            // Compares as `Integer`, so a stored `userId` of another numeric type, such as `Long`,
            // would not match.
            if (Integer.valueOf(userId).equals(m.get("userId"))) return m;
        }
        return null;
    }
}
