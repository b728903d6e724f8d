/*
 * Response of the device subscription-topic request. The obj list has no initializer, so getObj
 * returns null until the list is filled in. Each ObjBean holds one topic string and has both a
 * getter and a setter.
 */
package com.rentevia.electricbed.bean;

import com.cylezo.rentevia_common.base.BaseBean;
import java.util.List;

/**
 * 设备的订阅主题（GET elf/V2.0/device/mqttSubTopic?machineCode=）。
 */
public class TopicBean extends BaseBean {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String topic;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

    }

}
