/*
 * Maps a sleep record onto the tmpDayData table through xUtils @Column annotations: scores, stage
 * durations, vital signs, time tags and a sleep_statue value. Getter and setter pairs only read or
 * assign each field. Unlike DayData, its breathing and heart-rate columns are named breaths and
 * heartRate, and it has no endTime column. It adds startMin, current_min, timestamp, sleep_statue
 * and timeTag. On a new instance numeric fields are 0 and Strings are null.
 */
package com.norveto.monitor.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "tmpDayData")
public class tmpDayData implements Serializable {

    /*
* 每天的基本数据
*
* */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * Stored as an int, with an int getter and setter, whereas DayData keeps snoring as a long.
     */
    @Column(name = " ")
    public int snoring = 0;//打鼾分数
    @Column(name = "totalScore")
    public int totalScore = 0;//总分
    @Column(name = "startTime")
    public long startTime = 0;//第一条数据的时间戳
    /**
     * startMin and current_min are separate columns, one long and one String, and no code here
     * ties one to the other.
     */
    @Column(name = "startMin")
    public long startMin = 0;
    /**
     * Named leave here, in both field and column, where DayData uses leaveTime.
     */
    @Column(name = "leave")
    public long leave = 0;//离床时间时间戳
    @Column(name = "awakeTime")
    public long awakeTime = 0;//0.清醒时间
    @Column(name = "lightSleepTime")
    public long lightSleepTime = 0;//1.浅睡时间
    @Column(name = "deepSleepTime")
    public long deepSleepTime = 0;//2.深睡时间
    @Column(name = "breaths")
    public int breaths = 0;
    @Column(name = "heartRate")
    public int heartRate = 0;
    @Column(name = "time")
    public String time;//当天的时间
    @Column(name = "scoreexit")
    public int scoreexit = 0;//总得分
    @Column(name = "start_time")
    public String start_time;//睡眠开始的时间

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    @Column(name = "current_min")
    public String current_min;

    public String getCurrent_min() {
        return current_min;
    }

    public void setCurrent_min(String current_min) {
        this.current_min = current_min;
    }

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

    public int getSnoring() {
        return snoring;
    }

    public void setSnoring(int snoring) {
        this.snoring = snoring;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartMin() {
        return startMin;
    }

    public void setStartMin(long startMin) {
        this.startMin = startMin;
    }

    /**
     * Long timestamp column distinct from startTime; the class keeps no rule linking the two.
     */
    @Column(name = "timestamp")
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getData_index() {
        return data_index;
    }

    public void setData_index(int data_index) {
        this.data_index = data_index;
    }

    @Column(name = "data_index")
    public int data_index;

    public long getLeave() {
        return leave;
    }

    public void setLeave(long leave) {
        this.leave = leave;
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


    /**
     * Integer status column whose possible values are not defined in this class; new instances
     * hold 0.
     */
    @Column(name = "sleep_statue")
    public int sleep_statue;

    public int getSleep_statue() {
        return sleep_statue;
    }

    public void setSleep_statue(int sleep_statue) {
        this.sleep_statue = sleep_statue;
    }

    @Column(name = "snoCount")
    public int snoCount;

    public void setSnoCount(int snoCount) {
        this.snoCount = snoCount;
    }

    public int getSnoCount() {
        return snoCount;
    }

    /**
     * dateStamp and timeTag are text columns, so comparisons on them in queries work on strings.
     */
    @Column(name = "dateStamp")
    private String dateStamp;

    public String getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    @Column(name = "timeTag")
    private String timeTag;

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }

    /**
     * Prints only part of the state, leaving out startMin, leave, current_min, timestamp,
     * data_index, sleep_statue, snoCount, dateStamp and timeTag.
     */
    @Override
    public String toString() {
        return "tmpDayData{" +
                "id=" + id +
                ", snoring=" + snoring +
                ", totalScore=" + totalScore +
                ", startTime=" + startTime +
                ", awakeTime=" + awakeTime +
                ", lightSleepTime=" + lightSleepTime +
                ", deepSleepTime=" + deepSleepTime +
                ", breaths_avg=" + breaths +
                ", heartRate_avg=" + heartRate +
                ", time='" + time + '\'' +
                ", scoreexit=" + scoreexit +
                ", start_time='" + start_time + '\'' +
                '}';
    }

    /**
     * Builds a new array of nine names on each call: DayData's list with startTime added after
     * snoring.
     */
    public String[] getUpdateCou() {
        return new String[]{"snoring", "startTime", "endTime",
                "awakeTime", "lightSleepTime", "deepSleepTime", "breaths_avg", "heartRate_avg", "scoreexit"
        };

    }
}
