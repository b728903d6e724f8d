package com.cylezo.configdevice.cons

/**
 * ·GR GREE 设备
 * ·DR_TM11 TM11 设备
 * ·DR_BEDSIDE 床边桌
 * ·ELECTRIC_BED 电动床
 * ·OTHER 其他
 * ·SNORE_PILLOW 打呼枕头
 * ·SMART_PILLOW 智高枕
 * ·VENTILATION_MATTRESS	新风床垫
 * ·T10 T10 设备
 * ·T10PRO T10Pro智能床垫
 * ·SLEEP_MONITOR_MATTRESS 睡眠管理床垫
 * ·AIR_CONDITION_REMOTE 空调伴侣
 *
 */
enum class DeviceType(var wifiNameKey: String, var no: String, var deviceName: String) {
    /**
     * Entries with empty no and deviceName carry only wifiNameKey. wifiNameKey may differ from the
     * entry name, e.g. GREE uses "GR" and T10_PRO uses "T10PRO".
     */
    GREE("GR", "", ""), T11("DR_TM11", "", ""), SMART_BEDSIDE("DR_BEDSIDE", "", ""),
    ELECTRIC_BED("ELECTRIC_BED", "electricBed", "云眠电动床"), MAN_JIA("MAN_JIA", "", ""),
    OTHER("OTHER", "", ""), SNORE_PILLOW("SNORE_PILLOW", "", ""),
    SMART_PILLOW("SMART_PILLOW", "smartHeightPillow", "云眠智高枕"),
    VENTILATION_MATTRESS("VENTILATION_MATTRESS", "ventilationMattress", "云眠新风床垫"), T10("T10", "", ""),
    T10_PRO("T10PRO", "t10Pro", "云眠T10Pro智能床垫"),
    SLEEP_MONITOR_MATTRESS("SLEEP_MONITOR_MATTRESS", "sleepMonitorMattress", "云眠睡眠管理床垫"),
    AIR_CONDITION_REMOTE("AIR_CONDITION_REMOTE", "rentevia-acc", "空调伴侣")
}
