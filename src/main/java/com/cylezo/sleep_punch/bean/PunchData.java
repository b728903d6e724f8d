/*
 * Serializable holder for one day's punch data and a user's banner display values. It mixes public
 * fields (punch count, timestamp, chart position) with private fields behind getters and setters.
 * The constructors each fill a different subset: a date string with a banner, a dated point with
 * its count and index, or a people count with a punch count. Every other field keeps its Java
 * default of 0 or null.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

/**
 * 用户的信息
 * intentDate 字符串的日期
 * dataLong   long类型的日期
 * punchTime  某天打卡次数
 * numPeople  某天总打卡人数
 */
public class PunchData implements Serializable {

    public int punchTime;
    /**
     * Boxed, so it stays null unless the four-argument constructor or setDataLong sets it.
     * Unboxing what getDataLong returns would then throw NullPointerException.
     */
    public Long dataLong;
    public int numPeople;
    public float floatX;//首次进入折线的x位置
    public float floatY;//首次进入折线的y位置
    private String intentDate;
    private int index;
    public float Monthactual;
    private String bannar;

    private int days;

    private int ranking;

    //字体的文字颜色色值
    private String bannerCommonTextColor;

    //背景色值
    private String bannerContentTextColor;

    private String bannerDesc;

    private String sign_time;

    public String getBannerContentTextColor() {
        return bannerContentTextColor;
    }

    public void setBannerContentTextColor(String bannerContentTextColor) {
        this.bannerContentTextColor = bannerContentTextColor;
    }

    public String getBannerDesc() {
        return bannerDesc;
    }

    public void setBannerDesc(String bannerDesc) {
        this.bannerDesc = bannerDesc;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * Reads bannerCommonTextColor. This accessor pair drops the banner prefix, unlike
     * getBannerContentTextColor.
     */
    public String getCommonTextColor() {
        return bannerCommonTextColor;
    }

    public void setCommonTextColor(String bannerCommonTextColor) {
        this.bannerCommonTextColor = bannerCommonTextColor;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getBannar() {
        return bannar;
    }

    public void setBannar(String bannar) {
        this.bannar = bannar;
    }



    public PunchData() {
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public PunchData(String intentDate, String bannar) {
        this.intentDate = intentDate;
        this.bannar = bannar;
    }

    /**
     * Leaves numPeople, the banner fields and floatX and floatY at their defaults.
     */
    public PunchData(String intentDate, Long dataLong, int punchTime, int index) {
        this.intentDate = intentDate;
        this.dataLong = dataLong;
        this.punchTime = punchTime;
        this.index = index;
    }

    /**
     * In this count-only form intentDate and dataLong stay null and index stays 0, so a reader of
     * those fields gets null or 0.
     */
    public PunchData(int numPeople, int punchTime) {
        this.numPeople = numPeople;
        this.punchTime = punchTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getMonthactual() {
        return Monthactual;
    }

    /**
     * Writes the public Monthactual field, which callers can also assign directly, so this setter
     * is not the only way it changes.
     */
    public void setMonthactual(float monthactual) {
        Monthactual = monthactual;
    }

    public Long getDataLong() {
        return dataLong;
    }

    public void setDataLong(Long dataLong) {
        this.dataLong = dataLong;
    }

    public String getIntentDate() {
        return intentDate;
    }

    public void setIntentDate(String intentDate) {
        this.intentDate = intentDate;
    }

    public int getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(int punchTime) {
        this.punchTime = punchTime;
    }

    public int getNumPeople() {
        return numPeople;
    }

    public void setNumPeople(int numPeople) {
        this.numPeople = numPeople;
    }
}
