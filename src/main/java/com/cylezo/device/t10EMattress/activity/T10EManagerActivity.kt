/*
 * Drives the mattress management screen: it reads the machine code from the launch intent,
 * registers itself for BLE, protocol and firmware-update callbacks, and walks the user through the
 * Bluetooth, location and permission checks before connecting. Connection callbacks from
 * T10EBleManager switch the two BezierView halves, icons and status texts between a theme-colored
 * connected look and a gray disconnected look. Once notifications are enabled, it cancels the
 * 20-second failure timer, queries the device, and sends the user id and then the time on short
 * delays. Air-pressure and in-bed reports redraw the curves and the bed picture, while
 * VMDeviceClaim LiveData fills the left and right user slots. Each listener added in onCreated and
 * startFirmwareUpdate is removed again in onDestroy.
 */
package com.cylezo.device.t10EMattress.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.exception.BleException
import com.rentevia.device_claim.activity.DeviceUserInfoActivity
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.cons.BlackRoutePath
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.t10Enum.T10LeftOrRight
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.BezierView
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RetrofitHelper.Params2RequestBody
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.device.R
import com.cylezo.device.t10EMattress.enum_.T10ELeaveBedState
import com.cylezo.t10blelibrary.bean.T10EAirPressureBean
import com.cylezo.t10blelibrary.bean.T10EDeviceInfoBean
import com.cylezo.t10blelibrary.bean.T10ELeaveBedDataBean
import com.cylezo.t10blelibrary.ble.T10EBleManager
import com.cylezo.t10blelibrary.ble.T10EFirmwareUpdateManager
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils
import com.cylezo.t10blelibrary.protocol.T10EProtocol
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import de.hdodenhof.circleimageview.CircleImageView
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.util.Timer

/**
 * t10智能床垫管理界面
 */
