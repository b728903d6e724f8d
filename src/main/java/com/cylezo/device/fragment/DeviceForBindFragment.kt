/*
 * Lists the user's bound devices, loads them through DeviceForBindViewModel, and opens the device
 * screen through ARouter when a row is tapped. Tapping a row's icon asks for confirmation and then
 * asks the view model to make that device the master. The mac and type fields carry the chosen
 * device to the result observer, which posts sticky BindDeviceEvent and ReportRefreshEvent and
 * reloads the list. While started, the fragment is registered on the default EventBus, so a
 * RefreshBindDeviceEvent can also trigger a reload. init must run before setDataListener, because
 * the observers use the lateinit mViewModel and mAdapter.
 */
package com.cylezo.device.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.BindDeviceEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.utils.Utils
import com.cylezo.device.R
import com.cylezo.device.adapter.RecyclerAdapter
import com.cylezo.device.bean.DeviceForBindBean
import com.cylezo.device.databinding.DeviceForBindFragmentBinding
import com.cylezo.device.model.DeviceForBindViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceForBindFragment : BaseFragment() {
    private var binding: DeviceForBindFragmentBinding? = null
    private lateinit var mViewModel: DeviceForBindViewModel
    private lateinit var mAdapter: RecyclerAdapter
    /**
     * Stays false until a load returns at least one row, and this class never sets it back to
     * false.
     */
    var hasData = false
    private val contentBeans: MutableList<DeviceForBindBean> = ArrayList()
    /**
     * type and mac hold the device from the latest row tap or master confirmation. The success
     * handler posts whatever they hold when its tip is dismissed.
     */
    private var type = 0
    private var mac = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.device_for_bind_fragment, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setDataListener()
    }

    private fun init() {
        // The view model is scoped to this fragment, and the first load starts here, before
        // setDataListener attaches the observers.
        mViewModel = ViewModelProviders.of(this).get(DeviceForBindViewModel::class.java)
        mViewModel.getUserBindDevice()
        // Handing the fragment to the binding lets layout expressions read its public members,
        // such as hasData.
        binding!!.fragment = this
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding!!.deviceList.layoutManager = layoutManager
        // The adapter is given contentBeans itself, so refilling that list and calling
        // notifyDataSetChanged is how rows change.
        mAdapter = RecyclerAdapter(context, contentBeans,object :RecyclerAdapter.OnItemClick{
            override fun itemOnclick(item: DeviceForBindBean) {
                type = Utils.getDeviceType(item.deviceNo)
                mac= item.mac
                ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", item.id)
                    .withString("deviceMac", item.mac)
                    .withString("deviceName", item.deviceName)
                    .withInt("type",type)
                    .withString("deviceCode",item.code)
                    .navigation(context)
            }

            override fun onIconClick(item: DeviceForBindBean) {
                MessageDialog.build(holdingActivity as AppCompatActivity)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle("提示")
                    .setMessage("确定将此设备设为主设备")
                    .setOkButton("确定") { _, _ ->
                        type = Utils.getDeviceType(item.deviceNo)
                        mac = item.mac
                        Log.d("Txxyyy","MAC:${item.mac}")
                        // TextUtils.isEmpty is true for both null and an empty string; either case
                        // uses the one-argument overload, and any other code is passed along too.
                        if(TextUtils.isEmpty(item.code)){
                            mViewModel.getSetMasterDevice(item.id)
                        }else{
                            mViewModel.getSetMasterDevice(item.id,item.code)
                        }
                        // The wait dialog opens when the request is sent and stays open until the
                        // TipDialog shown by the setMasterResult observer takes its place.
                        WaitDialog.show(holdingActivity as AppCompatActivity, "设置中...")
                        false
                    }.setCancelButton("取消") { _, _ ->
                        false
                    }.show()

            }

        })

        binding!!.deviceList.adapter = mAdapter
    }

    private fun setDataListener(){

        // Each answer of getUserBindDevice replaces the rows; a row keeps what its taps send on
        // (id, deviceNo, mac, name, code), and refreshUI hides the empty hint once there is one.
        mViewModel.bindDevice.observe(holdingActivity as LifecycleOwner, Observer {
            if (it.isOk()) {
                contentBeans.clear()
                it.data.content.forEach { bind ->
                    contentBeans.add(DeviceForBindBean().apply {
                        id = bind.id
                        deviceNo = bind.machineInfoNo
                        mac = bind.mac
                        deviceName = bind.name
                        code = bind.code
                    })
                }
                mAdapter.notifyDataSetChanged()
                refreshUI()
            }
        })
        // Both observers use the holding activity as lifecycle owner, so they follow the
        // activity's lifecycle rather than this fragment's view.
        mViewModel.setMasterResult.observe(holdingActivity as LifecycleOwner,object : Observer<Boolean> {
            override fun onChanged(isSuccess: Boolean) {
                if(isSuccess){
                    TipDialog.show(holdingActivity as AppCompatActivity, "设置成功！", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener{
                            //发送EventBus
                            EventBus.getDefault().postSticky(BindDeviceEvent(true,mac,type))
                            EventBus.getDefault().postSticky(ReportRefreshEvent(mac))
                            mViewModel.getUserBindDevice()
                        }
                }else{
                    TipDialog.show(holdingActivity as AppCompatActivity, "设置失败！", TipDialog.TYPE.ERROR)
                        .setOnDismissListener {
                        }
                }
            }

        })
    }

    /**
     * Because sticky is true, a RefreshBindDeviceEvent posted while the fragment was stopped is
     * delivered when onStart registers again. Delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun refreshDevice(event: RefreshBindDeviceEvent){
        if(event.isRefresh){
            mViewModel.getUserBindDevice()
        }
    }

    private fun refreshUI(){
        // An empty result leaves hasData as it was. Assigning the fragment to the binding again
        // makes the binding re-read hasData, since the plain field does not notify it.
        if(contentBeans.size > 0){
            hasData = true
            binding!!.fragment = this
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with onStart, so events are received only while the
        // fragment is started.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

}
