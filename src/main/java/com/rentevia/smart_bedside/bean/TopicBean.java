/*
 * Response listing the device's MQTT subscription topics. Each ObjBean has a read-only topic, and
 * getObj can be null because the list has no initializer.
 */
package com.rentevia.smart_bedside.bean;

import com.cylezo.rentevia_common.base.BaseBean;

import java.util.List;

/**
 * 设备订阅的MQTT主题（GET elf/V2.0/device/mqttSubTopic）
 */
public class TopicBean extends BaseBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean {
        private String topic;

        public String getTopic() {
            return topic;
        }
    }
}
