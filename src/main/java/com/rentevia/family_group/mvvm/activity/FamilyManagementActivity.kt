/*
 * Shows the user's families in a list and lets them create a new one. The list is reloaded from
 * the view model on every resume and after each successful create, and the observers refill one
 * list that the adapter was built on. Tapping a row opens that family's detail screen, and the
 * title-bar button opens a name dialog whose input goes to the view model.
 */
package com.rentevia.family_group.mvvm.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.R
import com.rentevia.family_group.adapter.AdapterFamilyManagement
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.mvvm.dialog.FamilyEditDialog
import com.rentevia.family_group.mvvm.vm.VMFamilyManagement
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.activity_family_management.*
import org.greenrobot.eventbus.EventBus

/**
 * The path must match the string built in actionStart, because ARouter finds the screen by path
 * alone.
 */
@Route(path = "/FamilyGroup/FamilyManagementActivity")
class FamilyManagementActivity : BaseActivity() {
    private val vm: VMFamilyManagement by viewModels()
    /**
     * This list is handed to the adapter and is only cleared and refilled, never reassigned.
     */
    private val items = ArrayList<FamilyListBean.DataBean>()
    private lateinit var adapterFamilyManagement: AdapterFamilyManagement

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/FamilyGroup/FamilyManagementActivity")
                .navigation()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_family_management
    }

    /**
     * initRecycleView must run before subData, because the observers call notifyDataSetChanged on
     * the lateinit adapter it creates.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        initTitleView()
        initRecycleView()
        subData()
        btn_title_right.setOnClickListener(this)
    }

    private fun initTitleView() {
        titleView.setTitle("家庭管理")
        titleView.setLeftIvResAndOnClick { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the rows whenever the screen comes back to the front, for
        // example after returning from a detail screen.
        vm.getFamilyList()
    }

    private fun subData() {
        vm.familyList.observe(this) {
            // A failed response leaves the rows already on screen untouched.
            if (it.isOk) {
                items.clear()
                items.addAll(it.data)
                adapterFamilyManagement.notifyDataSetChanged()
            }
        }

        vm.mCreateFamily.observe(this) {
            // The response message is shown whether or not the create succeeded.
            showToast(it.msg)
            if (it.isOk) {
                putIntToSp("FAMILY_ID", it.data.id)
                // The event is posted sticky so that subscribers registering later still receive
                // the latest family id; the list is then reloaded so that it includes the new
                // family.
                EventBus.getDefault().postSticky(RefreshFamilyId(it.data.id))
                vm.getFamilyList()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btn_title_right.id -> {
                showCreateFamily()
            }
        }
    }

    private fun initRecycleView() {
        adapterFamilyManagement = AdapterFamilyManagement(R.layout.item_family_management, items)
        rv_family_management.adapter = adapterFamilyManagement
        adapterFamilyManagement.setOnItemClickListener { adapter, view, position ->
            val bean = items[position]
            FamilyDetailActivity.actionStart(bean)
        }
    }

    /**
     * 创建新家庭
     */
    private fun showCreateFamily() {
        FamilyEditDialog(object : FamilyEditDialog.OnFamilyEditClick {
            override fun onConfirmClick(result: String) {
                super.onConfirmClick(result)
                // An empty name only shows a toast, and no create request is sent.
                if (result.isEmpty()) {
                    showToast("请输入家庭名称")
                } else {
                    vm.createFamily(result)
                }
            }
        }).show(supportFragmentManager, "")
    }

    /**
     * Nothing extra is released here: the observers were registered with this activity as their
     * lifecycle owner.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
