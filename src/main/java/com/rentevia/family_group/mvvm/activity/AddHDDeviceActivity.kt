/*
 * Shows an add-device screen with a product image and a description received through ARouter.
 * Callers open it with actionStart, which passes both strings as extras under the keys imagePath
 * and dec.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showImage
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView

@Route(path = "/FamilyGroup/family_group/AddDeviceActivity")
class AddHDDeviceActivity: BaseActivity() {
    @Autowired(name = "imagePath")
    @JvmField
    var imagePath = ""

    @Autowired(name = "dec")
    @JvmField
    var dec = ""

    companion object {
        fun actionStart(imagePath: String,dec:String) {
            ARouter.getInstance().
            build("/FamilyGroup/family_group/AddDeviceActivity").
            withString("imagePath",imagePath).
            withString("dec",dec).
            navigation()
        }
    }

    override fun getContentLayout(): Int? = R.layout.activity_add_device

    override fun onClick(v: View?){

    }
    override fun onCreated(savedInstanceState: Bundle?) {
        // Fills the @Autowired fields from the extras. The views below read imagePath and dec, so
        // this call must come first.
        ARouter.getInstance().inject(this)
        findViewById<UITitleView>(R.id.title_view).setTitle("添加设备")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {finish()}
        showImage(imagePath,findViewById<ImageView>(R.id.product_img))
        findViewById<TextView>(R.id.product_dec).text = dec

        findViewById<UIButton>(R.id.add_device).setOnClickListener {
        }
    }
}
