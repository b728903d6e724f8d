/*
 * Shows a bottom, full-width dialog listing nearby Wi-Fi networks from WifiHelper's scan results.
 * Entries with the same SSID are merged, and a tapped network's SSID is passed to the listener
 * unless it is 5G-only. Each resume reloads the list. The refresh icon spins, and one second later
 * a timer callback on the UI thread stops the spin and reloads. The adapter is backed by the
 * single wifiLists instance, which is refilled in place. The dialog's click listener must be set
 * before the close button or a list item is tapped.
 */
package com.rentevia.config_wifi.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.adapter.WifiListAdapter
import com.rentevia.config_wifi.bean.WifiListBean
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.WifiHelper

import java.util.Timer

class DRWifiListDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * This is lateinit, so a close tap or item tap before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onDialogClickListener: OnDialogClickListener
    private lateinit var wifiListAdapter: WifiListAdapter
    /**
     * This is the same list object the adapter receives, so clearing or adding here changes what
     * the adapter holds.
     */
    private val wifiLists = mutableListOf<WifiListBean>()
    private var timer: Timer? = null
    private var refreshAnim: ValueAnimator? = null
    override fun getContentLayout() = R.layout.dialog_wifi_list

    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        requireView().findViewById<ImageView>(R.id.ic_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ic_refresh).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt every time the dialog comes back to the foreground, not only on
        // first show.
        loadWifiListData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ic_close -> {
                onDialogClickListener.onDismiss()
                dismiss()
            }
            R.id.ic_refresh -> {
                val icRefresh = requireView().findViewById<ImageView>(R.id.ic_refresh)
                val rotate = rotate(icRefresh)
                refreshAnim = rotate
                rotate.start()
                // Timer tasks run on the timer's own thread, so stopping the animation and
                // touching the adapter are posted to the activity's UI thread.
                timer = timer(1000L) {
                    (context as BaseActivity).runOnUiThread {
                        rotate.cancel()
                        loadWifiListData()
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here stops a pending reload from running after dismissal and stops the
        // infinite rotation.
        timer?.cancel()
        refreshAnim?.cancel()
    }

    private fun initRecyclerView() {
        wifiListAdapter = WifiListAdapter(R.layout.item_wifi_list, wifiLists)
        requireView().findViewById<RecyclerView>(R.id.wifi_list_rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.wifi_list_rv).adapter = wifiListAdapter
        wifiListAdapter.apply {
            // 5G networks are not supported by the device
            setOnItemClickListener { _, _, position ->
                if (wifiLists[position].frequency != "5G") {
                    onDialogClickListener.onItemClick(wifiLists[position].ssid)
                    dismiss()
                } else showToast("设备暂不支持5G网络")
            }
            openLoadAnimation()
            notifyDataSetChanged()
        }
    }

    private fun loadWifiListData() {
        wifiLists.clear()
        // The adapter is told about the clear first so it never keeps positions that the emptied
        // list no longer has.
        wifiListAdapter.notifyDataSetChanged()
        for (wifiScan in WifiHelper.getScanResults()) with(wifiScan) {
            val status = if (WifiHelper.is24GHzWifi(frequency)) WifiListBean(SSID, "2.4G", level)
            else WifiListBean(SSID, "5G", level)
            // contains() compares by SSID only. If "Home" is first seen at 2.4G, a later "Home" at
            // 5G goes to the else branch. There the filter finds the one entry whose band differs,
            // which becomes "2.4G/5G" and keeps its first-seen level. A repeat on the same band
            // matches nothing and is dropped.
            if (wifiLists.contains(status).not()) wifiLists.add(status).also { myLog(status.toString()) }
            // same SSID seen on the other band: mark it as dual-band
            else wifiLists.filter { it == status && it.frequency != status.frequency }.let { if (it.size == 1) it[0] else null }
                ?.apply { frequency = "2.4G/5G" }
        }
        // The same list is handed back, so the adapter shows the merged entries.
        wifiListAdapter.setNewData(wifiLists)
        myLog("wifiLists.size:${wifiLists.size}")
    }

    private fun rotate(view: View): ValueAnimator {
        // The icon turns 0 to 360 degrees once per second, repeating until cancelled. Cancelling
        // resets the rotation to 0.
        return ValueAnimator.ofFloat(0f, 360f)
            .apply {
                addUpdateListener {
                    view.rotation = it.animatedValue as Float
                }
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        view.rotation = 0f
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                // The animator is already running when returned, so the caller's start() restarts
                // it.
                start()
            }
    }

    fun setOnItemClickListener(onDialogClickListener: OnDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener
    }

    interface OnDialogClickListener {
        /**
         * Both callbacks default to empty bodies, so an implementer overrides only what it needs.
         */
        fun onDismiss() {}
        fun onItemClick(ssid: String) {}
    }

    /**
     * The dialog is anchored to the bottom of the screen.
     */
    override fun getGravity() = Gravity.BOTTOM

    override fun isFullWidth() = true
}
