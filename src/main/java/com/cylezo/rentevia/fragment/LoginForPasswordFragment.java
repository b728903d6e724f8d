/*
 * Password login screen. Watchers on phone and password, plus the privacy checkbox, gate the login
 * button. login shows a wait dialog, saves the phone under PHONE_NUMBER, calls
 * LoginLoader.loginForPassword and parses the JSON reply. An OK reply whose obj has acaId posts a
 * sticky NewLoginEvent. Every other reply goes to initLogin: on OK it stores the tokens, sets the
 * bearer header on two clients and finishes after a success tip; on listed error codes it shows
 * the message. The public methods serve the layout through binding.setFragment.
 */
package com.cylezo.rentevia.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.event.UserChangerEvent;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.CacheUtils;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.widget.TitleView;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.activity.LoginAndRegisterActivity;
import com.cylezo.rentevia.databinding.FragmentLoginForPasswordBinding;
import com.cylezo.rentevia.net.LoginLoader;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack;
import com.cylezo.event.eventbus.NewLoginEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginForPasswordFragment extends BaseFragment{

    private FragmentLoginForPasswordBinding binding;
    /**
     * Empty defaults let the watchers call length() before any input.
     */
    private String phone = "";
    private String password = "";
    private SharePreferenceUtils sp;
    private onClickPosition activity;
    /**
     * Starts true and becomes false only on the listed error codes in initLogin.
     */
    public boolean loginResult = true;
    public LoginForPasswordFragment(){
    }
    public LoginForPasswordFragment(onClickPosition activity){
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already added mAccountWatcher, so this prefill from the static phone
        // also runs the button-gating logic.
        binding.phoneInput.setText(LoginForVerificationFragment.phone);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_for_password,container,false);
        // LoginLoader gets the holding activity before any request is made.
        LoginLoader.setmActivity(getHoldingActivity());
        binding.phoneInput.addTextChangedListener(mAccountWatcher);
        binding.inputPassword.addTextChangedListener(mPasswordWatcher);
        binding.btnLogin.setEnabled(false);
        binding.setFragment(this);

        Log.d("Txxyyy", "phone:" + SpKt.getStringBySp("PHONE_NUMBER"));
        // The title's left button goes to the LoginAndRegisterActivity route and finishes this
        // screen.
        binding.tvTitle.setOnClickLeft(new TitleView.onClickLeft() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(getContext());
                getHoldingActivity().finish();
            }
        });
        // Checking the box enables login when both isPhoneNo and isPassword pass; unchecking it
        // always disables login. Unlike the watchers, this path skips the length checks.
        binding.ckPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.ckPrivacy.isChecked()){
                    binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone) && Utils.Companion.isPassword(password));
                }else {
                    binding.btnLogin.setEnabled(false);
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Phone and password are re-read from the inputs, so the request uses what is on screen, not
     * the watcher copies.
     */
    public void login(){
        WaitDialog.show(getHoldingActivity(),"登录中...");
        phone = binding.phoneInput.getText().toString();
        password = binding.inputPassword.getText().toString();
        Log.d("Txxyyy", "phone:" + phone);
        SpKt.putString2Sp("PHONE_NUMBER", phone);
        LoginLoader.loginForPassword(true, phone, password, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                WaitDialog.dismiss();
                // The body is parsed as JSON, and the code field is compared to "OK"; a missing
                // code field would make equals throw.
                JSONObject jsonObject = JSON.parseObject(response.body().toString());
                String code = jsonObject.getString("code");
                if (code.equals("OK")){
                    JSONObject object = jsonObject.getJSONObject("obj");
                    // This acaId branch posts only the sticky event. It neither stores tokens nor
                    // finishes the activity here.
                    if(object.containsKey("acaId")){
                        EventBus.getDefault().postSticky(new NewLoginEvent(object.getString("token"),object.getString("refreshToken")));
                    }else {
                        initLogin(response);
                    }
                }else {
                    initLogin(response);
                }
            }
        });
    }
    /**
     * Parses the body again and branches on code.
     */
    private void initLogin(Response response){
        JSONObject jsonObject = JSON.parseObject(response.body().toString());
        String msg = jsonObject.getString("message");
        String code = jsonObject.getString("code");
        switch (code){
            case "OK":
                JSONObject result = jsonObject.getJSONObject("obj");
                    // An empty token skips storage and headers. The screen still closes
                    // LoginAndRegisterActivity and shows the success tip.
                    if(!TextUtils.isEmpty(result.getString("token"))){
                        SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("token", result.getString("token"));
                        SharePreferenceUtils.getInstance(getHoldingActivity()).setBoolean("isLogin", true);
                        SharePreferenceUtils.getInstance(getHoldingActivity()).setLogin("login", true);

                        SpKt.putString2Sp("TOKEN", result.getString("token"));
                        SpKt.putString2Sp("REFRESH_TOKEN", result.getString("refreshToken"));
                        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer " + result.getString("token"));

                        RetrofitHelper.getInstance().addHead("Authorization", "Bearer " + result.getString("token"));
                        // Same account-change handling as in the other login screens: a different
                        // phone saves the account, posts UserChangerEvent and flags NewUser.
                        if(!SharePreferenceUtils.getInstance(getHoldingActivity()).getContent("account").equals(phone)){
                            SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("account", phone);
                            EventBus.getDefault().postSticky(new UserChangerEvent());
                            CacheUtils.INSTANCE.save("NewUser",true);
                        }
                        Log.d("Txxyyy","LoginForPasswordFragment login:"+SharePreferenceUtils.getInstance(getHoldingActivity()).getLogin("login"));

                        getHoldingActivity().initOkGo();
                    }
                    ActivityAndFragmentStack.finishActivity(LoginAndRegisterActivity.class);

                    // LoginEvent is posted and the activity finished only after the tip dismisses.
                    // The token is read back from SpKt, which is the value just stored, or an
                    // older one when the token was empty.
                    TipDialog.show(getHoldingActivity(), "登录完成！", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            EventBus.getDefault().postSticky(new LoginEvent(true, SpKt.getStringBySp("TOKEN"),phone));
                            getHoldingActivity().finish();
                        }
                    });

                break;
            // These codes show the server message inline and flip loginResult. Re-setting the
            // fragment on the binding makes its expressions re-read the fragment. Any other non-OK
            // code matches no case and does nothing.
            case "SYSTEM_ERROR":
            case "ACCOUNT_OR_PASSWORD_ERROR":
            case "USER_NOT_EXIST":
            case "CAPTCHA_ERROR":
            case "SESSION_TIME_OUT":
            case "MOBILE_EXIST":
                WaitDialog.dismiss();
                binding.loginResultMsgTv.setText(msg);
                loginResult = false;
                binding.setFragment(this);
                break;
        }
    }

    private TextWatcher mAccountWatcher = new TextWatcher(){
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Example: an 11-character phone with the 5-character password "abc12" disables the
        // button.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = s.toString();
            // This watcher checks a password length of 6 to 20, isPhoneNo and isPassword. With the box
            // unchecked, the button keeps its current state.
            if (phone.length() == 11 && password.length() >= 6 && password.length() <= 20){
                if (binding.ckPrivacy.isChecked()){
                    binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone) && Utils.Companion.isPassword(password));
                }
            }else {
                binding.btnLogin.setEnabled(false);
            }
        }
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            password = s.toString();
            // Same gate as the phone watcher, run when the password changes.
            if (phone.length() == 11 && password.length() >= 6 && password.length() <= 20){
                if (binding.ckPrivacy.isChecked()){
                    binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone) && Utils.Companion.isPassword(password));
                }
            }else {
                binding.btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public void toUserAgreement(){
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","用户协议")
                .withString("url","https://down.vendor.example/html/elf/v2_1/html/userAgreements.html")
                .navigation(getContext());
    }
    /**
     * Opens the same route, title and url as toPrivacyAgreement.
     */
    public void toUserPrivacy(){
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","隐私政策")
                .withString("url","https://down.vendor.example/html/elf/v2_1/html/privacyPolicy.html")
                .navigation(getContext());
    }
    public void toPrivacyAgreement(){
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","隐私政策")
                .withString("url","https://down.vendor.example/html/elf/v2_1/html/privacyPolicy.html")
                .navigation(getContext());
    }

    public void forgetPassword(){
        ARouter.getInstance().build("/moduleMain/ForgetPasswordActivity").navigation(getContext());
    }

    /**
     * Switches to the LoginAndRegisterActivity route and finishes this screen so it is not left
     * beneath it.
     */
    public void toVerification(){
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(getContext());
        getHoldingActivity().finish();
    }
    /**
     * Unlike the title button, this finishes the host with no navigation; getActivity() is null
     * once the fragment is detached.
     */
    public void back(){
        getActivity().finish();
    }
}
