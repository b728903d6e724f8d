package com.talveren.greeplus.sdk.bean;

/**
 * 设备回包解密后的内容，只读类型 t（dev / bindok / dat / subList）
 */
public class ChildPackinfoResultBaean {
    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

}
