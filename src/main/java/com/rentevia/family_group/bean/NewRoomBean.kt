/*
 * Response of the room list request. Every DataBean constructor parameter has a default, so a room
 * can be built with no arguments.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 房间列表 POST /elf/v2/api/family/roomList {"familyId":1}
 */
class NewRoomBean : NewBaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean(
        var id: Int = 0,
        var name: String = "",
        var deviceNum: Int = 0,
        /** 默认房间不可修改 */
        var defaultRoom: Boolean = false
    )
}
