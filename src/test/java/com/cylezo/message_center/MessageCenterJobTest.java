/*
 * Exercises the message center screens against the app's test server. The main test opens the
 * center's route through ARouter and checks the groups and the alarm group's dot. It then marks a
 * feedback reply helpful, clears unread marks, deletes the alarm and taps an invitation, checking
 * each step in the server's collections. The invitation is caught on the default EventBus: setUp
 * registers this instance, onInvite keeps the last ShowInviteDialogEvent, and tearDown
 * unregisters. The second test drives the reply screen through its own ActivityController to
 * recreate it while its photo dialog is open.
 */
package com.cylezo.message_center;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.row;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.tapRow;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.event.ShowInviteDialogEvent;
import com.cylezo.message_center.mvvm.activity.DiaryActivity;
import com.cylezo.message_center.mvvm.activity.MessageCenterMainActivity;
import com.cylezo.message_center.mvvm.activity.MessageTuCaoActivity;
import com.cylezo.message_center.mvvm.activity.MessageTuCaoDetailActivity;
import com.cylezo.message_center.mvvm.activity.WarningActivity;
import com.cylezo.message_center.mvvm.dialog.PhotoDialog;
import com.cylezo.message_center.mvvm.fragment.InviteFragment;
import com.cylezo.rentevia.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Message center (the home screen's route): groups with unread counts, clear unread, a feedback reply, an alarm, an invitation. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    private AppRun run;
    /**
     * Stays null until an invitation is tapped; it is checked right after that tap.
     */
    private ShowInviteDialogEvent invite;

    @Before
    public void setUp() {
        run = new AppRun();
        // Without this registration onInvite would never run. The class must keep a @Subscribe
        // method, because EventBus rejects registering a class that has none.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        run.close();
        // Each test has a new instance, and unregistering stops the default bus from keeping this
        // one.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onInvite(ShowInviteDialogEvent event) {
        invite = event;
    }

    @Test
    public void readsRepliesAlarmsAndInvitations() throws Exception {
        ARouter.getInstance().build("/message_center/MessageCenterMainActivity").navigation();
        // The alarm text is waited for on the main screen itself, so the group previews are loaded
        // before the counts are checked.
        until(run, () -> AppRun.texts(run.top()).contains("智能床垫已离线，请检查网络"), 10000);
        MessageCenterMainActivity main = (MessageCenterMainActivity) run.top();
        RecyclerView groups = main.findViewById(R.id.rv_message_group);
        // The number of rows, not their order, is checked here.
        assertEquals(3, groups.getAdapter().getItemCount()); // 投诉建议, 日记, 设备告警 (invitations live under 日记)
        assertTrue(AppRun.texts(main).contains("智能床垫已离线，请检查网络"));
        assertTrue(row(groups, "设备告警").findViewById(R.id.iv_new_message).getVisibility() == android.view.View.VISIBLE);

        // a feedback reply: list -> detail -> "helpful"
        tapRow(groups, "投诉建议");
        until(run, () -> run.top() instanceof MessageTuCaoActivity && AppRun.texts(run.top()).contains("吐槽箱的回复"), 10000);
        MessageTuCaoActivity replies = (MessageTuCaoActivity) run.top();
        // This form of tapRow finds the list by its id inside the given screen.
        tapRow(replies, R.id.rv_message_group, "吐槽箱的回复");
        until(run, () -> run.top() instanceof MessageTuCaoDetailActivity && AppRun.texts(run.top()).contains("功能异常"), 10000);
        MessageTuCaoDetailActivity reply = (MessageTuCaoDetailActivity) run.top();
        assertTrue(AppRun.texts(reply).contains("您好，新版本已修复该问题，请更新后再试。"));
        assertTrue(AppRun.texts(reply).contains("功能异常"));
        tap(reply.getWindow().getDecorView(), R.id.tv_have_help);
        // Polls server record "1" until isUseful is set, which shows the tap reached the server.
        // The cast assumes the record exists.
        until(run, () -> ((Map<?, ?>) run.server.collection("feedback").get("1")).get("isUseful") != null, 10000);
        Map<?, ?> feedback = (Map<?, ?>) run.server.collection("feedback").get("1");
        assertEquals(true, feedback.get("isUseful"));
        // After the tap, the opposite answer is locked.
        assertFalse(reply.findViewById(R.id.tv_no_have_help).isEnabled());

        // clear every unread mark of the shown groups
        tap(main.getWindow().getDecorView(), R.id.tv_clear_no_read);
        // The toast text is the only sign the request finished, so the check below waits on it.
        until(run, () -> "已全部标为已读".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("已全部标为已读", ShadowToast.getTextOfLatestToast());
        // Only user 1's messages outside groupCode 5 must read 1. Group 5 is left out, and
        // m.toString() names any failing message.
        for (Object o : run.server.collection("messages").values()) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (Integer.valueOf(1).equals(m.get("userId")) && !Integer.valueOf(5).equals(m.get("groupCode"))) {
                assertEquals(m.toString(), 1, m.get("readStatus"));
            }
        }

        // an alarm, deleted from the alarm list
        tapRow(groups, "设备告警");
        until(run, () -> run.top() instanceof WarningActivity && AppRun.texts(run.top()).contains("智能床垫已离线，请检查网络"), 10000);
        WarningActivity alarms = (WarningActivity) run.top();
        RecyclerView alarmList = alarms.findViewById(R.id.diary_rv_device_exception);
        // The id is fetched before deletion so that the null check after it shows the server
        // removed the message, not that it never existed.
        Object alarmId = messageId("智能床垫已离线，请检查网络");
        assertNotNull(alarmId);
        // Clicks the delete view directly, with no swipe.
        row(alarmList, "智能床垫已离线，请检查网络").findViewById(R.id.clDel).performClick();
        until(run, () -> alarmList.getAdapter().getItemCount() == 0, 10000);
        assertNull(messageId("智能床垫已离线，请检查网络"));
        assertEquals(0, alarmList.getAdapter().getItemCount());

        // an invitation (diary group, invitation tab) is handed to the home screen's invite dialog
        tapRow(groups, "日记");
        until(run, () -> AppRun.texts(run.top()).contains("家人邀请您加入家庭“爸妈家”"), 10000);
        DiaryActivity diary = (DiaryActivity) run.top();
        assertTrue(AppRun.texts(diary).toString(), AppRun.texts(diary).contains("家人邀请您加入家庭“爸妈家”"));
        // The invitation list sits in the InviteFragment and reuses the alarm list's view id, so
        // it is looked up inside that fragment's view.
        RecyclerView invitations = fragment(diary, InviteFragment.class).requireView().findViewById(R.id.diary_rv_device_exception);
        tapRow(invitations, "家人邀请您加入家庭“爸妈家”");
        // No wait comes before this check, so the event must be posted during the tap. onInvite's
        // default POSTING mode delivers it on the posting thread.
        assertNotNull(invite);
        assertEquals("2", invite.familyId);
        // The event's message id must match the server's id for the same text and user 1.
        assertEquals(messageId("家人邀请您加入家庭“爸妈家”"), invite.messageId);
    }

    /** The phone turns while a reply's photos are open: the reply comes back without them (its photos belong to the old screen). */
    @Test
    @SuppressWarnings("unchecked")
    public void replyPhotosOpenWhenThePhoneTurnsClose() throws Exception {
        ((Map<String, Object>) run.server.collection("feedback").get("1")).put("images", List.of("feedback.png"));
        // The id extra "1" points at the feedback record given an image above. Without that image
        // the photo button would not be expected to appear.
        ActivityController<MessageTuCaoDetailActivity> reply = Robolectric.buildActivity(MessageTuCaoDetailActivity.class,
                new Intent(run.app(), MessageTuCaoDetailActivity.class).putExtra("id", "1")).setup();
        try {
            // Waits until the photo button is visible before clicking it.
            until(run, () -> reply.get().findViewById(R.id.tv_query_img).getVisibility() == View.VISIBLE, 10000);
            reply.get().findViewById(R.id.tv_query_img).performClick();
            run.follow(300);
            assertTrue(reply.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PhotoDialog));
            // recreate mimics a rotation: the activity is destroyed and rebuilt with its saved
            // state.
            reply.recreate();
            run.follow(1000);
            assertTrue(reply.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PhotoDialog));
        } finally {
            // The controller is separate from run.launch, so it is driven to destroy here, even
            // when an assertion fails.
            reply.pause().stop().destroy();
        }
    }

    /**
     * Returns the id of user 1's first message whose content matches, or null when none does.
     */
    private Object messageId(String content) {
        for (Object o : run.server.collection("messages").values()) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (content.equals(m.get("content")) && Integer.valueOf(1).equals(m.get("userId"))) return m.get("id");
        }
        return null;
    }
}
