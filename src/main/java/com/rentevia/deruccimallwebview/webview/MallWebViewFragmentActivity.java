/*
 * Activity that hosts one MallWebViewFragment; subclasses supply the container id and create the
 * fragment. onCreate reads the "path" extra, plays the enter animation, and either reuses the
 * fragment restored after recreation or adds a new one. Activity results, permission results and
 * key presses are forwarded to the fragment, so the back key goes through the web history first.
 */
package com.rentevia.deruccimallwebview.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentevia.deruccimallwebview.R;

/**
 * 商城fragment的载体
 */
public abstract class MallWebViewFragmentActivity extends AppCompatActivity {

    // fragment
    private MallWebViewFragment mallWebViewFragment;
    // 加载H5页面路由地址
    String path = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取H5页面路由地址
        this.path = getIntent().getStringExtra("path");
        // 设置进入动画
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        // 添加fragment
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the fragment itself, so it is looked
            // up by container id instead of adding a second one.
            this.mallWebViewFragment = (MallWebViewFragment) getSupportFragmentManager().findFragmentById(getFragmentRedId());
        }
        if (this.mallWebViewFragment == null) {
            this.initFragment();
        }
    }


    /**
     * 将结果转发给fragment的onActivityResult函数
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment handles file-chooser code 100 from this forwarded result.
        innerGetFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Id of the container view that holds the fragment, used both to add it and to find it again.
     */
    protected abstract @IdRes int getFragmentRedId();

    /**
     * Called only while no fragment is held, via innerGetFragment.
     */
    protected abstract MallWebViewFragment getFragment();


    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(getFragmentRedId(), innerGetFragment());
        fragmentTransaction.commit();
    }

    /**
     * 设置fragment的数据
     * @return MallFragment
     */
    private MallWebViewFragment innerGetFragment(){
        // Creates the fragment lazily on first use; the path is stored as the "path" argument that
        // initWebViewUrl reads, and a null path leaves the fragment without arguments.
        if (mallWebViewFragment == null) {
            this.mallWebViewFragment = getFragment();
            if (this.path != null){
                Bundle bundle = new Bundle();
                bundle.putString("path", this.path);
                mallWebViewFragment.setArguments(bundle);
            }
        }
        return mallWebViewFragment;
    }


    /**
     * 手机自带返回键
     */
    @Override
    public void onBackPressed() { //这是自带返回键
        // The reverse animation is set before super finishes the activity.
        overridePendingTransition(R.anim.enter_animation_reverse, R.anim.exit_animation_reverse); // 退出动画
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True means the web view stepped back in its history; otherwise the system handles the
        // key, so back ends in onBackPressed.
        boolean needReturn = innerGetFragment().onKeyDown(keyCode, event);
        if (needReturn) {
            return true;
        }
        // 不符合Fragment返回条件就直接走系统的返回
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the fragment's EasyPermissions callbacks run.
        innerGetFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
