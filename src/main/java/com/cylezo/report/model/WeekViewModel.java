/*
 * Holds the state for a week-by-week sleep report screen: a Monday-to-Sunday week window, its
 * label, whether that window contains the current time, and the latest week summary and
 * typical-night result. setWeek picks the initial week, and previousWeek and nextWeek move the
 * window by seven days and refetch. Each fetch sends the week's Monday, a colon-stripped machine
 * code and the stored family id. The week summary goes out through OkGo and the typical night
 * through Retrofit. Week summaries that arrive after the window has moved are dropped, so an older
 * week cannot overwrite a newer one.
 */
package com.cylezo.report.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.net.ApiDisposableObserver;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.Utils;
import com.cylezo.common.utils.smartChairUtils.RxScheduler;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.report.bean.GenerateTypicalNightBean;
import com.cylezo.report.bean.SleepWeekBean;
import com.cylezo.report.net.Api;

import java.util.Calendar;
import java.util.Date;

public class WeekViewModel extends ViewModel {

    private static final String TAG = "WeekModel";
    private String mac;
    /**
     * Label bound to the view, made of the start date, a hyphen and the end date, each formatted
     * by Utils.Companion.getDateString.
     */
    private ObservableField<String> mWeekString = new ObservableField<>();
    /**
     * Monday 00:00:00 of the shown week. It is written only by setWeekStart through setValue, so
     * week changes must run on the main thread.
     */
    private MutableLiveData<Date> mWeekStart = new MutableLiveData<>();
    /**
     * Sunday 23:59:59 of the same week, recomputed by calculateWeekEnd before mWeekStart is
     * published.
     */
    private Date mWeekEnd;
    /**
     * True while the current time falls inside the shown week, bounds included. It is recomputed
     * on each week change, not as time passes.
     */
    private ObservableBoolean mThisWeek = new ObservableBoolean();
    private String machineEntityPartCode ;
    /**
     * Latest week summary; null signals an expired session or an invalid token.
     */
    private MutableLiveData<SleepWeekBean> mSleepListBean = new MutableLiveData<>();

    private MutableLiveData<GenerateTypicalNightBean> generateTypicalNightBeanData = new  MutableLiveData<>();


    public MutableLiveData<SleepWeekBean> getSleepListBean() {
        return mSleepListBean;
    }
    public MutableLiveData<GenerateTypicalNightBean> getGenerateTypicalNightBeanData() {
        return generateTypicalNightBeanData;
    }


    public void setWeekString(String weekString) {
        this.mWeekString.set(weekString);
    }

    public ObservableField<String> getWeekString() {
        return mWeekString;
    }

    public Date getWeekEnd() {
        return mWeekEnd;
    }

