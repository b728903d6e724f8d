/*
 * Response model whose obj lists the alarms for one side, each with an id, hour, minute, weekdays,
 * on/off state and a nested name/number config. ObjBean and ConfigBean are both Serializable
 * because serializing an ObjBean also writes its config. Its weeksList must also be a serializable
 * List implementation at runtime.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 闹钟列表（GET elf/api/aiMattressT11/timeTask/list?code=）: obj 为该侧设备的闹钟。
 * ObjBean 经 ARouter 以 Serializable 传给 AddAlarmClockActivity，开关时原样提交 timeTask/update。
 */
public class AlarmClockListBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and both sides
     * of a serialized hand-off must use the same build of this class.
     */
    public static class ObjBean implements Serializable {
        private int id;
        /**
         * Plain ints with no range check; 0 if never assigned.
         */
        private int hour;
        private int minute;
        /**
         * Stored as given, with no range or duplicate check.
         */
        private List<Integer> weeksList;
        private boolean active;
        private ConfigBean config;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public boolean isActive() {
            return active;
        }

        /**
         * Reads the same field as isActive, so either accessor can be used.
         */
        public boolean getActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public static class ConfigBean implements Serializable {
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

}
