/*
 * Unbinds a device on the server and walks the host activity through the result with dialogs.
 * unbindNet shows a wait dialog and sends an HTTP DELETE. A body whose "code" is "OK" posts a
 * sticky RefreshBindDeviceEvent, then shows a success tip after 1.5 s. Closing that tip posts
 * ReportRefreshEvent and finishes the activity. Any other code shows the server's "message", and a
 * transport error shows a fixed error text. setmActivity must be called before unbindNet, since
 * every dialog and the final finish use that activity.
 */
package com.cylezo.device.t10Mattress.model;

import android.os.Handler;

import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.event.RefreshBindDeviceEvent;
import com.cylezo.common.event.ReportRefreshEvent;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;

import org.greenrobot.eventbus.EventBus;

public class T10FragmentViewModel extends ViewModel {

    /**
     * Every dialog and the final finish() use this activity, so it must be set before unbindNet is
     * called.
     */
    private BaseActivity mActivity;

    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void unbindNet(String deviceNo) {
        WaitDialog.show(mActivity, "解绑中...");

        // The device number is added as the last path segment: deviceNo "A1" gives server IP +
        // UNBIND_DEVICE + "/A1".
        OkGo.<String>delete(NetManager.getServerIp() + NetManager.UNBIND_DEVICE + "/" + deviceNo)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = JSONObject.parseObject(response.body());
                        String code = jsonObject.getString("code");
                        // The match is exact and case-sensitive. A missing "code" gives null,
                        // which falls to the error branch.
                        if ("OK".equals(code)) {
                            // Sticky, so subscribers that register after this post still receive
                            // the refresh.
                            EventBus.getDefault().postSticky(new RefreshBindDeviceEvent(true));
                            // The Handler is bound to the looper of the thread running onSuccess
                            // and delays the success tip by 1500 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TipDialog.show(mActivity, "解绑成功！", TipDialog.TYPE.SUCCESS)
                                            .setOnDismissListener(new OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    //删除设备后刷新报告列表
                                                    EventBus.getDefault().postSticky(new ReportRefreshEvent());
                                                    // The activity closes only after the success tip is
                                                    // dismissed, so the user sees the result first.
                                                    mActivity.finish();
                                                }
                                            });
                                }
                            }, 1500);
                        } else {
                            // Shows whatever "message" the server returned; the activity stays
                            // open so the user can retry.
                            TipDialog.show(mActivity, jsonObject.getString("message"), TipDialog.TYPE.ERROR)
                                    .setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The same text is shown for every transport or parse error, whatever the
                        // response holds.
                        TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.ERROR)
                                .setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                    }
                });
    }
}
