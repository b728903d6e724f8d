package com.cylezo.t10blelibrary.bean

/**
 * Description :【T10E】床反馈的信息
 * 右侧闹铃
 * 左侧闹铃
 * mcu版本
 * 绑定数
 */
data class T10EDeviceInfoBean(
    /**
     * 绑定数
     */
    var binNum: Int = 0,

    /**
     * mcu版本
     */
    var mcuVersion: String = "",

    /**
     * 左侧闹铃配置
     */
    var leftAdjustModel: Int = 0,

    /**
     * 右侧闹铃配置
     */
    var rightAdjustModel: Int = 0,

    /**
     * 左侧智能闹铃配置
     */
    var leftSmartModel: Int = 0,

    /**
     * 右侧智能闹铃配置
     */
    var rightSmartModel: Int = 0,
) {
    // mcuVersion is quoted in the text form
    override fun toString(): String {
        // This replaces the generated data-class toString, so any new property must be added here
        // by hand or it will be missing from logs.
        return "T10EDeviceInfoBean(binNum=$binNum, mcuVersion='$mcuVersion', leftAdjustModel=$leftAdjustModel, " +
            "rightAdjustModel=$rightAdjustModel, leftSmartModel=$leftSmartModel, rightSmartModel=$rightSmartModel)"
    }
}
