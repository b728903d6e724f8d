/*
 * Drives the SMS-code step shared by code login and password reset. The phone arrives as an
 * 11-character String event, which requests a code and starts a 60-second resend countdown. A
 * completed code either logs in through LoginViewModel (type "0") or is verified by
 * checkVerification, which forwards phone and code and moves the host to page 2. Login results
 * with a non-zero acaId only post a NewLoginEvent. Otherwise initLogin stores tokens and headers
 * and then either opens the set-password page or finishes the activity. isFirst gates every
 * observer and the automatic code request, so results are handled once per attempt.
 */
package com.cylezo.rentevia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.event.LoginEvent;
import com.cylezo.common.event.UserChangerEvent;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.CacheUtils;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.uikit.widget.VerificationCodeView;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.bean.LoginBean;
import com.cylezo.rentevia.databinding.FragmentVerificationBinding;
import com.cylezo.rentevia.model.LoginViewModel;
import com.cylezo.rentevia.net.LoginLoader;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.event.eventbus.NewLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerificationFragment extends BaseFragment {

    private LoginViewModel mViewModel;
    private FragmentVerificationBinding binding;
    private SharePreferenceUtils sp;
    private CountDownTimerSupport mTimer;
    private String phone = "";
    private onClickPosition activity;
    /**
     * True while a result is still wanted. It goes false after a login or a successful check and
     * back to true on a new code entry, a resend tap or onDestroy.
     */
    private boolean isFirst = true;
    /**
     * Set from one-character String events.
     */
    private String loginType = "0";//0:登录，1:忘记密码

    public void setOnClickPosition(onClickPosition clickPosition) {
        this.activity = clickPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_verification, container, false);
        binding.setFragment(this);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Grey marks the resend text as disabled. onFinish turns it red when resending is allowed
        // again.
        binding.secondTv.setTextColor(Color.parseColor("#999999"));

        binding.VerificationCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Re-arms the observers so the result of this attempt is shown even after an
                // earlier attempt cleared isFirst.
                isFirst = true;
                // Before any phone event arrives, a finished code is ignored.
                if ("".equals(phone)) {
                    return;
                }
                if ("0".equals(loginType))
                    mViewModel.loginForVerification(phone, content);
                else {
                    Log.d("Txxyyy", "检测验证码正确");
                    checkVerification(phone, content);
                }
            }
        });

        binding.secondTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                binding.secondTv.setEnabled(false);
                binding.secondTv.setTextColor(Color.parseColor("#999999"));
                // The 60-second countdown restarts with each resend.
                mViewModel.getVerificationCode(phone);
                mTimer.start();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = new SharePreferenceUtils(getContext());
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mViewModel.setmActivity(getHoldingActivity());
        // LiveData redelivers its last value when a new view observes it, and the isFirst check
        // below keeps an already handled login from running again.
        mViewModel.getLoginData().observe(getViewLifecycleOwner(), new Observer<LoginBean>() {
            @Override
            public void onChanged(LoginBean loginBean) {
                WaitDialog.dismiss();
                if (null == loginBean)
                    return;
                if (!isFirst) return;
                // A non-zero acaId only forwards the tokens and stores nothing here. An acaId of 0
                // goes through initLogin.
                if (loginBean.getAcaId() != 0) {
                    /**
                     * 发送登录后获取到的token与refresh token
                     */
                    EventBus.getDefault().postSticky(new NewLoginEvent(loginBean.getToken(), loginBean.getRefreshToken()));
                } else {
                    initLogin(loginBean);
                }

            }
        });

        mViewModel.getVerificationCodeData().observe(getViewLifecycleOwner(), new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject result) {
                // "OK" uses the SUCCESS tip type, and the server message is shown as an ERROR tip
                // when code is not "OK". Neither tip shows once isFirst is false.
                if ("OK".equals(result.getString("code")) && isFirst) {
                    TipDialog.show(getHoldingActivity(), "验证码已发送", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                } else if (!"OK".equals(result.getString("code")) && isFirst) {
                    TipDialog.show(getHoldingActivity(), result.getString("message"), TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }

            }
        });

        // 60 seconds in total with one tick per second.
        mTimer = new CountDownTimerSupport(60 * 1000, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms remaining shows as 59.
                binding.setSecond(millisUntilFinished / 1000 + "秒后重新获取验证码");
            }

            @Override
            public void onFinish() {
                binding.setSecond("重新获取验证码");
                binding.secondTv.setEnabled(true);
                binding.secondTv.setTextColor(Color.parseColor("#BF011F"));
            }
        });

    }

    private void initLogin(LoginBean loginBean) {
        // A different stored account counts as a user change. The new number is saved,
        // UserChangerEvent is posted and "NewUser" is cached.
        if (!SharePreferenceUtils.getInstance(getHoldingActivity()).getContent("account").equals(phone)) {
            SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("account", phone);
            EventBus.getDefault().postSticky(new UserChangerEvent());
            CacheUtils.INSTANCE.save("NewUser",true);
        }
        // Both branches clear isFirst before anything else, so later LiveData deliveries are
        // ignored.
        if (loginBean.isUndefinedPassword()) {
            isFirst = false;
            Log.d("Txxyyy", "设置的token");
            SharePreferenceUtils.getInstance(getHoldingActivity()).setContent("token", loginBean.getToken());
            SpKt.putString2Sp("TOKEN", loginBean.getToken());
            SpKt.putString2Sp("REFRESH_TOKEN", loginBean.getRefreshToken());
            // Adds the bearer token as a header on ServiceCreator.
            ServiceCreator.INSTANCE.addHead("Authorization", "Bearer " + loginBean.getToken());
            SharePreferenceUtils.getInstance(getHoldingActivity()).setBoolean("isLogin", true);
            SharePreferenceUtils.getInstance(getHoldingActivity()).setLogin("login", true);
            getHoldingActivity().initOkGo();
            // Sticky, so SetPasswordFragment reads type "0" when it registers and calls
            // setPassWord instead of the reset request.
            EventBus.getDefault().postSticky("0");//0 短信验证码登录
            EventBus.getDefault().postSticky(new LoginEvent(true, loginBean.getToken(), phone));
            // Page 2 is where the host shows password setup in this flow.
            activity.onClickIndex(2);

        } else {
            isFirst = false;
            // This branch saves the token under "TOKEN" while the other uses "token".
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
    }


    /**
     * Without sticky, only Strings posted while this fragment is registered arrive, on the posting
     * thread by default.
     */
    @Subscribe
    public void onEvent(String msg) {
        Log.d("Txxyyy", "msg:" + msg);
        if (msg.length() == 11) {
            phone = msg;
            binding.tv.setText("验证码已发送至 +86" + phone);
            // After checkVerification succeeds isFirst is already false, so its re-post of the
            // phone updates the text without requesting another code.
            if (isFirst) {
                mViewModel.getVerificationCode(phone);
                mTimer.start();
            }
        } else if (msg.length() == 1) {
            // Any one-character String becomes the type, for example "0" from the phone step.
            loginType = msg;
        }

    }

    public void back() {
        activity.onClickIndex(0);
        mTimer.isFinish();
    }

    private void checkVerification(String phone, String smsCode) {
        LoginLoader.checkVerification(true, phone, smsCode, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {
                Log.d("Txxyyy", "result:" + response.body());
                JSONObject result = JSON.parseObject(response.body().toString());
                // Both error codes show the same tip, while other codes produce no feedback.
                switch (result.getString("code")) {
                    case "OK":
                        // Plain posts reach only currently registered subscribers.
                        // SetPasswordFragment stores these by length as phone (11) and code (6).
                        // This fragment's own onEvent also receives the phone, and asks for no new code.
                        isFirst = false;
                        EventBus.getDefault().post(phone);
                        EventBus.getDefault().post(smsCode);
                        mTimer.isFinish();
                        mTimer.stop();
                        activity.onClickIndex(2);
                        break;
                    case "CAPTCHA_ERROR":
                    case "SESSION_TIME_OUT":
                        TipDialog.show(getHoldingActivity(), "验证码错误", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and stops the countdown so its callbacks do not touch a destroyed binding,
        // and re-arms isFirst for the next visit.
        EventBus.getDefault().unregister(this);
        mTimer.isFinish();
        mTimer.stop();
        isFirst = true;

    }


}
