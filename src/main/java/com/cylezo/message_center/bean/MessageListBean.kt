/*
 * Response type for one page of messages under data.content. Each message has an id, text, a time,
 * a type, a read status and an extra block whose fields matter for particular message types. Every
 * level has a non-null default, so reading data.content or a message's extra gives objects, not
 * null.
 */
package com.cylezo.message_center.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 分组下的消息 POST elf/V2.0/message/pageData4Group {"messageGroupCode","page","size"}
 */
class MessageListBean : NewBaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var content: List<ContentBean> = ArrayList()

        class ContentBean {
            var id: Int = 0
            var title: String = ""
            var content: String = ""
            /** yyyy-MM-dd HH:mm:ss */
            var publishTime: String = ""
            /** 11 = 家庭邀请 */
            var msgType: Int = 0
            /** 0 未读，1 已读 */
            var readStatus: Int = 0
            var extra: ExtraBean = ExtraBean()

            // Its id is a String, unlike the Int id of the message itself.
            class ExtraBean {
                /** 吐槽（反馈）的 id */
                var id: String = ""
                /** 邀请的家庭 id */
                var familyId: String = ""
                /** 邀请内容 */
                var content: String = ""
            }
        }
    }
}
