/*
 * Holds one massage chair's selection flag, image resource id and display name as public, freely
 * writable fields.
 */
package com.cylezo.massage_punch.bean;

/**
 * 按摩椅实体类
 */
public class MassageChairBean {
    public boolean isCheck ;
    public int chairImg;
    public String chairName;

    public MassageChairBean(boolean isCheck, int chairImg, String chairName) {
        this.isCheck = isCheck;
        this.chairImg = chairImg;
        this.chairName = chairName;
    }
}
