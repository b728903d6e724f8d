/*
 * Response model listing, for each device part, its code and the topic string for that part.
 */
package com.cylezo.t11.bean.net;

import com.cylezo.common.bean.BaseBean;
import java.util.List;

/**
 * 设备的订阅主题（GET elf/V2.0/device/mqttSubTopic?machineCode=）：每个部件一项，code 含 Master / Slave。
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
        private String code;
        /**
         * Null until assigned; the list has no fixed order here, so a part's topic is found by
         * matching its code.
         */
        private String topic;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

    }

}
