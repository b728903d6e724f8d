/*
 * Hosts the login and registration flow as three pages in a pager that cannot be swiped:
 * verification-code login, verification and set-password. Pages call onClickIndex through
 * onClickPosition. That method stores the index in the static position field, sets the title and
 * switches the page. Both back paths then step position down from there. Position 3 is handled as
 * a special case by both back handlers.
 */
package com.cylezo.rentevia.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.util.Log;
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
import com.cylezo.rentevia.databinding.ActivityLoginAndRegisterBinding;
import com.cylezo.rentevia.fragment.LoginForVerificationFragment;
import com.cylezo.rentevia.fragment.SetPasswordFragment;
import com.cylezo.rentevia.fragment.VerificationFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/moduleMain/LoginAndRegisterActivity")
public class LoginAndRegisterActivity extends BaseActivity implements onClickPosition {
    private ActivityLoginAndRegisterBinding binding;
    private FragmentAdapter mAdapter;
    private List<Fragment> mFragments;
    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * Static, so it is shared across instances and outlives the activity. It is reset to 0 in
     * onCreate and is the only record the back handlers use for the current page.
     */
    private static int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_and_register);
        position = 0;
        // Logs only whether a TOKEN entry exists, never its content.
        Log.d("Txxyyy", "token set:" + (sharePreferenceUtils.getContent("TOKEN") != null));

        initViewPager();

        //设置返回键点击事件
        binding.tvTitle.setOnClickLeft(new TitleView.onClickLeft() {
            @Override
            public void onClick(View view) {
                Log.d("Txxyyy", "onClick:" + position);
                // Title-bar back finishes at position 0 or 3. Otherwise it decrements the static
                // position and shows that page, for example 2 becomes 1.
                if (position == 0 || position == 3) {
                    finish();
                } else {
                    // The pre-decrement updates the static field before setCurrentItem reads it,
                    // so the field and the pager stay in step.
                    binding.viewPager.setCurrentItem(--position);
                }
            }
        });
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        LoginForVerificationFragment loginForVerificationFragment = new LoginForVerificationFragment(this);
        mFragments.add(loginForVerificationFragment);
        VerificationFragment verificationFragment = new VerificationFragment();
        verificationFragment.setOnClickPosition(this);
        mFragments.add(verificationFragment);
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment(this);
        mFragments.add(setPasswordFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        binding.viewPager.setPagerEnabled(false);
        binding.viewPager.setAdapter(mAdapter);
    }


    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置为黑色字体
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickIndex(int position) {
        // The parameter shadows the static field, so the class name is needed to store it.
        LoginAndRegisterActivity.position = position;
        // Only page 2 gets the new-user registration title. Every other index clears the title.
        if (position == 0) {
            binding.tvTitle.setTitle("");
        } else if (position == 2) {
            binding.tvTitle.setTitle("新用户注册");
        } else {
            binding.tvTitle.setTitle("");
        }
        binding.viewPager.setCurrentItem(position);
    }

    @Override
    public void onClickMsg(String msg) {
    }

    public void onBackPressed() {
        // System back: 0 uses the default back handling, 3 returns to the first page and resets
        // position, and any other index steps back one page. At 3 this differs from the title-bar
        // button, which finishes instead.
        switch (position) {
            case 0:
                super.onBackPressed();
                break;
            case 3:
                binding.viewPager.setCurrentItem(0);
                position = 0;
                break;
            default:
                binding.viewPager.setCurrentItem(--position);
                break;
        }
    }
}
