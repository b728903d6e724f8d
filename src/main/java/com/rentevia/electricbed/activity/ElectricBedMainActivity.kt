/*
 * Drives the main control screen for an electric bed identified by the MACHINE_CODE extra. It
 * loads the model configuration and shows only the features that configuration enables. Touches on
 * the adjust, mode, massage and anti-snore controls become part-config commands sent through
 * VMElectricBed.configSetup. Each onResume requests device info, current state, the MQTT topic and
 * the model configuration, and observers installed in onCreated apply those replies. MQTT messages
 * on the subscribed topic close the wait dialog, update the massage mode and area selections, and
 * keep a 20-second online check alive.
 */
package com.rentevia.electricbed.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.binioter.guideview.GuideBuilder
import com.rentevia.device_claim.activity.DeviceUserInfoActivity
import com.rentevia.device_claim.bean.DeviceUserInfoBean
import com.rentevia.device_claim.utils.GuideUtils
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.rentevia.electricbed.R
import com.rentevia.electricbed.TimerColseDialog
import com.rentevia.electricbed.adapter.AdjustPartAdapter
import com.rentevia.electricbed.adapter.MassageAdapter
import com.rentevia.electricbed.adapter.MassageAreaAdapter
import com.rentevia.electricbed.adapter.MassageLevel2Adapter
import com.rentevia.electricbed.adapter.SystemModeAdapter
import com.rentevia.electricbed.bean.ElectricBedConfigBean
import com.rentevia.electricbed.bean.ElectricConfigSetupBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.bean.PartConfig
import com.rentevia.electricbed.bean.SystemModeBean
import com.rentevia.electricbed.enum_.AdjustPartEnum
import com.rentevia.electricbed.viewmodel.VMElectricBed
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.update.UpdateManager
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.widget.FirmwareUpdateDialog2
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Timer
import kotlin.math.abs
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Registered under an ARouter path so other modules can open it by path. The MACHINE_CODE extra
 * must be supplied; without it machineCode stays empty and requests carry an empty device id.
 */
@Route(path = "/electricbed/ElectricBedMainActivity")
class ElectricBedMainActivity : BaseActivity(), MqttManager.OnMqttCallback {

    /**
     * MQTT topic of this bed, set only by connectMqtt once the topic reply arrives. While it is
     * null, the settings and real-time screens refuse to open and onNotify matches no message.
     */
    internal var topic: String? = null
    private var timerOutTimer: Timer? = null  //用来判断是否在线的，每20秒重置一次在线状态
    /**
     * Set true by each message on the bed's topic and reset to false by each tick of the online
     * check. A whole 20-second period without a message therefore leaves it false, and the next
     * tick shows the offline bar.
     */
    private var isConnectWifi: Boolean = true

    private var systemModeAdapter: SystemModeAdapter? = null
    private var adjustPartAdapter: AdjustPartAdapter? = null

    /**
     * Set true when adjust() starts a move and cleared when a config-setup reply arrives or its
     * reply timeout runs.
     */
    private var isAdjustPart: Boolean = false
    /**
     * Pending timeout that dismisses the wait dialog TIME_OUT ms after a config-setup reply,
     * unless an electricBedSetStartNotify message cancels it first.
     */
    private var cmdResponseTimerOutTimer: Timer? = null

    /**
     * Names of the adjustable parts from the model config, shared by reference with
     * adjustPartAdapter. It is filled only while empty, so repeated config loads add no
     * duplicates; adjust() reads it at selectPartPosition.
     */
    private var adjustPartList = mutableListOf<String>()
    /**
     * Selectable system modes, rebuilt on every config load. The list is shared by reference with
     * systemModeAdapter, so changes appear after notifyDataSetChanged.
     */
    private var systemModelList = mutableListOf<SystemModeBean>()

    /**
     * Time of the last command that sendCmd sent at once. Only immediate sends update it; the
     * delayed sends do not.
     */
    private var startAdjustTime: Long = 0L

    /**
     * Device id taken from the launching intent and used in every part code as the prefix before
     * ####left or ####right.
     */
    internal var machineCode = ""

    //行为控制类
    private val vmElectricBed by viewModels<VMElectricBed>()
    /**
     * Handles the per-side user list and the left/right user swap.
     */
    private val vmDeviceClaim by viewModels<VMDeviceClaim>()

    /**
     * Delayed send scheduled by sendCmd when commands come less than 1000 ms after the last
     * immediate send. It is cancelled by the next sendCmd call and in onDestroy.
     */
    private var timer: Timer? = null

    /**
     * Local vibration massage gear for each side, cycling 0 to 3. A finger lift raises it, and
     * only state reloads (isInit false) copy the server's value into it.
     */
    private var leftShackMassageLevel = 0
    private var rightShackMassageLevel = 0
    private var middleShackMassageLevel = 0

    //智能暂停
    private var smartAntiSnore = false

    /**
     * Copied from the model config and only passed on to ElectricBedSetting, together with
     * isShowSmartClock.
     */
    internal var isShowSmartAntiSnore = false

    //智能提醒
    internal var isShowSmartClock = false


    //使用帮助文档链接
    internal var usingHelpUrl = ""

    //房间模式
    internal var isShowRoomModel: Boolean = false

    //床型号
    private var deviceConfigData: ElectricBedConfigBean? = null

    //动作回调
    private var adjustAction = 0

    //调节模式
    private var adjustModel = ""

    //床分区
    private var partsNum = 1;

    private var typeNum = 8

    /**
     * Stays 8 until a state reply carries a type value, then takes that number; it is passed to
     * ElectricBedSetting.
     */
    internal var deviceNum = 8

    //是否绑定当前用户
    private var isBindUser = false

    /**
     * Only read and written through its accessors at the end of the class.
     */
    private var dismissTimer: Timer? = null

    /**
     * Latest trace id from VMElectricBed. An electricBedSetStartNotify message carrying the same
     * id has its response time recorded.
     */
    private var traceId = ""

    /**
     * Filled from the device info reply and passed to the report list screens.
     */
    private var deviceName = ""

    /**
     * Single-part massage entries shared by reference with massageLevel2Adapter. They are replaced
     * only when the config has a non-empty partMassagePart.
     */
    private val massageLeve2Datas = mutableListOf<ElectricBedConfigBean.DataDTO.AttrsDTO.PartMassagePartBean>()
    /**
     * Milliseconds the wait dialog may stay open after a config-setup reply before it is closed
     * without a start notice.
     */
    private val TIME_OUT = 5000L

    private var massageLevel2Adapter: MassageLevel2Adapter? = null

    /**
     * Current timed-gear massage mode number as text. It is empty before any choice or message and
     * "0" after massage is closed. Mode taps and electricBedRtTgmNotify messages set it.
     */
    internal var tgmMode: String = ""
    private var massageAdapter: MassageAdapter? = null
    private var massageAreaAdapter: MassageAreaAdapter? = null

    override fun getContentLayout(): Int = R.layout.activity_electric_bed_main

