/*
 * Response listing the device categories that can be added: BaseBean fields plus obj, a list of
 * categories. Each category has a name, a dec text, a code and its list of models. The code key is
 * bound to codeX by both Gson's @SerializedName and fastjson's @JSONField, so either library fills
 * the same field. Each MachineInfoListBean model carries an id, two number strings, two image
 * strings, a Bluetooth service UUID, a prefix string and brandFlag. None of these classes has any
 * logic beyond getters and setters.
 */
package com.cylezo.device.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cylezo.common.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可添加的设备：obj 为设备分类，每个分类带其下的设备型号列表。
 */
public class AddDeviceBean extends BaseBean {
    /**
     * Null when the key is absent and empty when the server sends no categories.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * name and dec are free text, nullable when missing.
         */
        private String name;
        private String dec;
        /**
         * 分类编码，服务端字段名为 code
         */
        @SerializedName("code")
        @JSONField(name = "code")
        private String codeX;
        /**
         * Models in this category; because the nested classes are static, each level can be
         * created without an enclosing instance.
         */
        private List<MachineInfoListBean> machineInfoList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public List<MachineInfoListBean> getMachineInfoList() {
            return machineInfoList;
        }

        public void setMachineInfoList(List<MachineInfoListBean> machineInfoList) {
            this.machineInfoList = machineInfoList;
        }

        public static class MachineInfoListBean {
            /**
             * A primitive int, so a missing key reads as 0.
             */
            private int id;
            private String name;
            /**
             * no and mjNo are two separate model codes; nothing here relates one to the other.
             */
            private String no;
            private String mjNo;
            /**
             * img and photo are independent image strings, either of which may be null.
             */
            private String img;
            private String photo;
            private String dec;
            /**
             * Kept as text rather than a java.util.UUID, so a malformed value still parses here.
             */
            private String bluetoothServiceUUID;
            /**
             * A single String despite its name; this class does no splitting.
             */
            private String blePrefixList;
            /**
             * A primitive boolean, so a missing key reads as false.
             */
            private boolean brandFlag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getMjNo() {
                return mjNo;
            }

            public void setMjNo(String mjNo) {
                this.mjNo = mjNo;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getDec() {
                return dec;
            }

            public void setDec(String dec) {
                this.dec = dec;
            }

            public String getBluetoothServiceUUID() {
                return bluetoothServiceUUID;
            }

            public void setBluetoothServiceUUID(String bluetoothServiceUUID) {
                this.bluetoothServiceUUID = bluetoothServiceUUID;
            }

            public String getBlePrefixList() {
                return blePrefixList;
            }

            public void setBlePrefixList(String blePrefixList) {
                this.blePrefixList = blePrefixList;
            }

            public boolean getBrandFlag() {
                return brandFlag;
            }

            public void setBrandFlag(boolean brandFlag) {
                this.brandFlag = brandFlag;
            }
        }
    }
}
