/*
 * Holds one day's summary sleep record as an xUtils ORM entity mapped to the DayData table. Each
 * field is bound to a column through @Column and exposed by getter and setter pairs that only read
 * or assign the field. Some columns are spelled differently from their fields: breaths maps to
 * breaths_avg and heartRate to heartRate_avg. Any column-name list, such as the one from
 * getUpdateCou, therefore uses the column spelling. On a new instance every primitive field is 0
 * and every String is null.
 */
package com.norveto.monitor.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DayData")
public class DayData implements Serializable {

    /*
    * 每天的基本数据
    *
    * */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * Kept as a long, and the getter and setter also use long, unlike the int snoring field in
     * tmpDayData.
     */
    @Column(name = "snoring")
    public long snoring = 0;//打鼾分数
    @Column(name = "totalTime")
    public int totalTime = 0;//总时长
    @Column(name = "totalScore")
    public int totalScore = 0;//总分
    @Column(name = "startTime")
    public long startTime = 0;//第一条数据的时间戳
    @Column(name = "endTime")
    public long endTime = 0;//最后一条数据的时间戳
    @Column(name = "leaveTime")
    public long leaveTime = 0;//离床时间时间戳
    @Column(name = "awakeTime")
    public long awakeTime = 0;//0.清醒时间
    @Column(name = "lightSleepTime")
    public long lightSleepTime = 0;//1.浅睡时间
    @Column(name = "deepSleepTime")
    public long deepSleepTime = 0;//2.深睡时间
    /**
     * Average breathing value; the field is breaths but the stored column is breaths_avg, the name
     * used in toString and getUpdateCou.
     */
    @Column(name = "breaths_avg")
    public int breaths;
    /**
     * Same split as breaths: the field heartRate is stored in the column heartRate_avg.
     */
    @Column(name = "heartRate_avg")
    public int heartRate;
    @Column(name = "time")
    public String time;//当天的时间
    /**
     * Separate column from totalScore; of the two, only scoreexit appears in the getUpdateCou
     * list.
     */
    @Column(name = "scoreexit")
    public int scoreexit;//总得分

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Text start and end times, held apart from the long startTime and endTime columns; nothing in
     * this class keeps the two forms in agreement.
     */
    @Column(name = "start_time")
    public String start_time;//睡眠开始的时间
    @Column(name = "end_time")
    public String end_time;//离床或者下一天的开始时间

    public int getScoreexit() {
        return scoreexit;
    }

    public void setScoreexit(int scoreexit) {
        this.scoreexit = scoreexit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSnoring() {
        return snoring;
    }

    public void setSnoring(long snoring) {
        this.snoring = snoring;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Column(name = "data_index")
    public int data_index;

    public int getData_index() {
        return data_index;
    }

    public void setData_index(int data_index) {
        this.data_index = data_index;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public long getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(long awakeTime) {
        this.awakeTime = awakeTime;
    }

    public long getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(long lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public long getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(long deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getBreaths() {
        return breaths;
    }

    public void setBreaths(int breaths) {
        this.breaths = breaths;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Column(name = "device_name")
    public String device_name;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * Minimum and maximum heart rate are long columns while the average heartRate is an int, so
     * copying between them needs a cast on one side.
     */
    @Column(name = "heartRate_min")
    public long heartRate_min;
    @Column(name = "heartRate_max")
    public long heartRate_max;


    /**
     * The breathing bounds follow the same long-versus-int split as the heart-rate ones.
     */
    @Column(name = "breaths_min")
    public long breaths_min;
    @Column(name = "breaths_max")
    public long breaths_max;

    public long getHeartRate_min() {
        return heartRate_min;
    }

    public void setHeartRate_min(long heartRate_min) {
        this.heartRate_min = heartRate_min;
    }

    public long getHeartRate_max() {
        return heartRate_max;
    }

    public void setHeartRate_max(long heartRate_max) {
        this.heartRate_max = heartRate_max;
    }

    public long getBreaths_min() {
        return breaths_min;
    }

    public void setBreaths_min(long breaths_min) {
        this.breaths_min = breaths_min;
    }

    public long getBreaths_max() {
        return breaths_max;
    }

    public void setBreaths_max(long breaths_max) {
        this.breaths_max = breaths_max;
    }

    @Column(name = "week")
    public int week;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Column(name = "snoCount")
    public int snoCount;

    public void setSnoCount(int snoCount) {
        this.snoCount = snoCount;
    }

    public int getSnoCount() {
        return snoCount;
    }

    @Column(name = "leaveCount")
    public int leaveCount;

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    /**
     * The time and date stamps are kept as text, so ordering or range queries on them compare
     * strings rather than numbers.
     */
    @Column(name = "timeStamp")
    private String timeStamp;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Column(name = "dateStamp")
    private String dateStamp;

    public String getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    /**
     * Private int column whose possible values are not defined in this class; a new instance
     * starts at 0.
     */
    @Column(name = "upState")
    private int upState;

    public int getUpState() {
        return upState;
    }

    public void setUpState(int upState) {
        this.upState = upState;
    }


    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    /**
     * Device id column; toString prints it as deviceId, next to device_name printed as deviceName.
     */
    @Column(name = "dev_id")
    private String dev_id;

    /**
     * Lists only some of the columns. totalTime, leaveTime, the string times, the min and max
     * vital values, week, the counts, the stamps and upState are left out of the output.
     */
    @Override
    public String toString() {
        return "DayData [id=" + id + ", snoring=" + snoring + ", totalScore="
                + totalScore + ", startTime=" + startTime + ", endTime="
                + endTime + ", awakeTime=" + awakeTime
                + ", lightSleepTime=" + lightSleepTime + ", deepSleepTime="
                + deepSleepTime + ", breaths_avg=" + breaths
                + ", heartRate_avg=" + heartRate + ", time=" + time
                + ", scoreexit=" + scoreexit + ", deviceName=" + device_name
                + ", deviceId=" + dev_id
                + "]";
    }

    /**
     * Builds a new array of eight column names on each call, using the column spelling breaths_avg
     * and heartRate_avg rather than the field names. Columns such as startTime, totalTime and
     * totalScore are not in this set.
     */
    public String[] getUpdateCou() {
        return new String[]{"snoring", "endTime", "awakeTime",
                "lightSleepTime", "deepSleepTime", "breaths_avg", "heartRate_avg", "scoreexit"

        };

    }
}
