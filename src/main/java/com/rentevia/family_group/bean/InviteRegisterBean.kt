/*
 * Response of registering a family member; data starts as a DataBean whose userId stays -1 until a
 * new id is filled in.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 帮家人注册 POST /auth/api/user/inviteRegister {"mobile","smsCode","familyId"}
 */
class InviteRegisterBean : NewBaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        /** 新注册用户的 id */
        var userId: Int = -1
    }
}
