/*
 * Fills a vertical list with five sample custom-mode entries and handles taps on each row's main
 * area and delete area. initAdapter builds the data, attaches the adapter and RecyclerView, then
 * registers a child-click listener that tells the two areas apart by view id; these child clicks
 * reach it because the adapter registers clMain and clDel in convert.
 */
package com.cylezo.i6.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.i6.R
import com.cylezo.i6.adaper.CustomMassageAdapter
import com.cylezo.i6.bean.CustomMassageBean

/**
 * I6模式设置
 */
class I6MassageSettingActivity : BaseActivity() {
    //自定义adapter
    private lateinit var customAdapter:CustomMassageAdapter
    //自定义的数据
    private lateinit var customList:ArrayList<CustomMassageBean>

    override fun getContentLayout(): Int? = R.layout.activity_i6_massage_setting

    override fun onCreated(savedInstanceState: Bundle?) {
        initAdapter()
    }

    override fun onClick(v: View?) {

    }

    private fun initAdapter() {
        //初始化数据
        customList = ArrayList()
        // The range 1..5 is inclusive, so the list holds five entries numbered 1 to 5.
        for (index in 1..5) {
            customList.add(CustomMassageBean("自定义模式$index", "腰 40°C ~ 20Min"))
        }
        customAdapter = CustomMassageAdapter(R.layout.item_custom_massage, customList)
        // A RecyclerView without a LayoutManager lays out no rows, so this line must be set for
        // the list to show.
        findViewById<RecyclerView>(R.id.custom_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.custom_rv).adapter = customAdapter
        customAdapter.notifyDataSetChanged()

        //adapter点击事件
        customAdapter.setOnItemChildClickListener { adapter , view , position ->
            when(view.id) {
                R.id.clMain -> {
                    myLog("click main")
                }
                R.id.clDel -> {
                    myLog("click delete")
                }
            }
        }
    }
}
