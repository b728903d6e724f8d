/*
 * Lets the user finish a third-party login with a phone number and an SMS code. Two text watchers
 * copy the inputs into phone and code, and they enable the send and login buttons. send starts a
 * 60-second countdown and asks LoginViewModel for a code. login passes phone, code and the host
 * activity's third-party profile to loginForWx. The view model's login LiveData then decides the
 * result: a nonzero acaId posts a sticky NewLoginEvent and closes the host, and any other bean
 * runs initLogin. The countdown is stopped when the view is destroyed.
 */
package com.cylezo.rentevia.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.event.UserChangerEvent;
import com.cylezo.common.utils.CacheUtils;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity;
import com.cylezo.rentevia.bean.AppThirdLoginBean;
import com.cylezo.rentevia.bean.LoginBean;
import com.cylezo.rentevia.databinding.FragmentBindWxBinding;
import com.cylezo.rentevia.model.LoginViewModel;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.event.eventbus.NewLoginEvent;

import org.greenrobot.eventbus.EventBus;

public class BindWxFragment extends BaseFragment {

    private FragmentBindWxBinding binding;
    private LoginViewModel mViewModel;
    private CountDownTimerSupport mTimer;
    private LoginAndRegisterWxActivity activity;
    /**
     * Both start as empty strings, not null, so the watchers' length() and isEmpty() calls work
     * before anything is typed.
     */
    private String phone = "", code = "";

    /**
     * The host is passed in here. The no-arg constructor leaves it null until onActivityCreated
     * resolves it. login and the acaId branch dereference it, so it must be set by then.
     */
    public BindWxFragment(LoginAndRegisterWxActivity activity){
        this.activity = activity;
    }

    public BindWxFragment(){
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bind_wx,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only fills the host from the attached activity when the constructor did not supply it
        // and the type matches.
        if (activity == null && getActivity() instanceof LoginAndRegisterWxActivity) {
            activity = (LoginAndRegisterWxActivity) getActivity();
        }
        // The view model is scoped to this fragment and gets the holding activity before any
        // request is made.
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mViewModel.setmActivity(getHoldingActivity());
        binding.phoneInput.addTextChangedListener(mAccountWatcher);
        binding.codeSendTv.setOnClickListener(v -> send());
        binding.codeInput.addTextChangedListener(mCodeWatcher);
        binding.btnLogin.setOnClickListener(v -> login());

        // Runs for 60 seconds and ticks once a second. For example, millisUntilFinished of 45300
        // divided by 1000 shows 45 on the label.
        mTimer = new CountDownTimerSupport(60 * 1000, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the send button off for the whole countdown. The
                // phone watcher does not re-enable it while isStart() is true.
                setCodeStatus(false);
                binding.codeSendTv.setText((millisUntilFinished / 1000) + "秒后重新获取验证码");
            }

            @Override
            public void onFinish() {
                binding.codeSendTv.setText("发送验证码");
                setCodeStatus(true);
            }
        });

        // The observer is tied to the view lifecycle, so it stops firing once the view is
        // destroyed. A null bean only dismisses the wait dialog.
        mViewModel.getLoginData().observe(getViewLifecycleOwner(), new Observer<LoginBean>() {
            @Override
            public void onChanged(LoginBean loginBean) {
                WaitDialog.dismiss();
                if (loginBean != null){
                    // A nonzero acaId takes the sticky-event path and skips local token storage.
                    // Zero goes through initLogin.
                    if (loginBean.getAcaId() != 0L){
                        EventBus.getDefault().postSticky(new NewLoginEvent(loginBean.getToken(),loginBean.getRefreshToken()));
                        activity.finish();
                    }else {
                        initLogin(loginBean);
                    }
                }
            }
        });
        mViewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                // The dismiss listener does nothing, so the error tip only informs the user.
                TipDialog.show(mActivity,msg, TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * When the stored account differs from phone, it saves the new account, posts a sticky
     * UserChangerEvent and flags NewUser. The token goes to both preference stores, and the bearer
     * header is added to ServiceCreator so later requests carry it. Then it calls initOkGo, posts
     * LoginEvent and finishes the holding activity.
     */
    private void initLogin(LoginBean loginBean){
        if(!SharePreferenceUtils.getInstance(getHoldingActivity()).getContent("account").equals(phone)){
            SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("account", phone);
            EventBus.getDefault().postSticky(new UserChangerEvent());
            CacheUtils.INSTANCE.save("NewUser",true);
        }
        SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("TOKEN", loginBean.getToken());
        SharePreferenceUtils.getInstance(getHoldingActivity()).setBoolean("isLogin", true);
        SharePreferenceUtils.getInstance(getHoldingActivity()).setLogin("login", true);

        SpKt.putString2Sp("TOKEN", loginBean.getToken());
        SpKt.putString2Sp("REFRESH_TOKEN", loginBean.getRefreshToken());
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer " + loginBean.getToken());

        SharePreferenceUtils.getInstance(getHoldingActivity()).setBoolean("isLogin", true);
        SharePreferenceUtils.getInstance(getHoldingActivity()).setLogin("login", true);
        getHoldingActivity().initOkGo();
        EventBus.getDefault().postSticky(new LoginEvent(true, loginBean.getToken(), phone));
        getHoldingActivity().finish();
    }

    /**
     * Only an exactly 11-character phone triggers a request; other lengths are ignored without
     * feedback. The timer starts before the request, so the button stays locked for 60 seconds
     * whatever the request returns.
     */
    private void send(){
        if(phone.length() == 11){
            mTimer.start();
            mViewModel.getVerificationCode(phone);
        }
    }

    /**
     * Needs activity and its third-party login bean to be non-null. The profile fields are
     * forwarded unchanged next to phone and code.
     */
    private void login(){
        AppThirdLoginBean.DataDTO data = activity.getAppThirdLoginBean().getData();
        mViewModel.loginForWx(phone,code,data.getUnionId(),data.getOpenId(),data.getNickname(),data.getAddr(),data.getAvatar());
    }

    private final TextWatcher mAccountWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // An 11-character phone re-enables send unless a countdown is running. It enables login
        // only when a code exists and isPhoneNo passes. Any other length disables both buttons.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = s.toString();
            if (phone.length() == 11){
                if (!mTimer.isStart()){
                    setCodeStatus(true);
                }
                if (!code.isEmpty()){
                    binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone));
                }
            }else {
                setCodeStatus(false);
                binding.btnLogin.setEnabled(false);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    private final TextWatcher mCodeWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The login button needs an 11-character phone, a non-empty code and isPhoneNo(phone).
        // Clearing the code disables it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            code = s.toString();
            if (phone.length() == 11 && !code.isEmpty()){
                binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone));
            }else {
                binding.btnLogin.setEnabled(false);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onDestroyView() {
        // mTimer is still null if the view is torn down before onActivityCreated. Stopping the
        // timer keeps ticks from touching a destroyed binding.
        if (mTimer != null) {
            mTimer.stop();
        }
        super.onDestroyView();
    }

    /**
     * A disabled send button is also drawn at half alpha.
     */
    private void setCodeStatus(boolean isCanSend){
        if (isCanSend){
            binding.codeSendTv.setAlpha(1.0f);
            binding.codeSendTv.setEnabled(true);
        }else {
            binding.codeSendTv.setAlpha(0.5f);
            binding.codeSendTv.setEnabled(false);
        }
    }

}
