/*
 * Scanning screen, opened through an ARouter path, that configures the scanner once camera
 * permission is granted and routes each decoded text by its content. Text containing ts3report is
 * parsed as report JSON and matched against the family's T11 devices over the network. Text
 * containing mals/ts3?data= is split into comma-separated fields, and any other text is read as a
 * login QR payload. Each successful path finishes the screen after posting a TS3Page event,
 * opening a device chooser, or opening AuthorizationLoginActivity. The screen also toggles the
 * torch and decodes codes from picked images on a worker thread.
 */
package com.cylezo.common.qcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaeger.library.StatusBarUtil;
import com.king.zxing.CaptureActivity;
import com.king.zxing.util.CodeUtils;
import com.cylezo.common.R;
import com.cylezo.common.bean.QrBean;
import com.cylezo.common.bean.Ts3ReportQcBean;
import com.cylezo.common.event.GoToFlutterPageEvent;
import com.cylezo.common.net.Api;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.utils.RequestPermissionDialog;
import com.cylezo.common.utils.UriUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.utils.smartChairUtils.RxScheduler;
import com.cylezo.rentevia_common.bean.BindDeviceBean;
import com.cylezo.rentevia_common.ktx.EventKt;
import com.cylezo.rentevia_common.ktx.LogKt;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.ktx.ToastKt;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/moduleCommon/CustomCaptureActivity")
public class CustomCaptureActivity extends CaptureActivity {
    public static final String KEY_TITLE = "key_title";

    public static final String KEY_IS_CONTINUOUS = "key_continuous_scan";
    public static final String KEY_IS_QR_CODE = "key_code";

    /**
     * Passed to continuousScan in start; it stays false unless assigned.
     */
    private boolean isContinuousScan;

    public static final int REQUEST_CODE_SCAN = 0X01;
    /**
     * startPhotoCode sends the image picker with this code, and onActivityResult routes results
     * carrying it to parsePhoto.
     */
    public static final int REQUEST_CODE_PHOTO = 0X02;

