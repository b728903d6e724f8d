/*
 * First step of password reset. A watcher enables the button only for an 11-character number that
 * passes isPhoneNo. getVerification requires the privacy box to be checked; it then posts "1" and
 * the phone over EventBus and asks the host, through onClickPosition, to switch to index 1. back
 * switches to index 0. The public methods are reachable from the layout because onCreateView hands
 * this fragment to the binding.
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
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.databinding.FragmentFogetPasswordBinding;
import com.cylezo.rentevia.model.LoginViewModel;
import com.cylezo.rentevia_common.ktx.ToastKt;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordFragment extends BaseFragment{

    /**
     * Either given to the constructor or resolved from the attached activity in onActivityCreated.
     * back and getVerification need it to be non-null.
     */
    private onClickPosition activity;
    public ForgetPasswordFragment(){
    }
    public ForgetPasswordFragment(onClickPosition activity){
        this.activity=activity;

    }
    private String phone;
    private FragmentFogetPasswordBinding binding;
    private LoginViewModel mViewModel;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_foget_password, container, false);
        // The button starts disabled and only the phone watcher can enable it.
        binding.btnLogin.setEnabled(false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null && getActivity() instanceof onClickPosition) {
            activity = (onClickPosition) getActivity();
        }
        binding.phoneInput.addTextChangedListener(mAccountWatcher);
        mViewModel= ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    public void back(){
        activity.onClickIndex(0);
    }

    /**
     * Reads the phone straight from the input rather than from the watcher's copy. The two String
     * events are posted in this order, "1" first, before the host switches page.
     */
    public void getVerification(){
        if(binding.ckPrivacy.isChecked()){
            phone = binding.phoneInput.getText().toString();
            EventBus.getDefault().post("1");
            EventBus.getDefault().post(phone);
            activity.onClickIndex(1);
        }else{
            ToastKt.showToast("请同意服务条款");
        }

    }

    private TextWatcher mAccountWatcher = new TextWatcher(){
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // For example, 10 characters disables the button; at exactly 11 characters, isPhoneNo
        // decides.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phone = s.toString();
            if (phone.length() == 11){
                binding.btnLogin.setEnabled(Utils.Companion.isPhoneNo(phone));
            }else {
                binding.btnLogin.setEnabled(false);
            }
        }
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Opens the WebViewActivity route with the title and url passed as string extras.
     */
    public void toUserAgreement(){
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","用户协议")
                .withString("url","https://down.vendor.example/html/elf/v2_1/html/userAgreements.html")
                .navigation(getContext());
    }
    public void toPrivacyAgreement(){
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","隐私政策")
                .withString("url","https://down.vendor.example/html/elf/v2_1/html/privacyPolicy.html")
                .navigation(getContext());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
