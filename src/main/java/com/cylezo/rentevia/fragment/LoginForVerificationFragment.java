/*
 * Runs the phone-number step of SMS login. Typing updates a static phone shared by every instance,
 * and the login button enables only when the privacy box is checked and an 11-character number
 * passes Utils.Companion.isPhoneNo. login() posts sticky String events that the code and
 * set-password screens sort by length, then asks the host to show page 1. The host callback comes
 * from the constructor or, failing that, from an activity that implements onClickPosition.
 */
package com.cylezo.rentevia.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.databinding.LoginFragmentBinding;
import com.cylezo.rentevia.model.LoginViewModel;
import com.cylezo.rentevia.net.LoginLoader;

import org.greenrobot.eventbus.EventBus;

public class LoginForVerificationFragment extends BaseFragment {

    private LoginFragmentBinding binding;
    private LoginViewModel mViewModel;
    private SharePreferenceUtils sp;
    /**
     * Static, so the number outlives this fragment and is written back into the field on every
     * resume.
     */
    public static String phone;

    private onClickPosition activity;

    public LoginForVerificationFragment() {
    }

    public LoginForVerificationFragment(onClickPosition clickPosition) {
        this.activity = clickPosition;
    }


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_fragment, container, false);
        binding.phoneInput.addTextChangedListener(mAccountWatcher);
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated has filled the field from the saved account, so a number
        // typed earlier replaces the saved one on return.
        binding.phoneInput.setText(phone);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The constructor's callback wins, and the activity is used only when none was given.
        // login() and back paths assume one of the two is set.
        if (activity == null && getActivity() instanceof onClickPosition) {
            activity = (onClickPosition) getActivity();
        }
        sp = new SharePreferenceUtils(getHoldingActivity());
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        LoginLoader.setmActivity(getHoldingActivity());
        // setText fires mAccountWatcher, so phone is already set from the saved account before any
        // typing.
        binding.phoneInput.setText(sp.getContent("account"));
        // With no saved account the button stays off until the watcher sees 11 characters with the
        // box checked.
        if (TextUtils.isEmpty(sp.getContent("account"))) {
            binding.btnLogin.setEnabled(false);
        }
        binding.ckPrivacy.setOnClickListener(view -> {
            if (binding.ckPrivacy.isChecked()) {
                binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone));
            } else {
                binding.btnLogin.setEnabled(binding.ckPrivacy.isChecked());
            }
        });
        binding.setFragment(this);
    }

    public void login() {
        phone = binding.phoneInput.getText().toString();
        // EventBus keeps one sticky event per class, so the phone string replaces this one. A
        // subscriber that registers later receives only the phone, and the "0" reaches only
        // subscribers already registered.
        EventBus.getDefault().postSticky("0");
        EventBus.getDefault().postSticky(phone);
        // The host switches pages before the phone is handed to it directly.
        activity.onClickIndex(1);
        activity.onClickMsg(phone);
    }

    public void passwordLogin() {
        ARouter.getInstance().build("/moduleMain/LoginForPasswordActivity").
                navigation(getContext());
    }


    public void back() {
        getActivity().finish();
    }


    public void toUserAgreement() {
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "用户协议")
                .withString("url", "https://docs.example/html/elf/v2_1/html/userAgreements.html")
                .navigation(getContext());
    }

    public void toPrivacyAgreement() {
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "隐私政策")
                .withString("url", "https://docs.example/html/elf/v2_1/html/privacyPolicy.html")
                .navigation(getContext());
    }


    private TextWatcher mAccountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = s.toString();
            // Only exactly 11 characters can enable the button, for example "13800138000" with the
            // box checked. Any other length disables it, and 11 characters with the box unchecked
            // leave the button as it was.
            if (phone.length() == 11) {
                if (binding.ckPrivacy.isChecked()) {
                    binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone));
                }
            } else {
                binding.btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
