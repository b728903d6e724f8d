/*
 * A full-width bottom dialog lists brands with their models and reports the chosen model through
 * OnSelectBrandConfig. The adapter passes back the tapped model code; the dialog then marks
 * matching models selected across all brands and redraws. Confirm walks every brand and model,
 * calls onConfig with the brand code, model code and brand name for each selected model, logs the
 * last selected code and dismisses. By default, data is empty and the callback does nothing.
 */
package com.rentevia.config_wifi.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.adapter.AdapterSelectBrand
import com.rentevia.config_wifi.bean.BrandBean
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.uikit.UIButton

/**
 * The adapter is given this same list, and the isSelect flags on its models are the selection
 * state.
 */
class SelectBrandDialog(
    var data: ArrayList<BrandBean.DataBean> = ArrayList(),
    var onSelectBrandConfig: OnSelectBrandConfig = object : OnSelectBrandConfig {
        override fun onConfig(code: String, model: String, name: String) {}
    }
) : BaseDialogFragment() {
    interface OnSelectBrandConfig{
        fun onConfig(code:String,model:String,name:String)
    }
    lateinit var  adapterSelectBrand: AdapterSelectBrand
    override fun onClick(v: View) {
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_select_brand
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's brands and callback, so that copy
        // closes; the user asks for the brands again.
        if (savedInstanceState != null) return dismiss()
        adapterSelectBrand =
            AdapterSelectBrand(
                R.layout.item_select_brand,
                data,
                object : AdapterSelectBrand.OnSelectBrand {
                    // Example: with brand A holding models m1 and m2 and brand B holding m3,
                    // tapping m2 sets m2 true and m1 and m3 false. Matching is by model code
                    // alone, so any model in any brand with that code is selected too.
                    override fun onBrand(brandCode: String) {
                        data.forEach {
                            it.modelList.forEach {
                                if (it.code == brandCode) {
                                    it.isSelect = true
                                } else it.isSelect = false
                            }
                        }
                        adapterSelectBrand.notifyDataSetChanged()

                    }
                })
        val findViewById = requireView().findViewById<RecyclerView>(R.id.rv)
        findViewById.adapter = adapterSelectBrand
        // Cancel dismisses without calling the callback.
        requireView().findViewById<UIButton>(R.id.btn_cancel)
            .setOnClickListener {
                dismiss()
            }
        requireView().findViewById<UIButton>(R.id.btn_confirm)
            .setOnClickListener {
                // onConfig fires once for each selected model. If none is selected, there is no
                // callback, sel stays empty and the dialog still closes.
                var sel = ""
                data.forEach { brandBean ->
                    val modelList = brandBean.modelList
                    modelList.forEach {
                        if (it.isSelect) {
                            sel = it.code;
                            onSelectBrandConfig.onConfig(brandBean.code,it.code,brandBean.name)
                        }
                    }
                }
                myLog("选择型号",sel)
                dismiss()
            }
    }


}
