/*
 * Response listing the air conditioner's current settings as pairs of property and value strings.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 空调当前属性：property 为 acSwitch / acModel / acTemperature / acWindSpeed / acWindDirection，value 为数字字符串
 */
public class AirConditionerConfigBean extends NewBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String property;
        private String value;

        public String getProperty() {
            return property;
        }

        /**
         * Returned as raw text. Turning it into a number, for example Integer.parseInt("26")
         * giving 26, throws on null or non-numeric text.
         */
        public String getValue() {
            return value;
        }
    }
}
