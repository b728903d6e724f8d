/*
 * Shows the main screen for one infrared device, identified by the room, family and MAC passed in
 * the launch intent. On every resume it asks ManJiaApi for the device's child remotes and shows
 * how many there are. Clicks open the remote list, open the add-remote flow, or open a name dialog
 * for a custom remote. Creating a custom remote posts a refresh event, opens that remote's control
 * screen and closes this one.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.dialog.DREditDialog
import kotlinx.android.synthetic.main.activity_manjia_infrared_main.*

@Route(path = "/ManJia/ManJiaInfraredMainActivity")
class ManJiaInfraredMainActivity : BaseActivity(), View.OnClickListener {
    override fun getContentLayout(): Int = R.layout.activity_manjia_infrared_main
    private var drEditDialog: DREditDialog? = null
    // The -1 and empty-string defaults remain when the launching intent lacks the extra, and they
    // are sent to the server unchanged.
    private var roomId = -1
    private var familyId = -1
    private var deviceMac = ""
    private var name = ""
    private var roomName = ""

    // The extra keys read here must match those written by actionStart below, or the fields keep
    // their defaults.
    override fun onCreated(savedInstanceState: Bundle?) {
        roomId = intent.getIntExtra("ROOM_ID", -1)
        familyId = intent.getIntExtra("FAMILY_ID", -1)
        deviceMac = intent.getStringExtra("DEVICE_MAC") ?: ""
        name = intent.getStringExtra("DEVICE_NAME") ?: ""
        roomName = intent.getStringExtra("ROOM_NAME") ?: ""
        rl_added_title.setOnClickListener(this)
        cv_add_device.setOnClickListener(this)
        cv_add_custom_device.setOnClickListener(this)
        titleView.setLeftIvResAndOnClick { finish() }
        titleView.setTitle(this.name)
        btn_help.setOnClickListener { ManJiaHelpActivity.actionStart() }
    }

    private fun getInfraredChildDevices() {
        // Requests page 0 with size 1000, so the count shown can be at most 1000.
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .getInfraredChildDevices(0, 1000, roomId, familyId, deviceMac)
            .compose(RxSchedulers.ioToMain()).subscribe({
                if (it.isOk) {
                    // A null data or content shows 0; for example, three returned remotes show
                    // "3个". A failed response leaves the previous text.
                    tv_device_count.text = "${it.data?.content?.size ?: 0}个"
                }
            }) {
                it.printStackTrace()
            }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the count refreshes after returning from the list or add
        // screens.
        getInfraredChildDevices()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_added_title -> ManJiaInfraredDeviceListActivity.actionStart(roomId, familyId, deviceMac)
            R.id.cv_add_device -> ManJiaInfraredAddDeviceActivity.actionStart(deviceMac, roomId, roomName)
            R.id.cv_add_custom_device -> showCreateDeviceDialog()
        }
    }

    private fun showCreateDeviceDialog() {
        // The dialog is built only once, so the room name in its bottom tips is the one held at
        // first click.
        if (drEditDialog == null) {
            drEditDialog = DREditDialog.Builder(activity)
                .setTitle("输入遥控器名称")
                .setHintText("请输入遥控器名称")
                .setBottomTips("所属房间: $roomName")
                .setWaringText("请输入遥控器名称")
                .setPositiveButton {
                    addCustomControl(it)
                }
                .build()
        }
        drEditDialog?.show(supportFragmentManager, "")
    }

    private fun addCustomControl(name: String) {
        // The form uses the name typed in the dialog, not the device name field, plus the family,
        // room and MAC of this device.
        val param = HashMap<String, String>().apply {
            put("familyId", familyId.toString())
            put("roomId", roomId.toString())
            put("code", deviceMac)
            put("name", name)
            put("machineInfoNo", "mj-infrared-rc-child")
        }
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .addCustomControl(ServiceCreator.Params2RequestBody().buildObject(param))
            .compose(RxSchedulers.ioToMain()).subscribe({
                // The server message is toasted whether or not the request succeeded.
                showToast(this, it.message)
                if (it.isOk) {
                    // The refresh event is posted before finishing so other screens can reload
                    // their bound devices.
                    postEvent(RefreshBindDeviceEvent(true))
                    val code = it.data.code
                    val name = it.data.name
                    ManJiaCustomControlMainActivity.actionStart(code, name)
                    finish()
                }
            }) {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            }
    }

    companion object {
        /**
         * Writes the extras under the same keys that onCreated reads.
         */
        fun actionStart(roomId: Int, familyId: Int, deviceMac: String, name: String, roomName: String) {
            ARouter.getInstance()
                .build("/ManJia/ManJiaInfraredMainActivity")
                .withInt("ROOM_ID", roomId)
                .withInt("FAMILY_ID", familyId)
                .withString("DEVICE_MAC", deviceMac)
                .withString("DEVICE_NAME", name)
                .withString("ROOM_NAME", roomName)
                .navigation()
        }
    }
}
