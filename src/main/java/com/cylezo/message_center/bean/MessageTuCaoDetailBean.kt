/*
 * Response holder for one feedback entry; data carries the user's text, time, reply, nickname,
 * tags, images and rating.
 */
package com.cylezo.message_center.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 吐槽（反馈）详情 GET /elf/ocs/feedback/detail/{id}
 */
class MessageTuCaoDetailBean : NewBaseBean() {
    /**
     * Null until set, so read it with a null check.
     */
    var data: DataBean? = null

    class DataBean {
        var content: String = ""
        var createAt: String = ""
        /** 回复内容 */
        var reply: String = ""
        var nickname: String = ""
        /** 反馈标签，逗号分隔 */
        var type: String? = null
        /** 图片地址 */
        var images: List<String>? = null
        /** 是否有帮助，未评价时为 null */
        var isUseful: Boolean? = null
    }
}
