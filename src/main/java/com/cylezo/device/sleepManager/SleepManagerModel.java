/*
 * Handles two server calls for a sleep-monitoring device, unbinding it and uploading sleep
 * reports, and builds the upload payload from locally stored daily sleep records. buildParams
 * reads each DayData, fetches that day's per-segment tmpDayData rows from DatabaseManager by
 * timestamp, and returns a JSONArray in the shape submitYCWLReport sends along with a machine
 * code. Upload outcomes reach observers through the static isSuccess LiveData, and a rejection
 * message is left in the static sleepSyncHint. Both network methods show dialogs on mActivity, so
 * setmActivity must be called first; a successful unbind posts sticky EventBus events and finishes
 * that activity.
 */
package com.cylezo.device.sleepManager;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.db.DatabaseManager;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.event.RefreshBindDeviceEvent;
import com.cylezo.common.event.ReportRefreshEvent;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.rentevia_common.ktx.ToastKt;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SleepManagerModel extends ViewModel {

    private static final String TAG = "SleepManagerModel";
    /**
     * Static, so it is shared by every instance and keeps its value across calls; only a server
     * rejection in submitYCWLReport overwrites it, and a later success does not reset it.
     */
    public static String sleepSyncHint = "同步失败！";
    /**
     * Static and shared by all instances; every write goes through postValue, so results can be
     * delivered from any thread. True means the upload was accepted and false covers empty input,
     * rejection and transport errors.
     */
    private static MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getIsSuccess() {
        return isSuccess;
    }

    private BaseActivity mActivity;
    /**
     * Holds the segment rows of the day buildParams most recently processed; it is cleared at the
     * start of each loop pass and then replaced by a fresh query result.
     */
    private List<tmpDayData> tmpDatas;

    public SleepManagerModel() {
    }

    public BaseActivity getmActivity() {
        return mActivity;
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Observers attached to the previous LiveData get no later results once it is replaced.
     */
    public static void setIsSuccess(MutableLiveData<Boolean> isSuccess) {
        SleepManagerModel.isSuccess = isSuccess;
    }

    /**
     * Sends an HTTP DELETE to the unbind endpoint with the machine code as the last path segment,
     * showing a wait dialog on mActivity until the response arrives.
     */
    public void unbindNet(String machineCode) {

        WaitDialog.show(mActivity, "解绑中...");
        OkGo.delete(NetManager.getServerIp() + NetManager.UNBIND_DEVICE + "/" + machineCode).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

                JSONObject jsonObject = JSONObject.parseObject(response.body());
                // Any other code, including a missing one, shows the server's message in an error
                // tip and leaves the activity open.
                if ("OK".equals(jsonObject.getString("code"))) {
                    EventBus.getDefault().postSticky(new RefreshBindDeviceEvent(true));
                    // The no-argument Handler binds to the calling thread's Looper. The
                    // bind-refresh event is already posted before the 1500 ms delay, and only then
                    // does the success tip appear.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TipDialog.show(mActivity, "解绑成功！", TipDialog.TYPE.SUCCESS).setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Posted sticky, so subscribers that register after this
                                    // activity has finished still receive it.
                                    EventBus.getDefault().postSticky(new ReportRefreshEvent());
                                    mActivity.finish();
                                }
                            });

                        }
                    }, 1500);


                } else {
                    TipDialog.show(mActivity, jsonObject.getString("message"), TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Unlike submitYCWLReport, a failed unbind posts no result; the error tip is the
                // only feedback.
                TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });
    }


    /**
     * Wraps the report array with the machine code as {machineCode, sleepParams} and PUTs it as a
     * JSON body; the server's answer is reported through isSuccess.
     */
    public void submitYCWLReport(JSONArray jsonArray, String machineCode) {
        Log.e("Txxyyy","submitYCWLReport:"+jsonArray.size());
        // An empty array sends no request at all and reports failure right away.
        if (jsonArray.size() == 0) {
            ToastKt.showToast("睡眠报告时长过短");
            isSuccess.postValue(false);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("machineCode", machineCode);
        jsonObject.put("sleepParams", jsonArray);
        Log.e(TAG, jsonArray.toJSONString());
        ((PutRequest) OkGo.put(NetManager.getServerIp() + NetManager.SUBMINT_SLEEP_REPORT).upJson(jsonObject.toJSONString())).execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                // Both "OK" and "EXIST_SLEEP_RESULT" post true; every other code posts false after
                // storing the server message for display.
                switch (jsonObject.getString("code")) {
                    case "OK":
                    case "EXIST_SLEEP_RESULT":
                        isSuccess.postValue(true);
                        break;
                    default:
                        sleepSyncHint = jsonObject.getString("message");
                        isSuccess.postValue(false);
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A transport error shows a dialog and posts false to isSuccess.
                super.onError(response);
                isSuccess.postValue(false);
                TipDialog.show(mActivity, "服务器异常", TipDialog.TYPE.ERROR).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }


    /**
     * Turns each qualifying day into one map of summary fields plus five per-segment logs. Days
     * below the duration threshold, and days that throw while being built, are left out, so the
     * result can be shorter than the input or empty.
     */
    public JSONArray buildParams(List<DayData> dayDataList) {

        Log.e(TAG, "buildParams:" + dayDataList.size());
        JSONArray array = new JSONArray();
        for (DayData data : dayDataList) {
            HashMap<String,Object> hasmap = new HashMap<>();
            // Empties the list from the previous day before this day's query replaces it.
            if (tmpDatas != null){
                tmpDatas.clear();
            }
            Log.e("SleepManagerModel","所有查询到的报告："+data.start_time +"---睡眠时长："+(int) (data.totalTime+data.awakeTime));

            try {
                // The day is kept only if totalTime plus awakeTime, cast to int, is at least 20.
                // For example, 15 and 5 give 20 and the day is kept, while 15 and 4 give 19 and it
                // is skipped.
                if (data != null && (int) (data.totalTime+data.awakeTime) >= 20) {
                    // Loads every segment row whose timestamp equals this day's timestamp; the
                    // order of these rows is what the logs and the fall-asleep count below rely
                    // on.
                    tmpDatas = DatabaseManager.findAll(tmpDayData.class,"timestamp", "=",data.getTimeStamp());
                    Log.e(TAG,"当天睡眠状态----" +
                            "总睡眠时长:"+data.totalTime+"\n" +
                            "睡眠评分:"+data.totalScore+"分\n" +
                            "离床时长:"+data.leaveTime+"分钟\n" +
                            "清醒时长:"+data.awakeTime+"分钟\n" +
                            "浅睡时长:"+data.lightSleepTime+"分钟\n" +
                            "深睡时长:"+data.deepSleepTime+"分钟\n" +
                            "日期:"+data.time+"\n" +
                            "平均心率:"+data.heartRate+"次/分钟\n" +
                            "平均呼吸:"+data.breaths+"次/分钟\n" +
                            "打鼾:"+data.snoring+"分钟\n" +
                            "打鼾次数:"+data.snoCount+"次\n" +
                            "体动:"+data.scoreexit+"次\n" +
                            "时间:"+data.time+"\n" +
                            "报告开始时间:"+data.start_time+"\n" +
                            "报告结束时间:"+data.end_time+"\n" +
                            "报告长度:"+tmpDatas.size()+"\n");

                    // 无分段数据时仍添加不含字段的报告
                    if (tmpDatas != null && tmpDatas.size() != 0){
                        hasmap.put("breath", data.breaths);
                        hasmap.put("heart", data.heartRate);
                        hasmap.put("cmov", data.scoreexit);
                        hasmap.put("score", data.totalScore);
                        hasmap.put("wakeDuration", data.awakeTime);
                        // Adds wake time to totalTime, the same sum the threshold checks; a
                        // totalTime of 400 and an awakeTime of 30 give 430.
                        hasmap.put("sleepDuration", data.totalTime + (int) (data.awakeTime));
                        hasmap.put("lightSleepDuration", data.lightSleepTime);
                        hasmap.put("deepSleepDuration", data.deepSleepTime);

                        hasmap.put("resultCreateAt", data.start_time);
                        hasmap.put("snore",data.snoCount);
                        hasmap.put("snoreDuration",data.snoring);

                        hasmap.put("sourceType",2);
                        JSONArray sleepTimeLog = new JSONArray();
                        JSONArray heartTimeLog = new JSONArray();
                        JSONArray breathTimeLog = new JSONArray();
                        JSONArray movTimeLog = new JSONArray();
                        JSONArray snoreTimeLog = new JSONArray();
                        /**
                         * 逐段生成睡眠状态、心率、呼吸、体动、鼾声记录
                         * */
                        for (int i=0; i < tmpDatas.size();i++){
                            tmpDayData tmpDatum = tmpDatas.get(i);
                            HashMap<String,Object> mapSleep = new HashMap<>();
                            HashMap<String,Object> mapHeart = new HashMap<>();
                            HashMap<String,Object> mapBreath = new HashMap<>();
                            HashMap<String,Object> mapMov = new HashMap<>();
                            HashMap<String,Object> mapSnore = new HashMap<>();
                            // Statuses 0 and 2 both become "wake", 3 becomes "shallowSleep" and 4
                            // "deepSleep"; any other status leaves the map without a status.
                            switch (tmpDatum.sleep_statue){
                                case 0:
                                    mapSleep.put("sleepStatus","wake");
                                case 2:
                                    mapSleep.put("sleepStatus","wake");
                                    break;
                                case 3:
                                    mapSleep.put("sleepStatus","shallowSleep");
                                    break;
                                case 4:
                                    mapSleep.put("sleepStatus","deepSleep");
                            }
                            // A segment with no recognised status adds an empty map to
                            // sleepTimeLog, so all five logs keep one entry per segment and stay
                            // index-aligned.
                            if (mapSleep.containsKey("sleepStatus")){
                                mapSleep.put("time",tmpDatum.start_time);
                            }

                            // Heart rate is clamped to 40..105, so 38 is sent as 40, 110 as 105
                            // and 72 unchanged.
                            if (tmpDatum.heartRate < 40){
                                mapHeart.put("value",40);
                            }else if (tmpDatum.heartRate > 105){
                                mapHeart.put("value",105);
                            }else {
                                mapHeart.put("value",tmpDatum.heartRate);
                            }

                            mapHeart.put("time",tmpDatum.start_time);

                            // Breath rate is clamped to 8..25; 6 becomes 8, 30 becomes 25 and 14
                            // is sent as is.
                            if (tmpDatum.breaths <= 8){
                                mapBreath.put("value",8);
                            }else if (tmpDatum.breaths >= 25){
                                mapBreath.put("value",25);
                            }else {
                                mapBreath.put("value",tmpDatum.breaths);
                            }
                            mapBreath.put("time",tmpDatum.start_time);
                            mapMov.put("time",tmpDatum.start_time);
                            mapMov.put("value",tmpDatum.scoreexit);

                            mapSnore.put("time",tmpDatum.start_time);
                            mapSnore.put("value",tmpDatum.snoring);

                            sleepTimeLog.add(mapSleep);
                            heartTimeLog.add(mapHeart);
                            breathTimeLog.add(mapBreath);
                            movTimeLog.add(mapMov);
                            snoreTimeLog.add(mapSnore);
                        }
                        hasmap.put("sleepTimeLog",sleepTimeLog);
                        hasmap.put("heartTimeLog",heartTimeLog);
                        hasmap.put("breathTimeLog",breathTimeLog);
                        hasmap.put("movTimeLog",movTimeLog);
                        hasmap.put("snoreTimeLog",snoreTimeLog);

                        /**
                         * 入睡时长  fallAsleepDuration：从开头起连续清醒段的个数
                         * */
                        int fallAsleepTime = (tmpDatas.get(0).sleep_statue == 2 || tmpDatas.get(0).sleep_statue == 0) ? 1 : 0;
                        // This counts the leading run of wake segments (status 0 or 2). Statuses
                        // [2,0,3] give 2, [2] gives 1, and [3,…] gives 0.
                        out:
                        for (int i = 0;i < tmpDatas.size();i++){
                            if (tmpDatas.get(i).sleep_statue == 2 || tmpDatas.get(i).sleep_statue == 0){
                                if ((i+1) < tmpDatas.size() && (tmpDatas.get(i+1).sleep_statue == 2 || tmpDatas.get(i+1).sleep_statue == 0) ){
                                    fallAsleepTime++;
                                }else {
                                    break out;
                                }
                            }else {
                                break out;
                            }
                        }
                        // The value is a count of segments, not a time span.
                        hasmap.put("fallAsleepDuration",fallAsleepTime);

                    }

                    Log.d("Txxyyy","添加的报告日期:"+data.start_time+"分数为:"+data.totalScore);
                    // The entry is added even when no segment rows were found, in which case the
                    // map is empty.
                    array.add(hasmap);
                } else {
                    Log.e("SleepManagerModel", "无睡眠数据!");
                }
            } catch (Exception e) {
                // The exception is printed and that day is not added; the loop goes on to the next
                // day.
                e.printStackTrace();
            }
        }
        // An empty result makes submitYCWLReport show its too-short toast and post false.
        return array;
    }

}
