/*
 * Common superclass for activities that sets up each screen and tracks it. onCreate clears
 * fullscreen, locks portrait, turns AutoSize off for this activity and registers it with
 * ActivityAndFragmentStack; onResume marks it current and onDestroy unregisters it. Each fragment
 * helper wraps one FragmentManager transaction committed with state loss allowed, and BaseFragment
 * forwards its own helpers here. Back-key handling goes to callbacks registered through
 * addOnBackCallBack. Each activity overwrites the static activity and fastBleUtil fields as it is
 * created.
 */
package com.cylezo.common.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.App.MyApplication;
import com.cylezo.common.R;
import com.cylezo.common.ble.FastBleUtil;
import com.cylezo.common.okhttp.OKGoManager;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack;

import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseActivity extends AppCompatActivity {
    protected static final String TAG = "Txxyyy";
    protected static OKGoManager okGoManager;
    /**
     * Holds the most recently created activity; it is replaced in each onCreate and not cleared on
     * destroy.
     */
    public static AppCompatActivity activity;
    private MyApplication mApplication;
    /**
     * Copy-on-write, so a callback may add or remove callbacks while onKeyDown iterates; the loop
     * walks a snapshot.
     */
    private CopyOnWriteArrayList<onBackCallBack> onBackCallBackList = new CopyOnWriteArrayList<>();
    protected static FastBleUtil fastBleUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        AutoSizeConfig.getInstance().stop(activity);
        ActivityAndFragmentStack.addActivity(this);
        super.onCreate(savedInstanceState);
        setStatusBar();
        // The cast requires the manifest's Application to be MyApplication or a subclass;
        // otherwise onCreate throws ClassCastException.
        mApplication = (MyApplication) getApplication();
        fastBleUtil = FastBleUtil.getInstance();
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);//设置transparent透明
        StatusBarUtil.setDarkMode(this);//设置状态栏深色模式
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stopped again when the activity comes back from the stopped state.
        AutoSizeConfig.getInstance().stop(this);
    }

    protected void addFragment(BaseFragment fragment, @IdRes int containerViewId) {
        // The simple class name serves as both tag and back-stack name, so two instances of one
        // class share a tag.
        Utils.Companion.checkNotNull(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    protected void replaceFragment(BaseFragment fragment, @IdRes int containerViewId) {
        Utils.checkNotNull(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    protected void hideFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    protected void showFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();
    }

    protected void removeFragment(BaseFragment fragment) {
        Utils.checkNotNull(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    protected void popFragment(){
        // Pops only while more than one entry remains, so the first added fragment is never popped
        // on its own. Example: with a count of 1 the activity calls finish() instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 获取版本信息
     */
    public PackageInfo getAppVersion(){
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            // The package name is fixed, so this reports that package's version whichever app
            // calls it; a missing package throws, ends in the catch, and also returns null.
            info = pm.getPackageInfo("com.cylezo.rentevia", PackageManager.GET_ACTIVITIES);
            if (info == null) {
                Log.e(TAG, "getBoxVersion:can`t find app " + "com.cylezo.rentevia");
                return null;
            }
            Log.e(TAG, "getBoxVersion:vsersionCode=" + info.versionCode + ",versionName=" + info.versionName);
        } catch (Exception e) {
            Log.e(TAG, "getBoxVersion:" + e.toString());
            e.printStackTrace();
        }
        return info;
    }

    public void initOkGo() {
        // mApplication is set in onCreate, so this must not be called before it; the call rereads
        // the token and rebuilds OkGo's client and headers.
        mApplication.initOkGo(getApplication());
    }

    public interface onBackCallBack {
        void onBackCallBack();
    }

    public void addOnBackCallBack(onBackCallBack onBackCallBack) {
        onBackCallBackList.add(onBackCallBack);
    }

    public void removeOnBackCallBack(onBackCallBack onBackCallBack) {
        onBackCallBackList.remove(onBackCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onBackCallBackList:" + onBackCallBackList.size());
        // The inner if has no braces of its own: with no callbacks the method goes straight to
        // super.onKeyDown at the end, and with callbacks every key other than back also goes to
        // super.
        if(onBackCallBackList.size()>0)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e(TAG, "205KEYCODE_BACK");
            // Callbacks run in the order they were added; the method then returns false without
            // calling super, so the default back handling in super.onKeyDown is skipped for this
            // press.
            for (onBackCallBack onBackCallBack : onBackCallBackList) {
                Log.e(TAG, "207KEYCODE_BACK");
                onBackCallBack.onBackCallBack();
            }
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityAndFragmentStack.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as current each time it comes to the front; onCreate only adds it to
        // the stack.
        ActivityAndFragmentStack.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
