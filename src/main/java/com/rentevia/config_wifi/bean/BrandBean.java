/*
 * Response listing brands, each with its models. It adds data, a list of DataBean brands, to
 * NewBaseBean. Each brand carries a code, a name, an image and a modelList of ModelListBean
 * entries. Each model has a code and a name, plus an isSelect flag that the list screen can set.
 */
package com.rentevia.config_wifi.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 子设备（如空调面板）品牌及型号列表（/elf/V2.1/device/brand/getDeviceBrandList/{machineInfoNo}）
 */
public class BrandBean extends NewBaseBean {
    /**
     * Null when the response has no data field, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One brand; its models hang off modelList.
     */
    public static class DataBean {
        private String code;
        private String name;
        private String image;
        /**
         * May be null or empty for a brand with no models.
         */
        private List<ModelListBean> modelList;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public void setModelList(List<ModelListBean> modelList) {
            this.modelList = modelList;
        }

        /**
         * One model under its brand. isSelect is false until setSelect changes it.
         */
        public static class ModelListBean {
            private String code;
            private String name;
            // 本地选中状态
            private boolean isSelect;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * The parameter is named select, but it writes the isSelect field that isSelect()
             * reads.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
