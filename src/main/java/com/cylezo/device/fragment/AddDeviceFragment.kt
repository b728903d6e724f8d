/*
 * Shows a vertical list of device models that can be added, loaded through DeviceViewModel, and
 * sends a tap on a model to a pairing or setup screen chosen from that model's number.
 * onActivityCreated starts the fetch, builds the adapter over deviceList, then attaches the
 * observer that appends to that same list and refreshes the adapter. Taps and scanning first check
 * the stored login flag and open the login screen when it is false. getResultWithToken exchanges
 * an access token for a session token, which initLoginStatus stores and broadcasts.
 */
package com.cylezo.device.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.family_group.mvvm.activity.AddHDDeviceActivity
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.config.authLogin.AuthPageConfig
import com.cylezo.common.config.authLogin.Constant
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.utils.Utils
import com.cylezo.configdevice.activity.ConfigWifiActivity
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.device.R
import com.cylezo.device.adapter.RvAdapter
import com.cylezo.device.bean.AddDeviceBean
import com.cylezo.device.databinding.FragmentAddDeviceBinding
import com.cylezo.device.model.DeviceViewModel
import com.cylezo.snore_pillow.mvvm.activity.NewConfigDeviceWifiStep1Activity
import org.greenrobot.eventbus.EventBus

class AddDeviceFragment : BaseFragment() {
    private var binding: FragmentAddDeviceBinding? = null
    private lateinit var viewModel: DeviceViewModel
    /**
     * Handed to RvAdapter by reference; the observer appends to it in place and then calls
     * notifyDataSetChanged, so it has to stay the same instance for the adapter to see new rows.
     */
    private val deviceList = mutableListOf<AddDeviceBean.ObjBean>()
    private var mRvAdapter: RvAdapter? = null
    private var mUIType: Constant.UI_TYPE? = Constant.UI_TYPE.DIALOG_BOTTOM
    private var mUIConfig: AuthPageConfig? = null
    private var accessToken = ""
    private var sdkAvailable = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_device, container, false)
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        // The wait dialog appears only when Utils.netWorkState is true; the observer dismisses it
        // once data arrives, and a back press dismisses it earlier.
        if (Utils.netWorkState){
            TipDialog.showWait(this.holdingActivity as AppCompatActivity,"加载中...")
                .setOnBackClickListener {
                    WaitDialog.dismiss()
                    false
                }
        }
        viewModel.getDevice()
        // The adapter is created before setDataListener runs, so the observer's
        // notifyDataSetChanged always reaches a bound adapter.
        initRecyclerView()
        setDataListener()
        // Exposes this fragment to the layout's binding variable, through which layout expressions
        // can reach public methods such as toScan and back.
        binding?.fragment = this
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setDataListener() {
        // Each emission appends categories whose codeX is not "elf-smartBedRoom" and whose
        // machineInfoList is non-empty, without clearing earlier rows; e.g. three categories, one
        // with that code and one with no machines, add one row.
        viewModel.deviceList.observe(this, { it ->
            for (i in it.obj) {
                if (i.codeX != "elf-smartBedRoom") {
                    if (i.machineInfoList.isNotEmpty()){
                        deviceList.add(i)
                    }
                }
            }
            mRvAdapter?.notifyDataSetChanged()
            TipDialog.dismiss()
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding?.deviceList?.layoutManager = layoutManager
        binding?.deviceList?.isFocusableInTouchMode = false
        // position indexes a category in deviceList and tag indexes a machine inside that
        // category's machineInfoList; both are used directly as list indices.
        mRvAdapter = RvAdapter(activity, deviceList, object : OnItemClick {
            override fun onItemOnclick(position: Int, tag: Int) {
                Log.d("Txxyyy", "deviceId:${deviceList[position].machineInfoList[tag].id}")
                myLog("image:${deviceList[position].machineInfoList[tag].no}")
                myLog("image:${deviceList[position].machineInfoList[tag].img}")
                // Only a stored login flag of true allows setup to start; otherwise the user goes
                // to the login screen.
                if (SharePreferenceUtils.getInstance(context).getLogin("login")) {
                    Log.d("Txxyyy", "deviceNo:${deviceList[position].machineInfoList[tag].no}")
                    // 按设备编号对应的类型进入不同的配网/绑定流程
                    when (Utils.getDeviceType(deviceList[position].machineInfoList[tag].no)) {
                        // Types 1 and the fallback both open ScanBleActivity with the same name
                        // and number extras, but type 1 sends an empty uuid while the fallback
                        // sends the machine's bluetoothServiceUUID; 8, 9, 11 and 12 open
                        // ConfigWifiActivity with a fixed title and DeviceType.
                        1 -> {
                            ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                                .withString("uuid", "")
                                .withString("deviceName",deviceList[position].machineInfoList[tag].name)
                                .withString("machineInfoNo",deviceList[position].machineInfoList[tag].no)
                                .navigation(Utils.getContext())
                        }
                        11 -> {
                            ConfigWifiActivity.actionStart(
                                "智能床屏",
                                DeviceType.SMART_BEDSIDE
                            )
                        }
                        8 -> {
                            ConfigWifiActivity.actionStart(
                                "睡眠空调",
                                DeviceType.GREE
                            )
                        }
                        12 -> {
                            ConfigWifiActivity.actionStart(
                                "电动床",
                                DeviceType.ELECTRIC_BED
                            )
                        }
                        14 -> {
                            // A null or empty description passes an empty string; otherwise
                            // literal backslash-n sequences in the stored text become real line
                            // breaks before display.
                            if (deviceList[position].machineInfoList[tag].dec.isNullOrEmpty()) {
                                AddHDDeviceActivity.actionStart(deviceList[position].machineInfoList[tag].img, "")
                            } else {
                                AddHDDeviceActivity.actionStart(deviceList[position].machineInfoList[tag].img,deviceList[position].machineInfoList[tag].dec.replace("\\n", "\n"))
                            }
                        }
                        9 -> {
                            ConfigWifiActivity.actionStart(
                                "示例E6智能床垫",
                                DeviceType.T11
                            )
                        }
                        10 -> {
                            NewConfigDeviceWifiStep1Activity.actionStart()
                        }
                        else -> {
                            ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                                .withString("uuid", deviceList[position].machineInfoList[tag].bluetoothServiceUUID)
                                .withString("deviceName",deviceList[position].machineInfoList[tag].name)
                                .withString("machineInfoNo",deviceList[position].machineInfoList[tag].no)
                                .navigation(Utils.getContext())
                        }
                    }
                } else {
                    this@AddDeviceFragment.toLoginAndRegisterWx()
                }
            }

        })
        binding?.deviceList?.adapter = mRvAdapter
        // Runs while deviceList is still empty; rows appear later through the observer.
        mRvAdapter?.notifyDataSetChanged()
    }

    private fun toLoginAndRegisterWx() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity")
            .navigation(requireActivity())
    }

    /**
     * Called by the permission dispatcher once the camera permission is already held or has just
     * been granted.
     */
    fun toScanQCode() {
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity")
            .navigation(Utils.getContext())
    }

    /**
     * Called when the camera request is refused but the system would still show a rationale.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * Called when the request is refused and no rationale should be shown; it shows the same toast
     * as onDenied.
     */
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * When logged in, RequestPermissionDialog is shown first and its callback runs the camera
     * permission check, which scans at once or asks for the permission.
     */
    fun toScan() {
        if (SharePreferenceUtils.getInstance(context).getLogin("login")) {
            RequestPermissionDialog.showCameraDialog(requireActivity()) {
                toScanQCodeWithPermissionCheck()
            }
        } else {
            toLoginAndRegisterWx()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The two-argument call that follows resolves to the dispatcher's extension function by
        // its arity, so it does not recurse into this override.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // delegate the permission handling to the dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun back() {
        popFragment()
    }

    private fun toLogin() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(context)
    }

    interface OnItemClick {
        fun onItemOnclick(position: Int, tag: Int)
    }


    /**
     * Posts the access token with fixed client fields and loginType 10 to the login endpoint; only
     * a body whose code is "OK" is used, taking token and refreshToken from obj, while other codes
     * and errors leave login state unchanged.
     */
    fun getResultWithToken(accessToken: String) {
        OkGo.post<String>(NetManager.getServerIp() + NetManager.LOGIN)
            .params("scope", "openid")
            .params("clientId", "YOUR_CLIENT_ID")
            .params("secret", "YOUR_CLIENT_SECRET")
            .params("registerSource", "zhms_app")
            .params("loginType", 10)
            .params("accessToken", accessToken)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    val json = JSON.parseObject(response.body())
                    if (json.getString("code") == "OK") {
                        val obj = json.getJSONObject("obj")
                        val token = obj.getString("token")
                        val refreshToken = obj.getString("refreshToken")
                        initLoginStatus(token, refreshToken)
                    }
                }

                override fun onError(response: Response<String>?) {
                }

            })
    }

    /**
     * Stores the token and login flags in SharePreferenceUtils and the putString2Sp store, adds
     * the Bearer header for ServiceCreator and re-initialises OkGo before posting events, so
     * listeners see the new token; sticky posting lets subscribers registered later still receive
     * both events.
     */
    private fun initLoginStatus(token: String, refreshToken: String) {
        SharePreferenceUtils.getInstance(holdingActivity).setContent("token", token)
        SharePreferenceUtils.getInstance(holdingActivity).setBoolean("isLogin", true)
        SharePreferenceUtils.getInstance(holdingActivity).setLogin("login", true)
        putString2Sp("TOKEN", token)
        putString2Sp("REFRESH_TOKEN", refreshToken)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        holdingActivity.initOkGo()
        EventBus.getDefault().postSticky(LoginEvent(true, token))
        EventBus.getDefault().postSticky(ReportRefreshEvent())
    }
}