    /**
     * Registers for EventBus events and MQTT callbacks and installs views and observers. Apart
     * from the user-layout setup and the firmware check, data requests come from onResume, which
     * follows. Adapters are created in initRecycleView before setListener installs the observers
     * that fill them.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreated(savedInstanceState: Bundle?) {
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Read first because the listeners and requests built below use machineCode.
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        myLog("machineCode:$machineCode")
        initRecycleView()
        setListener()
        // Added before any topic is subscribed, so onNotify can receive the bed's first messages.
        MqttManager.addOnMqttCallback(this)
        // Starts the online check at once. Its first tick runs while isConnectWifi is still true,
        // so the offline bar starts hidden.
        startCheckWifiStatusTimer()

        myLog("----------------mWidth:${mWidth}-----------------")
        initChangeUserLayout()
        checkDeviceUpdate()
    }

    /**
     * Asks the update manager for the latest firmware of this machine. The dialog is shown only
     * for a successful reply whose upgradeType is 0 or 1; failed replies and other values show
     * nothing.
     */
    private fun checkDeviceUpdate() {
        UpdateManager.checkDeviceUpdate("/elf/api/electricBed/config/lastVersionInfo", machineCode) {
            if (it.isOk() && (it.obj.upgradeType == 1 || it.obj.upgradeType == 0)) {
                showUpdateDialog(it.obj.version, it.obj.memo, it.obj.upgradeType, it.obj.id)
            }
        }

    }

    /**
     * The id of the update record goes to UpdateDialogListener together with this activity, and
     * the dialog is handed that listener.
     */
    private fun showUpdateDialog(version: String, memo: String, upgradeType: Int, id: Int) {
        val dialog = FirmwareUpdateDialog2(version, memo, UpdateDialogListener(id, this), upgradeType)
        dialog.show(supportFragmentManager, "")

    }

