/*
 * A full-width bottom dialog lets the user name a child device, pick one room from the family's
 * room list and bind the device on the server. onCreated wires the room adapter, fetches rooms for
 * the family id held in shared preferences, and sets up the confirm and cancel buttons. Confirm
 * checks the name and the room choice, then bindDevice sends the brand config, the MAC from the
 * bean given to setData, the name and the room id. setData must run before confirm is tapped. A
 * successful bind posts a sticky refresh event, dismisses and calls onSuccess; a rejection or
 * network error calls onFail.
 */
package com.rentevia.config_wifi.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.adapter.AdapterRoom
import com.rentevia.config_wifi.bean.ManJiaChildDeviceBean
import com.rentevia.config_wifi.bean.RoomBean
import com.rentevia.config_wifi.net.Api
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import org.greenrobot.eventbus.EventBus

/**
 * renteviaNo is sent as machineInfoNo, and code, model and name become the brand config map in the
 * bind request.
 */
class ManJiaChildDeviceDialog(
    private val renteviaNo: String,
    private var onAddDeviceListener: OnAddDeviceListener?,
    var code: String,
    var model: String,
    var name: String
) : BaseDialogFragment() {

    private lateinit var adapterRoom: AdapterRoom

    /**
     * onSuccess is called after the dialog is dismissed; onFail is called on a server rejection or
     * a network error, and the dialog stays open then.
     */
    interface OnAddDeviceListener {
        fun onSuccess(dialog: ManJiaChildDeviceDialog)
        fun onFail(dialog: ManJiaChildDeviceDialog)
    }

    /**
     * The adapter holds this same list, so clearing and refilling it and then notifying redraws
     * the rows; the isSel flags are the room selection that getRoomId reads.
     */
    private var items: ArrayList<RoomBean.DataBean> = ArrayList()

    override fun onClick(v: View) {
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_manjia_child_device
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        adapterRoom = AdapterRoom(R.layout.item_room, items)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_room)
        recyclerView.adapter = adapterRoom
        adapterRoom.setOnItemChildClickListener { adapter, view, position ->
            // Single selection: clear all rooms, then apply the tapped button's state
            val view1 = view as RadioButton
            for (dataBean in items) {
                dataBean.isSel = false
            }
            items.get(position).isSel = view1.isChecked
            adapter.notifyDataSetChanged()
        }
        // The family id is read as an int from shared preferences under FAMILY_ID, the same key
        // bindDevice sends.
        val hashMapOf = hashMapOf<String, Any>(
            "familyId" to getIntBySp("FAMILY_ID")
        )
        RetrofitHelper
            .getInstance()
            .create(Api::class.java)
            .getRoomList(RetrofitHelper.Params2RequestBody().buildObject(hashMapOf))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The list is replaced only when the response is ok; otherwise the earlier list,
                // empty at first, stays and no message is shown.
                if (it.isOk) {
                    items.clear()
                    items.addAll(it.data)
                    adapterRoom.notifyDataSetChanged()
                }
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)
            })


        requireView().findViewById<UIButton>(R.id.btn_confirm).setOnClickListener {
            val deviceName = requireView().findViewById<EditText>(R.id.et_device_name)
            // An empty name shows the field's hint as the prompt.
            if (deviceName.text.toString().length == 0) {
                showToast(deviceName.hint.toString())
                return@setOnClickListener
            }
            if (checkIsContainsSymbols(deviceName.text.toString())) {
                showToast("请勿输入特殊字符或空格")
                return@setOnClickListener
            }
            // -1 is what getRoomId returns when no room is selected.
            if (getRoomId() == -1) {
                showToast("请为设备分配房间")
                return@setOnClickListener
            }
            val mac = manJiaChildDeviceBean.deviceMAc
            bindDevice(mac)
        }
        // Cancel also finishes the host activity, which ends the whole flow.
        requireView().findViewById<UIButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            activity?.finish()
        }

    }

    /**
     * This is read when confirm is tapped; if setData has not been called by then, the lateinit
     * access throws.
     */
    lateinit var manJiaChildDeviceBean: ManJiaChildDeviceBean.SendAppMessageListBean
    fun setData(manJiaChildDeviceBean: ManJiaChildDeviceBean.SendAppMessageListBean) {
        this.manJiaChildDeviceBean = manJiaChildDeviceBean
    }

    /**
     * This returns the id of the first selected room. With rooms of ids 3 and 7 and only 7
     * selected, it returns 7; with none selected, it returns -1.
     */
    private fun getRoomId(): Int {
        return items.firstOrNull { it.isSel }?.id ?: -1
    }


    private fun bindDevice(mac: String) {
        WaitDialog.show(activity, "正在绑定设备")
        // The name is read from the field again at send time, and roomId is worked out again from
        // the current selection.
        val hashMapRequest = hashMapOf<String, Any?>(
            "config" to hashMapOf(
                "brand_code" to code,
                "brand_model" to model,
                "brand_name" to name
            ),
            "machineInfoNo" to renteviaNo,
            "familyId" to getIntBySp("FAMILY_ID"),
            "code" to mac,
            "name" to requireView().findViewById<EditText>(R.id.et_device_name)
                .text.toString(),
            "roomId" to getRoomId()
        )
        RetrofitHelper.getInstance().create(Api::class.java)
            .bindDevice(RetrofitHelper.Params2RequestBody().buildObject(hashMapRequest))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                WaitDialog.dismiss()
                // The server's message is shown whether the bind succeeded or not.
                showToast(it.message)
                if (it.isOk) {
                    // The event is sticky, so a subscriber that registers later still gets the
                    // refresh.
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    dismiss()
                    onAddDeviceListener?.onSuccess(this@ManJiaChildDeviceDialog)
                } else {
                    onAddDeviceListener?.onFail(this@ManJiaChildDeviceDialog)
                }
            }, {
                onAddDeviceListener?.onFail(this@ManJiaChildDeviceDialog)
                WaitDialog.dismiss()
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }


}
