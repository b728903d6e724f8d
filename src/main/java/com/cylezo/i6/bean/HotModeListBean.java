/*
 * Response type that carries a list of programs under obj on top of a base type from
 * rentevia_common. Each program has an id, a title, a system flag, a selection flag and its own
 * list of per-body-part steps. obj has no default and is null until it is set. Each program's step
 * list starts empty, so a fresh ObjBean reports zero steps rather than null.
 */
package com.cylezo.i6.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热敷/按摩程序列表
 */
public class HotModeListBean extends com.cylezo.rentevia_common.base.BaseBean {
    /**
     * No initialiser, so getObj returns null when nothing has been set.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String title;
        private boolean systemProgram;
        /**
         * Plain per-object state; nothing here keeps only one program in a list selected, so
         * callers must clear the others themselves.
         */
        private boolean select;
        /**
         * Starts as an empty list, so getConfigVos returns null only after setConfigVos(null).
         */
        private List<ConfigVosBean> configVos = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSystemProgram() {
            return systemProgram;
        }

        public void setSystemProgram(boolean systemProgram) {
            this.systemProgram = systemProgram;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ConfigVosBean> getConfigVos() {
            return configVos;
        }

        public void setConfigVos(List<ConfigVosBean> configVos) {
            this.configVos = configVos;
        }

        /**
         * One step of a program; its numbers are primitives, so a value that was never set reads
         * as 0.
         */
        public static class ConfigVosBean {
            private String bodyPart;
            private int temperature;
            private int duration;

            public String getBodyPart() {
                return bodyPart;
            }

            public void setBodyPart(String bodyPart) {
                this.bodyPart = bodyPart;
            }

            public int getTemperature() {
                return temperature;
            }

            public void setTemperature(int temperature) {
                this.temperature = temperature;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }
    }
}
