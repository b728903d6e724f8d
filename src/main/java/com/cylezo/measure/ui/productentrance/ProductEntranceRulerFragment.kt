/*
 * Fills in the shared entrance screen for the smart ruler: a fixed icon, title and button text,
 * and an empty connect step. Its click handler adds launches for ruler measurement and ruler
 * history on top of the base handling.
 */
package com.cylezo.measure.ui.productentrance

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cylezo.measure.R
import com.cylezo.measure.ui.measurehistory.rulerhistory.MeasureRulerHistoryActivity
import com.cylezo.measure.ui.ruler.RulerActivity
import com.cylezo.weightrulerlibrary.ruler.RulerBleManager

class ProductEntranceRulerFragment : ProductEntranceBaseFragment() {
    override fun connectDevice() {

    }

    override fun setProductIconRes(): Int {
        return R.mipmap.celianyi_chizi
    }

    override fun setTitle(): String {
        // The title hook also sets the link-state label and its colour when
        // RulerBleManager.isBlueEnable returns true; it runs during the base init, when the view
        // already exists.
        if (RulerBleManager.isBlueEnable()) {
            view!!.findViewById<TextView>(R.id.tv_device_link_state).text = "已连接"
            view!!.findViewById<TextView>(R.id.tv_device_link_state).setTextColor(resources.getColor(R.color.gray))
        }
        return "示例智能尺"
    }

    override fun setMeasureBtnText(): String {
        return "围度测量"
    }


    override fun onClick(v: View?) {
        // super runs first, so back, menu, unbind and tip keep their shared behaviour; unbind
        // reaches both handlers.
        super.onClick(v)

        when (v?.id) {
            R.id.tv_measure_btn -> {
                val intent = Intent(activity!!, RulerActivity::class.java)
                // RulerActivity gets the MAC without colons.
                intent.putExtra("deviceMac", mac.replace(":", ""))
                startActivity(intent)
            }
            R.id.iv_measure_history -> {
                val intent = Intent(activity!!, MeasureRulerHistoryActivity::class.java)
                // The history screen is opened with history type 1.
                intent.putExtra("MEASURE_HISTORY_TYPE", 1)
                startActivity(intent)
            }
            R.id.tv_unbind_device -> {

            }
            R.id.tv_use_tip -> {


            }
            R.id.tv_find_your_recommend_product -> {

            }
        }
    }
}