    /**
     * Normalises any date to the Monday of its Monday-first week at 00:00:00. For example, a
     * Wednesday afternoon becomes the Monday two days earlier at midnight.
     */
    public void setWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Must be set before DAY_OF_WEEK is changed. Otherwise, under a Sunday-first locale, a
        // Sunday would resolve to the following Monday instead of the one six days earlier.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        setWeekStart(calendar.getTime());
    }

    /**
     * Order matters: the end and the this-week flag are computed first because the label reads
     * mWeekEnd. The LiveData is set last, so observers see the label, end and flag already
     * updated.
     */
    private void setWeekStart(Date weekStart) {
        calculateWeekEnd(weekStart);
        setWeekString(Utils.Companion.getDateString(weekStart) + "-" + Utils.Companion.getDateString(mWeekEnd));
        mWeekStart.setValue(weekStart);

    }

    private void calculateWeekEnd(Date weekStart) {
        if (weekStart == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(weekStart);
        // Uses the same Monday-first rule as setWeek, so Sunday here is the last day of the week,
        // six days after the start.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date weekEnd = calendar.getTime();
        Date today = new Date();
        mWeekEnd = weekEnd;
        // Inclusive test: true when now is at or after the start and at or before the end.
        mThisWeek.set(!today.before(weekStart) && !today.after(mWeekEnd));

    }

    public MutableLiveData<Date> getWeekStart() {
        return mWeekStart;
    }

    /**
     * 上一周
     */
    public void previousWeek(String mac, String machineEntityPartCode) {
        // With no week shown yet, this selects the current week and returns without fetching a
        // report.
        Date weekStart = mWeekStart.getValue();
        Calendar calendar = Calendar.getInstance();
        if (weekStart == null) {
            setWeek(calendar.getTime());
            return;
        }
        // Step back seven calendar days so the start stays on Monday 00:00 in local time.
        calendar.setTime(weekStart);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        setWeekStart(calendar.getTime());

        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
        // The fetch uses the arguments passed in here, not the values stored by setMacAndPart.
        getWeekReport(mac, machineEntityPartCode);
    }

    /**
     * 下一周
     */
    public void nextWeek(String mac, String machineEntityPartCode) {
        Date weekStart = mWeekStart.getValue();
        Calendar calendar = Calendar.getInstance();
        // As in previousWeek, an empty state selects the current week without fetching.
        if (weekStart == null) {
            setWeek(calendar.getTime());
            return;
        }
        calendar.setTime(weekStart);
        // There is no upper bound: the window can move past the current week, and mThisWeek turns
        // false once it does.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        setWeekStart(calendar.getTime());
        getWeekReport(mac, machineEntityPartCode);

    }

    public ObservableBoolean isThisWeek() {
        return mThisWeek;
    }






    /**
     * Requests the typical night for the given date, device and part, reading the family id from
     * shared preferences under FAMILY_ID at call time. Only onResult is overridden, so only
     * results are posted to generateTypicalNightBeanData.
     */
    public void getGenerateTypicalNight(String date,String machineCode,String machineEntityPartCode) {
        RetrofitHelper.getInstance().create(Api.class).getGenerateTypicalNight(date,machineCode,machineEntityPartCode,SpKt.getIntBySp("FAMILY_ID"))
                .compose(RxScheduler.Obs_io_main())
                .subscribe(new ApiDisposableObserver<GenerateTypicalNightBean>() {
                    @Override
                    public void onResult(GenerateTypicalNightBean generateTypicalNightBeans) {
                        generateTypicalNightBeanData.postValue(generateTypicalNightBeans);
                    }
                });
    }



    /**
     * Requires a week to be set, because the week start is read and dereferenced several times.
     * Sends the week's Monday as the date, the machine code and the family id. It then separately
     * requests the typical night with no part code.
     */
    public void getWeekReport(String mac) {
        this.mac = mac;
        Log.d("Txxyyy", "Date" + Utils.timeStampToDateStr(getWeekStart().getValue().getTime()));
        // Captured so the callback can tell whether the user moved to another week while the
        // request was in flight.
        final Date requestedWeekStart = getWeekStart().getValue();
        OkGo.<String>post(NetManager.getServerIp() + NetManager.WEEK_SLEEP_REPORT).params("date", Utils.timeStampToDateStr(getWeekStart().getValue().getTime()))
                .params("machineCode", !TextUtils.isEmpty(mac)?mac.replace(":",""):(""))
                .params("familyId", SpKt.getIntBySp("FAMILY_ID"))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // If the shown week changed meanwhile, the response is discarded rather
                        // than overwriting the newer week's data. Date.equals compares millisecond
                        // values.
                        if (!requestedWeekStart.equals(getWeekStart().getValue())) return;
                        JSONObject jb = JSONObject.parseObject(response.body());
                        // Codes other than the three handled here leave mSleepListBean unchanged.
                        switch (jb.getString("code")) {
                            case "OK":
                                if (jb != null) {
                                    mSleepListBean.postValue(jb.toJavaObject(SleepWeekBean.class));
                                }
                                break;
                            case "SESSION_TIME_OUT":
                            case "INVALID_TOKEN":
                                // Posting null tells observers the session is no longer valid,
                                // which differs from leaving the value unchanged.
                                mSleepListBean.postValue(null);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The base callback's onError runs first; this override only closes the
                        // wait dialog.
                        WaitDialog.dismiss();
                    }
                });
        // Fired right after the asynchronous week request is queued, not after it completes, so
        // the two results can arrive in either order.
        getGenerateTypicalNight(Utils.timeStampToDateStr(getWeekStart().getValue().getTime()),mac,null);
    }


    /**
     * Sends the same request as the single-argument overload plus machineEntityPartCode. Here the
     * typical-night request is sent first, and the mac field is not stored.
     */
    public void getWeekReport(String mac, String machineEntityPartCode) {
        Log.d("Txxyyy", "Date" + Utils.timeStampToDateStr(getWeekStart().getValue().getTime()));
        getGenerateTypicalNight(Utils.timeStampToDateStr(getWeekStart().getValue().getTime()),mac,machineEntityPartCode);
        final Date requestedWeekStart = getWeekStart().getValue();

        OkGo.<String>post(NetManager.getServerIp() + NetManager.WEEK_SLEEP_REPORT).params("date", Utils.timeStampToDateStr(getWeekStart().getValue().getTime()))
                .params("machineCode", !TextUtils.isEmpty(mac)? mac.replace(":",""):(""))
                .params("machineEntityPartCode",machineEntityPartCode)
                .params("familyId", SpKt.getIntBySp("FAMILY_ID"))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same stale-response guard as in the single-argument overload.
                        if (!requestedWeekStart.equals(getWeekStart().getValue())) return;
                        JSONObject jb = JSONObject.parseObject(response.body());
                        switch (jb.getString("code")) {
                            case "OK":
                                if (jb != null) {
                                    mSleepListBean.postValue(jb.toJavaObject(SleepWeekBean.class));
                                }
                                break;
                            case "SESSION_TIME_OUT":
                            case "INVALID_TOKEN":
                                mSleepListBean.postValue(null);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        WaitDialog.dismiss();
                    }
                });
    }

    public void setMacAndPart(String mac,String machineEntityPartCode){
        this.mac = mac;
        this.machineEntityPartCode = machineEntityPartCode;
    }

}
