/*
 * Lists the devices that DeviceViewModel delivers, opens a control screen for a tapped device, and
 * lets the user choose a master device. onActivityCreated registers with EventBus, starts the
 * device fetch and wires the observers. Each bindDevice emission rebuilds contentBeans into rows
 * and hands them to MyDeviceAdapter. Item clicks read the row's device type to pick a destination
 * screen. Child clicks confirm and request a master change, whose result arrives through
 * setMasterResult. The type and mac fields carry values from a confirmed tap to the sticky events
 * posted when the success tip closes.
 */
package com.cylezo.device.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.rensadex.rt8720.page.RTMainActivity
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.BindDeviceEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.utils.Utils
import com.cylezo.common.widget.LoadingView
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.device.R
import com.cylezo.device.adapter.MyDeviceAdapter
import com.cylezo.device.bean.DeviceForBindBean
import com.cylezo.device.bean.UserBindDeviceBean
import com.cylezo.device.databinding.MyDeviceFragmentBinding
import com.cylezo.device.model.DeviceViewModel
import com.cylezo.t11.activity.T11MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDeviceFragment : BaseFragment() {
    private lateinit var binding: MyDeviceFragmentBinding

    /**
     * Backing list shared with the adapter, so an index here equals the adapter position both
     * click listeners use to find the tapped row; it is cleared and refilled on every non-empty
     * bindDevice emission.
     */
    private val contentBeans: MutableList<DeviceForBindBean> = ArrayList()
    private lateinit var viewModel: DeviceViewModel
    private lateinit var mAdapter: MyDeviceAdapter
    private lateinit var loadingView: LoadingView

    var hasData = false

    /**
     * Fallback route for any device type the item-click when has no branch for, such as 1, 2, 3,
     * 13 or 14.
     */
    private var arouterPath = "/moduleDevice/DeviceActivity"

    /**
     * Device type of the last tapped row; item clicks and confirmed set-master taps both overwrite
     * it, and the set-master success handler posts whatever value it holds when the tip is
     * dismissed.
     */
    private var type = 0
    /**
     * Mac of the row last confirmed in the set-master dialog, read only when the success tip is
     * dismissed.
     */
    private var mac = ""

    companion object {
        fun newInstance() = MyDeviceFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.my_device_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onActivityCreated from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The view model must exist before init(), because init starts the device fetch through
        // it.
        viewModel = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        init()
        addDataListener()

    }

    private fun init() {
        // The observer attached afterwards in addDataListener still gets this result, because
        // LiveData hands its latest value to a newly active observer.
        viewModel.getDevice()
        // Exposes the fragment to the layout's data binding.
        binding.fragment = this
        binding.myDeviceList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter is given contentBeans itself, so later changes to that list appear after a
        // notify call.
        mAdapter = MyDeviceAdapter(R.layout.item_sleep_device, contentBeans)
        binding.myDeviceList.adapter = mAdapter
        loadingView = LoadingView(holdingActivity)
        loadingView.setEmptyText(getString(R.string.device_empty))
        // The adapter shows this view with the device_empty text while it has no rows.
        mAdapter.emptyView = loadingView.contentView
        binding.myDeviceBack.setOnClickListener {
            Log.e("Txxyyy", "back")
            popFragment()
        }
    }


    private fun addDataListener() {

        // Rows are built per device. Type 11 devices are dropped. Types 1, 9 and 12 give one row
        // per part, each taking that part's name, isMaster and code, and every other type gives
        // one row. For example, a type 1 device with three parts yields three rows sharing its id,
        // mac, code and deviceNo.
        viewModel.bindDevice.observe(viewLifecycleOwner, Observer { data ->
            if (!data.obj.content.isEmpty()) {
                // Clearing first keeps rows from an earlier emission from being duplicated.
                contentBeans.clear()
                for (i in 0 until data.obj.content.size) {
                    if (Utils.getDeviceType(data.obj.content[i].machineInfo.no) == 11) {
                        // type 11 devices are not listed
                    } else if (Utils.getDeviceType(data.obj.content[i].machineInfo.no) == 1||
                        Utils.getDeviceType(data.obj.content[i].machineInfo.no) == 9||
                        Utils.getDeviceType(data.obj.content[i].machineInfo.no) == 12) {
                        Log.e("Txxyyy", "Parts:" + data.obj.content[i].parts.size)
                        for (pos in 0 until data.obj.content[i].parts.size) {
                            val of = DeviceForBindBean().apply {
                                deviceName = data.obj.content[i].parts[pos].name
                                id = data.obj.content[i].id
                                mac = data.obj.content[i].mac
                                isMaster = data.obj.content[i].parts[pos].isMaster
                                code = data.obj.content[i].code
                                deviceNo = data.obj.content[i].machineInfo.no
                                // Part rows are always marked as sleep devices, whatever their
                                // machine type.
                                isSleepDevice = true
                                iconUrl = data.obj.content[i].machineInfo.photo
                                partCode = data.obj.content[i].parts[pos].code
                            }
                            contentBeans.add(of)
                        }

                    } else {
                        val of = DeviceForBindBean().apply {
                            deviceName = data.obj.content[i].name
                            id = data.obj.content[i].id
                            mac = data.obj.content[i].mac
                            code = data.obj.content[i].code
                            deviceNo = data.obj.content[i].machineInfo.no
                            iconUrl = data.obj.content[i].machineInfo.photo
                        }
                        // For single-row devices, only machine type id 2 counts as a sleep device
                        // and keeps its own master flag. Any other type is forced to non-master,
                        // so it is never moved to the top below.
                        if (data.obj.content[i].machineInfo.machineType.id == 2) {
                            of.isSleepDevice = true
                            of.isMaster = data.obj.content[i].isMaster
                        } else {
                            of.isSleepDevice = false
                            of.isMaster = false
                        }
                        contentBeans.add(of)
                    }
                }

                // The loop does not stop at the first match, so when several rows are flagged the
                // last one wins; with rows 1 and 3 flagged, row 3 ends up at index 0.
                var masterDevice:DeviceForBindBean? = null
                for (contentBean in contentBeans) {
                    if (contentBean.isMaster){
                        masterDevice = contentBean
                    }
                }
                masterDevice?.apply {
                    contentBeans.remove(this)
                    contentBeans.add(0,this)
                }

                // contentBeans can still be empty here if every device was type 11.
                mAdapter.setNewData(contentBeans)
                mAdapter.notifyDataSetChanged()
            } else {
                Log.e("Txxyyy", "bindDevice is empty......")
                contentBeans.clear()
                // Reattaches the empty view before notifying, so the cleared list shows the
                // device_empty text.
                mAdapter.emptyView = loadingView.contentView
                mAdapter.notifyDataSetChanged()
            }

        })

        // Result of the request sent from the set-master dialog: true shows a success tip, false
        // an error tip.
        viewModel.setMasterResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                TipDialog.show(holdingActivity as AppCompatActivity?, "设置成功！", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            // These sticky events are posted only after the success tip is
                            // dismissed. They carry the type and mac stored by the last confirmed
                            // set-master tap.
                            EventBus.getDefault().postSticky(BindDeviceEvent(true, mac, type))
                            EventBus.getDefault().postSticky(ReportRefreshEvent(mac))
                        }

            } else {
                TipDialog.show(holdingActivity as AppCompatActivity?, "设置失败！", TipDialog.TYPE.ERROR)
                        .setOnDismissListener {
                        }
            }
        })
        // The row's type, computed from its deviceNo, is stored in the type field and picks the
        // destination. Each listed type has its own route and extras, and anything else goes to
        // arouterPath.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            type = Utils.getDeviceType(contentBeans[position].deviceNo)
            when (type) {
                4 -> {
                    // Types 4 to 6 share one pattern: chair code and mac plus a fixed modelId and
                    // dataSize per route. Type 7 below sends only mac and modelId.
                    ARouter.getInstance().build("/smartChair/timeMachine")
                        .withString("chairName", contentBeans[position].code)
                        .withString("mac", contentBeans[position].mac)
                        .withString("modelId", "13")
                        .withInt("dataSize", 10)
                        .navigation(context)
                }
                5 -> { //私人定制智能按摩椅
                    ARouter.getInstance().build("/smartChair/privateCustom")
                        .withString("chairName", contentBeans[position].code)
                        .withString("mac", contentBeans[position].mac)
                        .withString("modelId", "19")
                        .withInt("dataSize", 43)
                        .navigation(context)
                }
                6 -> { //总统智能按摩椅
                    ARouter.getInstance().build("/smartChair/president")
                        .withString("chairName", contentBeans[position].code)
                        .withString("mac", contentBeans[position].mac)
                        .withString("modelId", "11")
                        .withInt("dataSize", 17)
                        .navigation(context)
                }
                7 -> { //超级跑车按摩椅
                    ARouter.getInstance().build("/smartChair/superRun")
                        .withString("mac", contentBeans[position].mac)
                        .withString("modelId", "22")
                        .navigation(context)
                }
                8 -> {
                    Log.d("Txxyyy", "code:" + contentBeans + "[position].code---deviceName:" + contentBeans + "[position].deviceName)")
                    // Also passes the token that getStringBySp reads under the key TOKEN.
                    ARouter.getInstance().build("/configdevice/DeviceControlActivity")
                        .withString("USER_TOKEN", getStringBySp("TOKEN"))
                        .withString("MACHINE_CODE", contentBeans[position].code)
                        .withString("MACHINE_NAME", contentBeans[position].deviceName)
                        .navigation(context)
                }
                9 -> {
                    T11MainActivity.actionStart(contentBeans[position].deviceName, contentBeans[position].code)
                }
                10 -> {
                    ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                        .withString("deviceId", contentBeans[position].code).navigation(context)
                }
                11 -> {
                    ARouter.getInstance().build("/smart_bedside/BedSideActivity")
                        .withString("MACHINE_CODE",contentBeans[position].code).navigation(context)
                }
                12 -> {
                    ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                        .withString("MACHINE_CODE",contentBeans[position].code).navigation(context)
                }
                15 -> {
                    // Type 15 starts RTMainActivity directly rather than through ARouter, passing
                    // the row's code under the extra key mac.
                    startActivity(Intent(activity, RTMainActivity::class.java).putExtra("mac",contentBeans[position].code))
                }

                else -> {
                    // The mac is passed with colons removed, so "AA:BB:CC" becomes "AABBCC". The
                    // device code is sent under both machineCode and deviceCode.
                    ARouter.getInstance().build(arouterPath)
                        .withInt("deviceId", contentBeans[position].id)
                        .withString("deviceMac", contentBeans[position].mac.replace(":", ""))
                        .withInt("type", type)
                        .withString("machineCode", contentBeans[position].code)
                        .withString("deviceCode",contentBeans[position].code)
                        .navigation(context)
                }
            }
        }

        // Tapping a row's child view asks for confirmation first; only the OK handler stores type
        // and mac and issues the request.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            MessageDialog.build(holdingActivity as AppCompatActivity)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("确定将此设备设为主设备")
                .setOkButton("确定") { _, _ ->
                    type = Utils.getDeviceType(contentBeans[position].deviceNo)
                    mac = contentBeans[position].mac
                    Log.d("Txxyyy", "partCode:" + contentBeans[position].partCode)
                    // A null or empty partCode sends only the device id. Otherwise the part code
                    // is sent with it, which is how one part of a multi-part device is chosen.
                    if (TextUtils.isEmpty(contentBeans[position].partCode)) {
                        viewModel.getSetMasterDevice(contentBeans[position].id)
                    } else {
                        viewModel.getSetMasterDevice(contentBeans[position].id, contentBeans[position].partCode)
                    }
                    // Shown once the request is issued, while setMasterResult is awaited.
                    WaitDialog.show(holdingActivity as AppCompatActivity?, "设置中...")
                    false
                }.setCancelButton("取消") { _, _ ->
                    false
                }.show()
        }
    }

    private fun refreshUI() {
        if (contentBeans.size > 0) {
            hasData = true
            binding.fragment = this
        }
    }

    /**
     * Same action as the back button listener set in init.
     */
    fun back() {
        Log.e("Txxyyy", "back")
        popFragment()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshDevice(event: ReportRefreshEvent) {
        if (event.isRefresh) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onActivityCreated, so the bus no longer
        // holds this fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
