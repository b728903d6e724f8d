/*
 * Binds family member rows: the remark as the name, the avatar cropped to a circle by Glide, and
 * two tags driven by userFlag. The name turns gold when the member's id equals the int stored
 * under "CURRENT_REPORT_MEMBER". When that stored value is -1, a member whose userFlag is 1 or 4
 * is highlighted instead.
 */
package com.cylezo.report.adapter

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.report.R
import com.cylezo.report.bean.CurrentFamilyBean

/**
 * 家庭成员列表和圆形头像
 */
class AdapterFamilyMemberList(layoutResId: Int, data: MutableList<CurrentFamilyBean.DataBean.UsersBean>?) :
    BaseQuickAdapter<CurrentFamilyBean.DataBean.UsersBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CurrentFamilyBean.DataBean.UsersBean?) {

        // item!! throws if the adapter hands over a null item.
        helper.setText(R.id.tv_name, item!!.remarks)

        Glide.with(mContext)
            .load(item.avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(helper.getView(R.id.iv_head) as ImageView)

        // setGone shows the view when the condition is true. Flag 4 therefore shows both tags,
        // flag 1 only tv_me, flag 2 only tv_manager, and any other flag neither.
        helper.setGone(R.id.tv_me, item.userFlag == 1 || item.userFlag == 4)
        helper.setGone(R.id.tv_manager, item.userFlag == 2 || item.userFlag == 4)

        // The stored value is read again for every bound row, so a changed selection shows on the
        // next rebind.
        val intBySp = getIntBySp("CURRENT_REPORT_MEMBER")
        if (intBySp  == item.id )  {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#D3A76D"))
        }else{
            helper.setTextColor(R.id.tv_name, Color.BLACK)
        }

        // This check runs after the id comparison, so with a stored -1 a member flagged 1 or 4
        // ends up gold even though no id matched.
        if (intBySp  == -1 && (item.userFlag == 4 || item.userFlag == 1) )  {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#D3A76D"))
        }

    }
}
