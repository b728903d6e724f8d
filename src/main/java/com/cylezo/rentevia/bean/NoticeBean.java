/*
 * Holds one entry of the home notice list: an id, a type, codes and names for a machine and a
 * machine part, a score and a publish time, each with a plain getter and setter. The type field
 * does two jobs, because getItemType returns it unchanged and the multi-item adapter uses that
 * value to pick the row layout.
 */
package com.cylezo.rentevia.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页睡眠结果通知；type 决定条目布局：0 设备报告通知，1 绑定设备提示，2 获取报告提示
 */
public class NoticeBean implements MultiItemEntity {
    private int id;
    private int type;
    private String machineInfoNo;
    private String machineCode;
    private String machineName;
    private String machinePartCode;
    private String machinePartName;
    /**
     * This is a whole-number score, and it reads 0 when it has never been set, because int fields
     * default to zero.
     */
    private int score;
    private String publishTime;

    /**
     * Implements MultiItemEntity by returning type as it is, so setType and the chosen row layout
     * always move together; no range check or mapping happens here.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getMachinePartCode() {
        return machinePartCode;
    }

    public void setMachinePartCode(String machinePartCode) {
        this.machinePartCode = machinePartCode;
    }

    public String getMachinePartName() {
        return machinePartName;
    }

    public void setMachinePartName(String machinePartName) {
        this.machinePartName = machinePartName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
