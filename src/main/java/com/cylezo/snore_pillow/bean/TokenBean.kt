/*
 * Carries the access and refresh tokens, expiresIn as a Long that defaults to 0, and openId, all
 * with non-null defaults.
 */
package com.cylezo.snore_pillow.bean

import com.cylezo.rentevia_common.base.BaseBean

/**
 * 酣睡枕云平台授权（POST elf/api/platform/clife/auth/createAuth）：obj 为云平台 token 信息
 */
class TokenBean : BaseBean() {
    var obj: ObjBean = ObjBean()

    class ObjBean {
        var accessToken: String = ""
        var refreshToken: String = ""
        var expiresIn: Long = 0
        var openId: String = ""
    }
}
