/*
 * Shows hot-compress modes in two lists, system programs and the user's own, and lets a single
 * mode across both lists be selected and run. onCreated sets up the recycler views before
 * setListener needs their adapters, starts observing the activity-scoped view model, and then
 * requests the list. Each result is split by isSystemProgram into the two backing lists. A radio
 * group switches between the mode-selection panel and the manual-adjustment panel. Tapping a row
 * marks only that row as selected in both lists and sends its id to the view model with the hot
 * execute type.
 */
package com.cylezo.i6.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.i6.R
import com.cylezo.i6.adapter.I6HotModeAdapter
import com.cylezo.i6.bean.HotModeListBean
import com.cylezo.i6.i6enmu.I6ExecuteType
import com.cylezo.i6.viewmodel.VMI6Hot

/**
 * I6 - 热敷fragment
 */
class I6HotFragment : BaseFragment() {
    private val vm by activityViewModels<VMI6Hot>()
    private lateinit var systemI6HotModeAdapter: I6HotModeAdapter
    private lateinit var myI6HotModeAdapter: I6HotModeAdapter
    private val systemI6HotModeData = ArrayList<HotModeListBean.ObjBean>()
    private val myI6HotModeData = ArrayList<HotModeListBean.ObjBean>()

    override fun getContentLayout(): Int? = R.layout.fragment_hot

    override fun onClick(v: View?) {}

    override fun onCreated(savedInstanceState: Bundle?) {
        initData()
        // This must run before setListener and subData, because both use the lateinit adapters and
        // would throw if they were not yet assigned.
        initRv()
        setListener()
        subData()
        //获取热敷模式列表
        vm.getHotModeList("HotCompress")
    }


    private fun initRv() {
        systemI6HotModeAdapter = I6HotModeAdapter(R.layout.item_hot_mode, systemI6HotModeData)
        myI6HotModeAdapter = I6HotModeAdapter(R.layout.item_hot_mode, myI6HotModeData)
        requireView().findViewById<RecyclerView>(R.id.rv_system_mode).adapter = systemI6HotModeAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_custom_mode).adapter = myI6HotModeAdapter
    }

    private fun setListener() {
        // Checking one of these two buttons shows only its own panel; any other checked id hides
        // both panels.
        requireView().findViewById<RadioGroup>(R.id.rg_hot).setOnCheckedChangeListener { _, checkedId ->
            requireView().findViewById<LinearLayout>(R.id.include_sel_hot_mode).visibility =
                if (checkedId == requireView().findViewById<RadioButton>(R.id.rb_sel_hot).id) View.VISIBLE else View.GONE
            requireView().findViewById<RelativeLayout>(R.id.include_manual_adjustment).visibility =
                if (checkedId == requireView().findViewById<RadioButton>(R.id.rb_manual_adjustment).id) View.VISIBLE else View.GONE
        }
        // Selection is exclusive across both lists: only the tapped system row stays flagged,
        // every custom row is cleared, and both adapters redraw.
        systemI6HotModeAdapter.setOnItemClickListener { _, _, position ->
            systemI6HotModeData.forEachIndexed { index, objBean ->
                objBean.isSelect = index == position
            }
            myI6HotModeData.forEach { it.isSelect = false }
            systemI6HotModeAdapter.notifyDataSetChanged()
            myI6HotModeAdapter.notifyDataSetChanged()

            execute(systemI6HotModeData[position].id)
        }
        myI6HotModeAdapter.setOnItemClickListener { _, _, position ->
            systemI6HotModeData.forEach { it.isSelect = false }
            myI6HotModeData.forEachIndexed { index, objBean ->
                objBean.isSelect = index == position
            }

            systemI6HotModeAdapter.notifyDataSetChanged()
            myI6HotModeAdapter.notifyDataSetChanged()

            execute(myI6HotModeData[position].id)
        }

    }

    private fun execute(id: Int) {
        vm.execute(
            id,
            "",
            I6ExecuteType.HOT.executeType
        )
    }

    private fun subData() {
        // A null response or a null obj leaves both lists unchanged; otherwise each backing list
        // is cleared and refilled before its adapter redraws.
        vm.hotModeListBean.observe(this) {
            it?.obj?.filter { objBean ->
                objBean.isSystemProgram
            }?.also { objBeanList ->
                systemI6HotModeData.clear()
                systemI6HotModeData.addAll(objBeanList)
                systemI6HotModeAdapter.notifyDataSetChanged()
            }
            it?.obj?.filter { objBean ->
                !objBean.isSystemProgram
            }?.also { objBeanList ->
                myI6HotModeData.clear()
                myI6HotModeData.addAll(objBeanList)
                myI6HotModeAdapter.notifyDataSetChanged()
            }
        }

    }

    private fun initData() {

    }

}
