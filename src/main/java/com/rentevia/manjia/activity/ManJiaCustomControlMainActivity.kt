/*
 * Shows the custom remote keys saved for one device, which is identified by the MAC passed in the
 * launch extras, and lets the user press, rename, relearn, delete or add keys. The adapter reads
 * the items list directly, so every change to that list is followed by notifyDataSetChanged and a
 * new visibility for the empty-state add panel. The list is reloaded from the server in each
 * onResume, so names and keys changed on the edit and learn screens opened from here show up on
 * return. Long-clicking a row stores its position and opens a menu, and every menu action works on
 * that stored row.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.adapter.AdapterControlKey
import com.rentevia.manjia.bean.ControlKeyBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRMenuDialog

@Route(path = "/ManJia/ManJiaCustomControlMainActivity")
class ManJiaCustomControlMainActivity : BaseActivity() {

    private var deviceMac = ""
    private var deviceName = ""

    private val items = ArrayList<ControlKeyBean.DataBean>()
    private lateinit var adapterControlKey: AdapterControlKey

    companion object {
        /**
         * Opens this screen through the router; the extra keys "deviceMac" and "deviceName" must
         * match the names read back in onCreated.
         */
        fun actionStart(deviceMac: String, deviceName: String) {
            ARouter.getInstance().build("/ManJia/ManJiaCustomControlMainActivity")
                .withString("deviceMac", deviceMac)
                .withString("deviceName", deviceName)
                .navigation()
        }
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_custom_control_main
    }


    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so later requests and the title never receive null.
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        deviceName = intent.getStringExtra("deviceName") ?: ""
        findViewById<UIButton>(R.id.btn_add_key).setOnClickListener(this)
        findViewById<UIButton>(R.id.btn_add_key2).setOnClickListener(this)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.titleView).setTitle(deviceName)
        // The dialog is built before the RecyclerView, so the long-click listener set up there
        // always finds drMenuDialog initialized.
        initDialog()
        initRecyclerView()
    }

    private lateinit var drMenuDialog: DRMenuDialog
    private fun initDialog() {
        drMenuDialog = DRMenuDialog()
        // Each entry pairs a label with an icon, and the click listener below picks its action by
        // exact label text, so a label changed here must also be changed in the when branches.
        drMenuDialog.setMenu(
            arrayListOf(
                Pair("删除按钮", R.mipmap.mj_icon_ykq_del),
                Pair("按钮名称", R.mipmap.mj_icon_ykq_edit),
                Pair("按钮学习", R.mipmap.mj_icon_ykq_study)
            )
        )
        // Menu actions apply to the key that was long-clicked last
        drMenuDialog.setOnMenuClickListener { _, pair ->
            when (pair.first) {
                "按钮名称" -> {
                    // Passing both the current name and the id opens the editor in rename mode,
                    // with the field prefilled.
                    ManJiaEditCustomControlKeyNameActivity.actionStart(
                        deviceMac,
                        items[longClickPosition].name,
                        items[longClickPosition].id.toString()
                    )
                }
                "按钮学习" -> {
                    ManJiaCustomControlKeyStudyActivity.actionStart(
                        items[longClickPosition].id.toString(),
                        deviceMac
                    )
                }
                "删除按钮" -> {
                    deleteCustomControlKey(
                        items[longClickPosition].id.toString()
                    )
                }
            }
        }
    }

    /**
     * Deletes one key on the server; the server's message is toasted whether or not the call
     * succeeded, and the local list changes only on success.
     */
    private fun deleteCustomControlKey(id: String) {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .deleteCustomControlKey(ServiceCreator.Params2RequestBody().buildObject(hashMapOf("id" to id)))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk()) {
                    // The row removed is the one whose id was sent in the request.
                    items.removeAll { item -> item.id.toString() == id }
                    adapterControlKey.notifyDataSetChanged()
                    // Once the last key is removed, the add panel is shown again so the user can
                    // create a new one.
                    findViewById<LinearLayout>(R.id.ll_add_key).visibility =
                        if (items.isEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
                showToast(
                    this,
                    it.message
                )
            }, {
                showToast(this, R.string.net_error)
                it.printStackTrace()
            })
    }

    private fun initRecyclerView() {
        // The adapter holds this same items list, so it sees every clear, add and remove made
        // elsewhere in this class.
        adapterControlKey = AdapterControlKey(R.layout.item_control_key, items)
        findViewById<RecyclerView>(R.id.rv_control_key).adapter = adapterControlKey
        // A tap sends a press for that row's key id through pressKey.
        adapterControlKey.setOnItemClickListener { _, _, position ->
            pressKey(items[position].id.toString())
        }
        adapterControlKey.setOnItemLongClickListener { _, _, position ->
            longClickPosition = position
            drMenuDialog.show(supportFragmentManager, "")
            // Returning true marks the long press as handled, so it is not also treated as a tap.
            true
        }
    }

    /**
     * Index into items of the row last long-clicked; it stays -1 until the first long press, and
     * that long press is also what opens the menu that reads it.
     */
    private var longClickPosition = -1

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both add buttons start the same flow.
            R.id.btn_add_key -> {
                addKey()
            }
            R.id.btn_add_key2 -> {
                addKey()
            }
        }
    }

    private fun addKey() {
        // The key count is queried with the part of the MAC before the first "-"
        val split = deviceMac.split("-")
        // For example, "A1B2-01" yields "A1B2", while a MAC with no "-" is used whole.
        var deviceCode = ""
        if (split.isNotEmpty()) {
            deviceCode = split[0]
        }
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).getKeyCount(deviceCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The editor opens only after a successful count check, and it gets no name or id,
                // so it runs in create mode.
                if (it.isOk()) {
                    ManJiaEditCustomControlKeyNameActivity.actionStart(
                        deviceMac,
                    )
                } else {
                    showToast(this, it.message)
                }
            }, {
                showToast(this, R.string.net_error)
                it.printStackTrace()
            })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here keeps the list current after the user comes back from the rename, learn
        // or add screens.
        getCustomControlKeys()
    }

    private fun getCustomControlKeys() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).getCustomControlKeys(deviceMac)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk()) {
                    // The list is replaced rather than merged, so keys removed on the server
                    // disappear here too.
                    items.clear()
                    items.addAll(it.data)
                    adapterControlKey.notifyDataSetChanged()
                }
                findViewById<LinearLayout>(R.id.ll_add_key).visibility =
                    if (items.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }, {
                // On a network error the previous list is kept, and only the empty-state panel is
                // recalculated.
                findViewById<LinearLayout>(R.id.ll_add_key).visibility =
                    if (items.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                it.printStackTrace()
            })
    }

    /**
     * Sends a press for the given key id; the reply message is toasted and nothing else changes.
     */
    private fun pressKey(id: String) {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).customControlKeyClick(
            ServiceCreator.Params2RequestBody().buildObject(
                hashMapOf(
                    "id" to id,
                )
            )
        ).compose(RxSchedulers.ioToMain())
            .subscribe({
                showToast(this, it.message)
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }


}
