/*
 * Shared base for massage-chair screens. It keeps a reference to the host when that host is a
 * MassageChairActivity. It listens for device data from the BLE transfer controller only between
 * resume and stop. It offers a 15-second timeout that pops the host's back stack. If a connection
 * already exists at creation, it runs both state-reply hooks at once so a subclass can show the
 * current device state without waiting for a reply.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.os.Handler
import com.melrirex.rentevia.activity.MassageChairActivity
import com.melrirex.rentevia.ble.BleStateManager
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.DevDataListener
import com.cylezo.rentevia_common.base.BaseFragment

abstract class BaseProjectFragment:BaseFragment(), DevDataListener {
    var activityMassageChair:MassageChairActivity? = null
    /**
     * Set while a timeout is pending, so repeated start calls do not post a second runnable.
     */
    var isPost = false
    var timeOutHandler = Handler()
    // Leaves the current page once the timeout elapses
    var outRunnable = Runnable {
        activityMassageChair?.popBackStack()
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        if (activity is MassageChairActivity){
            activityMassageChair = activity as MassageChairActivity
        }
        // Only while connected, so the hooks are not run against a chair that is not there.
        if (BleStateManager.INSTANCE.isConnect()){
            onDevState1Reply()
            onDevState2Reply()
        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setCurrentFragment(this)
        BleTransferController.INSTANCE.registerDevDataListener(this@BaseProjectFragment)
    }

    override fun onStop() {
        super.onStop()
        // Listening stops once the fragment is no longer visible, and the next onResume registers
        // it again; the later teardown callbacks unregister once more.
        BleTransferController.INSTANCE.unRegisterDevDataListener(this@BaseProjectFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BleTransferController.INSTANCE.unRegisterDevDataListener(this@BaseProjectFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        BleTransferController.INSTANCE.unRegisterDevDataListener(this@BaseProjectFragment)
    }

    override fun onDetach() {
        super.onDetach()
        BleTransferController.INSTANCE.unRegisterDevDataListener(this@BaseProjectFragment)
    }

    override fun onDevState1Reply() {

    }

    override fun onDevState2Reply() {

    }

    fun startTimeOutHandler(){
        if (!isPost){
            isPost = true
            // 1000*15 = 15000 ms.
            timeOutHandler.postDelayed(outRunnable,1000*15)
        }
    }

    fun stopTimeOutHandler(){
        isPost = false
        // Passing null drops every pending callback and message on this handler, not just
        // outRunnable.
        timeOutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts the countdown from a full 15 seconds.
     */
    fun reTimeOutHandler(){
        stopTimeOutHandler()
        startTimeOutHandler()
    }
}
