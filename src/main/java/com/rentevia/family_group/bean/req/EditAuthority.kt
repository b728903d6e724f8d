package com.rentevia.family_group.bean.req

/**
 * 保存成员权限 POST /elf/v2/api/family/saveUserPermission
 */
class EditAuthority {
    var familyId: String = ""
    var toUserId: String = ""
    /** 2 管理员，3 成员 */
    var roleType: String = ""
    /** 有权限的房间 id，为 null 时不修改房间权限 */
    var roomIdList: List<String>? = null
}
