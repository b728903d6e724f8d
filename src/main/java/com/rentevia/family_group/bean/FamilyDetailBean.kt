package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean
import java.io.Serializable

/**
 * 家庭详情 GET /elf/v2/api/family/info/{familyId}
 */
class FamilyDetailBean : NewBaseBean() {
    var data: DataBean = DataBean()

    class DataBean : Serializable {
        var name: String = ""
        var userNum: Int = 0
        var roomNum: Int = 0
        /** 当前用户在家庭中的角色：1 创建者，2 管理员，3 成员 */
        var currentUserRoleType: Int = -1
        var users: List<UsersBean> = ArrayList()

        class UsersBean : Serializable {
            var id: Int = 0
            var nickname: String = ""
            var account: String = ""
            var avatar: String = ""
            /** 备注，未设置时为 null */
            var remarks: String? = null
            /** 1 我，2 管理员，3 成员，4 我且管理员 */
            var userFlag: Int = 3
            /** 1 创建者，2 管理员，3 成员 */
            var roleType: Int = 3
        }
    }
}
