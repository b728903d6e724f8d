/*
 * Runs the password-reset flow as three pages in a pager that cannot be swiped: the
 * forget-password page, verification and set-password. The fragments get this activity as
 * onClickPosition and call onClickIndex to move forward. The static position field mirrors the
 * current page so that onBackPressed can step back. Moving to page 2 also posts a sticky EventBus
 * string before the switch. The title bar's back button reads the pager's current item and does
 * not update position.
 */
package com.cylezo.rentevia.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.widget.TitleView;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.R;
import com.cylezo.rentevia.adapter.FragmentAdapter;
import com.cylezo.rentevia.databinding.ActivityForgetPasswordBinding;
import com.cylezo.rentevia.fragment.ForgetPasswordFragment;
import com.cylezo.rentevia.fragment.SetPasswordFragment;
import com.cylezo.rentevia.fragment.VerificationFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/moduleMain/ForgetPasswordActivity")
public class ForgetPasswordActivity extends BaseActivity implements onClickPosition {
    private ActivityForgetPasswordBinding binding;
    private FragmentAdapter mAdapter;
    private List<Fragment> mFragments;
    private SharePreferenceUtils sp;
    /**
     * Static, so the value is shared by every instance and outlives one. onCreate resets it to 0
     * so a new screen does not start from an old page index.
     */
    private static int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password);
        position = 0;
        initViewPager();
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment(this);
        mFragments.add(forgetPasswordFragment);
        VerificationFragment verificationFragment = new VerificationFragment();
        verificationFragment.setOnClickPosition(this);
        mFragments.add(verificationFragment);
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment(this);
        mFragments.add(setPasswordFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        // With paging off, only onClickIndex and the two back handlers change pages.
        binding.viewPager.setPagerEnabled(false);
        binding.viewPager.setAdapter(mAdapter);
        //设置返回键点击事件
        binding.tvTitle.setOnClickLeft(new TitleView.onClickLeft() {
            @Override
            public void onClick(View view) {
                // This local variable hides the static field. The title-bar path therefore steps
                // back by the pager's own item and leaves the static position unchanged.
                int position = binding.viewPager.getCurrentItem();
                if (position > 0) {
                    binding.viewPager.setCurrentItem(position - 1);
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void onClickIndex(int position) {
        ForgetPasswordActivity.position = position;
        if (ForgetPasswordActivity.position == 2) {
            // Posted as sticky so that a subscriber that registers after this call still gets the
            // last "1" value.
            EventBus.getDefault().postSticky("1");
        }
        binding.viewPager.setCurrentItem(ForgetPasswordActivity.position);
    }

    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置为黑色字体
        StatusBarUtil.setDarkMode(this);
    }

    public void onBackPressed() {
        // System back: page 0 leaves the screen, page 2 jumps straight to page 0 and skips
        // verification, and page 1 steps down to 0.
        switch (position) {
            case 0:
                super.onBackPressed();
                break;
            case 2:
                binding.viewPager.setCurrentItem(0);
                position = 0;
                break;
            default:
                position--;
                binding.viewPager.setCurrentItem(position);
                break;
        }
    }

    @Override
    public void onClickMsg(String msg) {

    }
}
