/*
 * Sets the password once the SMS step is done, then logs in with that password. Phone, SMS code
 * and flow type arrive as String events and are told apart by length. setPassword() chooses the
 * request by the type, and the shared isOk LiveData turning true shows a success tip whose
 * dismissal calls login(). A successful login stores the token and login flags, re-initialises
 * OkGo on the holding activity, posts a sticky LoginEvent and finishes that activity.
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

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.databinding.SetPasswordFragmentBinding;
import com.cylezo.rentevia.model.SetPasswordViewModel;
import com.cylezo.rentevia.net.LoginLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPasswordFragment extends BaseFragment {

    private SetPasswordFragmentBinding binding;
    private SetPasswordViewModel mViewModel;
    private SharePreferenceUtils sp;
    /**
     * phone, loginType and inputCode are filled only by onEvent, never from the views.
     */
    private String phone;
    private String pwd;
    private String loginType;
    private String inputCode;


    private onClickPosition activity;

    public SetPasswordFragment() {
    }

    public SetPasswordFragment(onClickPosition clickPosition) {
        this.activity = clickPosition;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
         binding = DataBindingUtil.inflate(inflater, R.layout.set_password_fragment, container, false);
        // Registration happens here, while unregistration happens only in onDestroy. The
        // isRegistered check keeps a recreated view from registering twice, and as a sticky
        // subscriber it receives the last stored String at once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return binding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null && getActivity() instanceof onClickPosition) {
            activity = (onClickPosition) getActivity();
        }
        sp = new SharePreferenceUtils(getHoldingActivity());
        mViewModel = ViewModelProviders.of(this).get(SetPasswordViewModel.class);
        // The activity is handed to the ViewModel class through a static setter, not to this
        // instance.
        SetPasswordViewModel.setmAcitivity(getHoldingActivity());
        binding.setFragment(this);
        // Starts disabled, and only mPwdWatcher can enable it.
        binding.btnPassword.setEnabled(false);
        binding.inputPassword.addTextChangedListener(mPwdWatcher);
        SetPasswordViewModel.getIsOk().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true triggers the tip. A false value does nothing, and the automatic login
                // waits until the tip is dismissed.
                if (aBoolean)
                    TipDialog.show(getHoldingActivity(), "设置成功", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            login();
                        }
                    });
            }
        });
    }

    public void setPassword() {
        WaitDialog.show(getHoldingActivity(), "请稍等...").show();
        // "0" sets a password for a user who just logged in by SMS. "1" resets it using the phone
        // and the code from the reset flow. Any other loginType, including null when no
        // one-character event arrived, sends no request while the wait dialog still shows.
        if ("0".equals(loginType)) {
            mViewModel.setPassWord(pwd);
        } else if ("1".equals(loginType)) {
            mViewModel.setForgetPassWord(phone, pwd, inputCode);
        }
    }

    public void login() {
        // Re-read from the field, so the password used is what is on screen when the tip closes.
        pwd = binding.inputPassword.getText().toString();
        Log.d("Txxyyy", "phone:" + phone);
        LoginLoader.loginForPassword(true, phone, pwd, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                JSONObject responseObject = JSON.parseObject(response.body().toString());
                String message = responseObject.getString("message");
                String code = responseObject.getString("code");
                // Codes other than the two handled cases leave the screen as it is with no
                // message.
                switch (code) {
                    case "OK":
                        JSONObject result = responseObject.getJSONObject("obj");
                        Log.e("Txxyyy", "result received");
                        // An empty token skips storing credentials, but the activity is still
                        // finished below.
                        if (!TextUtils.isEmpty(result.getString("token"))) {
                            sp.setContent("token", result.getString("token"));
                            sp.setBoolean("isLogin", true);
                            sp.setLogin("login", true);
                            Log.d("Txxyyy", "SetPasswordFragment login:" + sp.getLogin("login"));
                            // OkGo is re-initialised after the token is saved, presumably so later
                            // requests pick it up.
                            getHoldingActivity().initOkGo();
                            EventBus.getDefault().postSticky(new LoginEvent(true, result.getString("token"), phone));


                        }
                        getHoldingActivity().finish();
                        break;

                    case "ACCOUNT_OR_PASSWORD_ERROR":
                        TipDialog.show(getHoldingActivity(), message, TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Routing by length means any 6-character String event is taken as the SMS code. Lengths
        // other than 11, 6 or 1 are only logged.
        if (msg.length() == 11) {
            phone = msg;
        } else if (msg.length() == 6){
            inputCode = msg;
        } else if (msg.length() == 1){
            loginType = msg;
        }
        Log.d("Txxyyy", "SetPasswordFragment msg:" + msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void back() {
        // Page 0 is the host's first page.
        activity.onClickIndex(0);
    }


    private TextWatcher mPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pwd = s.toString();
            int length = pwd.length();
            // Bounds are inclusive: 6 to 20 characters are checked with
            // Utils.Companion.isPassword, while 5 or 21 disable the button outright.
            if (length >= 6 && length <= 20)
                binding.btnPassword.setEnabled(Utils.Companion.isPassword(pwd));
            else {
                binding.btnPassword.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
