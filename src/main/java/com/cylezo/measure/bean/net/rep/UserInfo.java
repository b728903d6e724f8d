/*
 * Response type for the user profile: obj holds weight, height, sex and birthday. obj has no
 * default and stays null when it is not set, so getObj() must be checked before its fields are
 * read.
 */
package com.cylezo.measure.bean.net.rep;

/**
 * 用户信息 GET elf/V2.0/api/user/infos
 */
public class UserInfo extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Primitive fields read 0 or false when absent, and because false stands for female, a missing
     * sex value reads as female. birthday has a non-null default, so getBirthday returns null only
     * after setBirthday(null).
     */
    public static class ObjBean {
        /** kg，0 表示未知 */
        private int weight;
        /** cm，0 表示未知 */
        private int height;
        /** true 男，false 女 */
        private boolean sex;
        /** yyyy/MM/dd，可为空 */
        private String birthday = "";

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isSex() {
            return sex;
        }

        public void setSex(boolean sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
