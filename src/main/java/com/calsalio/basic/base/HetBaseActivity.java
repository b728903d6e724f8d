/*
 * Base activity that sets up shared lifecycle plumbing: result launchers, an optional layout and
 * theme, registration with ActivityManager, and RxBus subscriptions for the logout and
 * version-dialog channels. Both launchers are registered once in onCreate and forward results to
 * mutable callback fields. A later caller such as startTaskWithBle therefore only swaps the
 * callback before launching. The version-dialog subscription lives between onStart and onStop,
 * while the logout subscription stays until onDestroy clears every subscription keyed by this
 * class. The class also offers helpers for navigation, toasts, loading dialogs and a Bluetooth
 * permission-and-enable check.
 */
package com.calsalio.basic.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.calsalio.basic.R;
import com.calsalio.basic.data.http.okhttp.OkHttpManager;
import com.calsalio.basic.data.http.okhttp.listener.NetworkLoadingListener;
import com.calsalio.basic.dlg.HeTCustomNetWorkProgressDialog;
import com.calsalio.basic.dlg.HetCommPrompDialog;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.basic.model.HetPromptDialogEvent;
import com.calsalio.basic.utils.ActivityManager;
import com.calsalio.basic.utils.AppTools;
import com.calsalio.basic.utils.HetThemeManager;
import com.calsalio.log.Logc;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public abstract class HetBaseActivity extends AppCompatActivity {

    public Context mContext;

    /**
     * 仅仅用于后续更新版本
     */
    Observable updateSubcribes;
    protected ActivityResultLauncher<Intent> activityResultLauncher;
    protected ActivityResultLauncher<String[]> permissionsResultLauncher;
    /**
     * Set just before a launch. The launcher created in onCreate invokes whichever callback is
     * current when the result arrives, and ignores the result while the callback is null.
     */
    protected ActivityResultCallback<ActivityResult> activityResultCallback;
    protected ActivityResultCallback<Map<String, Boolean>> permissionsResultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires registerForActivityResult before the activity is started, so both
        // launchers are created here rather than on demand.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (activityResultCallback != null) {
                activityResultCallback.onActivityResult(result);
            }
        });
        permissionsResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (permissionsResultCallback != null) {
                permissionsResultCallback.onActivityResult(result);
            }
        });
        // Subclasses that return -1 (the default) skip setContentView and can set their content
        // themselves.
        final int layoutId = getActivityLayoutId();
        if (layoutId != -1) {
            setContentView(layoutId);
        }
        mContext = this;
        if (HetThemeManager.getInstance().hasTheme()) {
            setTheme(HetThemeManager.getInstance().getTheme());
        }
        ActivityManager.getInstance().addActivity(this);
        // Payloads on the logout channel are routed by runtime type: a String goes to
        // onLoginoutListener(String), an ApiResult goes to the ApiResult overload, and anything
        // else is ignored.
        RxBus.getInstance().register("loginout", new Action1() {
            @Override
            public void call(Object o) {
                if (o instanceof String) {
                    HetBaseActivity.this.onLoginoutListener((String) o);
                } else if (o instanceof ApiResult) {
                    HetBaseActivity.this.onLoginoutListener((ApiResult) o);
                }
            }
        }, this.getClass());
    }


    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 此处监听事件仅仅用于后续更新版本
         */
        updateSubcribes = RxBus.getInstance().register("version_dialog", new Action1() {
            @Override
            public void call(Object o) {
                // The cast assumes every event on this channel is a HetPromptDialogEvent; any
                // other payload throws ClassCastException.
                showPrompDialog((HetPromptDialogEvent) o);
            }
        }, this.getClass());
    }

    @Override
    protected void onStop() {
        super.onStop();
        RxBus.getInstance().unregister("version_dialog", updateSubcribes);
    }

    @Override
    protected void onDestroy() {
        // Clears all subscriptions registered under this class, which also ends the logout
        // subscription made in onCreate.
        RxBus.getInstance().clear(this.getClass());
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 退出登录回调监听
     */
    protected void onLoginoutListener(String msg) {
        Logc.e("uuuu*******" + getClass().getName() + "************" + msg, false);
    }

    /**
     * 退出登录回调监听
     */
    protected void onLoginoutListener(ApiResult msg) {
        if (msg != null) {
            Logc.e("uuuu*******" + getClass().getName() + "************" + msg.toString());
        }
    }


    /**
     * 仅仅用于后续更新版本
     *
     * @param event
     */
    private void showPrompDialog(HetPromptDialogEvent event) {
        HetCommPrompDialog.Builder builder = new HetCommPrompDialog.Builder(mContext);
        builder.setTitle(event.getTitle());
        builder.setMessage(event.getMsg());
        builder.setPositiveButton(event.getPositiveInfo(), event.getOnPositiveListener());
        // When the event has no cancel listener, the cancel button only dismisses the dialog.
        builder.setNegativeButton(mContext.getResources().getString(R.string.common_basic_cancel), event.getOnCancelListener() == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        } : event.getOnCancelListener());
        HetCommPrompDialog dlg = builder.create();
        dlg.setCancelable(event.isCancelable());
        dlg.show();
    }

    //to be overrided
    protected int getActivityLayoutId() {
        return -1;
    }

    /**
     * Offers to quit or to open the app's settings page. setCancelable(false) forces the user to
     * press one of the two buttons.
     */
    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.common_basic_help);
        builder.setMessage(R.string.common_basic_string_help_text);

        // 拒绝
        builder.setNegativeButton(R.string.common_basic_quit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(R.string.common_basic_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     *
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI scheme selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * findViewById
     *
     * @param viewID
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT findView(int viewID) {
        // VT is inferred from the assignment target, so callers need no cast; a wrong target type
        // fails at runtime with ClassCastException.
        return findViewById(viewID);
    }

    /**
     * 通过view去寻找view
     *
     * @param container
     * @param viewID
     * @param <VT>
     * @return
     */
    protected <VT extends View> VT findView(View container, int viewID) {
        return container.findViewById(viewID);
    }

    public void jumpToTarget(Class<?> targetActivty) {
        jumpToTarget(targetActivty, false);
    }

    public void jumpToTarget(Class<?> targetActivty, boolean isFinish) {
        AppTools.startForwardActivity(this, targetActivty, isFinish);
    }

    public void jumpToTarget(Class<?> targetActivty, Bundle bundle) {
        AppTools.startForwardActivity(this, targetActivty, bundle, false);
    }

    public void jumpToForResultTarget(Class<?> targetActivty, Bundle bundle, int code) {
        AppTools.startForResultActivity(this, targetActivty, code, bundle, false);
    }


    /**
     * 封装提示信息
     *
     * @param msg 提示内容
     */
    public void tips(final String msg) {
        // Posting to the UI thread lets callers on background threads show a toast.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(HetBaseActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    protected void closeActivity() {
        ActivityManager.getInstance().finishActivity(this);
    }

    public void hideInputMethod() {
        // With no focused view there is no window token to hide from, so nothing happens.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    // <editor-fold defaultstate="collapsed" desc="--------------加载相关---------------">
    private HeTCustomNetWorkProgressDialog loading;
    private Object loadDlg;

    public void showNetLoading(String showMsg) {
        // When a global NetworkLoadingListener is installed, the handle it returns is kept in
        // loadDlg so hideNetLoading can hand the same object back. Otherwise a single
        // HeTCustomNetWorkProgressDialog is created lazily and reused.
        NetworkLoadingListener loadingListener = OkHttpManager.getLoadingListener();
        if (loadingListener != null) {
            loadDlg = loadingListener.showLoading(this, showMsg);
        } else {
            if (loading == null) {
                loading = new HeTCustomNetWorkProgressDialog(this);
            }
            loading.showProgressDialog(showMsg);
        }

    }

    public void hideNetLoading() {
        // Checks the same listener as showNetLoading to decide which kind of dialog to close. If
        // the built-in dialog was never created, nothing happens.
        NetworkLoadingListener loadingListener = OkHttpManager.getLoadingListener();
        if (loadingListener != null) {
            loadingListener.hideLoading(loadDlg);
        } else {
            if (loading != null) {
                loading.hideProgressDialog();
                loading.dismiss();
            }
        }
    }
    // </editor-fold>

    /**
     * check bluetooth before tasks
     *
     * @param callback Run task ActivityResult resultCode=RESULT_OK, Cancel task: resultCode = RESULT_CANCELED
     */
    public void startTaskWithBle(ActivityResultCallback<ActivityResult> callback) {
        // On a device without a Bluetooth adapter the method returns here and the callback is
        // never invoked.
        final BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter ba = bm.getAdapter();
        if (ba == null) {
            return;
        }
        // Replaces any earlier permission callback, so only the callback of the latest request
        // receives the result.
        permissionsResultCallback = result -> {
            for (String permission : result.keySet()) {
                Boolean granted = result.get(permission);
                // A missing (null) entry counts as denied. Example: {BLUETOOTH_SCAN=true,
                // BLUETOOTH_CONNECT=false} reaches the log line on CONNECT and reports
                // RESULT_CANCELED exactly once.
                if (granted != null && granted) {
                    continue;
                }
                Logc.e("Permission " + permission + " NOT granted!");
                // 没有授权蓝牙权限
                if (callback != null) {
                    callback.onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
                }
                return;
            }
            if (ba.isEnabled()) {
                if (callback != null) {
                    callback.onActivityResult(new ActivityResult(Activity.RESULT_OK, null));
                }
            } else {
                // The result of the system enable request goes straight to the caller's callback
                // through the launcher from onCreate, carrying the result code the system returns.
                this.activityResultCallback = callback;
                this.activityResultLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        };
        Logc.d("MODEL info SDK=" + Build.VERSION.SDK_INT + ", MODEL=" + Build.MODEL + ", MANUFACTURER=" + Build.MANUFACTURER);
        // From API 31 (S) scanning and connecting need the runtime permissions BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT. Older releases ask for fine location plus the BLUETOOTH permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Logc.d("Requesting bluetooth connect permission");
            this.permissionsResultLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            this.permissionsResultLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH});
        }
    }
}
