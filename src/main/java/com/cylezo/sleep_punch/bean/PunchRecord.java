/*
 * Serializable record of a user's sign-in, returned by the last-sign, sign-list and today's-sign
 * calls in PunchApi. It holds a day count, the sign time, a ranking against the total on the list,
 * and a banner URL, colors and description. It has only plain getters and setters, so every field
 * stays 0 or null until it is set.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

public class PunchRecord implements Serializable {

    /**
     * Held as an int here, while PunchApi sends userId as a String form field.
     */
    private int userId;
    private int days;
    private String sign_time;
    private String bannerUrl;

    //上榜总人数
    private int total;
    private String stime;
    /**
     * The ranking is meant to be read against total, but nothing here checks that it falls between
     * 1 and total.
     */
    private int ranking;

    //字体的文字颜色色值
    private String bannerCommonTextColor;

    //背景色值
    private String bannerContentTextColor;

    private String bannerDesc;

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
     * Reads bannerCommonTextColor. This accessor pair drops the banner prefix, unlike the content
     * color accessors.
     */
    public String getCommonTextColor() {
        return bannerCommonTextColor;
    }

    public void setCommonTextColor(String bannerCommonTextColor) {
        this.bannerCommonTextColor = bannerCommonTextColor;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
