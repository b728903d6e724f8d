/*
 * Binds scanned Wi-Fi networks to rows showing the SSID, a signal icon and the frequency band, and
 * styles each row by band. 2.4G and dual-band networks are shown as usable, while 5G-only ones are
 * greyed out with a not-supported tip.
 */
package com.rentevia.config_wifi.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.WifiListBean
import com.cylezo.rentevia_common.ktx.myLog

class WifiListAdapter(layoutResId: Int, data: List<WifiListBean>) :
        BaseQuickAdapter<WifiListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: WifiListBean) {
        helper.setText(R.id.item_ssid_tv, item.ssid)
        myLog("SSID:${item.ssid}--item.level:${item.level}")
        // Signal icon chosen by the absolute value of the signal level
        if (Math.abs(item.level) in 0..75) {
            helper.setImageResource(R.id.item_wifi_icon, R.drawable.ic_wifi_level3)
        } else if (Math.abs(item.level) in 75..85) {
            helper.setImageResource(R.id.item_wifi_icon, R.drawable.ic_wifi_level2)
        } else if (Math.abs(item.level) in 85..95) {
            helper.setImageResource(R.id.item_wifi_icon, R.drawable.ic_wifi_level1)
        } else helper.setImageResource(R.id.item_wifi_icon, R.drawable.ic_wifi_nor)

        helper.setText(R.id.item_frequency_tv, item.frequency)
        // Only these three exact strings restyle the row, and other frequency values leave the
        // colours and tip text unchanged.
        when (item.frequency) {
            "2.4G" -> {
                helper.setTextColor(R.id.item_ssid_tv, ContextCompat.getColor(mContext, R.color.white))
                // Clearing the tint list undoes any grey tint applied when this recycled row last
                // showed a 5G network.
                DrawableCompat.setTintList(helper.getView<ImageView>(R.id.item_more_icon).drawable, null)
                helper.setTextColor(R.id.item_tips_tv, ContextCompat.getColor(mContext, R.color.config_wifi_tips_blue))
                helper.setText(R.id.item_tips_tv, "使用此WIFI")
            }
            "5G" -> {
                // This overrides the signal icon picked above, so 5G rows always show the plain
                // icon regardless of strength.
                helper.setImageResource(R.id.item_wifi_icon, R.drawable.ic_wifi_nor)
                helper.setTextColor(R.id.item_ssid_tv, ContextCompat.getColor(mContext, R.color.config_wifi_tips_gray))
                // mutate() keeps the grey tint on this row's drawable instead of the state shared
                // with other drawables from the same resource.
                DrawableCompat.setTint(helper.getView<ImageView>(R.id.item_more_icon).drawable.mutate(), ContextCompat.getColor(mContext, R.color.config_wifi_tips_gray))
                helper.setTextColor(R.id.item_tips_tv, ContextCompat.getColor(mContext, R.color.config_wifi_tips_gray))
                helper.setText(R.id.item_tips_tv, "不支持5GHz WIFI")
            }
            "2.4G/5G" -> {
                helper.setTextColor(R.id.item_ssid_tv, ContextCompat.getColor(mContext, R.color.white))
                DrawableCompat.setTintList(helper.getView<ImageView>(R.id.item_more_icon).drawable, null)
                helper.setTextColor(R.id.item_tips_tv, ContextCompat.getColor(mContext, R.color.config_wifi_tips_blue))
                helper.setText(R.id.item_tips_tv, "使用此WIFI")
            }
        }
    }
}
