/*
 * Carries a device's two identifying codes and a nested snapshot of its Wi-Fi link, as plain
 * getters and setters with no logic. StateBean keeps every reading as a String that starts as
 * "--", so a field never set still shows a placeholder instead of null. The outer toString embeds
 * the nested bean's toString, so one log line shows the whole record.
 */
package com.cylezo.device.t10Mattress.bean;

public class WifiStateBean {

    private String          machineCode;
    private String          machineInfoNo;
    /**
     * Null until setState is called; toString then prints "state=null" rather than failing.
     */
    private StateBean       state;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "WifiStateBean{" +
                "machineCode='" + machineCode + '\'' +
                ", machineInfoNo='" + machineInfoNo + '\'' +
                ", state=" + state +
                '}';
    }

    /**
     * Static nested, so a StateBean can be created and filled without an outer WifiStateBean
     * instance.
     */
    public static  class StateBean{

        /**
         * Each value is text, not a number, even rssi and rssiPercent. The "--" default holds only
         * until a setter runs; passing null to a setter replaces the placeholder with null.
         */
        private String discription = "--";
        private String rssi = "--";
        private String wlanName = "--";
        private String rssiPercent = "--";
        private String lossRate = "--";
        private String ip = "--";
        private String mac = "--";

        @Override
        public String toString() {
            return "StateBean{" +
                    "discription='" + discription + '\'' +
                    ", rssi='" + rssi + '\'' +
                    ", wlanName='" + wlanName + '\'' +
                    ", rssiPercent='" + rssiPercent + '\'' +
                    ", lossRate='" + lossRate + '\'' +
                    ", ip='" + ip + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public String getRssi() {
            return rssi;
        }

        public void setRssi(String rssi) {
            this.rssi = rssi;
        }

        public String getWlanName() {
            return wlanName;
        }

        public void setWlanName(String wlanName) {
            this.wlanName = wlanName;
        }

        public String getRssiPercent() {
            return rssiPercent;
        }

        public void setRssiPercent(String rssiPercent) {
            this.rssiPercent = rssiPercent;
        }

        public String getLossRate() {
            return lossRate;
        }

        public void setLossRate(String lossRate) {
            this.lossRate = lossRate;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
