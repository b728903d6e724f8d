/*
 * Hand-program screen where the user picks a body area and then one of four programs for it.
 * Choosing neck/shoulder, back, waist or hip marks that tab, loads that area's list into the
 * RecyclerView, and sets a popup background behind it. Tapping a program marks it in the adapter
 * and writes its command and addition through the BLE controller. Setup order matters: onCreated
 * wires the views, creates the adapter, then fills the four lists in initBeans. The
 * tv_hand_massage and tv_gas_massage options push the hand or air massage screen and hide the
 * group_hand menu.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.adapter.HandProgramAdapter
import com.melrirex.rentevia.bean.HandProgramBean
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.dp2px
import com.cylezo.rentevia_common.ktx.getStringBySp

class HandFragment:BaseProjectFragment(), View.OnClickListener {
    private lateinit var adapter: HandProgramAdapter

    /**
     * Filled once by initBeans and swapped into the adapter by setProgram.
     */
    private val neckBeans:ArrayList<HandProgramBean> = ArrayList()
    private val backBeans:ArrayList<HandProgramBean> = ArrayList()
    private val waistBeans:ArrayList<HandProgramBean> = ArrayList()
    private val hipBeans:ArrayList<HandProgramBean> = ArrayList()
    /**
     * Stays empty; it is passed to replaceData to clear the visible list.
     */
    private val empty:ArrayList<HandProgramBean> = ArrayList()
    /**
     * Indexed by area position and clamped in setProgram, so positions beyond 2 reuse the last
     * drawable.
     */
    private val bgs = arrayOf(R.drawable.pop_1,R.drawable.pop_2,R.drawable.pop_3)

    override fun getContentLayout(): Int = R.layout.fragment_hand

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // English labels get smaller, start-aligned text with 10dp left padding and 22dp (15dp for
        // tv_gas_massage) top padding.
        if (getStringBySp("language") == "en_US") {
            view!!.findViewById<TextView>(R.id.tv_select).textSize = 14F
            view!!.findViewById<TextView>(R.id.tv_select).gravity = Gravity.START
            view!!.findViewById<TextView>(R.id.tv_select).setPadding(dp2px(10F),dp2px(22F),0,0)
            view!!.findViewById<TextView>(R.id.tv_hand_massage).textSize = 14F
            view!!.findViewById<TextView>(R.id.tv_hand_massage).gravity = Gravity.START
            view!!.findViewById<TextView>(R.id.tv_hand_massage).setPadding(dp2px(10F),dp2px(22F),0,0)
            view!!.findViewById<TextView>(R.id.tv_gas_massage).textSize = 14F
            view!!.findViewById<TextView>(R.id.tv_gas_massage).gravity = Gravity.START
            view!!.findViewById<TextView>(R.id.tv_gas_massage).setPadding(dp2px(10F),dp2px(15F),0,0)
        }
        view!!.findViewById<TextView>(R.id.tv_select).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hand_massage).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_gas_massage).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_neck_shoulder).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_waist).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hip).setOnClickListener(this)
        // Tapping the root hides the popup by emptying the list and removing its background.
        view!!.findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener {
            adapter.replaceData(empty)
            view!!.findViewById<RecyclerView>(R.id.rlv_hand_select).background = null
        }
        // An empty listener makes the image consume its taps, so they are not handled by a view
        // behind it.
        view!!.findViewById<ImageView>(R.id.iv_bg).setOnClickListener { }
        view!!.findViewById<RecyclerView>(R.id.rlv_hand_select).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = HandProgramAdapter()
        // The position indexes the list now in the adapter, so the command sent depends on which
        // area was chosen last.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelect(position)
            val bean = adapter.data[position]
            // Every program shares "44" as its first argument; only the second value differs, for
            // example "C5" for the back list's third entry.
            BleTransferController.INSTANCE.writeData(bean.programCommand,bean.addition)
        }
        view!!.findViewById<RecyclerView>(R.id.rlv_hand_select).adapter = adapter
        // Runs after the adapter exists; until setProgram is called, the list stays empty.
        initBeans()
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.hand_program))
    }

    private fun initBeans(){
        // Clearing first keeps a repeat call from doubling each list to eight entries.
        neckBeans.clear()
        neckBeans.add(HandProgramBean(getString(R.string.neck_tn),"44","A1"))
        neckBeans.add(HandProgramBean(getString(R.string.neck_rf),"44","A3"))
        neckBeans.add(HandProgramBean(getString(R.string.shoulder_tn),"44","B1"))
        neckBeans.add(HandProgramBean(getString(R.string.shoulder_zy),"44","B5"))

        backBeans.clear()
        backBeans.add(HandProgramBean(getString(R.string.back_tn_up),"44","C1"))
        backBeans.add(HandProgramBean(getString(R.string.back_tn_down),"44","C2"))
        backBeans.add(HandProgramBean(getString(R.string.back_rf),"44","C5"))
        backBeans.add(HandProgramBean(getString(R.string.back_ra),"44","C7"))

        waistBeans.clear()
        waistBeans.add(HandProgramBean(getString(R.string.waist_tn_up),"44","D1"))
        waistBeans.add(HandProgramBean(getString(R.string.waist_tn_down),"44","D2"))
        waistBeans.add(HandProgramBean(getString(R.string.waist_rf),"44","D5"))
        waistBeans.add(HandProgramBean(getString(R.string.waist_zy),"44","D8"))

        hipBeans.clear()
        hipBeans.add(HandProgramBean(getString(R.string.hip_knead),"44","E1"))
        hipBeans.add(HandProgramBean(getString(R.string.hip_tap),"44","E2"))
        hipBeans.add(HandProgramBean(getString(R.string.hip_tn),"44","E5"))
        hipBeans.add(HandProgramBean(getString(R.string.hip_clap),"44","E8"))
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tv_select->{
                // Shows the menu group; the two massage options hide it again after navigating.
                this.view!!.findViewById<Group>(R.id.group_hand).visibility = View.VISIBLE
            }
            R.id.tv_hand_massage->{
                activityMassageChair?.startToFragmentAddToStack(HandMassageFragment())
                this.view!!.findViewById<Group>(R.id.group_hand).visibility = View.GONE
            }
            R.id.tv_gas_massage->{
                activityMassageChair?.startToFragmentAddToStack(AirMassageFragment())
                this.view!!.findViewById<Group>(R.id.group_hand).visibility = View.GONE
            }
            R.id.tv_neck_shoulder->{
                setProgram(0)
            }
            R.id.tv_back->{
                setProgram(1)
            }
            R.id.tv_waist->{
                setProgram(2)
            }
            R.id.tv_hip->{
                setProgram(3)
            }
        }
    }

    private fun setProgram(pos:Int){
        // Clearing the selection first keeps a highlighted index from carrying over into the newly
        // loaded list.
        adapter.setSelect(-1)
        view!!.findViewById<TextView>(R.id.tv_neck_shoulder).isSelected = pos == 0
        view!!.findViewById<TextView>(R.id.tv_back).isSelected = pos == 1
        view!!.findViewById<TextView>(R.id.tv_waist).isSelected = pos == 2
        view!!.findViewById<TextView>(R.id.tv_hip).isSelected = pos == 3
        // Only 0..3 reach here from onClick; any other value would deselect every tab and leave
        // the data unchanged.
        when(pos){
            0->{
                adapter.replaceData(neckBeans)
            }
            1->{
                adapter.replaceData(backBeans)
            }
            2->{
                adapter.replaceData(waistBeans)
            }
            3->{
                adapter.replaceData(hipBeans)
            }
        }
        // minOf clamps the index: pos 3 gives minOf(3, 2) = 2, so the hip list uses pop_3 like the
        // waist list.
        view!!.findViewById<RecyclerView>(R.id.rlv_hand_select).background = resources.getDrawable(bgs[minOf(pos, bgs.size - 1)])
    }
}
