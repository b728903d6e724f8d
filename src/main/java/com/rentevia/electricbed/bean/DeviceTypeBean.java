/*
 * Holds a device type's supported features: four boolean flags for rocking massage, sleep
 * monitoring, sleep reports and anti-snore, plus two string lists for adjustable parts and model
 * names, in the shape of the sample in its field comment. The class is package-private, so only
 * code in this package can build or read it. The booleans start false and the lists start null
 * until set.
 */
package com.rentevia.electricbed.bean;

import java.util.List;

/**
 * 描述:设备型号
 */

class DeviceTypeBean
{
    /**
     * shackMassage : true
     * sleepMonitor : true
     * sleepReport : true
     * antiSnore : true
     * adjustPart : ["head","back"]
     * model : ["hh","gj"]
     */

    /**
     * 支持摇摆按摩
     */
    private boolean shackMassage;
    /**
     * 支持睡眠监测
     */
    private boolean sleepMonitor;
    /**
     * 支持睡眠报告
     */
    private boolean sleepReport;
    /**
     * 支持智能防鼾
     */
    private boolean antiSnore;
    /**
     * 可调节部位
     */
    private List<String> adjustPart;
    /**
     * 产品型号
     */
    private List<String> model;

    public boolean isShackMassage()
    {
        return shackMassage;
    }

    public void setShackMassage(boolean shackMassage)
    {
        this.shackMassage = shackMassage;
    }

    public boolean isSleepMonitor()
    {
        return sleepMonitor;
    }

    public void setSleepMonitor(boolean sleepMonitor)
    {
        this.sleepMonitor = sleepMonitor;
    }

    public boolean isSleepReport()
    {
        return sleepReport;
    }

    public void setSleepReport(boolean sleepReport)
    {
        this.sleepReport = sleepReport;
    }

    public boolean isAntiSnore()
    {
        return antiSnore;
    }

    public void setAntiSnore(boolean antiSnore)
    {
        this.antiSnore = antiSnore;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it also changes this
     * bean; null until setAdjustPart is called.
     */
    public List<String> getAdjustPart()
    {
        return adjustPart;
    }

    public void setAdjustPart(List<String> adjustPart)
    {
        this.adjustPart = adjustPart;
    }

    public List<String> getModel()
    {
        return model;
    }

    public void setModel(List<String> model)
    {
        this.model = model;
    }
}
