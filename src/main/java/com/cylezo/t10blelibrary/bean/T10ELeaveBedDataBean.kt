package com.cylezo.t10blelibrary.bean

/**
 * Description :【T10E】床的离床状态相应字段解析
 * leftLeaveBedState:左侧离床状态
 * leftBodyMoveState:左侧体动状态
 * rightLeaveBedState:右侧离床状态
 * rightBodyMoveState:右侧体动状态
 */
data class T10ELeaveBedDataBean(
    var leftLeaveBedState: Int = 0,
    var leftBodyMoveState: Int = 0,
    var rightLeaveBedState: Int = 0,
    var rightBodyMoveState: Int = 0
)
