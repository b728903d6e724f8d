package com.rentevia.manjia.event

/**
 * @Description: 修改网关名称事件数据
 */


data class UpdateGateWayName(val updateGateWayName: String = "")
