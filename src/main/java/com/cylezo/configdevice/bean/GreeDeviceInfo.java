/*
 * Plain holder for a result with an int r, a list of MAC strings, an untyped err list and a devs
 * list whose entries each carry a mac, a pmac and an id. Nothing here links the macs list to the
 * mac of each devs entry.
 */
package com.cylezo.configdevice.bean;

import java.util.List;

public class GreeDeviceInfo {

    private int r;
    private List<String> macs;
    /**
     * Elements are untyped and come back as Object.
     */
    private List<?> err;
    private List<DevsBean> devs;

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public List<String> getMacs() {
        return macs;
    }

    public void setMacs(List<String> macs) {
        this.macs = macs;
    }

    public List<?> getErr() {
        return err;
    }

    public void setErr(List<?> err) {
        this.err = err;
    }

    public List<DevsBean> getDevs() {
        return devs;
    }

    public void setDevs(List<DevsBean> devs) {
        this.devs = devs;
    }

    public static class DevsBean {

        private String mac;
        /**
         * Declared as Object, so any value type can be held here; callers must check its type
         * before casting.
         */
        private Object pmac;
        private String id;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public Object getPmac() {
            return pmac;
        }

        public void setPmac(Object pmac) {
            this.pmac = pmac;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
