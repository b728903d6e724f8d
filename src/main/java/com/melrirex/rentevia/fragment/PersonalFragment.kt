/*
 * Shows a massage-program picker in which four category labels each open a list of programs, and
 * choosing a program sends its command over BLE. onCreated builds the program lists, adjusts the
 * labels for English, wires the RecyclerView and click handlers, and reopens the last category if
 * one was chosen. setPrograms switches the adapter between the four prepared lists and changes the
 * background image. A CountDownTimer hides the program description panel ten seconds after it is
 * opened. onStop hides that panel and cancels the timer.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.adapter.PersonalProgramAdapter
import com.melrirex.rentevia.bean.PersonalProgramBean
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.dp2px
import com.cylezo.rentevia_common.ktx.getStringBySp
import kotlinx.android.synthetic.main.fragment_personal_program.*

class PersonalFragment : BaseProjectFragment() {

    // Indexed by the same category index 0..3 that onClick passes to setPrograms, so the order
    // must match the four label views.
    private val imgBgs = arrayOf(
        R.drawable.img_personal_bg_1,
        R.drawable.img_personal_bg_2,
        R.drawable.img_personal_bg_3,
        R.drawable.img_personal_bg_4
    )

    // One list per category, filled by initBeans and handed to the adapter as-is by setPrograms.
    private val jjszBeans = arrayListOf<PersonalProgramBean>()
    private val bbstBeans = arrayListOf<PersonalProgramBean>()
    private val ytamBeans = arrayListOf<PersonalProgramBean>()
    private val tjraBeans = arrayListOf<PersonalProgramBean>()

    private lateinit var adapter: PersonalProgramAdapter

    private lateinit var timer: CountDownTimer

    private var pos = -1

    override fun getContentLayout() = R.layout.fragment_personal_program

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)

        initBeans()

        // Read once and also captured by the child-click handler below to choose the title format.
        val languageTag = getStringBySp("language")
        if (languageTag == "en_US") {
            tv_jjsz.textSize = 14F
            tv_jjsz.gravity = Gravity.START
            tv_jjsz.setPadding(dp2px(10F), dp2px(22F), 0, 0)

            tv_bbst.textSize = 14F
            tv_bbst.gravity = Gravity.START
            tv_bbst.setPadding(dp2px(10F), dp2px(22F), 0, 0)

            tv_ytam.textSize = 14F
            tv_ytam.gravity = Gravity.START
            tv_ytam.setPadding(dp2px(10F), dp2px(15F), 0, 0)

            tv_tjra.textSize = 14F
            tv_tjra.gravity = Gravity.START
            tv_tjra.setPadding(dp2px(10F), dp2px(15F), 0, 0)
        }

        // Runs for 10000 ms in 1000 ms ticks, and only onFinish does anything. The safe call
        // avoids a crash if the view is gone when the timer ends.
        timer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                group_msg?.isVisible = false
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }

        adapter = PersonalProgramAdapter()
        rlv_program.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rlv_program.adapter = adapter
        rlv_program.addItemDecoration(ItemDecoration())

        tv_jjsz.setOnClickListener(this)
        tv_bbst.setOnClickListener(this)
        tv_ytam.setOnClickListener(this)
        tv_tjra.setOnClickListener(this)

        // Tapping a row highlights it and writes that program's command to the connected device.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelect(position)
            BleTransferController.INSTANCE.writeData(
                (adapter.data[position] as PersonalProgramBean).programCommand
            )
        }

        // Cancelling before starting makes each tap restart the full 10 s countdown. Without the
        // cancel, an earlier countdown could hide the panel too soon.
        adapter.setOnItemChildClickListener { _, _, position ->
            timer.cancel()
            timer.start()

            adapter.setSelect(position)

            group_msg.isVisible = true
            // In English the title is the program name alone. Otherwise the localized introduction
            // string is appended directly after the name.
            if (languageTag == "en_US") {
                tv_title.text = (adapter.data[position] as PersonalProgramBean).programName
            } else {
                tv_title.text = "${(adapter.data[position] as PersonalProgramBean).programName}${getString(R.string.introduction)}"
            }
            tv_msg.text = (adapter.data[position] as PersonalProgramBean).programMsg
        }

        // Reopens the category chosen before the view was rebuilt; -1 leaves both groups in their
        // layout state.
        if (pos != -1) setPrograms(pos)

        // A tap anywhere else on the root closes both the list and the description.
        cl_root_personal.setOnClickListener {
            group_program.isVisible = false
            group_msg.isVisible = false
        }

        // Consume clicks on the message background so they don't reach the root layout
        iv_msg_bg.setOnClickListener { }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.personal_program))
    }

    // Label order maps to index 0..3, matching imgBgs and the four bean lists.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_jjsz -> setPrograms(0)
            R.id.tv_bbst -> setPrograms(1)
            R.id.tv_ytam -> setPrograms(2)
            R.id.tv_tjra -> setPrograms(3)
        }
    }

    //设置显示的视图
    private fun setPrograms(pos: Int) {
        // Clearing the selection with -1 drops the highlight from the previous category's row. The
        // description is hidden because it belonged to that row.
        this.pos = pos
        adapter.setSelect(-1)
        iv_msg_bg.setImageResource(imgBgs[pos])
        group_msg.isVisible = false
        group_program.isVisible = true
        // Only indices 0..3 reach this point, because any other value fails at imgBgs[pos] first.
        if (pos == 0) adapter.setNewData(jjszBeans)
        else if (pos == 1) adapter.setNewData(bbstBeans)
        else if (pos == 2) adapter.setNewData(ytamBeans)
        else if (pos == 3) adapter.setNewData(tjraBeans)
    }

    // Builds the categories with localized names, descriptions and BLE command constants: four
    // programs each for the first three categories and one for the last.
    private fun initBeans() {
        jjszBeans.clear()
        jjszBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jjspa),
                getString(R.string.jjspa_msg),
                BleConstant.PROGRAM_JJSPA
            )
        )
        jjszBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jjfs),
                getString(R.string.jjfs_msg),
                BleConstant.PROGRAM_JJFS
            )
        )
        jjszBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jjtn),
                getString(R.string.jjtn_msg),
                BleConstant.PROGRAM_JJTN
            )
        )
        jjszBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jjzy),
                getString(R.string.personal_jjzy_msg),
                BleConstant.PROGRAM_NECK_SDZY
            )
        )

        bbstBeans.clear()
        bbstBeans.add(
            PersonalProgramBean(
                getString(R.string.program_bbspa),
                getString(R.string.bbspa_msg),
                BleConstant.PROGRAM_BBSPA
            )
        )
        bbstBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jbtz),
                getString(R.string.jbtz_msg),
                BleConstant.PROGRAM_JBTZ
            )
        )
        bbstBeans.add(
            PersonalProgramBean(
                getString(R.string.program_qbrp),
                getString(R.string.qbrp_msg),
                BleConstant.PROGRAM_QBRP
            )
        )
        bbstBeans.add(
            PersonalProgramBean(
                getString(R.string.program_bbfs),
                getString(R.string.bbfs_msg),
                BleConstant.PROGRAM_BBFS
            )
        )

        ytamBeans.clear()
        ytamBeans.add(
            PersonalProgramBean(
                getString(R.string.program_ybspa),
                getString(R.string.ybspa_msg),
                BleConstant.PROGRAM_YBSPA
            )
        )
        ytamBeans.add(
            PersonalProgramBean(
                getString(R.string.program_ytfs),
                getString(R.string.ytfs_msg),
                BleConstant.PROGRAM_YTFS
            )
        )
        ytamBeans.add(
            PersonalProgramBean(
                getString(R.string.program_jlay),
                getString(R.string.jlay_msg),
                BleConstant.PROGRAM_JLAY
            )
        )
        ytamBeans.add(
            PersonalProgramBean(
                getString(R.string.program_ybsh),
                getString(R.string.ybsh_msg),
                BleConstant.PROGRAM_YBSH
            )
        )

        tjraBeans.clear()
        tjraBeans.add(
            PersonalProgramBean(
                getString(R.string.program_tjra),
                getString(R.string.tjra_msg),
                BleConstant.PROGRAM_TJRA
            )
        )
    }

    // Hides the description and stops the countdown so onFinish does not fire while the fragment
    // is stopped.
    override fun onStop() {
        super.onStop()
        group_msg?.isVisible = false
        timer.cancel()
    }

}
