/*
 * Tests account security and feedback against the app's test server. The deletion test adds user 3
 * with its own token and sets it as the Authorization header. It passes the timed first step in
 * real time and types the server's SMS code box by box. It then checks that the user is closed, a
 * sticky LoginEvent exists and all four screens are finishing. The feedback test points uploads at
 * the test server and sends a screenshot. It checks the stored record, the uploaded object and the
 * reply-thread message. Two dialog tests cover ScreenShotDialog across a recreate and its share
 * intent under StrictMode.
 */
package com.cylezo.mycenter;

import static com.rentevia.family_group.UiSteps.stored;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.mycenter.activity.AccountSafeActivity;
import com.cylezo.mycenter.activity.FeedbackActivity;
import com.cylezo.mycenter.activity.RemoveAccountStep1Activity;
import com.cylezo.mycenter.activity.RemoveAccountStep2Activity;
import com.cylezo.mycenter.activity.RemoveAccountStep3Activity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.screenshot.ScreenShotDialog;
import com.cylezo.rentevia_common.utils.OSSManager;
import com.cylezo.uikit.widget.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Account security: delete the account in three steps with an SMS code; send feedback (the route of the help screens and of the screenshot dialog, which also shares the screenshot). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
        // The deletion test leaves a sticky LoginEvent on the default bus, which would otherwise
        // outlive this test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void deletesTheAccountInThreeSteps() throws Exception {
        // a signed-in user of its own (so the shared stand-in's user 1 stays)
        Map<String, Object> user = new LinkedHashMap<>();
        // User id 3 and token "closing" go together: the token maps to 3, and the header makes
        // later requests act as that user.
        user.put("id", 3);
        // The mobile is also the key under which the server stores the SMS code read below.
        user.put("mobile", "13800000003");
        user.put("nickname", "注销的用户");
        run.server.collection("users").put("3", user);
        run.server.collection("tokens").put("closing", 3);
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer closing");

        ARouter.getInstance().build("/moduleMyCenter/AccountSafeActivity").navigation();
        until(run, () -> run.top() instanceof AccountSafeActivity, 10000);
        AccountSafeActivity safe = (AccountSafeActivity) run.top();
        tap(safe.getWindow().getDecorView(), R.id.remove_account_rl);
        until(run, () -> run.top() instanceof RemoveAccountStep1Activity, 10000);
        RemoveAccountStep1Activity step1 = (RemoveAccountStep1Activity) run.top();
        assertFalse(step1.findViewById(R.id.next_btn).isEnabled()); // five seconds to read the notice
        // At most 80 rounds of 100 gives about 8 s of real time for a 5 s countdown. The sleep
        // lets the timer thread advance, and follow runs what it posts.
        for (int i = 0; i < 80 && !step1.findViewById(R.id.next_btn).isEnabled(); i++) {
            Thread.sleep(100); // the countdown runs on a timer thread, in real time
            run.follow(100);
        }
        assertTrue(step1.findViewById(R.id.next_btn).isEnabled());
        tap(step1.getWindow().getDecorView(), R.id.next_btn);
        // Waits for the code to be stored too, since it is read from the server below.
        until(run, () -> run.top() instanceof RemoveAccountStep2Activity && run.server.collection("smsCodes").containsKey("13800000003"), 10000);
        run.follow(2000); // the "code sent" tip closes by itself
        RemoveAccountStep2Activity step2 = (RemoveAccountStep2Activity) run.top();
        String code = (String) run.server.collection("smsCodes").get("13800000003");
        assertEquals(6, code.length());
        VerificationCodeView boxes = step2.findViewById(R.id.verification_code_view);
        // Puts one digit in each of the first six child boxes. No button is tapped, so filling the
        // boxes alone must lead to step 3.
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        until(run, () -> run.top() instanceof RemoveAccountStep3Activity, 10000);
        RemoveAccountStep3Activity step3 = (RemoveAccountStep3Activity) run.top();
        tap(step3.getWindow().getDecorView(), R.id.confirm_btn);
        until(run, step3::isFinishing, 10000);

        // Reads the local map, so it relies on the server marking that same stored object.
        assertEquals(true, user.get("closed"));
        LoginEvent loggedOut = EventBus.getDefault().getStickyEvent(LoginEvent.class);
        assertNotNull(loggedOut);
        // Confirms that every screen of the flow closes, not only the last.
        assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing() && safe.isFinishing());
    }

    @Test
    public void sendsFeedbackWithTheScreenshot() throws Exception {
        File shot = File.createTempFile("screenshot", ".png");
        // Four bytes give the upload a non-empty file.
        Files.write(shot.toPath(), new byte[]{1, 2, 3, 4});
        // The trailing slash is cut from the base URL, so "…/" becomes "…" before it is used as
        // the endpoint.
        OSSManager.INSTANCE.setEndPoint(run.server.baseUrl().replaceAll("/$", ""));
        // what the device-binding failure screen sends
        ARouter.getInstance().build("/moduleMyCenter/FeedbackActivity")
                .withString("errorType", "设备绑定").withString("errorTips", "设备添加失败\n详情：配网超时")
                .withString("shotImage", shot.getPath()).navigation();
        until(run, () -> run.top() instanceof FeedbackActivity, 10000);
        FeedbackActivity feedback = (FeedbackActivity) run.top();
        assertTrue(AppRun.texts(feedback).contains("设备添加失败\n详情：配网超时"));
        tap(feedback.getWindow().getDecorView(), R.id.submit_btn);
        // Allows longer than other waits, since the screen finishes only after both the upload and
        // the save.
        until(run, feedback::isFinishing, 20000);

        // Finds the feedback record by the error text, which the activity sends as content.
        Map<String, Object> saved = stored(run, "feedback", "content", "设备添加失败\n详情：配网超时");
        assertNotNull(saved);
        assertEquals("设备绑定", saved.get("type"));
        @SuppressWarnings("unchecked") List<String> images = (List<String>) saved.get("images");
        assertEquals(1, images.size());
        assertTrue(images.get(0).startsWith("images/feedback/android/"));
        // The object store's collection is keyed by "example-bucket/" plus the image path saved in
        // the record.
        assertTrue(run.server.collection("oss").containsKey("example-bucket/" + images.get(0)));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // the reply thread of the message center shows it
        Map<String, Object> message = stored(run, "messages", "title", "意见反馈");
        // The message's extra id links the reply thread to the saved feedback record.
        assertEquals(saved.get("id"), ((Map<?, ?>) message.get("extra")).get("id"));
    }

    /** The phone turns while the screenshot dialog is open: it comes back with the same screenshot, which its feedback button sends on. */
    @Test
    public void screenshotDialogOpenWhenThePhoneTurnsKeepsTheScreenshot() throws Exception {
        // The file is left empty: only its path is expected to travel to the feedback screen.
        File shot = File.createTempFile("screenshot", ".png");
        // A plain host activity is enough to show the dialog.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        try {
            new ScreenShotDialog(shot.getPath(), 150).show(screen.get().getSupportFragmentManager(), "");
            run.follow(300);
            screen.recreate();
            run.follow(300);
            // Assumes the restored dialog is the only fragment.
            ScreenShotDialog dialog = (ScreenShotDialog) screen.get().getSupportFragmentManager().getFragments().get(0);
            tap(dialog.requireView(), com.cylezo.rentevia_common.R.id.tv_feedback);
            until(run, () -> run.top() instanceof FeedbackActivity, 10000);
            // The screenshot path survived the recreate and was passed on as the shotImage extra.
            assertEquals(shot.getPath(), run.top().getIntent().getStringExtra("shotImage"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** Share hands the screenshot to the other app as a content URI it may read (Android 7+, the app's target, refuses a file URI). */
    @Test
    public void screenshotIsSharedAsAContentUri() throws Exception {
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[]{1, 2, 3, 4});
        // With this set, putting a file URI into a started Intent fails, so only a content URI can
        // pass.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure"); // as Android sets it for the app
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        try {
            new ScreenShotDialog(shot.getPath(), 150).show(screen.get().getSupportFragmentManager(), "");
            run.follow(300);
            ScreenShotDialog dialog = (ScreenShotDialog) screen.get().getSupportFragmentManager().getFragments().get(0);
            tap(dialog.requireView(), com.cylezo.rentevia_common.R.id.tv_share);
            // The started activity is a chooser, and the actual send intent sits in its
            // EXTRA_INTENT.
            Intent send = shadowOf(screen.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Resets StrictMode so the setting does not carry over to later tests.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
            screen.pause().stop().destroy();
        }
    }
}
