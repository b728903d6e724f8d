package com.calsalio.hetbleotasdk.model;

/**
 * 传输速度：NORMAL 每包等待设备应答后再发下一包，FAST 包间不等待应答（只在最后确认）。
 */
public enum SpeedType {
    NORMAL, FAST
}
