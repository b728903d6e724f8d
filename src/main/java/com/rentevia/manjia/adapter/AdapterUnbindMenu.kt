/*
 * Renders one row per scene entry, showing its name plus a result area whose look depends on the
 * entry's integer status: a success message, a progress spinner, nothing, or a failure message.
 */
package com.rentevia.manjia.adapter

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.ManJiaSceneBean

class AdapterUnbindMenu(layoutResId: Int, data: List<ManJiaSceneBean.DataDTO.SceneListDTO>) :
    BaseQuickAdapter<ManJiaSceneBean.DataDTO.SceneListDTO, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ManJiaSceneBean.DataDTO.SceneListDTO) {
        helper.setText(R.id.tv_scene_id,item.name)
        val tv_code= helper.getView<TextView>(R.id.tv_code)
        val cp_progress= helper.getView<ProgressBar>(R.id.progress)

        // Only 200, 800 and 600 get their own handling; every other status, including 0 or a
        // negative value, is treated as a failure.
        when (item.status) {
            200 -> {
                tv_code.setTextColor(Color.parseColor("#000000"))
                tv_code.setText("移除设备成功")
                cp_progress.setVisibility(View.GONE)
                tv_code.setVisibility(View.VISIBLE)
            }
            800 -> {
                // While the status is 800 the spinner replaces the text, so the row shows no
                // message until the status changes and the row is bound again.
                cp_progress.setVisibility(View.VISIBLE)
                tv_code.setVisibility(View.GONE)
            }
            600 -> {
                cp_progress.setVisibility(View.GONE)
                tv_code.setVisibility(View.GONE)
            }
            else -> {
                tv_code.setTextColor(Color.parseColor("#FE4332"))
                tv_code.setText("移除设备失败")
                cp_progress.setVisibility(View.GONE)
                tv_code.setVisibility(View.VISIBLE)
            }
        }
    }
}
