/*
 * Response model listing massage modes, each with a name, number, time, a nested custom program
 * and a selection flag used only by the UI.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;
import java.util.List;

/**
 * 按摩模式列表（GET elf/api/aiMattressT11/massageConfig/list?count=&type=）。
 * customProgram：自定义程序的步骤，每步的第一项为 [部位(1 肩 … 7 膝), …, 时长(分钟)]。sel 只在界面上用。
 */
public class MassageListBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String name;
        private String no;
        private int time;
        /**
         * Three levels: the steps, the items in each step, and the integers of one item, so step
         * s's first item is customProgram.get(s).get(0). No level has a fixed size here.
         */
        private List<List<List<Integer>>> customProgram;
        /**
         * Defaults to false and is changed only by setSel, so a freshly loaded list has nothing
         * selected unless the data sets it.
         */
        private boolean sel;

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

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public List<List<List<Integer>>> getCustomProgram() {
            return customProgram;
        }

        public void setCustomProgram(List<List<List<Integer>>> customProgram) {
            this.customProgram = customProgram;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

    }

}
