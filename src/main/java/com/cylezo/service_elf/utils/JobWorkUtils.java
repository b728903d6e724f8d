/*
 * Time check that decides when step data gets uploaded.
 */
package com.cylezo.service_elf.utils;

import java.util.Calendar;

/**
 * 后台任务的工具
 */
public class JobWorkUtils {

    /**
     * 是否到了上传步数的时候：每天最后一个小时（23点）上传当天步数，其余时间只保存在本地
     */
    public static boolean isUploadStep() {
        // Uses the device's local time zone and is true for the whole hour from 23:00 up to
        // midnight.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23;
    }
}
