/*
 * Response of the family member info request, with the member's profile fields inside data.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 家庭成员信息 POST /elf/v2/api/family/getFamilyUserInfo {"familyId","userId"}
 */
class MemberUserInfoBean : NewBaseBean() {
    /**
     * Nullable and null by default, so callers must check data before reading any profile field.
     */
    var data: DataBean? = null

    class DataBean {
        var avatar: String = ""
        var nickname: String = ""
        var account: String = ""
        var remarks: String? = null
        var userFlag: Int = 3
        /** yyyy-MM-dd HH:mm:ss，未设置时为空 */
        var birthday: String = ""
        /** true 男，false 女，未设置时为 null */
        var sex: Boolean? = null
    }
}
