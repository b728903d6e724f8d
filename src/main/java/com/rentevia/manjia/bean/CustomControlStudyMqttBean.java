/*
 * Carries two text values, a succeed flag and a result message, both kept as String, so the flag
 * holds whatever text is stored rather than a boolean.
 */
package com.rentevia.manjia.bean;

public class CustomControlStudyMqttBean {

    private String isStudySucceed;
    private String isStudyResultMessage;

    public String getIsStudySucceed() {
        return isStudySucceed;
    }

    public void setIsStudySucceed(String isStudySucceed) {
        this.isStudySucceed = isStudySucceed;
    }

    public String getIsStudyResultMessage() {
        return isStudyResultMessage;
    }

    public void setIsStudyResultMessage(String isStudyResultMessage) {
        this.isStudyResultMessage = isStudyResultMessage;
    }
}
