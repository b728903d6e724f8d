/*
 * Presents three sleep-music programs. Tapping a program label writes its BLE program command, and
 * tapping its image opens an overlay with a background, title and description. A CountDownTimer
 * created in onCreated hides that overlay after 10 seconds, tapping the root hides it at once, and
 * onStop both hides it and cancels the timer. Because timer is lateinit, setMsg and onStop depend
 * on onCreated having run first.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.cylezo.rentevia_common.ktx.getStringBySp

class MusiProgramFragment : BaseProjectFragment(),View.OnClickListener {

    /**
     * Overlay backgrounds indexed by the pos passed to setMsg: 0 morning, 1 afternoon, 2 night.
     */
    private val imgBgs = arrayOf(R.drawable.img_msg_bg_1,R.drawable.img_msg_bg_2,R.drawable.img_msg_bg_3)

    override fun getContentLayout(): Int = R.layout.fragment_musi

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        if ("en_US" == "language".getStringBySp()){
            requireView().findViewById<TextView>(R.id.tv_morning).textSize = 13F
            requireView().findViewById<TextView>(R.id.tv_afternoon).textSize = 13F
            requireView().findViewById<TextView>(R.id.tv_night).textSize = 13F
        }
        requireView().findViewById<TextView>(R.id.tv_morning).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_afternoon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_night).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_morning).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_afternoon).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_night).setOnClickListener(this)
        // A tap on the root dismisses the overlay without cancelling the timer, so the later
        // onFinish hides a group that is already hidden.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setOnClickListener {
            requireView().findViewById<Group>(R.id.group_msg)?.visibility = View.GONE
        }
        // Swallows clicks on the message so they don't reach the root's dismiss handler
        requireView().findViewById<ImageView>(R.id.iv_msg_bg).setOnClickListener{

        }
        // Counts down 10000 ms with 1000 ms ticks; onTick is empty, so only onFinish has an
        // effect.
        timer = object : CountDownTimer(10000,1000){
            override fun onFinish() {
                requireView().findViewById<Group>(R.id.group_msg)?.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.musi_sleep))
    }

    override fun onStop() {
        super.onStop()
        // Hiding here means the overlay is closed when the screen returns, and cancelling keeps
        // onFinish from firing after stop.
        requireView().findViewById<Group>(R.id.group_msg)?.visibility = View.GONE
        timer.cancel()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_morning->{
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_MSZA)
            }
            R.id.iv_morning->{
                // The title joins the period name and the introduction string directly, with no
                // separator added.
                setMsg(0,getString(R.string.musi_morning)+getString(R.string.introduction),getString(R.string.msg_morning))
            }
            R.id.tv_afternoon->{
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_MSNOOM)
            }
            R.id.iv_afternoon->{
                setMsg(1,getString(R.string.musi_afternoon)+getString(R.string.introduction),getString(R.string.msg_afternoon))
            }
            R.id.tv_night->{
                BleTransferController.INSTANCE.writeData(BleConstant.PROGRAM_MSNIGHT)
            }
            R.id.iv_night->{
                setMsg(2,getString(R.string.musi_night)+getString(R.string.introduction),getString(R.string.msg_night))
            }
        }


    }
    /**
     * Assigned in onCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var timer : CountDownTimer

    private fun setMsg(pos : Int, title: String, msg: String){
        // Cancelling first and starting last means a second tap within the 10 s, e.g. 4 s after
        // the first, restarts the full 10 s instead of hiding the overlay at the 6 s mark.
        timer.cancel()
        requireView().findViewById<Group>(R.id.group_msg).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_msg_bg).setImageResource(imgBgs[pos])
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_msg).text = msg
        timer.start()
    }
}
