/*
 * Supplies the detail-settings layout to the base activity and adds no behaviour of its own in its
 * creation or click hooks.
 */
package com.cylezo.i6.activity

import android.os.Bundle
import android.view.View
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.i6.R

/**
 * I6模式设置详情
 */
class I6MassageSettingDetailActivity : BaseActivity() {

    override fun getContentLayout(): Int? = R.layout.activity_i6_massage_setting_detail

    override fun onCreated(savedInstanceState: Bundle?) {}

    override fun onClick(v: View?) {}
}
