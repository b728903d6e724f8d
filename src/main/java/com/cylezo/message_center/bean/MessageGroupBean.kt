/*
 * Response type listing message groups under data, each with a code, a name, an unread count and
 * its first message. Every field has a non-null default, so absent values read as empty or 0.
 */
package com.cylezo.message_center.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 消息分组及未读数 GET /elf/V2.0/message/unread-count-first-msg/all
 */
class MessageGroupBean : NewBaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        /** 2 投诉建议，3 日记/邀请，6 告警 */
        var groupCode: Int = 0
        var groupName: String = ""
        /** 未读数 */
        var count: Int = 0
        /** 组内第一条消息 */
        var message: MessageBean = MessageBean()

        class MessageBean {
            var content: String = ""
        }
    }
}
