package com.rentevia.electricbed.bean

/**
 * 描述：电动床 床频及灯光灯
 */
data class ElectricConfigSetupBean(
    var machineCode: String,
    var partConfigs: List<PartConfig>
)
