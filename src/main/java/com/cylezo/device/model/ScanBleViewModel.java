/*
 * Builds an add-device request from scan data (Bluetooth name, scanned code, machine info number,
 * components, last known location) and sends it through the Retrofit DeviceApi. A successful bind
 * is posted as a sticky BindDeviceResult on EventBus. A failure posts false to isSuccess, shows an
 * error dialog and goes to two failure-recording managers. The six-argument bindDevice works out
 * the uploaded code and mac from the device type. When captcha is enabled and the server asks for
 * one, it opens a captcha page carrying the request as JSON instead of reporting failure. The
 * one-argument bindDevice resends a request that is already built. mActivity must be set first,
 * because every dialog uses it.
 */
package com.cylezo.device.model;

import android.location.Location;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.event.BindDeviceResult;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia_common.Common;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager;
import com.cylezo.rentevia_common.utils.LocationUtils;
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger;
import com.cylezo.device.bean.BindResultBean;
import com.cylezo.device.bean.ReqAddDeviceBean;
import com.cylezo.device.net.DeviceApi;
import com.cylezo.t10blelibrary.ble.T10BleManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ScanBleViewModel extends ViewModel {
    private BaseActivity mActivity;

    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Shared by all instances. Nothing in this class ever posts true to isSuccess or any value to
     * result.
     */
    private static MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
    private static MutableLiveData<BindResultBean> result = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getIsSuccess() {
        return isSuccess;
    }

    public static void setIsSuccess(MutableLiveData<Boolean> isSuccess) {
        ScanBleViewModel.isSuccess = isSuccess;
    }

    public static MutableLiveData<BindResultBean> getResult() {
        return result;
    }

    public static void setResult(MutableLiveData<BindResultBean> result) {
        ScanBleViewModel.result = result;
    }

    public void bindDevice(
            String code,
            String macName,
            String name,
            String machineInfoNo,
            ArrayList<Integer> components,
            boolean captchaEnabled
    ) {
        // A null code fails at once, with a fixed message and no request.
        if (code == null) {
            isSuccess.postValue(false);
            TipDialog.show(mActivity, "绑定失败", TipDialog.TYPE.ERROR);
        } else {
            // The device type, taken from machineInfoNo, decides how code and mac are filled in
            // below.
            int deviceType = Utils.Companion.getDeviceType(machineInfoNo);
            ReqAddDeviceBean reqAddDeviceBean = new ReqAddDeviceBean();
            RetrofitHelper.Params2RequestBody params2RequestBody =
                    new RetrofitHelper.Params2RequestBody();
            Log.e("Txxyyy", "macName:" + macName);
            // 仅类型19以蓝牙名作为mac，其余使用code
            String mac = macName;

            // Types 4 to 6 inclusive use machine code type "4" and swap roles, so the scanned code
            // becomes the mac. Type 19 leaves machineCodeType unset and keeps the Bluetooth name
            // as mac; a name "AB-CD" with user id 7 gives code "ABCD7".
            if (deviceType >= 4 && deviceType <= 6) {
                reqAddDeviceBean.setMachineCodeType("4");
                // 使用蓝牙名作为code上传
                reqAddDeviceBean.setCode(macName);
                mac = code;
            } else if (deviceType == 15) {
                reqAddDeviceBean.setMachineCodeType("0");
                reqAddDeviceBean.setCode(macName);
                mac = code;
            } else if (deviceType == 19) {
                // 去掉"-"后拼接用户ID作为code
                reqAddDeviceBean.setCode(macName.replace("-", "") + SpKt.getIntBySp("USER_ID"));
            } else {
                // Prefixes are tested in order with contains, so they may appear anywhere in the
                // name, and the first match wins. "DRT10-" is tested before "DRT10E".
                reqAddDeviceBean.setMachineCodeType("0");
                // 按蓝牙名前缀换算设备编码
                if (macName.contains("DRT10-")) {
                    // "DRT10-1234" gives "C300021234". Only the segment after the first hyphen is
                    // kept, so "DRT10-12-34" gives "C3000212".
                    reqAddDeviceBean.setCode("C30002" + macName.split("-")[1]);
                } else if (macName.contains("DRT88-")) {
                    // A "DRT88" name without a hyphen falls through to the later prefixes.
                    // "DRT88-5678" gives "C300015678".
                    reqAddDeviceBean.setCode("C30001" + macName.split("-")[1]);
                } else if (macName.contains("DRT10E")) {
                    // replace swaps every occurrence, so "DRT10E1234" gives "CE00001234".
                    reqAddDeviceBean.setCode(macName.replace("DRT10E", "CE0000"));
                } else if (macName.contains("T10SE-")) {
                    reqAddDeviceBean.setCode(macName.replace("T10SE-", "CE0000"));
                } else if (macName.contains("DRAIE-")) {
                    // "DRAIE-" and "DRAI-" do not overlap, because the first has "E" before the
                    // hyphen. "DRAI-99" gives "D3000099".
                    reqAddDeviceBean.setCode(macName.replace("DRAIE-", "DE0000"));
                } else if (macName.contains("DRAI-")) {
                    reqAddDeviceBean.setCode(macName.replace("DRAI-", "D30000"));
                } else {
                    // A name without any known prefix falls back to the scanned code.
                    reqAddDeviceBean.setCode(code);
                }
                // For every type outside 4 to 6, 15 and 19, the mac is the scanned code.
                mac = code;
            }

            //获取经纬度
            Location lastLocation = LocationUtils.INSTANCE.getLastLocation(Common.context);
            // With no last known location, the latitude and longitude fields stay unset and the
            // request is still sent.
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                // Six decimals, so 22.5431 becomes "22.543100". The decimal separator is always
                // a dot.
                reqAddDeviceBean.setLatitudeStr(String.format(Locale.US, "%.6f", latitude));
                reqAddDeviceBean.setLongitudeStr(String.format(Locale.US, "%.6f", longitude));
            }

            reqAddDeviceBean.setMachineInfoNo(machineInfoNo);
            reqAddDeviceBean.setName(name);
            reqAddDeviceBean.setMac(mac);
            // mac and btMac always carry the same value.
            reqAddDeviceBean.setBtMac(mac);
            // familyId is read from shared preferences when the request is built.
            reqAddDeviceBean.setFamilyId(SpKt.getIntBySp("FAMILY_ID"));
            // 设置组件
            ReqAddDeviceBean.ExtendParam extendParam = new ReqAddDeviceBean.ExtendParam();
            extendParam.setComponents(components);
            reqAddDeviceBean.setExtendParam(extendParam);
            RequestBody requestBody = params2RequestBody.buildObject(reqAddDeviceBean);
            RetrofitHelper.getInstance().create(DeviceApi.class)
                    .bindDevice(requestBody)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe((baseRespond -> {
                        if (baseRespond.isOk()) {
                            // Posted as sticky, so a subscriber that registers later still
                            // receives it. The codeX, mac and id come from the response obj, and
                            // isSuccess is not touched.
                            EventBus.getDefault().postSticky(new BindDeviceResult(
                                    true, baseRespond.getObj().getCodeX(),
                                    baseRespond.getObj().getMac(),
                                    baseRespond.getObj().getId()
                            ));

                        } else {
                            // Only when captchaEnabled is true and the code is
                            // "DEVICE_CERT_NEED_CAPTCHA" does it open the captcha page. The return
                            // then skips failure reporting, the isSuccess post and the dialog.
                            if (captchaEnabled) {
                                // 验证码
                                if (baseRespond.getCode().equals("DEVICE_CERT_NEED_CAPTCHA")) {
                                    // 需要验证码
                                    WaitDialog.dismiss();
                                    checkDevice(reqAddDeviceBean);
                                    return;
                                }
                            }

                            // Server-reported failures are logged at INFO, while the throwable
                            // path uses ERROR. The uploaded identifier is the derived request
                            // code, not the scanned one.
                            ShenCeUploadConfigNetWorkErrorManger.INSTANCE.uploadConfigNetWorkError(
                                    reqAddDeviceBean.getCode(),
                                    machineInfoNo,
                                    "绑定设备失败",
                                    baseRespond.getMessage(),
                                    ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.INFO
                            );

                            // Records the scanned code as passed in, alongside the full request as
                            // JSON and the current token.
                            DeviceAdjustTimeManager.INSTANCE.recordingSingleMessage(
                                    name,
                                    code,
                                    new Gson().toJson(reqAddDeviceBean),
                                    baseRespond.getMessage(),
                                    RetrofitHelper.getInstance().getToken()
                            );

                            isSuccess.postValue(false);
                            TipDialog.show(mActivity, baseRespond.getMessage(), TipDialog.TYPE.ERROR);
                        }
                    }), throwable -> {
                        // A throwable without a message is reported as "null". This path posts
                        // false to isSuccess.
                        isSuccess.postValue(false);
                        ShenCeUploadConfigNetWorkErrorManger.INSTANCE.uploadConfigNetWorkError(reqAddDeviceBean.getCode(), machineInfoNo, "绑定设备失败", String.valueOf(throwable.getMessage()), ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR);
                        TipDialog.show(mActivity, throwable.getMessage(), TipDialog.TYPE.ERROR);
                        // 绑定失败将失败做记录   记录单设备信息
                        DeviceAdjustTimeManager.INSTANCE.recordingSingleMessage(
                                name,
                                code,
                                new Gson().toJson(reqAddDeviceBean),
                                throwable.getMessage(),
                                RetrofitHelper.getInstance().getToken()
                        );
                    });
        }
    }

    /**
     * Sends a request that is already built, with no type-based derivation and no captcha
     * handling. Failures report the mac held by T10BleManager instead of the request code. Its
     * error handler, unlike the six-argument overload, posts nothing to isSuccess.
     */
    public void bindDevice(ReqAddDeviceBean reqAddDeviceBean) {
        RetrofitHelper.Params2RequestBody params2RequestBody =
                new RetrofitHelper.Params2RequestBody();
        RequestBody requestBody = params2RequestBody.buildObject(reqAddDeviceBean);
        RetrofitHelper.getInstance().create(DeviceApi.class)
                .bindDevice(requestBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe((baseRespond -> {
                    if (baseRespond.isOk()) {
                        EventBus.getDefault().postSticky(new BindDeviceResult(
                                true, baseRespond.getObj().getCodeX(),
                                baseRespond.getObj().getMac(),
                                baseRespond.getObj().getId()
                        ));
                    } else {

                        // Here a server-reported failure is logged at ERROR level.
                        ShenCeUploadConfigNetWorkErrorManger.INSTANCE.uploadConfigNetWorkError(T10BleManager.getInstance().mac, reqAddDeviceBean.getMachineInfoNo(), "绑定设备失败", baseRespond.getMessage(), ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR);
                        // 绑定失败将失败做记录   记录单设备信息
                        DeviceAdjustTimeManager.INSTANCE.recordingSingleMessage(
                                reqAddDeviceBean.getName(),
                                reqAddDeviceBean.getCode(),
                                new Gson().toJson(reqAddDeviceBean),
                                baseRespond.getMessage(),
                                RetrofitHelper.getInstance().getToken()
                        );

                        // Only the server-reported failure branch of this overload posts false.
                        isSuccess.postValue(false);
                        TipDialog.show(mActivity, baseRespond.getMessage(), TipDialog.TYPE.ERROR);
                    }
                }), throwable -> {
                    ShenCeUploadConfigNetWorkErrorManger.INSTANCE.uploadConfigNetWorkError(T10BleManager.getInstance().mac, reqAddDeviceBean.getMachineInfoNo(), "绑定设备失败", Objects.requireNonNull(throwable.getMessage()), ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR);
                    TipDialog.show(mActivity, throwable.getMessage(), TipDialog.TYPE.ERROR);
                    // 绑定失败将失败做记录   记录单设备信息
                    DeviceAdjustTimeManager.INSTANCE.recordingSingleMessage(
                            reqAddDeviceBean.getName(),
                            reqAddDeviceBean.getCode(),
                            new Gson().toJson(reqAddDeviceBean),
                            throwable.getMessage(),
                            RetrofitHelper.getInstance().getToken()
                    );
                });
    }

    /**
     * Opens the captcha activity through ARouter. It passes the captcha page URL under "URL" and
     * the whole request, serialised to a JSON string, under "CODE".
     */
    private void checkDevice(ReqAddDeviceBean reqAddDeviceBean) {

        ARouter.getInstance().build("/moduleDevice/CheckDeviceActivity")
                .withString("URL",
                        "https://oss.device-vendor.example/html/tencent-cloud-captcha/device-cert/tencent-cloud-captcha.html")
                .withSerializable("CODE", JSON.toJSONString(reqAddDeviceBean))
                .navigation();

    }
}
