/*
 * Shows a fixed product introduction as an image carousel under a title bar whose left button
 * closes the screen. onCreated sets up the title bar and then calls initBanner. initBanner fills
 * bannerList with three image and title pairs, wraps the list in ProductIntroduceAdapter and gives
 * it to the Banner view with a loop interval and an indicator.
 */
package com.cylezo.t11.activity

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.t11.R
import com.cylezo.t11.adapter.ProductIntroduceAdapter
import com.cylezo.t11.bean.BannerItemBean
import com.cylezo.uikit.UITitleView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import java.util.ArrayList

@Route(path = "/t11/ProductIntroduceActivity")
class ProductIntroduceActivity : BaseActivity() {


    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/t11/ProductIntroduceActivity").navigation()
        }
    }

    override fun onClick(v: View) {


    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_product_introduce
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.titleView).setTitle("产品介绍")
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }

        initBanner()
    }

    private lateinit var bannerAdapter: ProductIntroduceAdapter

    /**
     * Filled only by initBanner, which runs once from onCreated, so the carousel always holds
     * three slides.
     */
    private val bannerList = ArrayList<BannerItemBean>()

    private fun initBanner() {
        bannerList.add(BannerItemBean(R.mipmap.ele_pingtang, getString(R.string.e6_step1_title)))
        bannerList.add(BannerItemBean(R.mipmap.ele_roubo, getString(R.string.e6_step2_title)))
        // The third slide uses the step-4 title string, and slide order follows the order these
        // items are added.
        bannerList.add(BannerItemBean(R.mipmap.ele_phone_a, getString(R.string.e6_step4_title)))
        bannerAdapter = ProductIntroduceAdapter(bannerList)
        findViewById<Banner<BannerItemBean, ProductIntroduceAdapter>>(R.id.banner).setAdapter(bannerAdapter)
        // Slides advance every 5 seconds (5000 ms).
        findViewById<Banner<BannerItemBean, ProductIntroduceAdapter>>(R.id.banner).setLoopTime(5 * 1000)
        findViewById<Banner<BannerItemBean, ProductIntroduceAdapter>>(R.id.banner).setIndicator(RectangleIndicator(this))
    }

}
