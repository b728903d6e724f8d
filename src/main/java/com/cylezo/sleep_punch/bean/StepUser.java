/*
 * A single type serves two response shapes, so only some fields are filled for a given source.
 * Personal info uses image_url, rownum, favs and total; ranking entries use stepid, avatar,
 * total_num, total_fav and isFav.
 */
package com.cylezo.sleep_punch.bean;

import java.io.Serializable;

/**
 * 步数用户：个人步数信息（getCurUserStepInfo）和排行榜条目（stepList）
 */
public class StepUser implements Serializable {

    /** 排行榜条目的步数记录id（点赞用） */
    private String stepid;
    private String name;
    /** 个人信息的头像 */
    private String image_url;
    /** 排行榜条目的头像 */
    private String avatar;
    /** 个人排名，如 "3.0" */
    private String rownum;
    /** 个人被点赞数 */
    private String favs;
    /** 个人当天步数 */
    private String total;
    /** 排行榜条目的步数 */
    private String total_num;
    /** 排行榜条目的点赞数 */
    private String total_fav;
    /** 当前用户是否已点赞该条目：1 已点赞 */
    private int isFav;
    private boolean praise;

    public String getStepid() {
        return stepid;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Rank and counts arrive as strings. Parse them before doing arithmetic, and parse a rank like
     * 3.0 as a float before turning it into an integer.
     */
    public String getRownum() {
        return rownum;
    }

    public String getFavs() {
        return favs;
    }

    public String getTotal() {
        return total;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getTotal_fav() {
        return total_fav;
    }

    /**
     * Compare with 1; any other value, including the default 0, means not liked.
     */
    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
