/*
 * Binds each gateway device to a row with its name, IP and port, plus a bind button registered for
 * child clicks.
 */
package com.rentevia.config_wifi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.ManJiaDeviceBean

class ManJiaAdapter(layoutResId: Int, data: List<ManJiaDeviceBean>?) : BaseQuickAdapter<ManJiaDeviceBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ManJiaDeviceBean) {
        // isGatewayChange picks the button label, and on the current gateway the button is hidden
        // and the current-gateway marker is shown instead.
        helper.setText(R.id.tv_gateway_name, item.deviceName).setText(R.id.tv_ip, item.deviceIP).setText(R.id.tv_port, item.devicePort).setText(R.id.btn_bind, if (item.isGatewayChange) "更换" else "绑定")
            .setVisible(R.id.tv_current_gateway, item.isCurrentGateway).setVisible(R.id.btn_bind, !item.isCurrentGateway).addOnClickListener(R.id.btn_bind)
    }
}
