/*
 * Request body for creating or updating an alarm: side code, on/off and repeat flags, time,
 * weekdays and a name/number config. Every field has a getter and setter, and the class adds no
 * checks, so hour, minute and weeksList go out exactly as set.
 */
package com.cylezo.t11.bean.net;

import java.util.List;

/**
 * 添加（PUT elf/api/aiMattressT11/timeTask）/修改（POST timeTask/update）闹钟的请求体；id 只在修改时带上。
 */
public class RequestAddAlarmClockBean {
    /**
     * Boxed so it can stay null for a new alarm; the primitives below default to false or 0 when
     * never set.
     */
    private Integer id;
    private String code;
    private boolean active;
    private boolean repet;
    private int hour;
    private int minute;
    private List<Integer> weeksList;
    private ConfigBean config;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRepet() {
        return repet;
    }

    public void setRepet(boolean repet) {
        this.repet = repet;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Integer> getWeeksList() {
        return weeksList;
    }

    public void setWeeksList(List<Integer> weeksList) {
        this.weeksList = weeksList;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * A separate type from AlarmClockListBean.ConfigBean with the same two fields, and not
     * Serializable, so neither can be assigned to the other.
     */
    public static class ConfigBean {
        private String name;
        private String no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

    }

}
