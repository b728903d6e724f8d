/*
 * Drives the sign-in screens the way a user would, against the server that AppRun starts for each
 * test. Each test opens a screen through its ARouter route, lets it start with run.follow, types
 * and taps through the UiSteps helpers, and polls with until while the screen talks to the server.
 * It then checks two things: what the server recorded (SMS codes, passwords, tokens, WeChat
 * bindings) and the TOKEN that the app keeps in its shared preferences. setUp clears that TOKEN
 * before every test, so each check of a stored session starts from none.
 */
package com.cylezo.rentevia;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.type;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.activity.ForgetPasswordActivity;
import com.cylezo.rentevia.activity.LoginAndRegisterActivity;
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity;
import com.cylezo.rentevia.activity.LoginForPasswordActivity;
import com.cylezo.rentevia.fragment.BindWxFragment;
import com.cylezo.rentevia.fragment.SetPasswordFragment;
import com.cylezo.rentevia.fragment.VerificationFragment;
import com.cylezo.rentevia_common.ktx.SpKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The native sign-in screens as the home and add-device screens open them (/moduleMain/... routes): phone + password,
 * SMS code (a new phone registers, then sets its password), WeChat (the WeChat app hands its code back to the screen)
 * and binding a phone. Each ends with the session's token stored for the next requests.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /** These screens get their bindings from com.cylezo.rentevia.DataBinderMapperImpl. */
    private AppRun run;

    @Before
    public void setUp() {
        // A new AppRun for each test, so the server's collections and call log start fresh and
        // earlier tests leave nothing behind.
        run = new AppRun();
        // Clears the session. The empty-TOKEN assertions and signedInAs depend on no token being
        // left over from an earlier test.
        SpKt.putString2Sp("TOKEN", "");
    }

    @After
    public void tearDown() {
        // Closes the run after each test, even when the test failed.
        run.close();
    }

    private String code(String mobile) {
        // Reads the SMS code the server stored for this mobile. It is null until the screen has
        // asked for one, and again after a binding has used it, as the WeChat test asserts.
        return (String) run.server.collection("smsCodes").get(mobile);
    }

    private boolean signedInAs(int userId) {
        String token = SpKt.getStringBySp("TOKEN");
        // A non-empty token counts only if the server's tokens collection maps it to this user id.
        // Integer.valueOf(userId).equals(...) returns false for an unknown token (null) rather
        // than failing. For example, after setUp the TOKEN is "", so signedInAs(1) is false.
        return !token.isEmpty() && Integer.valueOf(userId).equals(run.server.collection("tokens").get(token));
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenStoresTheSession() throws Exception {
        ARouter.getInstance().build("/moduleMain/LoginForPasswordActivity").navigation();
        // Gives the routed activity 500 ms to start before run.top() is read.
        run.follow(500);
        Activity login = run.top();
        assertTrue(login instanceof LoginForPasswordActivity);
        View root = login.getWindow().getDecorView();
        // the title bar is one bar high: the fields and the login button below it stay on the screen
        View button = root.findViewById(R.id.btn_login);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The bottom of the button is at[1] (its y in the window) plus its height. This must be no
        // greater than the decor view's height, so the button sits inside the screen and is not
        // pushed below it.
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= root.getHeight());
        type(root, R.id.phone_input, "13800000001");
        type(root, R.id.input_password, "abc99999");
        // The privacy box must be ticked for the login button to be enabled, as the next assertion
        // checks.
        tap(root, R.id.ck_privacy);
        assertTrue(root.findViewById(R.id.btn_login).isEnabled());
        tap(root, R.id.btn_login);
        TextView result = root.findViewById(R.id.login_result_msg_tv);
        // Polls for up to 10 s until the server's refusal text appears. The wrong password must
        // leave TOKEN empty.
        until(run, () -> "账号或密码错误".contentEquals(result.getText()), 10000);
        assertEquals("账号或密码错误", result.getText().toString());
        assertEquals("", SpKt.getStringBySp("TOKEN"));

        // Only the password changes. The phone number and the ticked privacy box carry over from
        // the refused attempt.
        type(root, R.id.input_password, "abc12345");
        tap(root, R.id.btn_login);
        // The screen finishing is the sign of success. signedInAs(1) then ties the stored token to
        // the seeded user 1.
        until(run, login::isFinishing, 10000);
        assertTrue(login.isFinishing());
        assertTrue(signedInAs(1));
    }

    @Test
    public void newPhoneSignsUpWithItsSmsCodeSetsAPasswordAndSignsInWithIt() throws Exception {
        String phone = "13900000009";
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation();
        run.follow(500);
        LoginAndRegisterActivity screen = (LoginAndRegisterActivity) run.top();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.phone_input, phone);
        tap(root, R.id.ck_privacy);
        tap(root, R.id.btn_login);
        // Waits for the sent notice, so the server has stored the code before code(phone) reads
        // it.
        until(run, () -> AppRun.texts(screen).contains("验证码已发送"), 10000);

        // a wrong code first: refused, nothing stored
        View verification = fragment(screen, VerificationFragment.class).requireView();
        String right = code(phone);
        // Chooses a code that always differs from the right one: "111111" if the right code is
        // "000000", otherwise "000000".
        enter(verification.findViewById(R.id.VerificationCodeView), right.equals("000000") ? "111111" : "000000");
        until(run, () -> AppRun.texts(screen).contains("验证码错误"), 10000);
        assertTrue(run.server.log + " " + AppRun.texts(screen), AppRun.texts(screen).contains("验证码错误"));
        assertEquals("", SpKt.getStringBySp("TOKEN"));

        // the right code registers the phone (no password yet) and moves on to setting one
        enter(verification.findViewById(R.id.VerificationCodeView), right);
        // A token appears only once the right code has registered the phone.
        until(run, () -> !SpKt.getStringBySp("TOKEN").isEmpty(), 10000);
        Object userId = run.server.collection("tokens").get(SpKt.getStringBySp("TOKEN"));
        // Follows the token to a user id, then to that user's entry in users, which is keyed by
        // the id as a string. Its mobile must be the new phone.
        assertEquals(phone, ((java.util.Map<?, ?>) run.server.collection("users").get(String.valueOf(userId))).get("mobile"));
        View setPassword = fragment(screen, SetPasswordFragment.class).requireView();
        type(setPassword, R.id.input_password, "newpass88");
        tap(setPassword, R.id.btn_password);
        until(run, screen::isFinishing, 10000);
        assertTrue(screen.isFinishing());
        assertEquals("newpass88", run.server.collection("passwords").get(phone));
        // Counts the token requests in the server log. Two or more shows a sign-in with the new
        // password after the one made by registration.
        assertTrue(run.server.log.toString(), run.server.log.stream().filter(c -> c.equals("POST /auth/oauth/token")).count() >= 2);
    }

    @Test
    public void signUpScreenTurnedBeforeTheNumberStillSendsTheCode() throws Exception {
        String phone = "13900000008";
        // the phone turned: Android builds the screen anew and restores its pages
        ActivityController<LoginAndRegisterActivity> turned = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().recreate();
        try {
            View root = turned.get().getWindow().getDecorView();
            type(root, R.id.phone_input, phone);
            tap(root, R.id.ck_privacy);
            tap(root, R.id.btn_login);
            // Success means the server stored a code for this phone.
            until(run, () -> code(phone) != null, 10000);
            assertNotNull(code(phone));
        } finally {
            // Ends the controller's activity in every case, because this screen was built outside
            // the ARouter flow.
            turned.pause().stop().destroy();
        }
    }

    @Test
    public void signUpGoesBackToTheNumberAndOnToTheCodeAgain() throws Exception {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation();
        run.follow(500);
        LoginAndRegisterActivity screen = (LoginAndRegisterActivity) run.top();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.phone_input, "13900000007");
        tap(root, R.id.ck_privacy);
        tap(root, R.id.btn_login);
        run.follow(500);
        // Back from the code page returns to the number page. The button is then tapped again on
        // the same root view.
        screen.onBackPressed();
        run.follow(500);
        tap(root, R.id.btn_login);
        run.follow(500);
        // Page 1 of the pager is the code page, so a second tap must move forward again.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenSignsInWithTheNewOne() throws Exception {
        String phone = "13800000002"; // the seed's second user
        ARouter.getInstance().build("/moduleMain/LoginForPasswordActivity").navigation();
        run.follow(500);
        // tapText clicks every text view whose text matches, not only the first one.
        tapText(run.top().getWindow().getDecorView(), "忘记密码");
        run.follow(500);
        ForgetPasswordActivity screen = (ForgetPasswordActivity) run.top();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.phone_input, phone);
        tap(root, R.id.ck_privacy);
        tap(root, R.id.btn_login);
        until(run, () -> code(phone) != null, 10000);
        String sent = code(phone);
        enter(fragment(screen, VerificationFragment.class).requireView().findViewById(R.id.VerificationCodeView), sent);
        // Waits for the code-check request in the log, then lets the screen handle the reply.
        until(run, () -> run.server.log.contains("POST /auth/api/user/mobile/code/check"), 10000);
        run.follow(500);
        // Checking the code must not replace or consume it, because the reset step that follows
        // uses the same code.
        assertEquals("the checked code stays the one the reset sends", sent, code(phone));

        View setPassword = fragment(screen, SetPasswordFragment.class).requireView();
        type(setPassword, R.id.input_password, "reset777");
        tap(setPassword, R.id.btn_password);
        until(run, screen::isFinishing, 10000);
        assertEquals("reset777", run.server.collection("passwords").get(phone));
        // the screen signs in with the new password and closes: the server accepted it
        assertTrue(run.server.log.toString(), screen.isFinishing() && run.server.log.contains("POST /auth/oauth/token"));
    }

    @Test
    public void unboundWechatAccountBindsAPhoneAndIsKnownNextTime() throws Exception {
        String phone = "13800000002"; // the seed's second user
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation();
        run.follow(500);
        LoginAndRegisterWxActivity screen = (LoginAndRegisterWxActivity) run.top();
        // the WeChat app returns to the (single-task) screen with its authorisation code
        wechatReturns("wx-code-7");
        until(run, () -> screen.getAppThirdLoginBean().getData() != null, 10000);
        // The server answers with the union id "union-" plus the code it was given. No token is
        // stored yet because this account has no phone bound.
        assertEquals("union-wx-code-7", screen.getAppThirdLoginBean().getData().getUnionId());
        assertEquals("", SpKt.getStringBySp("TOKEN"));

        View bind = fragment(screen, BindWxFragment.class).requireView();
        type(bind, R.id.phone_input, phone);
        tap(bind, R.id.code_send_tv);
        until(run, () -> code(phone) != null, 10000);
        // The code comes from the server's record, just as the user would read it from the SMS.
        type(bind, R.id.code_input, code(phone));
        tap(bind, R.id.btn_login);
        until(run, screen::isFinishing, 10000);
        assertTrue(signedInAs(2));
        // The binding maps the union id to user 2, who owns this phone.
        assertEquals(2, run.server.collection("wechat").get("union-wx-code-7"));

        // next time the same WeChat account signs in at once
        SpKt.putString2Sp("TOKEN", "");
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation();
        run.follow(500);
        Activity again = run.top();
        wechatReturns("wx-code-7");
        until(run, again::isFinishing, 10000);
        assertTrue(signedInAs(2));
        // The binding consumed the code, and the second sign-in requested no new one.
        assertNull(code(phone)); // the code was used up by the binding
        assertFalse(run.server.collection("tokens").isEmpty());
    }

    private void wechatReturns(String code) throws Exception {
        // The intent starts from the application context, so it needs FLAG_ACTIVITY_NEW_TASK. The
        // "code" and "state" extras are what the screen reads as the WeChat reply.
        run.app().startActivity(new Intent(run.app(), LoginAndRegisterWxActivity.class)
                .putExtra("code", code).putExtra("state", "login").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Leaves 300 ms for the intent to reach the screen and start its request.
        run.follow(300);
    }

    private static void tapText(View v, String text) {
        // Recurses through the whole view tree, clicking each TextView whose text equals the given
        // text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** Types the code into the boxes of the code view, one digit a box, as the keyboard does. */
    private static void enter(ViewGroup boxes, String code) {
        // Empties every box first. The same code view receives the wrong code and then the right
        // one, and no earlier digit may remain in it.
        for (int i = 0; i < boxes.getChildCount(); i++) ((EditText) boxes.getChildAt(i)).setText("");
        // Puts one character of the code into each box in order. A six-digit code fills boxes 0 to
        // 5.
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }
}
