/*
 * Binds each family member to a row with a display name, an avatar loaded through GlideUtils, and
 * up to two text labels chosen by userFlag.
 */
package com.rentevia.family_group.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.FamilyDetailBean
import com.cylezo.rentevia_common.utils.GlideUtils

class AdapterFamilyMember(layoutResId: Int, data: MutableList<FamilyDetailBean.DataBean.UsersBean>) :
    BaseQuickAdapter<FamilyDetailBean.DataBean.UsersBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FamilyDetailBean.DataBean.UsersBean?) {
        // A nonempty remark takes priority over the nickname, and both a null and an empty remark
        // fall back to the nickname.
        if (item!!.remarks.isNullOrEmpty()) {
            helper.setText(R.id.tv_family_member_nickname, item.nickname)
        } else helper.setText(R.id.tv_family_member_nickname, item.remarks)

        val familyMemberAvatar = helper.getView<ImageView>(R.id.family_member_avatar_img)
        GlideUtils.loadImageView(familyMemberAvatar, item.avatar)
        // userFlag: 1 = self, 2 = admin, 3 = member, 4 = self and admin
        when(item.userFlag) {
            // With this helper, setGone(id, false) hides a label and setGone(id, true) shows it,
            // which is why text is set only after true.
            3 -> {
                helper.setGone(R.id.label_1, false)
                helper.setGone(R.id.label_2, false)
            }
            2 -> {
                helper.setGone(R.id.label_2, false)
                helper.setGone(R.id.label_1, true)
                    .setText(R.id.label_1, "管理员")
            }
            1 -> {
                helper.setGone(R.id.label_2, false)
                helper.setGone(R.id.label_1, true)
                    .setText(R.id.label_1, "我")
            }
            // Flag 4 shows both labels, with the admin text in label_1 and the self text in
            // label_2.
            4 -> {
                helper.setGone(R.id.label_1, true)
                    .setText(R.id.label_1, "管理员")
                helper.setGone(R.id.label_2, true)
                    .setText(R.id.label_2, "我")
            }
            else -> {
                helper.setGone(R.id.label_1, false)
                helper.setGone(R.id.label_2, false)
            }
        }
    }
}
