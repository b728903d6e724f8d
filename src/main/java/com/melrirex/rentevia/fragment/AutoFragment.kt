/*
 * Hosts three auto-program pages in a vertical ViewPager2, with up and down arrows that step one
 * page at a time. It also owns a message overlay: setMsg fills in the background image, title and
 * text, shows the group and restarts a ten-second CountDownTimer that hides it again. The overlay
 * also closes on a tap on the root layout and whenever the fragment stops. The timer is created in
 * onCreated, so setMsg and onStop need that to have run first.
 */
package com.melrirex.rentevia.fragment

import android.os.CountDownTimer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.melrirex.rentevia.R
import com.melrirex.rentevia.adapter.FragmentAdapter
import java.util.ArrayList

class AutoFragment : BaseProjectFragment() {

    private lateinit var timer: CountDownTimer
    private val imgBgs = arrayOf(R.drawable.img_msg_bg_1, R.drawable.img_msg_bg_2, R.drawable.img_msg_bg_3)

    override fun getContentLayout(): Int? {
        return R.layout.fragment_auto
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)

        val fragmentList = ArrayList<Fragment>()

        with(fragmentList) {
            add(AutoPageOne())
            add(AutoPageTwo())
            add(AutoPageThree())
        }

        val adapter = FragmentAdapter(this, fragmentList)
        requireView().findViewById<ViewPager2>(R.id.vp_program).orientation =
            ViewPager2.ORIENTATION_VERTICAL
        requireView().findViewById<ViewPager2>(R.id.vp_program).adapter = adapter
        requireView().findViewById<ImageView>(R.id.iv_up).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root_auto).setOnClickListener {
            requireView().findViewById<Group>(R.id.group_msg)?.visibility = View.GONE
        }
        // An empty listener keeps taps on the image from reaching the root layout
        requireView().findViewById<ImageView>(R.id.iv_msg_bg).setOnClickListener { }

        // Ten seconds in total with one-second ticks; the ticks do nothing, and only onFinish
        // acts.
        timer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                requireView().findViewById<Group>(R.id.group_msg)?.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.auto_massage))
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here keeps a pending onFinish from running after the fragment has stopped.
        // Hiding the overlay means it is not still showing when the page returns.
        timer.cancel()
        requireView().findViewById<Group>(R.id.group_msg).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_up -> {
                if (requireView().findViewById<ViewPager2>(R.id.vp_program).currentItem > 0) {
                    requireView().findViewById<ViewPager2>(R.id.vp_program).setCurrentItem(requireView().findViewById<ViewPager2>(R.id.vp_program).currentItem - 1, true)
                }
            }

            R.id.iv_down -> {
                // Stepping stops at the last page: with three pages, currentItem 2 is not below 3
                // - 1, so a tap on the down arrow there does nothing.
                if (requireView().findViewById<ViewPager2>(R.id.vp_program).currentItem < requireView().findViewById<ViewPager2>(R.id.vp_program).adapter!!.itemCount - 1) {
                    requireView().findViewById<ViewPager2>(R.id.vp_program).setCurrentItem(requireView().findViewById<ViewPager2>(R.id.vp_program).currentItem + 1, true)
                }
            }
        }
    }

    fun setMsg(pos: Int, title: String, msg: String) {
        // The running countdown is cancelled here and restarted below, so each new message gets
        // the full ten seconds. pos indexes imgBgs and must be 0, 1 or 2.
        timer.cancel()
        requireView().findViewById<Group>(R.id.group_msg).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_msg_bg).setImageResource(imgBgs[pos])
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_msg).text = msg
        timer.start()
    }
}
