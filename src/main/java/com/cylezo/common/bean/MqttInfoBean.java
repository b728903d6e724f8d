/*
 * Response whose obj holds MQTT connection details: two hosts, a port, and three strings named cn,
 * un and psw. Plain getters and setters carry each value. toString prints every field except psw,
 * so logging the object leaves that one out.
 */
package com.cylezo.common.bean;

/**
 * MQTT 连接信息：obj.mqttInfo 中 appHost 供 App 连接，host 下发给设备
 */
public class MqttInfoBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * obj and mqttInfo both start null, so reading obj.mqttInfo needs a null check at each level.
     */
    public static class ObjBean {
        private MqttInfo mqttInfo;

        public MqttInfo getMqttInfo() {
            return mqttInfo;
        }

        public void setMqttInfo(MqttInfo mqttInfo) {
            this.mqttInfo = mqttInfo;
        }

        public static class MqttInfo {
            private String appHost;
            private String host;
            /**
             * Primitive, so it reads 0 when never set.
             */
            private int port;
            private String cn;
            private String un;
            private String psw;

            public String getAppHost() {
                return appHost;
            }

            public void setAppHost(String appHost) {
                this.appHost = appHost;
            }

            public String getHost() {
                return host;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public int getPort() {
                return port;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public String getCn() {
                return cn;
            }

            public void setCn(String cn) {
                this.cn = cn;
            }

            public String getUn() {
                return un;
            }

            public void setUn(String un) {
                this.un = un;
            }

            public String getPsw() {
                return psw;
            }

            public void setPsw(String psw) {
                this.psw = psw;
            }

            @Override
            public String toString() {
                // Strings are quoted and unset ones print as null; an empty bean gives host='null'
                // and port=0.
                return "MqttInfo{appHost='" + appHost + "', host='" + host + "', port=" + port + ", cn='" + cn + "', un='" + un + "'}";
            }
        }
    }
}
