/*
 * Two string fields with getters and setters; toString prints both in quotes and shows an unset
 * field as null.
 */
package com.cylezo.common.bean;

/**
 * 网页登录二维码内容
 */
public class QrBean {
    private String uuid;
    private String codeType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    @Override
    public String toString() {
        return "QrBean{uuid='" + uuid + "', codeType='" + codeType + "'}";
    }
}