@Suppress("UNUSED_PARAMETER")
@RuntimePermissions
@Route(path = "/moduleDevice/T10EManagerActivity")
class T10EManagerActivity : BaseActivity(), T10EBleManager.OnT10EBleCallBack,
    T10EProtocol.OnCmdResultCallBack, T10EFirmwareUpdateManager.OnFirmwareUpdateCallBack {

    /**
     * Copied from each successful device-user response and passed to DeviceUserInfoActivity when
     * either avatar is tapped; it is false until the first successful response arrives.
     */
    private var isBindUser = false

    /**
     * Pending connect-failure timer armed by connectBle. connectBle cancels any earlier one before
     * arming a new one, so a repeated tap does not leave two timers running; onBleNotifySuccess
     * and onDestroy cancel it and set it back to null.
     */
    private var timer: Timer? = null

    /**
     * Bound-device id filled by getBindDeviceId. It stays 0 until that request succeeds, so a
     * connection that reaches notification first sends 0 through sendUserId.
     */
    private var userId = 0

    /**
     * Alias of the T10EBleManager object, so bleManager.bleManager and T10EBleManager.bleManager
     * name the same instance.
     */
    private var bleManager = T10EBleManager

    /**
     * Set once in onCreated from the MACHINE_CODE extra, or empty when the extra is absent; in
     * that case neither title branch matches, and the network requests below carry an empty device
     * id.
     */
    private var machineCode = ""

    /**
     * Forwarded unchanged to the smart-adjust screen for both sides; nothing in this class
     * reassigns it.
     */
    private var t10Type = T10Type.STANDARD//T10E 版本为 标准

    /**
     * Latest air-pressure report, replaced on the UI thread in onAirPressureCallBack; it is an
     * empty bean until the first report arrives.
     */
    private var t10EAirPressureData = T10EAirPressureBean()

    /**
     * Activity-scoped view model whose LiveData drives the user slots set up in
     * initChangeUserLayout.
     */
    private val vmDeviceClaim: VMDeviceClaim by viewModels()


    companion object {
        // Opens this screen through ARouter with the machine code under the key MACHINE_CODE,
        // which is the key onCreated reads. The path string must match the @Route value on the
        // class, or navigation finds no target.
        fun actionStart(machineCode: String) {
            ARouter.getInstance()
                .build("/moduleDevice/T10EManagerActivity")
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }


    override fun getContentLayout(): Int {
        return R.layout.activity_t10e_manager
    }


    /**
     * Setup order matters here. Callbacks are registered before checkBleAndConnect so that
     * connection events reach this screen, and the observers in initChangeUserLayout exist before
     * any request can fill them. getBindDeviceId is asynchronous, so userId may still be 0 when
     * the link comes up.
     */
    override fun onCreated(savedInstanceState: Bundle?) {

        // Codes containing DE0000 or CE0000 get a fixed title and hide the change-user area, and
        // any other code keeps the layout's default. getDeviceInfo, run from onResume, replaces
        // the title with the server's name in every case once it succeeds.
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: "";
        //T10AIE 设备
        if (machineCode.contains("DE0000")) {
            findViewById<UITitleView>(R.id.title_view).setTitle("安眠T10AIE智能床垫")
            findViewById<ConstraintLayout>(R.id.change_user_cl).visibility = View.GONE;
        }
        //T10E 设备
        else if (machineCode.contains("CE0000")) {
            findViewById<UITitleView>(R.id.title_view).setTitle("安眠T10E智能床垫")
            findViewById<ConstraintLayout>(R.id.change_user_cl).visibility = View.GONE;
        }


        // The back arrow closes the screen, and onDestroy then disconnects BLE and unregisters the
        // callbacks.
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        //跳转到 设置界面
        findViewById<UITitleView>(R.id.title_view).setRightIvResAndOnClick(R.mipmap.ele_ic_setting) {
            T10ESettingActivity.actionStart(machineCode = machineCode);
        }

        // Logs the code that decides the title branch above and the CE0000 user reload in
        // onResume.
        myLog("machineCode:$machineCode")
        T10EBleManager.addOnT10EBleCallBack(this)
        T10EProtocol.addOnCmdResultCallBack(this)


        initChangeUserLayout()

        getBindDeviceId()

        checkBleAndConnect()


        //隐藏调试布局
        findViewById<LinearLayout>(R.id.t10e_debug_ll).visibility = View.GONE
        // The debug buttons are wired to onClick even though their container is hidden just above;
        // the two curve views and the top-bar retry button share the same handler.
        findViewById<UIButton>(R.id.inflation_btn).setOnClickListener(this)
        findViewById<UIButton>(R.id.deflate_btn).setOnClickListener(this)
        findViewById<UIButton>(R.id.send_time_btn).setOnClickListener(this)
        findViewById<UIButton>(R.id.send_userId_btn).setOnClickListener(this)
        findViewById<UIButton>(R.id.query_btn).setOnClickListener(this)
        findViewById<UIButton>(R.id.update_btn_1).setOnClickListener(this)
        findViewById<UIButton>(R.id.update_btn_2).setOnClickListener(this)
        findViewById<UIButton>(R.id.update_btn_3).setOnClickListener(this)
        findViewById<BezierView>(R.id.bezierView_right).setOnClickListener(this)
        findViewById<BezierView>(R.id.bezierView_left).setOnClickListener(this)
        findViewById<UIButton>(R.id.t10e_top_bar_btn).setOnClickListener(this)
    }


    /**
     * Dispatches every click registered in onCreated by view id; a null view or an unregistered id
     * matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.t10e_top_bar_btn -> {
                // The top-bar button repeats the whole Bluetooth, location and permission chain
                // rather than only reconnecting.
                checkBleAndConnect()
            }
            R.id.inflation_btn -> {
                sendInflation()
            }
            R.id.deflate_btn -> {
                sendDeflate()
            }
            R.id.send_time_btn -> {
                sendTimeCmd()
            }
            R.id.send_userId_btn -> {
                // Sends the current userId field, which is 0 until getBindDeviceId has succeeded.
                sendUserId(userId)
            }
            R.id.query_btn -> {
                queryDeviceInfo()
            }
            R.id.update_btn_1 -> {
                // Each firmware button first shows a dialog and runs the PermissionsDispatcher
                // wrapper only from that dialog's callback; the wrapper checks storage permissions
                // before it calls startFirmwareUpdate with the given version string.
                RequestPermissionDialog.showFirmwareDialog(activity) {
                    startFirmwareUpdateWithPermissionCheck("30.14.17")
                }
            }
            R.id.update_btn_2 -> {
                RequestPermissionDialog.showFirmwareDialog(activity) {
                    startFirmwareUpdateWithPermissionCheck("30.14.27")
                }
            }
            R.id.update_btn_3 -> {
                RequestPermissionDialog.showFirmwareDialog(activity) {
                    startFirmwareUpdateWithPermissionCheck("30.14.28")
                }
            }
            R.id.bezierView_left -> {
                myLog("machineCode：$machineCode")
                // Opening smart adjust needs a live BLE link. Both sides send the same extras
                // except leftOrRight, and the DEVICE_TYPE value 1 is passed unchanged.
                if(T10EBleManager.getConnectState()){
                    ARouter.getInstance()
                        .build(BlackRoutePath.SMART_ADJUST)
                        .withString("machineCode", machineCode)
                        .withInt("DEVICE_TYPE", 1)
                        .withSerializable("t10Type", t10Type)
                        .withSerializable("leftOrRight", T10LeftOrRight.LEFT)
                        .navigation()
                }else{
                    showToast(this,"蓝牙未连接")
                }
            }
            R.id.bezierView_right -> {
                if(T10EBleManager.getConnectState()){
                    ARouter.getInstance()
                        .build(BlackRoutePath.SMART_ADJUST)
                        .withString("machineCode", machineCode)
                        .withInt("DEVICE_TYPE", 1)
                        .withSerializable("t10Type", t10Type)
                        .withSerializable("leftOrRight", T10LeftOrRight.RIGHT)
                        .navigation()
                }else{
                    showToast(this,"蓝牙未连接")
                }
            }

        }
    }

    /**
     * 初始化切换用户布局
     */
    private fun initChangeUserLayout() {
        // These slots are captured by the avatar click lambdas below. They are vars so that each
        // new response can swap in its items, and a tap always uses the latest ones.
        var leftData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
        var rightData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
        // Each successful response first resets both sides to the default avatar, a hidden label
        // and the name 无, and only then fills in the sides present in the list. A side missing
        // from the response therefore shows as empty, while a failed response leaves the previous
        // display untouched.
        vmDeviceClaim.mDeviceUserInfoBean.observe(this) {
            if (it.isOk) {

                leftData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
                rightData = DeviceUserInfoBean.DataBean.DeviceUseListBean()

                findViewById<CircleImageView>(R.id.head_right_iv).setImageResource(R.mipmap.head_default)
                findViewById<CircleImageView>(R.id.head_left_iv).setImageResource(R.mipmap.head_default)
                findViewById<UIButton>(R.id.right_label)?.visibility = View.GONE
                findViewById<UIButton>(R.id.left_label)?.visibility = View.GONE
                findViewById<TextView>(R.id.left_user_name_tv)?.text = "无"
                findViewById<TextView>(R.id.right_user_name_tv)?.text = "无"
                isBindUser = it.data.isDeviceBindUserId
                // The swap button appears only when there are exactly two users; list sizes of 0,
                // 1 or 3 all hide it.
                findViewById<TextView>(R.id.change_iv).visibility =
                    if (it.data.deviceUseList.size == 2) View.VISIBLE else View.GONE
                for (item in it.data.deviceUseList) {
                    // Items whose part code is neither left nor right are skipped. If two items
                    // name the same side, the later one overwrites the earlier one in both the
                    // views and the slot.
                    when (item.devicePartCode) {
                        "left" -> {
                            GlideUtils.loadImageView(findViewById(R.id.head_left_iv), item.avatar)
                            findViewById<UIButton>(R.id.left_label)?.visibility =
                                if (item.isDeviceBindUser) View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.left_user_name_tv)?.text = item.nikeName
                            leftData = item
                        }
                        "right" -> {
                            GlideUtils.loadImageView(findViewById(R.id.head_right_iv), item.avatar)
                            findViewById<UIButton>(R.id.right_label)?.visibility =
                                if (item.isDeviceBindUser) View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.right_user_name_tv)?.text = item.nikeName
                            rightData = item
                        }
                    }
                }
            }
        }

        // After a swap request answers, the user list is fetched again so the slots show the new
        // arrangement. The result is not checked, so this runs for every emitted value, success or
        // failure.
        vmDeviceClaim.mSwitchLeftRight.observe(this) {
            getUserForDeviceId()
        }

        findViewById<CircleImageView>(R.id.head_left_iv).setOnClickListener {
            myLog("left_iv setOnClickListener")
            // Opens the user detail screen with the item that last filled this slot, or with an
            // empty bean when the latest response had no left entry.
            DeviceUserInfoActivity.actionStart(
                isBindUser,
                leftData,
                machineCode,
                "left"
            )
        }

        findViewById<CircleImageView>(R.id.head_right_iv).setOnClickListener {
            myLog("right_iv setOnClickListener")
            DeviceUserInfoActivity.actionStart(
                isBindUser,
                rightData,
                machineCode,
                "right"
            )
        }

        findViewById<TextView>(R.id.change_iv).setOnClickListener {
            // The swap request carries the device id and the family id read from shared
            // preferences under FAMILY_ID; its result arrives through the mSwitchLeftRight
            // observer above.
            vmDeviceClaim.switchLeftRight(
                Params2RequestBody().addParams("deviceId", machineCode).addParams(
                    "familyId",
                    getIntBySp("FAMILY_ID")
                ).buildParams()
            )
        }
    }


    /**
     * Requests the device's users. The answer lands in mDeviceUserInfoBean and is drawn by the
     * observer in initChangeUserLayout. This runs from onResume only for CE0000 codes, and after
     * every swap.
     */
    private fun getUserForDeviceId() {
        vmDeviceClaim.getUserForDeviceId(
            Params2RequestBody().addParams("deviceId", machineCode).addParams(
                "familyId",
                getIntBySp("FAMILY_ID")
            ).buildParams()
        )
    }


    /**
     * 检查蓝牙状态并连接
     */
    private fun checkBleAndConnect() {

        // There are three outcomes. Bluetooth off starts the system enable request with code 1,
        // which onActivityResult handles. Bluetooth on with location on shows the location
        // explanation dialog and then runs the permission-checked connect. Location off shows a
        // toast and a dialog that leads to the system settings, and does not connect.
        val blueEnable = T10EBleManager.bleManager.isBlueEnable()

        //蓝牙已打开
        if (blueEnable) {
            //检查定位开关是否打开
            if (isLocationEnabled()) {
                RequestPermissionDialog.showRequestLocationDialog(activity) {
                    connectBleWithPermissionCheck(machineCode)
                }
            } else {
                //请求用户授权打开定位开关
                showToast(this, "位置信息未开启")
                // This branch never connects. Once location is on, checkBleAndConnect has to run
                // again, from a new screen start or from the top-bar button.
                MessageDialog.build(activity)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)//设置Material或IOS风格
                    .setTheme(DialogSettings.THEME.LIGHT) //设置深色/浅色主题，默认浅色
                    .setTitle("提示")
                    .setMessage("WIFI搜索需要位置开关")
                    .setOkButton("去设置")
                    .setCancelButton("拒绝")
                    .setOkButton { baseDialog, v ->
                        toSystemSetting()
                        false
                    }
                    .setCancelButton { baseDialog, v ->
                        false
                    }
                    .show()
            }
        } else {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Request code 1 must match the check in onActivityResult, or the enable result is
            // ignored.
            startActivityForResult(intent, 1)
        }

    }

    /**
     * The generated connectBleWithPermissionCheck calls this only when both location permissions
     * are granted. It shows a wait dialog and arms a 20 000 ms timer whose block shows the failure
     * toast and closes the dialog. onBleNotifySuccess cancels that timer, so a link that reaches
     * notification within 20 seconds never shows that toast.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun connectBle(macOrCode: String) {
        WaitDialog.show(this, "正在搜索设备")
        timer?.cancel()
        timer = timer(this, 20 * 1000) {
            activity.runOnUiThread {
                showToast(this, "蓝牙连接失败")
                WaitDialog.dismiss()
            }
        }
        // Bluetooth can be switched off while the dialogs are open. The wait dialog then stays up
        // until the timer fires and closes it.
        if (bleManager.bleManager.isBlueEnable()) {
            bleManager.connectBle(macOrCode)
        } else {
            showToast(this, "请打开蓝牙")
        }
    }


    /**
     * Shows the same settings hint as showDenied and showNeverAsk.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    /**
     * 启动固件升级
     */
    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )
    fun startFirmwareUpdate(version: String) {
        // Example: version "30.14.17" gives <external
        // storage>/com.cylezo.rentevia/image/30.14.17/YZMY<mcu num>.bin. The file name depends on
        // whatever T10EProtocol.getMcuNum() returns at this moment.
        val pathName =
            Environment.getExternalStorageDirectory().toString() + "/com.cylezo.rentevia/image/" +
                    version + "/YZMY" + T10EProtocol.mcuNum + ".bin"
        // The screen registers before the update starts so that progress and completion callbacks
        // reach it; onDestroy removes the registration.
        T10EFirmwareUpdateManager.addOnFirmwareUpdateCallBack(this)
        T10EFirmwareUpdateManager.startFirmwareUpdate(version, pathName)
        // The progress text stays visible until onUpdateCompleted hides it again.
        findViewById<TextView>(R.id.mcu_progress).visibility = View.VISIBLE
    }


    /**
     * 查询硬件版本信息
     */
    private fun queryDeviceInfo() {
        // The reply arrives asynchronously in onDeviceInfoCallBack, which shows the MCU version.
        // This is called on notify success, in onResume, after a firmware update and from the
        // debug button.
        bleManager.writeCmd(T10EBleCmdUtils.sendQueryDevice())
    }


    /**
     * 发送时间指令
     */
    private fun sendTimeCmd() {
        // T10EBleCmdUtils builds the command bytes. This runs 1500 ms after notifications are
        // enabled and from the debug button.
        bleManager.writeCmd(T10EBleCmdUtils.sendTimeCmd())
    }


    /**
     * 发送充气指令
     */
    private fun sendInflation() {
        // The four values go to the command builder as given; sendDeflate uses the same builder
        // with the values 5, 5, 5, 5.
        bleManager.writeCmd(T10EBleCmdUtils.sendAirInflationCmd(intArrayOf(100, 100, 120, 120)))
    }


    /**
     * 发送排气指令
     */
    private fun sendDeflate() {
        bleManager.writeCmd(T10EBleCmdUtils.sendAirInflationCmd(intArrayOf(5, 5, 5, 5)))
    }


    /**
     * 发送用户id
     */
    private fun sendUserId(userId: Int) {
        // Logs the id stored under USER_ID, but the command uses the userId argument, which
        // callers take from the field that getBindDeviceId fills.
        myLog("用户ID：${getIntBySp("USER_ID")}")

        bleManager.writeCmd(T10EBleCmdUtils.sendUserIdCmd(userId))
    }


    /**
     * 刷新左右侧离床状态布局
     */
    private fun refreshLeaveState(t10ELeaveBedDataBean: T10ELeaveBedDataBean) {
        // The two raw side states are folded into one of four cases, where the value 1 marks a
        // side as in bed and any other value counts as empty. For example, left 1 and right 0
        // gives LEFT_IN_BED, and left 2 and right 1 gives RIGHT_IN_BED.
        runOnUiThread {
            var stateOfBed = if (t10ELeaveBedDataBean.leftLeaveBedState == 1) {
                if (t10ELeaveBedDataBean.rightLeaveBedState == 1) {
                    T10ELeaveBedState.BOTH_IN_BED
                } else {
                    T10ELeaveBedState.LEFT_IN_BED
                }
            } else {
                if (t10ELeaveBedDataBean.rightLeaveBedState == 1) {
                    T10ELeaveBedState.RIGHT_IN_BED
                } else {
                    T10ELeaveBedState.BOTH_NOT_IN_BED
                }
            }

            // Occupied sides get shadow_right and empty sides get shadow_left, and the center
            // image uses one picture per case. The else branch is never reached from the
            // assignment above, because stateOfBed is always one of the four cases.
            when (stateOfBed) {
                //左侧有人
                T10ELeaveBedState.LEFT_IN_BED -> {

                    findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_right)
                    findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_left)
                    findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_b)
                }
                //右侧有人
                T10ELeaveBedState.RIGHT_IN_BED -> {
                    findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_left)
                    findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_right)
                    findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_c)
                }
                //双侧有人
                T10ELeaveBedState.BOTH_IN_BED -> {
                    findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_right)
                    findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_right)
                    findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_d)
                }
                //双侧均无人
                T10ELeaveBedState.BOTH_NOT_IN_BED -> {
                    findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_left)
                    findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_left)
                    findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_a)
                }
                else -> {}
            }
        }
    }


    /**
     * Switches the screen to its connected look. It hides the top bar and sets the both-occupied
     * picture and shadows until an in-bed report replaces them. It then paints the adjust texts,
     * icon tints and curves in the theme color. All view work is posted with runOnUiThread so the
     * callback can arrive on any thread.
     */
    override fun onBleConnectSuccessCallBack() {
        super.onBleConnectSuccessCallBack()
        myLog("onBleConnectSuccessCallBack")
        runOnUiThread {

            findViewById<TextView>(R.id.t10e_top_bar_tips).text = "蓝牙已连接"
            findViewById<RelativeLayout>(R.id.t10e_top_bar).visibility = View.GONE
            findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).text = "已连接"
            // Color lookups that take a theme argument need API 23 or higher. On older devices the
            // status text, the adjust labels and the tints keep their previous colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).setTextColor(
                    resources.getColor(
                        R.color.gray,
                        null
                    )
                )
            }
            findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_d)
            findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_right)
            findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_right)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.tv_left_adjust).setTextColor(getColor(R.color.themeColor))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.tv_right_adjust).setTextColor(getColor(R.color.themeColor))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<ImageView>(R.id.iv_left_adjust).imageTintList =
                    ColorStateList.valueOf(getColor(R.color.themeColor))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<ImageView>(R.id.iv_right_adjust).imageTintList =
                    ColorStateList.valueOf(getColor(R.color.themeColor))
            }
            // Before API 23, the curves use the deprecated single-argument getColor, so they are
            // recolored on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<BezierView>(R.id.bezierView_left).setLineColor(resources.getColor(R.color.themeColor, null))
                findViewById<BezierView>(R.id.bezierView_right).setLineColor(resources.getColor(R.color.themeColor, null))
            } else {
                findViewById<BezierView>(R.id.bezierView_left).setLineColor(resources.getColor(R.color.themeColor))
                findViewById<BezierView>(R.id.bezierView_right).setLineColor(resources.getColor(R.color.themeColor))
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<BezierView>(R.id.bezierView_left).setTextColor(resources.getColor(R.color.themeColor, null))
                findViewById<BezierView>(R.id.bezierView_right).setTextColor(resources.getColor(R.color.themeColor, null))
            } else {
                findViewById<BezierView>(R.id.bezierView_left).setTextColor(resources.getColor(R.color.themeColor))
                findViewById<BezierView>(R.id.bezierView_right).setTextColor(resources.getColor(R.color.themeColor))
            }
        }
    }


    /**
     * Reverts to the disconnected look and shows the top bar, so the user can retry with
     * t10e_top_bar_btn. The failure toast is shown directly, outside the posted block.
     */
    override fun onBleConnectFailCallBack(exception: BleException?) {
        super.onBleConnectFailCallBack(exception)
        myLog("onBleConnectFailCallBack")
        runOnUiThread {
            findViewById<TextView>(R.id.t10e_top_bar_tips).text = "连接失败"
            findViewById<RelativeLayout>(R.id.t10e_top_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).text = "未连接"
            findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_a)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).setTextColor(
                    resources.getColor(R.color.t10_gold_tips, null)
                )
            }

            findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_left)
            findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_left)

            findViewById<TextView>(R.id.tv_left_adjust).setTextColor(Color.GRAY)
            findViewById<TextView>(R.id.tv_right_adjust).setTextColor(Color.GRAY)
            findViewById<ImageView>(R.id.iv_left_adjust).imageTintList = ColorStateList.valueOf(Color.GRAY)
            findViewById<ImageView>(R.id.iv_right_adjust).imageTintList = ColorStateList.valueOf(Color.GRAY)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<BezierView>(R.id.bezierView_left).setLineColor(resources.getColor(R.color.gray, null))
                findViewById<BezierView>(R.id.bezierView_right).setLineColor(resources.getColor(R.color.gray, null))
            } else {
                findViewById<BezierView>(R.id.bezierView_left).setLineColor(resources.getColor(R.color.gray))
                findViewById<BezierView>(R.id.bezierView_right).setLineColor(resources.getColor(R.color.gray))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<BezierView>(R.id.bezierView_left).setTextColor(resources.getColor(R.color.gray, null))
                findViewById<BezierView>(R.id.bezierView_right).setTextColor(resources.getColor(R.color.gray, null))
            } else {
                findViewById<BezierView>(R.id.bezierView_left).setTextColor(resources.getColor(R.color.gray))
                findViewById<BezierView>(R.id.bezierView_right).setTextColor(resources.getColor(R.color.gray))
            }
        }
        showToast(this, "蓝牙连接失败")
    }


    /**
     * Only the status texts and their color change here; curves, shadows and tints keep their
     * state until success or failure.
     */
    override fun onBleConnectStartCallBack() {
        super.onBleConnectStartCallBack()
        runOnUiThread {
            findViewById<TextView>(R.id.t10e_top_bar_tips).text = "连接中..."
            findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).text = "连接中..."
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).setTextColor(
                    resources.getColor(R.color.t10_gold_tips, null)
                )
            }

        }
    }


    /**
     * Notification is the point at which commands are sent. The failure timer is cancelled and the
     * device is queried at once, the user id follows after 500 ms and the time after 1500 ms, so
     * the three writes are spread out. userId is read when the 500 ms block runs, so a bind id
     * that arrives within that window is still used.
     */
    override fun onBleNotifySuccess() {
        super.onBleNotifySuccess()
        showToast(this, "蓝牙连接成功")
        if (null != timer) timer!!.cancel()
        timer = null
        myLog("onBleNotifySuccess")
        queryDeviceInfo()
        timer(this, 500) {
            sendUserId(userId)
        }
        timer(this, 1500) {
            sendTimeCmd()
        }
        WaitDialog.dismiss()
    }


    /**
     * Unlike the failure path, this also relabels the top-bar button to 去连接 before showing the
     * bar; tapping it runs checkBleAndConnect again.
     */
    override fun onBleConnectTimeOut() {
        super.onBleConnectTimeOut()
        runOnUiThread {
            findViewById<TextView>(R.id.t10e_top_bar_tips).text = "蓝牙连接超时，请检查手机或设备"
            findViewById<UIButton>(R.id.t10e_top_bar_btn).text = "去连接"
            findViewById<RelativeLayout>(R.id.t10e_top_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).text = "未连接"
            findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_a)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).setTextColor(
                    resources.getColor(R.color.t10_gold_tips, null)
                )
            }
        }
    }


    /**
     * The adjust labels, tints and shadows are grayed directly, and the status text and bed
     * picture are posted to the UI thread. The curve line and text colors keep whatever they last
     * were.
     */
    override fun onBleDisconnectCallBack() {
        super.onBleDisconnectCallBack()

        myLog("onBleDisconnectCallBack")

        findViewById<TextView>(R.id.tv_left_adjust).setTextColor(Color.GRAY)
        findViewById<TextView>(R.id.tv_right_adjust).setTextColor(Color.GRAY)
        findViewById<ImageView>(R.id.iv_left_adjust).imageTintList = ColorStateList.valueOf(Color.GRAY)
        findViewById<ImageView>(R.id.iv_right_adjust).imageTintList = ColorStateList.valueOf(Color.GRAY)

        findViewById<BezierView>(R.id.bezierView_left).setShadow(R.drawable.shadow_left)
        findViewById<BezierView>(R.id.bezierView_right).setShadow(R.drawable.shadow_left)

        runOnUiThread {
            findViewById<TextView>(R.id.t10e_top_bar_tips).text = "蓝牙已断开"
            findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).text = "未连接"
            findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_a)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<TextView>(R.id.t10e_bluetooth_state_value_tv).setTextColor(
                    resources.getColor(R.color.t10_gold_tips, null)
                )
            }
        }
        showToast(this, "蓝牙断开连接")
    }


    /**
     * Only failed writes are reported; a successful write shows nothing.
     */
    override fun onSendCmdSuccess(isSuccess: Boolean) {
        super.onSendCmdSuccess(isSuccess)
        if (!isSuccess) {
            showToast(this, "指令下发失败")
        }
    }


    /**
     * Each curve gets three values, all taken from its own side of the report, and the bean is
     * kept as the latest sample.
     */
    override fun onAirPressureCallBack(t10EAirPressureBean: T10EAirPressureBean) {
        super.onAirPressureCallBack(t10EAirPressureBean)
        runOnUiThread {
            findViewById<BezierView>(R.id.bezierView_left).setValue(
                t10EAirPressureBean.leftBothMaxPressure, t10EAirPressureBean.leftLoinMaxPressure, t10EAirPressureBean.leftBothMaxPressure
            )
            findViewById<BezierView>(R.id.bezierView_right).setValue(
                t10EAirPressureBean.rightBothMaxPressure, t10EAirPressureBean.rightLoinMaxPressure, t10EAirPressureBean.rightBothMaxPressure
            )
            t10EAirPressureData = t10EAirPressureBean
        }

    }


    override fun onStateOfBedCallBack(t10ELeaveBedDataBean: T10ELeaveBedDataBean) {
        super.onStateOfBedCallBack(t10ELeaveBedDataBean)
        // refreshLeaveState does its own posting to the UI thread.
        refreshLeaveState(t10ELeaveBedDataBean)
    }


    override fun onDeviceInfoCallBack(t10EDeviceInfoBean: T10EDeviceInfoBean) {
        super.onDeviceInfoCallBack(t10EDeviceInfoBean)
        runOnUiThread {
            // Shows the version from the reply to queryDeviceInfo, which is also re-sent after a
            // firmware update.
            findViewById<TextView>(R.id.mcu_version).text = "MCU版本：${t10EDeviceInfoBean.mcuVersion}"
        }


    }


    override fun onFirmwareUpdateProgress(total: Int, currentStep: Int) {
        super.onFirmwareUpdateProgress(total, currentStep)
        runOnUiThread {
            // Shown as current over total, for example step 12 of 40 reads 12/40.
            findViewById<TextView>(R.id.mcu_progress).text = "$currentStep/$total"
        }
    }


    /**
     * Re-queries the device so the label shows the MCU version after the update, and hides the
     * progress text while keeping its space in the layout.
     */
    override fun onUpdateCompleted() {
        super.onUpdateCompleted()
        runOnUiThread {
            queryDeviceInfo()
            findViewById<TextView>(R.id.mcu_progress).visibility = View.INVISIBLE
        }
    }


    /**
     * Runs on first show and on every return, for example from the setting or user-detail screens.
     * It refreshes the title from the server, sends a device query over BLE, and reloads the users
     * for CE0000 codes only.
     */
    override fun onResume() {
        super.onResume()
        getDeviceInfo()
        queryDeviceInfo()
        if (machineCode.contains("CE0000")) {
            //T10E
            getUserForDeviceId()
        }
    }


    /**
     * Cancels the failure timer, unregisters from all three callback sources and disconnects both
     * BLE and firmware update, so the shared managers stop calling into a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        T10EBleManager.removeOnT10EBleCallBack(this)
        T10EBleManager.disConnect()
        T10EFirmwareUpdateManager.removeOnFirmwareUpdateCallBack(this)
        T10EFirmwareUpdateManager.disconnect()
        T10EProtocol.removeOnCmdResultCallBack(this)
    }

    /**
     * Only request code 1, sent by checkBleAndConnect, is handled. The result code is ignored and
     * the Bluetooth state is read directly, so the flow continues whenever Bluetooth is on by the
     * time the screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 请求开启蓝牙后的返回
        if (requestCode == 1) {
            if (T10EBleManager.bleManager.isBlueEnable()) {
                RequestPermissionDialog.showRequestLocationDialog(activity) {
                    connectBleWithPermissionCheck(machineCode)
                }
            } else {
                showToast(this, "请打开蓝牙")
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher-generated handler, which calls connectBle
        // or startFirmwareUpdate once the requested permissions are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }



    fun showNeverAsk() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    fun getDeviceInfo() {
        // Fetches the device record on an IO thread and sets the title from its name on the main
        // thread. Any error prints the stack trace and shows the network-error string.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java).getDeviceInfo(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ deviceInfoBean ->
                runOnUiThread {
                    findViewById<UITitleView>(R.id.title_view).setTitle(deviceInfoBean.obj.name)
                }
            }, {
                it.printStackTrace()
                showToast(this, getString(R.string.neterrer))
            })
    }


    fun getBindDeviceId() {
        // On success, stores the returned data as userId for later sendUserId calls. A failure
        // only prints the trace, so userId keeps its earlier value, which is 0 at startup.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java).getBindDeviceId(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    userId = it.data
                }
            }, {
                it.printStackTrace()
            })
    }



}