    /**
     * Creates a new MassageAdapter over the configured modes each time the config arrives and
     * binds it to rv_massage_mode. A tap updates tgmMode and the selection only if the button
     * ended up checked. Either way, a command with the current tgmMode and timing switch "0" is
     * sent for both halves, and sendCmd assigns the left and right part codes.
     */
    private fun initMassageMode(timingGearMassageMode: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageModeBean>) {
        massageAdapter = MassageAdapter(R.layout.item_massage_mode, timingGearMassageMode)
        findViewById<RecyclerView>(R.id.rv_massage_mode).adapter = massageAdapter
        massageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_mode -> {
                    val cb: RadioButton = view as RadioButton
                    if (cb.isChecked) {
                        tgmMode = timingGearMassageMode[position].num.toString()
                        changModeUi(timingGearMassageMode)
                    }
                    sendCmd(mutableListOf(PartConfig(Massage =  tgmMode, TimingSwitch = "0"), PartConfig(Massage =  tgmMode, TimingSwitch = "0")))
                }
            }
        }
    }

    /**
     * Marks exactly the modes whose num matches tgmMode. For example, tgmMode "2" selects only the
     * entry with num 2. The area panel is then shown or hidden to match.
     */
    private fun changModeUi(massageMode: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassageModeBean>) {
        massageMode.forEachIndexed { index, massageModeBean ->
            massageModeBean.isSelect = tgmMode == massageModeBean.num.toString()
        }
        //更新adapter
        massageAdapter?.notifyDataSetChanged()

        changeMassageUi()
    }

    /**
     * Area choices only apply while a massage mode runs, so the panel is hidden both for an empty
     * tgmMode and for "0".
     */
    fun changeMassageUi() {
        findViewById<LinearLayoutCompat>(R.id.ll_massage_area).isVisible = tgmMode.isNotEmpty() && tgmMode != "0"
    }

    /**
     *更新按摩区域ui
     */
    private fun changeMassageAreaUi(headGear: Int, backGear: Int, waistGear: Int, legGear: Int) {
        // Works on the config objects held by the LiveData, which are the same lists handed to the
        // area adapter, so flags set here appear after the notify below.
        vmElectricBed.mElectricBedConfig.value?.data?.attrs?.timingGearMassagePart?.forEach {
            // A part code other than the four listed keeps gear 0.
            var gear = 0
            when (it.code) {
                "leg" -> gear = legGear
                "back" -> gear = backGear
                "head" -> gear = headGear
                "waist" -> gear = waistGear
            }
            // Selects the level whose num equals the reported gear. For example, back 2 selects
            // only back's num 2, and gear 0 selects nothing unless a level has num 0.
            it.nums.forEach { tn ->
                tn.isSelect = gear == tn.num
            }
        }

        //更新adapter
        massageAreaAdapter?.notifyDataSetChanged()
    }

    /**
     * Each area level chosen in the adapter becomes the same MassagePart and gear for both halves.
     * It is sent through sendCmd, so exhibition mode and throttling apply.
     */
    private fun initMassageArea(timingGearMassagePart: MutableList<ElectricBedConfigBean.DataDTO.AttrsDTO.TimingGearMassagePartBean>) {
        massageAreaAdapter = MassageAreaAdapter(R.layout.item_massage_area, timingGearMassagePart,
                object : MassageAreaAdapter.OnMassageAreaLevel {
                    override fun onAreaLevel(areaCode: String, areaLevel: String) {
                        sendCmd(
                                mutableListOf(
                                        PartConfig(MassagePart = areaCode, MassagePartGear = areaLevel),
                                        PartConfig(MassagePart = areaCode, MassagePartGear = areaLevel)
                                )
                        )
                    }
                })
        findViewById<RecyclerView>(R.id.rv_massage_area).adapter = massageAreaAdapter
    }

    /**
     * Binds the two side avatars to the device user list. leftData and rightData are locals
     * captured by both the observer and the click listeners. A tap therefore opens
     * DeviceUserInfoActivity with whatever the last reply assigned to that side, or with an empty
     * bean if nothing was assigned.
     */
    @SuppressLint("SetTextI18n")
    private fun initChangeUserLayout() {
        var leftData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
        var rightData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
        vmDeviceClaim.mDeviceUserInfoBean.observe(this) {
            if (it.isOk) {
                // The guide over the left avatar is shown only once. The flag is stored before the
                // guide is shown, so a repeated reply does not show it again.
                if (!getBooleanByShared("CHANGE_USER_GUIDE")) {
                    val guideBuilder = GuideUtils.showGuideElectricBed(this.findViewById<CircleImageView>(R.id.head_left_iv))
                    guideBuilder.setOnVisibilityChangedListener(ChangeUserGuideListener(this))
                    putBooleanToSp("CHANGE_USER_GUIDE", true)
                    guideBuilder.createGuide().show(activity)
                }
                // Every successful reply first clears both sides to the default avatar, a hidden
                // label and the placeholder name. A side missing from deviceUseList thus shows as
                // empty instead of keeping old data.
                leftData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
                rightData = DeviceUserInfoBean.DataBean.DeviceUseListBean()
                findViewById<CircleImageView>(R.id.head_right_iv).setImageResource(R.mipmap.head_default)
                findViewById<CircleImageView>(R.id.head_left_iv).setImageResource(R.mipmap.head_default)
                findViewById<UIButton>(R.id.right_label)?.visibility = View.GONE
                findViewById<UIButton>(R.id.left_label)?.visibility = View.GONE
                findViewById<TextView>(R.id.left_user_name_tv)?.text = "无"
                findViewById<TextView>(R.id.right_user_name_tv)?.text = "无"
                isBindUser = it.data.isDeviceBindUserId
                // Entries are matched by devicePartCode, and any code other than left or right is
                // ignored. A later entry for the same side overwrites the earlier one.
                it.data.deviceUseList.forEach { data ->
                    when (data.devicePartCode) {
                        "left" -> {
                            GlideUtils.loadImageView(
                                    this.findViewById<CircleImageView>(
                                            R.id.head_left_iv
                                    ), data.avatar, com.rentevia.device_claim.R.mipmap.head_default
                            )
                            findViewById<UIButton>(R.id.left_label)?.visibility =
                                    if (data.isDeviceBindUser) View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.left_user_name_tv)?.text = data.nikeName
                            leftData = data
                        }
                        "right" -> {
                            GlideUtils.loadImageView(
                                    this.findViewById<CircleImageView>(
                                            R.id.head_right_iv
                                    ), data.avatar, com.rentevia.device_claim.R.mipmap.head_default
                            )
                            findViewById<UIButton>(R.id.right_label)?.visibility =
                                    if (data.isDeviceBindUser) View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.right_user_name_tv)?.text = data.nikeName
                            rightData = data
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // A swap reply only triggers a fresh user list request, and that reply then redraws both
        // sides.
        vmDeviceClaim.mSwitchLeftRight.observe(this) {
            getUserForDeviceId()
        }
        findViewById<CircleImageView>(R.id.head_left_iv).setOnClickListener {
            myLog("left_iv setOnClickListener")
            DeviceUserInfoActivity.actionStart(isBindUser, leftData, machineCode, "left")
        }
        findViewById<CircleImageView>(R.id.head_right_iv).setOnClickListener {
            myLog("right_iv setOnClickListener")
            DeviceUserInfoActivity.actionStart(isBindUser, rightData, machineCode, "right")
        }
        // Sends the swap with this device id and the family id stored in shared preferences.
        findViewById<TextView>(R.id.change_iv).setOnClickListener {
            vmDeviceClaim.switchLeftRight(
                    RetrofitHelper.Params2RequestBody().addParams("deviceId", machineCode)
                            .addParams("familyId", getIntBySp("FAMILY_ID")).buildParams()
            )
        }
    }


    /**
     * 重新获取用户列表
     */
    private fun getUserForDeviceId() {
        // Called when the model config arrives and after a swap; the reply is delivered to
        // mDeviceUserInfoBean.
        vmDeviceClaim.getUserForDeviceId(
                RetrofitHelper.Params2RequestBody().addParams("deviceId", machineCode)
                        .addParams("familyId", getIntBySp("FAMILY_ID")).buildParams()
        )
    }


    /**
     * Installs the click and touch handlers and the VMElectricBed observers. The adjust, mode,
     * area and anti-snore controls route through sendCmd. The shake massage, the massage stop and
     * the single-part massage build their own bodies and call configSetup directly, so sendCmd's
     * throttling and exhibition-mode check do not apply to them.
     */
    private fun setListener() {

        // 关闭按摩
        findViewById<DRTextView>(R.id.drtv_close_massage).setOnClickListener {
            // Setting "0" before sending makes both the command and changeMassageUi treat massage
            // as off, which hides the area panel.
            tgmMode = "0"
            sendCmd(mutableListOf(PartConfig(Massage =  tgmMode, TimingSwitch = "0"), PartConfig(Massage =  tgmMode, TimingSwitch = "0")))
            changeMassageUi()
        }

        findViewById<LinearLayoutCompat>(R.id.ll_timer_close).setOnClickListener {
            // The dialog needs the timing gears from the loaded config, so nothing opens before
            // that config arrives.
            vmElectricBed.mElectricBedConfig.value?.data?.let {
                TimerColseDialog(it.attrs.timingGearMassageTimingGear, TimerSelectListener(this)).show(supportFragmentManager, "")
            }
        }


        //返回键
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        //右侧菜单
        findViewById<UITitleView>(R.id.title_view).setRightIvResAndOnClick(R.mipmap.ele_ic_setting) {
            // ElectricBedSetting needs both values. topic comes only after the topic reply, so
            // early taps show a wait message instead.
            if (machineCode.isNotEmpty() && topic != null) {
                ElectricBedSetting.actionStart(
                        machineCode,
                        topic!!,
                        deviceNum,
                        isShowRoomModel,
                        usingHelpUrl,
                        isShowSmartAntiSnore,
                        isShowSmartClock
                )
            } else {
                showToast("正在加载数据，请稍候...")
            }
        }
        //智能暂停
        findViewById<Switch>(R.id.snore_sw).setOnClickListener {
            // The switch state after the click decides the value, and the same flag is sent for
            // both halves.
            if (findViewById<Switch>(R.id.snore_sw).isChecked) {
                sendCmd(
                        mutableListOf(
                                PartConfig(SmartAntiSnore = true),
                                PartConfig(SmartAntiSnore = true)
                        )
                )
            } else {
                sendCmd(
                        mutableListOf(
                                PartConfig(SmartAntiSnore = false),
                                PartConfig(SmartAntiSnore = false)
                        )
                )
            }
        }

        // A press sends action 1, and a release or cancel sends 3 to stop, so the selected part
        // moves for as long as the finger stays down. Returning true is needed to receive the
        // later UP and CANCEL events, and it keeps a click from firing. A release within 1000 ms
        // of the press reaches the bed through sendCmd's delayed path.
        findViewById<ImageView>(R.id.up_btn).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    adjustAction = 1
                    //抬起
                    findViewById<ImageView>(R.id.up_btn).setImageResource(R.mipmap.ic_up_press)
                    adjust()
                }
                MotionEvent.ACTION_UP -> {
                    adjustAction = 3
                    //停止
                    findViewById<ImageView>(R.id.up_btn).setImageResource(R.mipmap.ic_up_default)
                    adjust()
                }
                MotionEvent.ACTION_CANCEL -> {
                    adjustAction = 3
                    //停止
                    findViewById<ImageView>(R.id.up_btn).setImageResource(R.mipmap.ic_up_default)
                    adjust()
                }
            }
            //true 消除点击事件
            true
        }
        // Same flow as the up button, with action 2 while pressed.
        findViewById<ImageView>(R.id.down_btn).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    myLog("ACTION_DOWN")
                    //放下
                    findViewById<ImageView>(R.id.down_btn).setImageResource(R.mipmap.ic_down_press)
                    adjustAction = 2
                    adjust()
                }
                MotionEvent.ACTION_UP -> {
                    myLog("ACTION_UP")
                    //停止
                    findViewById<ImageView>(R.id.down_btn).setImageResource(R.mipmap.ic_down_default)
                    adjustAction = 3
                    adjust()
                }
                MotionEvent.ACTION_CANCEL -> {
                    myLog("ACTION_CANCEL")
                    //停止
                    findViewById<ImageView>(R.id.down_btn).setImageResource(R.mipmap.ic_down_default)
                    adjustAction = 3
                    adjust()
                }
            }
            //true 消除点击事件
            true
        }
        // Shown for single-part beds; it opens the report list without a part code, unlike the
        // per-side entries below.
        findViewById<TextView>(R.id.tv_report_right).setOnClickListener {
            ReportListActivity.actionStart(
                    machineCode,
                    deviceName = deviceName
            )
        }
        // Part codes are the machine code plus a ####left or ####right suffix, the same form
        // sendCmd writes.
        findViewById<TextView>(R.id.report_left).setOnClickListener {
            ReportListActivity.actionStart(
                    machineCode,
                    "${machineCode}####left", deviceName
            )
        }
        findViewById<TextView>(R.id.report_right).setOnClickListener {
            ReportListActivity.actionStart(
                    machineCode,
                    "${machineCode}####right", deviceName
            )
        }

        // Builds a raw map body with an empty partConfigs list and a massageStop entry and sends
        // it directly. The part and state numbers are passed as they stand.
        findViewById<TextView>(R.id.tv_close_massage).setOnClickListener {
            val requestBody = hashMapOf<String, Any>()
            val massageStop = hashMapOf<String, Any>()
            requestBody["machineCode"] = machineCode
            requestBody["partConfigs"] = arrayListOf<PartConfig>()
            massageStop["part"] = 3
            massageStop["state"] = 1
            requestBody["massageStop"] = massageStop
            vmElectricBed.configSetup(machineCode, ServiceCreator.Params2RequestBody().buildObject(requestBody))
        }


        // Two drawables are loaded once and shared by the three shake buttons. Their bounds must
        // be set because setCompoundDrawables draws them with the bounds they already have.
        val loadingBold = resources.getDrawable(R.mipmap.ic_toggle_press, null)
        val loadingNor = resources.getDrawable(R.mipmap.ic_toggle_nor, null)
        loadingBold.setBounds(0, 0, loadingBold.minimumWidth, loadingBold.minimumHeight)
        loadingNor.setBounds(0, 0, loadingNor.minimumWidth, loadingNor.minimumHeight)
        //左侧震动马杀鸡
        findViewById<TextView>(R.id.shack_massage_left).setOnTouchListener { view, event ->
            if (isShowRoomModel) {
                // In exhibition mode every event of the touch shows this toast, and the listener
                // still consumes the touch.
                showToast("请先关闭展厅模式")
            } else {
                // The level advances only on ACTION_UP. A cancelled touch restores the icon and
                // sends nothing.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //放下
                        findViewById<TextView>(R.id.shack_massage_left).setCompoundDrawables(null, loadingBold, null, null)
                    }
                    MotionEvent.ACTION_UP -> {
                        //停止
                        myLog("ACTION_UP:$leftShackMassageLevel")
                        // The raised value goes to sendMassageCmd, which wraps 4 back to 0. From
                        // 3, a lift sends gear 0 and stores 0, so presses cycle through 1, 2, 3,
                        // 0.
                        leftShackMassageLevel += 1
                        findViewById<TextView>(R.id.shack_massage_left).setCompoundDrawables(null, loadingNor, null, null)
                        sendMassageCmd("left", leftShackMassageLevel)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        //停止
                        findViewById<TextView>(R.id.shack_massage_left).setCompoundDrawables(null, loadingNor, null, null)
                    }
                }
            }
            //true 消除点击事件
            true
        }

        //右侧震动马杀鸡
        findViewById<TextView>(R.id.shack_massage_right).setOnTouchListener { view, event ->
            if (isShowRoomModel) {
                showToast("请先关闭展厅模式")
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //放下
                        findViewById<TextView>(R.id.shack_massage_right).setCompoundDrawables(null, loadingBold, null, null)
                    }
                    MotionEvent.ACTION_UP -> {
                        //停止
                        myLog("ACTION_UP:$rightShackMassageLevel")
                        // Same cycle for the right side.
                        rightShackMassageLevel += 1
                        findViewById<TextView>(R.id.shack_massage_right).setCompoundDrawables(null, loadingNor, null, null)
                        sendMassageCmd("right", rightShackMassageLevel)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        //停止
                        findViewById<TextView>(R.id.shack_massage_right).setCompoundDrawables(null, loadingNor, null, null)
                    }
                }
            }
            //true 消除点击事件
            true
        }
        //中间震动马杀鸡
        findViewById<TextView>(R.id.shack_massage_middle).setOnTouchListener { view, event ->
            if (isShowRoomModel) {
                showToast("请先关闭展厅模式")
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //放下
                        findViewById<TextView>(R.id.shack_massage_middle).setCompoundDrawables(null, loadingBold, null, null)
                    }
                    MotionEvent.ACTION_UP -> {
                        //停止
                        myLog("ACTION_UP:$middleShackMassageLevel")
                        // The middle button is shown for single-part beds and sends the same gear
                        // to both halves through sendMassageCmd2Single.
                        middleShackMassageLevel += 1
                        findViewById<TextView>(R.id.shack_massage_middle).setCompoundDrawables(null, loadingNor, null, null)
                        sendMassageCmd2Single(middleShackMassageLevel)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        //停止
                        findViewById<TextView>(R.id.shack_massage_middle).setCompoundDrawables(null, loadingNor, null, null)
                    }
                }
            }
            //true 消除点击事件
            true
        }

        //实时监测
        findViewById<ConstraintLayout>(R.id.realtime_cl).setOnClickListener {
            // topic is set only after the topic reply, so the real-time screen waits for it.
            if (topic.isNullOrEmpty()) {
                showToast("数据获取错误")
                return@setOnClickListener
            }
            ElectricRealTimeMonitoringActivity.actionStart(machineCode, topic!!)
        }

        // Only the first entry's topic is used; connectMqtt stores it and subscribes.
        vmElectricBed.mTopic.observe(this, Observer {
            if (it == null) return@Observer
            val subTopic = it.obj[0].topic
            //连接mqtt
            connectMqtt(subTopic)
        })

        vmElectricBed.mDeviceInfo.observe(this, Observer {
            if (it == null) return@Observer
            deviceName = it.obj.name
            findViewById<UITitleView>(R.id.title_view).setTitle(it.obj.name)
        })
        // A null reply only closes the wait dialog. Otherwise the timeout is restarted, so the
        // dialog closes TIME_OUT ms after the latest reply unless an electricBedSetStartNotify
        // message arrives first. The reply is then applied with isInit true, which keeps the local
        // shake counters.
        vmElectricBed.mConfigSetup.observe(this, Observer {
            if (it == null) {
                WaitDialog.dismiss()
                return@Observer
            }

            isAdjustPart = false
            cmdResponseTimerOutTimer?.cancel()
            cmdResponseTimerOutTimer = timer(this@ElectricBedMainActivity, TIME_OUT) {
                WaitDialog.dismiss()
                isAdjustPart = false
            }
            //刷新界面
            refreshMassageLevelState(it)
        })

        // State reloads pass isInit false, so the local shake levels are synced from the server.
        vmElectricBed.mLoadDeviceConfig.observe(this, Observer {
            if (it == null) return@Observer
            //刷新界面的状态
            refreshMassageLevelState(it, false)
        })

        vmElectricBed.mTraceId.observe(this, Observer {
            traceId = it
        })

        // Runs on every config load, which happens on each onResume. The user list and the state
        // query are requested before the null check, so they go out even when the config failed to
        // load.
        vmElectricBed.mElectricBedConfig.observe(this, Observer { it ->
            getUserForDeviceId()
            query()
            if (it == null) {
                Toast.makeText(this, "获取电动床型号配置失败", Toast.LENGTH_SHORT).show()
                return@Observer
            } else {
                deviceConfigData = it
                findViewById<TextView>(R.id.device_name_tv).text = it.data.modelName
                val attrs = it.data.attrs
                isShowSmartAntiSnore = attrs.smartAntiSnore
                isShowSmartClock = attrs.smartAwake
                // systemModelList is rebuilt from scratch, and the entry matching the last known
                // adjustModel starts checked.
                systemModelList.clear()
                findViewById<ConstraintLayout>(R.id.smart_up_or_cl).visibility = if (attrs.model.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // An empty or missing partMassagePart leaves the previous single-part entries in
                // place.
                if (!attrs.partMassagePart.isNullOrEmpty()) {   // 单个部位
                    massageLeve2Datas.clear()
                    massageLeve2Datas.addAll(attrs.partMassagePart)
                    massageLevel2Adapter?.notifyDataSetChanged()
                }

                it.data.attrs.model?.forEachIndexed { index, model ->
                    systemModelList.add(SystemModeBean(model.name, model.code, adjustModel == model.code,model.icon))
                }
                systemModeAdapter?.notifyDataSetChanged()
                if (!attrs.adjustPart.isNullOrEmpty()) {
                    findViewById<ConstraintLayout>(R.id.adjust_up_or_cl).visibility = View.VISIBLE
                    // Names are copied only while the list is empty, so a later config with
                    // different parts does not change the list during this screen's life.
                    if (adjustPartList.size == 0 && attrs.adjustPart.size > 0) {
                        for (i in 0 until attrs.adjustPart.size) {
                            adjustPartList.add(attrs.adjustPart[i].name)
                        }
                        adjustPartAdapter?.setNewData(adjustPartList)
                        adjustPartAdapter?.notifyDataSetChanged()
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.adjust_up_or_cl).visibility = View.GONE
                }

                // partsNum 2 shows both user panels. Any other value leaves their visibility as
                // the layout or an earlier load set it.
                partsNum = attrs.partsNum
                findViewById<LinearLayoutCompat>(R.id.ll_massage_level_2).isVisible = attrs.partMassage
                when (partsNum) {
                    2 -> {
                        findViewById<ConstraintLayout>(R.id.change_user_cl_left).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.change_user_cl_right).visibility =
                            View.VISIBLE
                    }

                }

                // One part shows the single report entry and the middle shake button. Any other
                // count shows the per-side reports and the left and right shake buttons; for
                // example, partsNum 2 takes the else branch.
                when (partsNum) {
                    1 -> {
                        findViewById<RelativeLayout>(R.id.sleep_report_item).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_report_right).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.sleep_report_iv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_left).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_right).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_middle).visibility =
                            View.VISIBLE
                    }

                    else -> {
                        findViewById<RelativeLayout>(R.id.sleep_report_item).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_report_right).visibility = View.GONE
                        findViewById<ImageView>(R.id.sleep_report_iv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_left).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_right).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.shake_massage_cl_middle).visibility =
                            View.GONE
                    }
                }

                // A null help url keeps the previous value, which starts empty.
                if (it.data.usingHelpUrl != null) {
                    usingHelpUrl = it.data.usingHelpUrl
                }

                //加载设备图片
                val url = it.data.deviceImageUrl
                url?.let {
                    if (!TextUtils.isEmpty(url)) {
                        GlideUtils.loadImageView(this.findViewById<ImageView?>(R.id.top_img), url)
                    }
                }

                //震动马杀鸡
                findViewById<ConstraintLayout?>(R.id.shake_massage_cl).visibility =
                    if (attrs.shackMassage) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                //睡眠报告
                findViewById<ConstraintLayout>(R.id.sleep_report_cl).visibility =
                    if (attrs.sleepReport) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                //实时监测
                findViewById<ConstraintLayout>(R.id.realtime_cl).visibility =
                    if (attrs.sleepMonitor) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                // The massage mode and area adapters are rebuilt on every load. When
                // timingGearMassageMode is null, the mode panel keeps its earlier visibility and
                // adapter.
                deviceConfigData?.let {
                    it.data.attrs?.timingGearMassageMode?.let {
                        findViewById<LinearLayoutCompat>(R.id.ll_massage_mode).isVisible = it.isNotEmpty()
                        initMassageMode(it)
                    }

                    it.data.attrs?.timingGearMassagePart?.let { timingGearMassagePart ->
                        initMassageArea(timingGearMassagePart)
                    }

                }
            }
        })
    }

    /**
     * 调整系统模式
     */
    private fun refreshItems(position: Int) {
        startAdjust = false       // 调整模式回调触发控制关闭
        // Checks only the tapped entry and sends its mode code to both halves. startAdjust is
        // cleared first so that later state replies may again set the mode selection. A position
        // outside the list leaves every entry unchecked and modeName null, so mode is set to null
        // on both configs.
        var modeName: SystemModeBean? = null
        systemModelList.forEachIndexed { index, systemModeBean ->
            systemModeBean.checked = index == position
            if (systemModeBean.checked) {
                modeName = systemModeBean
            }
        }
        val partConfigs = mutableListOf(
            PartConfig(),
            PartConfig()
        )
        partConfigs.forEachIndexed { index, partConfig ->
            partConfig.mode = modeName?.modeCode
        }

        sendCmd(partConfigs)
    }

    /**
     * 调整震动按摩等级 单个部位
     */
    private fun sendMassageCmd(part: String, level: Int) {
        // 被调节的部位的code
        var partCode = ""
        // The buttons pass only "left" and "right"; any other part falls back to the left side.
        // The stored level and the sent gear both wrap 4 to 0, so level 4 stores 0 and sends
        // massageGear 0.
        if (part == "left") {
            partCode = "${machineCode}####left"
            leftShackMassageLevel = if (level == 4) {
                0
            } else {
                level
            }
        } else if (part == "right") {
            partCode = "${machineCode}####right"
            rightShackMassageLevel = if (level == 4) {
                0
            } else {
                level
            }
        } else {
            partCode = "${machineCode}####left"
            leftShackMassageLevel = if (level == 4) {
                0
            } else {
                level
            }
        }

        // One config for the chosen side goes straight to configSetupCmd, without sendCmd's
        // throttle or exhibition-mode check.
        val pcs = ArrayList<PartConfig>()

        val partConfig = PartConfig()
        partConfig.machineCode = machineCode
        partConfig.machineEntityPartCode = partCode
        partConfig.massageGear = if (level == 4) {
            0
        } else {
            level
        }

        pcs.add(partConfig)

        configSetupCmd(pcs)
    }

    /**
     * 调整震动按摩等级
     */
    private fun sendMassageCmd2Single(level: Int) {
        // Wraps 4 to 0 the same way, and the same gear goes to both halves in one request.
        middleShackMassageLevel = if (level == 4) {
            0
        } else {
            level
        }
        //只有两个部位
        val pcs = ArrayList<PartConfig>()

        //左侧的部位
        val leftPc = PartConfig()

        leftPc.machineCode = machineCode
        leftPc.machineEntityPartCode = "${machineCode}####left"

        leftPc.massageGear = if (level == 4) {
            0
        } else {
            level
        }
        pcs.add(leftPc)

        val rightPc = PartConfig()
        rightPc.machineCode = machineCode
        rightPc.machineEntityPartCode = "${machineCode}####right"

        rightPc.massageGear = if (level == 4) {
            0
        } else {
            level
        }
        pcs.add(rightPc)

        configSetupCmd(pcs)
    }

    /**
     * 配置更新命令
     */
    private fun configSetupCmd(partConfigs: ArrayList<PartConfig>) {
        // Wraps the configs with the machine code in one ElectricConfigSetupBean and sends it at
        // once.
        val requestData = ElectricConfigSetupBean(
            machineCode,
            partConfigs
        )
        vmElectricBed.configSetup(
            machineCode,
            ServiceCreator.Params2RequestBody().buildObject(requestData)
        )
    }


    /**
     * Applies a state reply to the screen. For each entry, a part code containing left or right
     * sets that side's gear label, and gears outside 0 to 3 show the off label. The first entry
     * then supplies the anti-snore flag, deviceNum and, unless a manual adjust is under way, the
     * mode. isInit true leaves the local shake counters alone; false copies the reported gears
     * into them.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshMassageLevelState(it: LoadDeviceConfig, isInit: Boolean = true) {
        //根据返回值,刷新震动按摩等级状态
        it.obj.forEach {
            //文本等级描述
            var textLevel = "关闭"
            if (it.machineEntityPartCode.contains("left")) {
                //设置
                when (it.massageGear) {
                    0 -> textLevel = "关闭"
                    1 -> textLevel = "轻柔"
                    2 -> textLevel = "中等"
                    3 -> textLevel = "强力"
                }

                findViewById<TextView>(R.id.shack_massage_left_value).text = textLevel
            } else if (it.machineEntityPartCode.contains("right")) {
                //设置
                when (it.massageGear) {
                    0 -> textLevel = "关闭"
                    1 -> textLevel = "轻柔"
                    2 -> textLevel = "中等"
                    3 -> textLevel = "强力"
                }
                findViewById<TextView>(R.id.shack_massage_right_value).text = textLevel
            }
        }
        it.obj?.let {
            if (it.isNotEmpty()) {

                smartAntiSnore = it[0].isSmartAntiSnore

                //选中状态，设置调整模式
                if (it[0].type != null) {
                    myLog("type.length:${it[0].type.length}")
                    myLog("type:${it[0].type.trim().toInt()}")
                    // type must hold an integer once trimmed; for example, " 2" gives deviceNum 2.
                    deviceNum = it[0].type.trim().toInt()
                }

                    if (!startAdjust) {   // startAdjust  为true的时候是手动点击触发的状态，不需要系统回传控制状态
                        // A null or empty mode becomes "", which leaves both the exhibition flag
                        // and the mode selection as they were.
                        adjustModel = it[0].mode.let { if (it.isNullOrEmpty()) "" else it }
                        myLog("model:$adjustModel")
                        if (adjustModel.isNotEmpty()) {
                            // Exhibition mode returns at once, so this reply does not update the
                            // shake counters, the anti-snore switch or the mode list. While the
                            // flag is set, sendCmd, the mode list and the shake buttons refuse
                            // commands.
                            if (adjustModel == "exhibitionModel") {
                                isShowRoomModel = true
                                return
                            } else {
                                isShowRoomModel = false
                                // The selection follows the reported mode code, and a code not in
                                // the list clears every entry.
                                systemModelList.forEachIndexed { index, systemModeBean ->
                                    systemModeBean.checked = systemModeBean.modeCode == adjustModel
                                }
                            }
                        }
                    }

            }
        }

        //更新震动按摩状态以及等级
        if (!isInit) {
            // Uses the same left/right substring test as the labels above.
            it.obj.forEach {
                if (it.machineEntityPartCode.contains("left")) {
                    //设置
                    leftShackMassageLevel = it.massageGear
                } else if (it.machineEntityPartCode.contains("right")) {
                    //设置
                    rightShackMassageLevel = it.massageGear
                }
            }
        }

        //智能防打呼
        findViewById<Switch>(R.id.snore_sw).isChecked = smartAntiSnore
        // Re-setting the same list keeps the adapter on the shared systemModelList.
        systemModeAdapter?.setNewData(systemModelList)
        systemModeAdapter?.notifyDataSetChanged()
    }

    /**
     * Asks for the current state of both halves by sending IsRefresh configs with explicit left
     * and right part codes. It calls configSetup directly, so it is not throttled and still runs
     * in exhibition mode.
     */
    private fun query() {
        val partConfigs = mutableListOf(PartConfig(IsRefresh = true), PartConfig(IsRefresh = true))
        partConfigs.forEachIndexed { index, partConfig ->
            when (index) {
                0 -> {
                    partConfig.machineCode = machineCode
                    partConfig.machineEntityPartCode = "${machineCode}####left"
                }

                1 -> {
                    partConfig.machineCode = machineCode
                    partConfig.machineEntityPartCode = "${machineCode}####right"
                }
            }
        }
        val requestData = ElectricConfigSetupBean(
            machineCode,
            partConfigs
        )
        vmElectricBed.configSetup(
            machineCode,
            ServiceCreator.Params2RequestBody().buildObject(requestData)
        )
    }

    /**
     * Common path for user commands, which exhibition mode stops with a toast. A two-element list
     * is treated as left then right and gets machine and part codes, while other sizes keep the
     * codes the caller set. Sends are throttled so that at most one goes out immediately per 1000
     * ms.
     */
    internal fun sendCmd(partConfigs: MutableList<PartConfig>) {
        //房间模式下不发指令
        if (isShowRoomModel) {
            showToast("请先关闭展厅模式")
            return
        }

        if (partConfigs.size == 2) {
            partConfigs.forEachIndexed { index, partConfig ->
                when (index) {
                    0 -> {
                        partConfig.machineCode = machineCode
                        partConfig.machineEntityPartCode = "${machineCode}####left"
                    }

                    1 -> {
                        partConfig.machineCode = machineCode
                        partConfig.machineEntityPartCode = "${machineCode}####right"
                    }
                }
            }
        }
        val requestData = ElectricConfigSetupBean(
            machineCode,
            partConfigs
        )
        myLog(
            "AAAA",
            "requestData:$requestData"
        )
        // Any pending delayed send is dropped first, so only the newest request in a burst goes
        // out. Example: a call at 0 ms sends at once, and a call at 300 ms is scheduled through
        // the timer helper with 1000 ms. A call at 1200 ms is more than 1000 ms after the last
        // immediate send, so it cancels the pending 300 ms request if that has not run yet and
        // sends at once.
        timer?.cancel()
        if (System.currentTimeMillis() - startAdjustTime > 1000) {
            startAdjustTime = System.currentTimeMillis()
            myLog("用户操作触发调节指令:" + System.currentTimeMillis())
            vmElectricBed.configSetup(
                machineCode,
                ServiceCreator.Params2RequestBody().buildObject(requestData)
            )
        } else {
            // 触发定时器，防止连发
            timer = timer(this, 1000L) {
                myLog("定时器触发调节指令:" + System.currentTimeMillis())

                vmElectricBed.configSetup(
                    machineCode,
                    ServiceCreator.Params2RequestBody().buildObject(requestData)
                )
            }
        }
    }

    /**
     * True after a manual adjust outside exhibition mode and false again after a mode tap. While
     * it is true, state replies do not overwrite adjustModel or the mode selection.
     */
    private var startAdjust = false

    /**
     * 执行床调节命令
     */
    private fun adjust() {        //调节头部、腰部、腿部 ：int   1抬起 2放下 3停止
        // adjustPartList is filled from the model config, so an empty list means that config has
        // not arrived; the toast then reports a network problem.
        if (adjustPartList.size == 0) {
            showToast("网络异常")
            return
        }
        isAdjustPart = true
        // Stays false in exhibition mode, and sendCmd below then refuses the command anyway.
        startAdjust = !isShowRoomModel
        //取消选中模式
        systemModelList.forEachIndexed { index, systemModeBean ->
            systemModelList[index] = SystemModeBean(
                systemModelList[index].modeName,
                systemModelList[index].modeCode,
                false,
                systemModelList[index].icon
            )
        }
        // Each mode entry was replaced by an unchecked copy above, because a manual move leaves
        // any preset mode.
        systemModeAdapter?.notifyDataSetChanged()

        //调整床调节命令
        val partConfigs = mutableListOf<PartConfig>()
        val pc = PartConfig()
        pc.machineCode = machineCode
        // The part comes from the ViewPager page last selected, and names are compared with
        // AdjustPartEnum partName values. Whole-bed parts send two configs that sendCmd labels
        // left and right. Side-specific parts send one config with its own part code, which
        // sendCmd leaves unchanged. A name matching none of the cases sends nothing.
        when (adjustPartList[selectPartPosition]) {
            AdjustPartEnum.AdjustPartEnumHEAD.partName -> {
                pc.headState = adjustAction
                partConfigs.add(pc)
                val pc2 = PartConfig()
                pc2.headState = adjustAction
                partConfigs.add(pc2)
                sendCmd(partConfigs)
            }

            AdjustPartEnum.AdjustPartTotalState.partName -> {
                pc.totalState = adjustAction
                partConfigs.add(pc)
                val pc2 = PartConfig()
                pc2.totalState = adjustAction
                partConfigs.add(pc2)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumBACK.partName -> {
                pc.backState = adjustAction
                partConfigs.add(pc)
                val pc2 = PartConfig()
                pc2.backState = adjustAction
                partConfigs.add(pc2)
                sendCmd(partConfigs)
            }

            // A one-element list gets no part code from sendCmd, so the side code is written here.
            AdjustPartEnum.AdjustPartEnumHEADLEFT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####left"
                pc.headState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumHEADRIGHT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####right"
                pc.headState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumBACKLEFT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####left"
                pc.backState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumBACKRIGHT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####right"
                pc.backState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }

            AdjustPartEnum.AdjustPartEnumWAIST.partName -> {
                pc.waistState = adjustAction

                partConfigs.add(pc)
                val pc2 = PartConfig()
                pc2.waistState = adjustAction
                partConfigs.add(pc2)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumWAISTLEFT.partName -> {
                pc.waistState = adjustAction
                pc.machineEntityPartCode = "${machineCode}####left"
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumWAISTRIGHT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####right"
                pc.waistState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }

            AdjustPartEnum.AdjustPartEnumLEG.partName -> {
                pc.legState = adjustAction
                partConfigs.add(pc)
                val pc2 = PartConfig()
                pc2.legState = adjustAction
                partConfigs.add(pc2)
                sendCmd(partConfigs)

            }
            AdjustPartEnum.AdjustPartEnumLEGLEFT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####left"
                pc.legState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
            AdjustPartEnum.AdjustPartEnumLEGRIGHT.partName -> {
                pc.machineEntityPartCode = "${machineCode}####right"
                pc.legState = adjustAction
                partConfigs.add(0, pc)
                sendCmd(partConfigs)
            }
        }
    }

    /**
     * Creates the adapters over the shared lists before any data arrives, so later loads only fill
     * the lists and notify. adjustPartAdapter serves both the ViewPager and the adjust_list
     * RecyclerView.
     */
    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.system_mode_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        systemModeAdapter = SystemModeAdapter(R.layout.item_system_mode_layout2, systemModelList)
        findViewById<RecyclerView>(R.id.system_mode_list).adapter = systemModeAdapter

        massageLevel2Adapter = MassageLevel2Adapter(R.layout.item_system_mode_layout_3, massageLeve2Datas)
        findViewById<RecyclerView>(R.id.rv_massage_level_2).adapter = massageLevel2Adapter

        adjustPartAdapter = AdjustPartAdapter(R.layout.item_adjust_layout, adjustPartList)

        findViewById<ViewPager2>(R.id.adjust_part_viewpager).adapter = adjustPartAdapter

        findViewById<RecyclerView>(R.id.adjust_list).adapter = adjustPartAdapter

        // setShowSideItems sets offscreenPageLimit to 5 afterwards, so that value is the one in
        // effect.
        findViewById<ViewPager2>(R.id.adjust_part_viewpager).offscreenPageLimit = 3
        // The page margin is half of mWidth and the side offset an eighth of it.
        findViewById<ViewPager2>(R.id.adjust_part_viewpager).setShowSideItems(
                mWidth / 2,
                mWidth / 8
        )


        // In exhibition mode a tap only shows a toast. Otherwise the tapped mode is sent and the
        // list is redrawn.
        systemModeAdapter?.setOnItemClickListener { adapter, view, position ->
            if (!isShowRoomModel) {
                //更新系统模式
                refreshItems(position)
                //刷新列表
                systemModeAdapter?.notifyDataSetChanged()
            } else {
                showToast("请先关闭展厅模式")
            }
        }

        // Sends a raw partMassage body for the tapped entry, with its num as part and its part as
        // position and with degreeMode and gear both 0. It calls configSetup directly, without
        // sendCmd.
        massageLevel2Adapter?.setOnItemClickListener { adapter, view, position ->
            //部位按摩
            val itemData: ElectricBedConfigBean.DataDTO.AttrsDTO.PartMassagePartBean = massageLeve2Datas[position]

            val requestBody = hashMapOf<String, Any>()
            val partMassage = hashMapOf<String, Any>()
            requestBody["machineCode"] = machineCode
            requestBody["partConfigs"] = ArrayList<PartConfig>()
            partMassage["part"] = itemData.num
            partMassage["position"] = itemData.part
            partMassage["degreeMode"] = 0
            partMassage["gear"] = 0
            requestBody["partMassage"] = partMassage
            vmElectricBed.configSetup(machineCode, ServiceCreator.Params2RequestBody().buildObject(requestBody))


        }
    }

    /**
     * Tracks the centred page so adjust() knows which part to move. selectPartPosition stays 0
     * until the first page event.
     */
    private val onParameterChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            myLog("select:$position->${adjustPartList[position]}")
            selectPartPosition = position
        }
    }

    /**
     * Lets neighbouring pages show at the sides: clipping is turned off, and each page within one
     * step of the centre is shifted by position times -(2 offset + margin), shrunk, rotated and
     * faded. For an mWidth of 1080, the margin is 540 and the offset 135, giving a shift of -810
     * px per page. Position 0.5 then moves -405 px, scales to 0.8, rotates 10 degrees and fades to
     * 0.5. Pages beyond one step keep their last values.
     */
    private fun ViewPager2.setShowSideItems(pageMarginPx: Int, offsetPx: Int) {
        clipToPadding = false
        clipChildren = false
        offscreenPageLimit = 5
        registerOnPageChangeCallback(onParameterChangeListener)
        setPageTransformer { page, position ->
            val myOffset = position * -(2 * offsetPx + pageMarginPx)
            if (!(position < -1f) && position <= 1f) {
                page.translationX = myOffset
                // Scale never drops below 0.8, so every page from |position| 0.2 outward stays at
                // 0.8.
                page.scaleX = max(0.8f, 1f - abs(position))
                page.scaleY = max(0.8f, 1f - abs(position))
                // A page left of centre gets a negative rotation and one right of centre a
                // positive one: -0.5 gives -10 degrees and 0.5 gives 10. Position 0 leaves
                // rotationY unchanged.
                when {
                    position > -1 && position < 0 -> {
                        page.rotationY = 20f * position
                    }
                    position > 0 && position <= 1 -> {
                        page.rotationY = 20f * abs(position)
                    }
                }
                //修改透明度
                page.alpha = max(0.2f, 1f - abs(position))
            }
        }
    }

    /**
     * Index into adjustPartList, set by the page callback.
     */
    private var selectPartPosition = 0

    /**
     * Stores the topic before subscribing so onNotify can match messages on it; the value 1 is
     * passed along with the topic.
     */
    private fun connectMqtt(subTopic: String) {
        topic = subTopic
        MqttManager.subTopic(topic, 1)
    }

    /**
     * Re-requests device info, current state, the MQTT topic and the model config every time the
     * screen returns, so changes made on other screens show up. The config reply in turn requests
     * the user list and another state query.
     */
    override fun onResume() {
        super.onResume()
        vmElectricBed.getDeviceInfo(machineCode)
        vmElectricBed.loadConfig(machineCode)
        vmElectricBed.getTopic(machineCode)
        vmElectricBed.getElectricBedConfigBean(machineCode)
    }

    /**
     * Ignores messages on other topics. Handling is posted with runOnUiThread because it touches
     * views. Any message on the topic also counts as proof that the bed is online, which hides the
     * offline bar.
     */
    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        if (topic == this.topic) {
            runOnUiThread {
                handleMqttData(byteArray)
                findViewById<RelativeLayout>(R.id.top_bar).visibility = View.GONE
                isConnectWifi = true
            }
        }
    }

    override fun onConnecting() {
        super.onConnecting()
        myLog("mqtt is onConnecting")
    }

    override fun onConnected() {
        super.onConnected()
        myLog("mqtt is onConnected")
    }

    /**
     * Finishes only when the event asks for the parent screen to close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindEvent) {
        if (event.isFinishParent) {
            finish()
        }
    }

    /**
     * Decodes the payload as UTF-8 JSON and branches on its code field; other codes are ignored.
     */
    @SuppressLint("SetTextI18n")
    private fun handleMqttData(byteArray: ByteArray) {
        val data = String(byteArray, Charsets.UTF_8)
        JSON.parseObject(data)
        when (JSONObject(data).optString("code")) {
            "electricBedSetStartNotify" -> {
                // The start notice means the bed took the command, so the reply timeout is dropped
                // and the wait dialog is closed.
                cmdResponseTimerOutTimer?.cancel()
                cmdResponseTimerOutTimer = null
                WaitDialog.dismiss()
                // The response time is recorded only when the message's traceId matches the latest
                // one from VMElectricBed.
                if (JSONObject(data).optJSONObject("obj").optString("traceId") == traceId) {
                    DeviceAdjustTimeManager.recordingMqttResponseTime(traceId)
                }
            }

            "electricBedRtTgmNotify" -> {
                // Mode and duration are read as text, and the duration is shown in minutes.
                val optJSONObject = JSONObject(data).optJSONObject("obj").optJSONObject("data")
                tgmMode = optJSONObject.optString("mode")
                val duration = optJSONObject.optString("duration")
                findViewById<TextView>(R.id.tv_timer_hint).text = "${duration}分钟"
                vmElectricBed.mElectricBedConfig.value?.data?.attrs?.timingGearMassageMode?.let {
                    changModeUi(it)
                }
                // Each gear is read with optInt(). A missing or empty field gives 0.
                changeMassageAreaUi(
                    optJSONObject.optInt("head"),
                    optJSONObject.optInt("back"),
                    optJSONObject.optInt("waist"),
                    optJSONObject.optInt("leg")
                )
            }
        }
    }

    /**
     * Runs at once and then every 20000 ms. Each tick shows the offline bar if no message arrived
     * since the last tick, then clears the flag for the next period. Example: with messages until
     * second 15 and none after, the tick at 20 s hides the bar and clears the flag, and the tick
     * at 40 s finds it still false and shows the bar.
     */
    private fun startCheckWifiStatusTimer() {
        timerOutTimer?.cancel()
        timerOutTimer = timer(this, 0L, 20000L) {
            myLog("定时器执行了：$isConnectWifi")
            runOnUiThread {
                findViewById<RelativeLayout>(R.id.top_bar).visibility =
                    if (!isConnectWifi) View.VISIBLE else View.GONE
                isConnectWifi = false
            }
        }
    }

    private fun stopCheckWifiStatusTimer() {
        timerOutTimer?.cancel()
        timerOutTimer = null
    }

    /**
     * Cancels the delayed command and detaches from MQTT, unsubscribing the topic. It also stops
     * the online check and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        MqttManager.removeOnMqttCallback(this)
        MqttManager.unsubTopic(topic)
        stopCheckWifiStatusTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Empty override; this screen wires its clicks as lambdas in setListener.
     */
    override fun onClick(v: View) {

    }


    /**
     * The accessors below read and write the backing fields directly, with no other effect.
     */
    fun getDismissTimer(): Timer? {
        return dismissTimer
    }

    fun setDismissTimer(dismissTimer: Timer?) {
        this.dismissTimer = dismissTimer
    }

    fun getDeviceName(): String {
        return deviceName
    }

    fun setDeviceName(deviceName: String) {
        this.deviceName = deviceName
    }

    fun getTgmMode(): String {
        return tgmMode
    }

    fun setTgmMode(tgmMode: String) {
        this.tgmMode = tgmMode
    }

    fun getMassageAdapter(): MassageAdapter? {
        return massageAdapter
    }

    fun setMassageAdapter(massageAdapter: MassageAdapter?) {
        this.massageAdapter = massageAdapter
    }

    fun getMassageAreaAdapter(): MassageAreaAdapter? {
        return massageAreaAdapter
    }

    fun setMassageAreaAdapter(massageAreaAdapter: MassageAreaAdapter?) {
        this.massageAreaAdapter = massageAreaAdapter
    }

}
