/*
 * Loads one sleep report, either the sample report or one fetched by machine code, through the
 * Retrofit Api, and publishes it on mSleepData for observers. Both loaders run the request on an
 * I/O thread and deliver the result on the main thread. On failure they show a network-error toast
 * and dismiss the shared wait dialog; the success path does not dismiss it.
 */
package com.cylezo.report.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kongzue.dialog.v3.WaitDialog;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.report.bean.SleepReportData;
import com.cylezo.report.net.Api;

public class DayViewModel extends ViewModel {

    public MutableLiveData<SleepReportData> mSleepData = new MutableLiveData<>();

    public DayViewModel() {
    }

    public MutableLiveData<SleepReportData> getmSleepData() {
        return mSleepData;
    }

    /**
     * 加载demo数据
     */
    public void loadDemoSleepData() {
        RetrofitHelper.getInstance().create(Api.class).getDemoSleepReport()
                .compose(RxSchedulers.ioToMain())
                .subscribe(data -> {
                    // postValue can be called from any thread. If several values arrive before the
                    // main thread runs, observers see only the latest one.
                    mSleepData.postValue(data);
                }, e -> {
                    ToastKt.showToast("网络异常，请检查网络后重试");
                    WaitDialog.dismiss();
                });
    }

    /**
     * machineCode fills the {id} path segment of the detail endpoint.
     */
    public void loadSleepData(String machineCode) {
        RetrofitHelper.getInstance().create(Api.class).getSleepReport(machineCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(data -> {
                    mSleepData.postValue(data);
                }, e -> {
                    ToastKt.showToast("网络异常，请检查网络后重试");
                    WaitDialog.dismiss();
                });
    }

}
