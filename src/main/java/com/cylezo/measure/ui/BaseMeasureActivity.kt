/*
 * Abstract base screen for a single measuring device. onCreate sets the layout, then init reads
 * the MAC from the intent, fills the title, button text and icon from the subclass hooks, and
 * builds the popup menu. setListener runs after that and wires the clicks. The menu's unbind item
 * calls the backend with the MAC. On success it posts a sticky refresh event and closes the
 * screen.
 */
package com.cylezo.measure.ui

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.smartChairUtils.Permission.RxPermissions
import com.cylezo.measure.R
import com.cylezo.measure.cons.IntentKey
import com.cylezo.measure.net.MeasureApi

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_base_measure.*

import org.greenrobot.eventbus.EventBus

/**
 * Clicks on the measure button and the history icon reach onClick, but no branch here matches
 * them.
 */
abstract class BaseMeasureActivity : BaseActivity(), View.OnClickListener {

    private lateinit var pop: PopupWindow
    private lateinit var popView: View
    /**
     * Device MAC as passed in, colons included; unBindDevice strips them, so AA:BB:CC is sent as
     * AABBCC.
     */
    var  mac=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_measure)
        // init must run before setListener, which looks up items inside popView, and initPop
        // creates popView.
        init()
        setListener()
        // Asks for coarse location; the grant result is ignored and nothing here waits for it.
        RxPermissions(this@BaseMeasureActivity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(Consumer {

        })
    }

    private fun init() {
        // The intent is expected to carry IntentKey.MAC, since mac is a non-null String.
        mac =  intent.getStringExtra(IntentKey.MAC)
        Log.e("Txxyyy","mac:"+mac)
        tv_device_mac.text=mac
        // These abstract hooks run inside onCreate, so overrides must not depend on state that a
        // subclass sets after calling super.onCreate.
        tv_title.text = setTitle()
        tv_measure_btn.text = setMeasureBtnText()
        iv_product_icon.setImageResource(setProductIconRes())
        initPop()
    }

    private fun setListener() {
        iftv_back.setOnClickListener(this)
        tv_measure_btn.setOnClickListener(this)
        iv_menu.setOnClickListener(this)
        iv_measure_history.setOnClickListener(this)
        popView.findViewById<TextView>(R.id.tv_unbind_device).setOnClickListener(this)
        popView.findViewById<TextView>(R.id.tv_use_tip).setOnClickListener(this)
    }

    private fun initPop() {
        popView = View.inflate(this, R.layout.pop_menu, null)
        pop = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lets a touch outside the popup dismiss it.
        pop.isOutsideTouchable = true
    }

    abstract fun setTitle(): String

    abstract fun setProductIconRes(): Int

    abstract fun setMeasureBtnText(): String

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            R.id.iftv_back -> {
                finish()
            }
            R.id.iv_menu -> {
                pop.showAsDropDown(iv_menu)
            }
            R.id.tv_unbind_device -> {
                // The popup closes at once, while the request carries on asynchronously.
                unBindDevice()
                pop.dismiss()
            }
            R.id.tv_use_tip -> {
                pop.dismiss()
            }
        }
    }

    private fun unBindDevice() {
        RetrofitHelper.getInstance().create(MeasureApi::class.java).unBindDevice(mac.replace(":",""))
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                // On success the sticky post lets a subscriber that registers later still receive
                // the refresh, and then the screen closes.
                if(it.isOk){
                    showTipDialog(it.message, TipDialog.TYPE.SUCCESS)
                    EventBus.getDefault().postSticky(ReportRefreshEvent())
                    finish()
                }else{
                    showTipDialog(it.message, TipDialog.TYPE.ERROR)
                }
            },Consumer {
                // Network or parsing failures land here; the tip falls back to toString when there
                // is no localized message.
                it.printStackTrace()
                showTipDialog(it.localizedMessage ?: it.toString(), TipDialog.TYPE.ERROR)
            })
    }
    fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        // Posting to the UI thread lets any caller thread show the tip.
        runOnUiThread {
            TipDialog.show(this@BaseMeasureActivity, message, tipType)
        }
    }
}