    public static final int RC_CAMERA = 0X01;
    public static final int RC_READ_PHOTO = 0X02;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0,null);
        StatusBarUtil.setDarkMode(this);
        // Scanner setup waits until the user confirms the camera explanation dialog. The lambda
        // returns null because the dialog's callback type expects a return value.
        RequestPermissionDialog.INSTANCE.showCameraDialog(this, () -> {
            CustomCaptureActivityPermissionsDispatcher.startWithPermissionCheck(this);
            return null;
        });
    }

    /**
     * The permission dispatcher calls this when camera access is refused but can still be
     * requested again.
     */
    public void onDenied() {
        ToastKt.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限");
    }

    /**
     * The dispatcher calls this when the refusal is treated as permanent and the system will not
     * prompt again.
     */
    public void onNever() {
        ToastKt.showToast("权限被拒绝，功能无法使用。请前往设置页开启权限");
    }

    /**
     * 获得相机权限后配置扫码参数
     */
    public void start() {
        // Runs only once camera permission is held. Scanning is silent, vibrates on a hit, has no
        // vertical-code support, and keeps scanning after a result only when isContinuousScan is
        // set.
        getCaptureHelper()
                .playBeep(false)
                .vibrate(true)
                .supportVerticalCode(false)
                .continuousScan(isContinuousScan);
    }

    /**
     * Opens and closes the asset named fileName, throwing IOException when that asset is absent.
     */
    public void test() throws IOException {
        Utils.getContext().getAssets().open("fileName").close();
    }

    /**
     * 关闭闪光灯
     */
    private void offFlash() {

        Camera camera;

        try {
            // Any exception here, including one from a camera that is not open, is caught and only
            // printed.
            camera = getCameraManager().getOpenCamera().getCamera();

            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameter);
            } else {
                Log.e("Txxyyy", "camera 为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开闪光灯
     */
    public void openFlash() {

        Camera camera;

        try {
            camera = getCameraManager().getOpenCamera().getCamera();

            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                // Torch mode keeps the flash lit continuously while scanning.
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameter);
            } else {
                Log.e("Txxyyy", "camera 为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onResultCallback(String result) {
        // This test runs first, so text containing both ts3report and the mals URL takes this
        // path.
        if (result.contains("ts3report")) {//单独T11的  全都做于此  不做其他判定
            try {
                Ts3ReportQcBean ts3ReportQcBean = new Gson().fromJson(result, Ts3ReportQcBean.class);
                getDevicesUseList(ts3ReportQcBean);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastKt.showToast("无效二维码内容");
            }
        } else if (result.contains("mals/ts3?data=")) {
            try {
                // The data is the text after the first '=', up to any second '='. For example,
                // ...?data=AA-01,Bed1,a,b,c,d,e,f,10,20,30,40,50,60 gives split[0]=AA-01 and
                // pressures 10 through 60.
                String jsonStr = result.split("=")[1];
                String[] split = jsonStr.split(",");
                // Fields 8 to 13 are read below, so fewer than 14 fields is rejected here; this is
                // the only path that returns false.
                if (split.length < 14) {
                    ToastKt.showToast("无效二维码内容");
                    return false;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                // A non-integer field throws NumberFormatException, which the catch below reports
                // as an invalid code.
                map.put("shoulder", Integer.parseInt(split[8]));
                map.put("back", Integer.parseInt(split[9]));
                map.put("waist", Integer.parseInt(split[10]));
                map.put("buttocks", Integer.parseInt(split[11]));
                map.put("thigh", Integer.parseInt(split[12]));
                map.put("calf", Integer.parseInt(split[13]));
                map.put("bluetoothName", split[1]);
                map.put("deviceName", "示例T11床垫");
                map.put("isPc", true);
                map.put("isRelease", true);
                // The MAC is the first field up to its first hyphen, so AA-01 gives AA.
                map.put("deviceMac", split[0].split("-")[0]);
                EventKt.postEvent(new GoToFlutterPageEvent("", "TS3Page", map));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastKt.showToast("无效二维码内容");
            }
        } else {
            //默认跳转授权登录页
            Intent intent = new Intent(CustomCaptureActivity.this, AuthorizationLoginActivity.class);
            try {
                // Text that is not valid JSON throws JsonSyntaxException and only shows a toast;
                // the screen stays open.
                QrBean qrBean = new Gson().fromJson(result, QrBean.class);
                intent.putExtra("uuid", qrBean.getUuid());
                intent.putExtra("codeType", qrBean.getCodeType());
                LogKt.myLog(new Object[]{qrBean}, false);
                startActivity(intent);
                finish();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastKt.showToast("无效二维码内容");
            }
        }
        // True is returned even when a branch only showed an invalid-content toast.
        return true;
    }

    /**
     * The view's selected state mirrors the torch, with selected meaning on. The state flips even
     * when the camera call failed, because those methods swallow their exceptions.
     */
    private void clickFlash(View view) {
        if (view.isSelected()) {
            offFlash();
            view.setSelected(false);
        } else {
            openFlash();
            view.setSelected(true);
        }
    }

    public void onClick(View view) {

        int viewId = view.getId();

        // Only the flash and back ids are handled; clicks on other views do nothing.
        if (viewId == R.id.ivFlash) {
            clickFlash(view);

        } else if (viewId == R.id.back) {
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are dropped before any request code is
        // checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SCAN:
            // -1 is grouped with REQUEST_CODE_SCAN; both show the SCAN_RESULT extra in a toast.
            case -1:
                String result = data.getStringExtra("SCAN_RESULT");
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                break;
            case REQUEST_CODE_PHOTO:
                parsePhoto(data);
                break;
        }
    }

    private void parsePhoto(Intent data) {
        final String path = UriUtils.INSTANCE.getImagePath(this, data);
        Log.d("Jenly", "path:" + path);
        // A null or empty path from the picked image ends processing without any message.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //识别耗时操作，建议开启子线程执行。
        asyncThread(new Runnable() {
            @Override
            public void run() {
                // 解析二维码/条码
                final String result = CodeUtils.parseCode(path);

                // Decoding ran on the worker thread; the toast is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Jenly", "result:" + result);
                        Toast.makeText(Utils.getContext(), result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void asyncThread(Runnable runnable) {
        // Starts a new plain thread for each call.
        new Thread(runnable).start();
    }

    private void startPhotoCode() {
        // Picks an image from external media; the result comes back through onActivityResult with
        // REQUEST_CODE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * 权限请求结果交由CustomCaptureActivityPermissionsDispatcher处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher uses the grant results to decide between start, onDenied and onNever.
        CustomCaptureActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void getDevicesUseList(Ts3ReportQcBean ts3ReportQcBean) {
        // Requests the T11 devices of the family stored under FAMILY_ID, page 0 with up to 100
        // entries. The request runs on the io scheduler, and its result is handled on the main
        // thread.
        int familyId = SpKt.getIntBySp("FAMILY_ID");
        RetrofitHelper.getInstance()
                .create(Api.class)
                .getDevicesUseLists(familyId, 0, 100, "T11", -1)
                .compose(RxScheduler.Obs_io_main())
                .subscribe(listBaseResultBean -> {
                    ArrayList<BindDeviceBean.Content> content = (ArrayList<BindDeviceBean.Content>) listBaseResultBean.getObj().getContent();
                    // With exactly one bound device, the report opens TS3Page directly. With zero
                    // or several devices, the user goes to the device chooser, which gets the
                    // report and the device list as JSON.
                    if (content.size() == 1) {
                        BindDeviceBean.Content bindDeviceBean = content.get(0);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // BigDecimal.intValue drops the fraction; for example, a shoulder value of
                        // 12.7 becomes 12.
                        map.put("shoulder", BigDecimal.valueOf(ts3ReportQcBean.getShoulderPsv().doubleValue()).intValue());
                        map.put("back", BigDecimal.valueOf(ts3ReportQcBean.getBackPsv().doubleValue()).intValue());
                        map.put("waist", BigDecimal.valueOf(ts3ReportQcBean.getLoinPsv().doubleValue()).intValue());
                        map.put("buttocks", BigDecimal.valueOf(ts3ReportQcBean.getButtocksPsv().doubleValue()).intValue());
                        map.put("thigh", BigDecimal.valueOf(ts3ReportQcBean.getHamPsv().doubleValue()).intValue());
                        map.put("calf", BigDecimal.valueOf(ts3ReportQcBean.getCrusPsv().doubleValue()).intValue());
                        map.put("bluetoothName", bindDeviceBean.getBluetoothName());
                        map.put("deviceName", bindDeviceBean.getName());
                        map.put("isPc", false);
                        map.put("isRelease", true);
                        map.put("deviceMac", bindDeviceBean.getCode());
                        EventKt.postEvent(new GoToFlutterPageEvent("", "TS3Page", map));
                    } else {
                        ARouter
                                .getInstance()
                                .build("/moduleDevice/ChooseDeviceActivity")
                                .withSerializable("qc", ts3ReportQcBean)
                                .withString("content", new Gson().toJson(content))
                                .navigation(Utils.getContext());
                    }
                    // The screen finishes in both cases. A failed request only prints its stack
                    // trace and leaves the scanner open.
                    finish();
                }, Throwable::printStackTrace);
    }
}
