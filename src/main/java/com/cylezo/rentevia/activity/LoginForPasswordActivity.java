/*
 * Shows the password-login screen by placing one fragment straight into the content view, with
 * this activity passed to it as its onClickPosition; both callback methods do nothing here. Once
 * the fragment is attached, any open LoginAndRegisterActivity is finished through the shared
 * activity stack, so that screen is not left below this one.
 */
package com.cylezo.rentevia.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.rentevia.Interface.onClickPosition;
import com.cylezo.rentevia.fragment.LoginForPasswordFragment;
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack;

@Route(path = "/moduleMain/LoginForPasswordActivity")
public class LoginForPasswordActivity extends BaseActivity implements onClickPosition {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginForPasswordFragment loginForPasswordFragment = new LoginForPasswordFragment(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // commitNow attaches the fragment before onCreate goes on. The "ScanBle" tag is the name
        // later lookups by tag would use.
        transaction.replace(android.R.id.content, loginForPasswordFragment, "ScanBle").commitNow();
        ActivityAndFragmentStack.finishActivity(LoginAndRegisterActivity.class);
    }

    @Override
    protected void setStatusBar() {
        //透明状态栏
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        //设置为浅色模式
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onClickIndex(int position) {

    }

    @Override
    public void onClickMsg(String msg) {

    }
}
