/*
 * Response listing rooms for one member. data starts empty, and isHasPermission stays false unless
 * it is set.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 成员的房间权限 GET /elf/v2/api/family/roomList/{userId}/{familyId}
 */
class RoomBean : NewBaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String = ""
        /** 该成员是否有此房间的权限 */
        var isHasPermission: Boolean = false
    }
}
