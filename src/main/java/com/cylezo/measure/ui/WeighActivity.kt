/*
 * Drives a weighing screen for a Bluetooth scale whose MAC arrives in the launching intent: it
 * shows connection state in a fading banner, the stable weight, and a list of body-composition
 * values. A User profile (sex, height, age, weight) is loaded from the server, corrected through
 * an edit dialog and sent to the scale, by syncUser two seconds after a connection succeeds and by
 * updateUser after each body-fat reading. formatBodyInfo fills the list and progress bars from a
 * reading and builds the UploadBodyInfo payload that saveBodyInfo posts. Scale callbacks are added
 * to the shared WeightBleManager in setListener and removed in onDestroy.
 */
package com.cylezo.measure.ui

import android.bluetooth.BluetoothGatt
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.loge
import com.cylezo.common.widget.DRTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterBodyInfo
import com.cylezo.measure.bean.BodyInfo
import com.cylezo.measure.bean.net.rep.BaseBean
import com.cylezo.measure.bean.net.rep.UserInfo
import com.cylezo.measure.bean.net.req.UploadBodyInfo
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.widget.HintDialog
import com.cylezo.measure.widget.IconFontTextView
import com.cylezo.measure.widget.WheelView
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.Interface.OnDataReceivedCallBack
import com.cylezo.weightrulerlibrary.weight.AicareBleConfig
import com.cylezo.weightrulerlibrary.weight.WeightBleManager
import com.cylezo.weightrulerlibrary.weight.entity.BodyFatData
import com.cylezo.weightrulerlibrary.weight.entity.User
import com.cylezo.weightrulerlibrary.weight.entity.WeightData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WeighActivity : BaseActivity() {
    /**
     * Drives the banner tap: only CONNECT_FAILED and DISCONNECT trigger a reconnect, so with this
     * starting value a tap does nothing until a connection callback sets another state.
     */
    private var currentBleStatus = BleStatus.CONNTECT_SUCCESS
    /**
     * These three defaults seed the User built in init and stay in effect until server data or the
     * edit dialog replace the age, height and weight.
     */
    private var DEF_WEIGHT = 60
    private var DEF_HEIGHT = 170
    private var DEF_AGE = 25
    /**
     * Read from the "deviceMac" extra; used both to connect and as the machineCode sent with each
     * upload.
     */
    private var mac = ""
    private lateinit var editBodyInfoView: View
    private lateinit var editBodyInfoDialog: HintDialog
    private lateinit var selHeightView: View
    private lateinit var selHeightDialog: HintDialog
    private lateinit var handler: Handler
    /**
     * Filled in init with labels "110cm" through "230cm"; confirmBodyInfo strips "cm" from the
     * chosen label and parses the rest as an Int.
     */
    private val heightRange = arrayListOf<String>()
    /**
     * Rebuilt on every tap of the birthday row; the picker's own cancel and confirm buttons reach
     * it through this field.
     */
    private lateinit var timePickerView: TimePickerView
    /**
     * Shared between the edit dialog, the server profile and the scale; changeUserData and the
     * BODY_FAT_DATA branch mutate it before it is sent.
     */
    private lateinit var user: User
    private lateinit var bodyInfo: BodyInfo
    private lateinit var adapterBodyInfo: AdapterBodyInfo
    /**
     * Stays null until the first body-fat reading reaches formatBodyInfo, and each later reading
     * replaces it.
     */
    private var uploadBodyInfo: UploadBodyInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weigh)
        // init must run before setListener, because the listeners look up views inside the dialogs
        // that init inflates.
        init()
        setListener()
        setStatusBar()
        // Runs last because its result may call showEditBodyInfoDialog and changeUserData, which
        // need the dialog and user created in init.
        getUserInfo()
    }

    private fun init() {
        // The `!!` throws when the activity is started without the "deviceMac" extra.
        mac = intent.getStringExtra("deviceMac")!!
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.weigh)
        handler = Handler()
        user = User(0, 1, DEF_AGE, DEF_HEIGHT, DEF_WEIGHT, 0)
        initRecycleView()
        editBodyInfoView =
            View.inflate(this, R.layout.dialog_edit_body_info, null)
        editBodyInfoDialog = HintDialog.Builder(this).setView(editBodyInfoView).create()
        // Starts the birthday label at today's date in yyyy/MM/dd; the picker, getAge and
        // changeUserData all parse this same pattern, so it must match theirs.
        editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text =
            SimpleDateFormat("yyyy/MM/dd").format(Date(System.currentTimeMillis()))
        selHeightView =
            View.inflate(this, R.layout.dialog_sel_height, null)
        selHeightDialog = HintDialog.Builder(this).setView(selHeightView).create()
        selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text =
            getString(R.string.sel_height)

        // until excludes 231, giving 121 labels from 110cm to 230cm.
        for (i in 110 until 231) {
            heightRange.add("${i}cm")
        }
        selHeightView.findViewById<WheelView>(R.id.wv_height).setItems(heightRange)
    }

    private fun setListener() {
        //返回按钮
        findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener {
            // The back button never finishes the screen; it asks whether to save and uploads the
            // current reading when the positive button is pressed.
            HintDialog.Builder(this)
                    .setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.save_measure_hint))
                    .setPositiveButtonTextColor(Color.parseColor("#D3A76D"))
                    .setNeutralButton(getString(R.string.cancel))
                .setPositiveButton(
                    getString(R.string.save),
                    object : HintDialog.Builder.OnButtonClickListener {
                        override fun onClick(v: View) {
                            saveBodyInfo()
                        }
                    }
                ).show()
        }
        //完成按钮
        findViewById<DRTextView>(R.id.tv_measure_complete).setOnClickListener {
            saveBodyInfo()
        }
        //编辑身高
        findViewById<TextView>(R.id.tv_edit_height).setOnClickListener {
            showEditBodyInfoDialog()
        }
        //重新链接蓝牙按钮
        findViewById<LinearLayout>(R.id.ll_ble_status).setOnClickListener() {
            // Disabled on every tap to stop repeat taps; only setBleStatus for DISCONNECT or
            // CONNECT_FAILED turns it back on.
            findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = false
            when (currentBleStatus) {
                BleStatus.CONNECT_FAILED -> connect()
                BleStatus.DISCONNECT -> connect()
                else -> {}
            }
        }
        //关闭显示蓝牙状态
        findViewById<ImageView>(R.id.iv_gone_ble_status).setOnClickListener() {
            // Animates alpha only, so the banner keeps its space and still receives taps while
            // invisible.
            findViewById<LinearLayout>(R.id.ll_ble_status).animate().alpha(0f).start()
        }
        //确认高度
        selHeightView.findViewById<DRTextView>(R.id.tv_confirm_height).setOnClickListener {
            // Copies the chosen label, for example "175cm", into the edit dialog; user is not
            // changed until tv_confirm runs confirmBodyInfo.
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text =
                selHeightView.findViewById<WheelView>(R.id.wv_height).seletedItem
            selHeightDialog.dismiss()
        }
        //取消高度
        selHeightView.findViewById<DRTextView>(R.id.tv_cancel).setOnClickListener {
            selHeightDialog.dismiss()
        }
        //选择性别
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male)
            .setOnCheckedChangeListener { _, isChecked ->
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = !isChecked
            }
        // The two buttons keep each other opposite: checking male unchecks female, whose listener
        // sets male to true, which is already checked, so the chain stops.
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female)
            .setOnCheckedChangeListener { _, isChecked ->
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = !isChecked
            }
        //确定按钮
        editBodyInfoView.findViewById<DRTextView>(R.id.tv_confirm).setOnClickListener {
            // The dialog fields are read into user before the dialog closes.
            confirmBodyInfo()
            editBodyInfoDialog.dismiss()
        }
        //跳过
        editBodyInfoView.findViewById<DRTextView>(R.id.tv_skip).setOnClickListener {
            // Skipping leaves user with whatever values it already holds.
            editBodyInfoDialog.dismiss()
        }
        //编辑身高
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_height).setOnClickListener {
            selHeightDialog.show()
        }
        //生日选择
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_date_of_birth)
            .setOnClickListener {
                // The picker callback writes the chosen date back in the same yyyy/MM/dd pattern
                // that the lines below parse.
                timePickerView = TimePickerBuilder(this) { date, _ ->
                    editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text =
                        SimpleDateFormat("yyyy/MM/dd").format(date)
                }
                    .setLayoutRes(R.layout.dialog_time_picker) {
                        it.findViewById<DRTextView>(R.id.tv_cancel).setOnClickListener {
                            timePickerView.dismiss()
                        }
                        it.findViewById<DRTextView>(R.id.tv_confirm).setOnClickListener {
                            // returnData delivers the wheel's current date to the builder callback
                            // above before the picker closes.
                            timePickerView.returnData()
                            timePickerView.dismiss()
                        }
                    }
                    .isDialog(true)
                    .build()
                val calendarInstance = Calendar.getInstance()
                // Opens the picker on the date already shown; a label not in yyyy/MM/dd would make
                // parse throw here.
                calendarInstance.time =
                    SimpleDateFormat("yyyy/MM/dd").parse(
                        editBodyInfoView.findViewById<TextView>(
                            R.id.tv_date_of_birth
                        ).text.toString()
                    )
                timePickerView.setDate(calendarInstance)
                timePickerView.show()
            }
        // The same object instances are passed to the remove calls in onDestroy.
        WeightBleManager.addBleConnectCallBack(onBleConnectCallBack)
        WeightBleManager.addOnReceivedCallBack(onDataReceivedCallBack)
    }

    private fun initRecycleView() {
        // The details are written later by position, 0 through 7, in formatBodyInfo, so reordering
        // or inserting entries here must be matched there; "--" shows until the first reading.
        bodyInfo =
            BodyInfo(
                getString(R.string.body_info), arrayListOf<BodyInfo.BodyInfoDetail>(
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.subcutaneous_fat),
                        "--",
                        "%"
                    ),//皮下脂肪率
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.visceral_fat_index),
                        "--",
                        ""
                    ),//内脏脂肪指数
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.muscle_ratio),
                        "--",
                        "%"
                    ),//肌肉率
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.protein_rate),
                        "--",
                        "%"
                    ),//蛋白质率
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.basal_metabolism),
                        "--",
                        ""
                    ),//基础代谢率
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.bone_quality),
                        "--",
                        "kg"
                    ),//骨骼质量
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.water_content),
                        "--",
                        "%"
                    ),//水分率
                    BodyInfo.BodyInfoDetail(
                        getString(R.string.physical_age),
                        "--",
                        getString(R.string.year)
                    )//身体年龄
                )
            )
        // The adapter holds the single bodyInfo object, which formatBodyInfo mutates in place
        // before calling notifyDataSetChanged.
        adapterBodyInfo = AdapterBodyInfo(R.layout.item_body_info, arrayListOf<BodyInfo>(bodyInfo))
        findViewById<RecyclerView>(R.id.rv_body_info).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_body_info).adapter = adapterBodyInfo
    }

    private fun getUserInfo() {
        // A server weight replaces the default only when non-zero, and sex maps true to 1 and
        // false to 2. The non-cancelable edit dialog opens when height or birthday is missing,
        // when the response is not ok, or when the request fails.
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .getUserInfo()
            .compose(RxSchedulers.ioToMain<UserInfo>())
            .subscribe(
                {
                    if (it.isOk) {
                        it.obj?.let {
                            if (it.weight != 0) {
                                user.weight = it.weight
                            }
                            changeUserData(
                                if (it.isSex) 1 else 2,
                                it.height,
                                it.birthday
                            )
                            if (it.height <= 0 || it.birthday.isNullOrBlank()
                            ) {
                                showEditBodyInfoDialog()
                            }
                        }
                    } else {
                        showEditBodyInfoDialog()
                    }
                },
                {
                    it.printStackTrace()
                    showEditBodyInfoDialog()
                }
            )
    }

    private fun formatBodyInfo(bodyFatData: BodyFatData) {
        // Each reading field is turned into text and stored by position, matching the order built
        // in initRecycleView.
        val bodyInfoDetails = bodyInfo.bodyInfoDetails
        bodyInfoDetails[0].value = bodyFatData.sfr.toString()//皮下脂肪率
        bodyInfoDetails[1].value = bodyFatData.uvi.toString()//内脏脂肪指数
        bodyInfoDetails[2].value = bodyFatData.rom.toString()//肌肉率
        bodyInfoDetails[3].value = bodyFatData.pp.toString()//蛋白质率
        bodyInfoDetails[4].value = bodyFatData.bmr.toString()//基础代谢率
        bodyInfoDetails[5].value = bodyFatData.bm.toString()//骨骼质量
        bodyInfoDetails[6].value = bodyFatData.vwc.toString()//水分率
        bodyInfoDetails[7].value = bodyFatData.bodyAge.toString()//身体年龄
        adapterBodyInfo.notifyDataSetChanged()
        // Clamps BMI to 10..40 and body-fat rate to 7..43 before filling the bars; for example a
        // BMI of 8.2 becomes 10 and a body-fat rate of 45.1 becomes 43. The clamped bfr also goes
        // into the upload.
        if (bodyFatData.bmi < 10) bodyFatData.bmi = 10.0
        if (bodyFatData.bmi > 40) bodyFatData.bmi = 40.0
        if (bodyFatData.bfr < 7) bodyFatData.bfr = 7.0
        if (bodyFatData.bfr > 43) bodyFatData.bfr = 43.0
        findViewById<ProgressBar>(R.id.pb_bmi).progress = bodyFatData.bmi.toInt()
        findViewById<ProgressBar>(R.id.pb_body_fat).progress = bodyFatData.bfr.toInt()

        // Height comes from user at the moment of the reading, so a height edited afterwards is
        // sent only with the next reading.
        uploadBodyInfo = UploadBodyInfo().apply {
            weight = bodyFatData.weight//体重
            height = user.height//身高 单位CM
            machineFlag = "MANUAL_MEASURE_FAT"
            bodyFat = UploadBodyInfo.BodyFatBean().apply {
                bfr = bodyFatData.bfr//体脂率
                uvi = bodyFatData.uvi//内脏脂肪指数
                rom = bodyFatData.rom//肌肉率
                pp = bodyFatData.pp//蛋白质率
                bmr = bodyFatData.bmr//基础代谢率
                bm = bodyFatData.bm//骨量
                vwc = bodyFatData.vwc//水分率
                bodyAge = bodyFatData.bodyAge//身体年龄
                machineCode = mac
            }
        }
    }

    /**
     * Shared by the back-button dialog and the complete button.
     */
    fun saveBodyInfo() {
        uploadBodyInfo()
    }

    /**
     * Serializes whatever uploadBodyInfo holds when called. Success shows a fixed message, and a
     * server refusal shows the server's message.
     */
    private fun uploadBodyInfo() {
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .uploadInfo(
                RetrofitHelper
                    .Params2RequestBody()
                    .buildObject(uploadBodyInfo)
            )
            .compose(RxSchedulers.ioToMain<BaseBean>())
            .subscribe(
                {
                    if (it.isOk) {
                        showTipDialog(getString(R.string.data_save_success), TipDialog.TYPE.SUCCESS)
                    } else {
                        showTipDialog(it.message, TipDialog.TYPE.ERROR)
                    }
                },
                {
                    it.printStackTrace()
                    // A Throwable's message can be null, so toString is the fallback text.
                    showTipDialog(it.message ?: it.toString(), TipDialog.TYPE.ERROR)
                }
            )
    }

    private fun confirmBodyInfo() {
        // Sex is 1 when male is checked, otherwise 2; a height label "175cm" becomes 175. The new
        // values reach the scale only on the next syncUser or updateUser.
        changeUserData(
            if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked) 1 else 2,
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString()
                .replace("cm", "").toInt(),
            editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text.toString()
        )
    }

    /**
     * Also sets the dialog's radio buttons and labels, so reopening the dialog shows the profile
     * that user now holds.
     */
    private fun changeUserData(sex: Int, height: Int, birthday: String) {
        user.sex = sex
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = sex == 1
        // An age of 0, a birthday in the current year, fails this test and leaves user.age
        // unchanged.
        if (!birthday.isBlank() && getAge(birthday) > 0) {
            user.age = getAge(birthday)
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text =
                sdf.format(sdf.parse(birthday))
        }
        if (height > 0) {
            user.height = height
            findViewById<TextView>(R.id.tv_edit_height).text = height.toString() + "cm"
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text =
                user.height.toString() + "cm"
        }
    }

    private fun showEditBodyInfoDialog() {
        // With cancel turned off, back and outside taps cannot close it; only confirm or skip
        // dismiss it.
        editBodyInfoDialog.setCancelable(false)
        editBodyInfoDialog.show()
    }

    /**
     * Counts whole calendar years only, ignoring month and day, so someone born on the last day of
     * a year is counted a year older from the first day of the next.
     */
    private fun getAge(birthday: String): Int {
        val prepareBirth = SimpleDateFormat("yyyy/MM/dd").parse(birthday)
        val calendar = Calendar.getInstance()
        val currentYear=calendar.get(Calendar.YEAR)
        calendar.time = prepareBirth
        return currentYear - calendar.get(Calendar.YEAR)
    }

    private fun syncUser() {
        WeightBleManager.syncUser(user)
    }

    private fun updateUser(user: User) {
        WeightBleManager.updateUser(user)
    }

    private fun connect() {
        WeightBleManager.connectDevice(mac)
    }

    /**
     * Every state first fades the banner in; only success schedules the fade-out.
     */
    private fun setBleStatus(bleStatus: BleStatus) {
        showLLBleStatus()
        currentBleStatus = bleStatus
        when (bleStatus) {
            BleStatus.CONNECTING -> {
                findViewById<ImageView>(R.id.iv_ble_status_icon)
                    .setImageResource(R.mipmap.cheng_lanya_lanya)
                findViewById<TextView>(R.id.tv_ble_status_hint).setText(R.string.ble_connecting)
            }
            BleStatus.DISCONNECT -> {
                findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = true
                findViewById<ImageView>(R.id.iv_ble_status_icon)
                    .setImageResource(R.mipmap.cheng_lanya_tishi)
                findViewById<TextView>(R.id.tv_ble_status_hint)
                    .setText(R.string.ble_disconnect_click_connect)
            }
            BleStatus.CONNECT_FAILED -> {
                findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = true
                findViewById<ImageView>(R.id.iv_ble_status_icon)
                    .setImageResource(R.mipmap.cheng_lanya_tishi)
                findViewById<TextView>(R.id.tv_ble_status_hint)
                    .setText(R.string.ble_connect_error_click_again)
            }
            BleStatus.CONNTECT_SUCCESS -> {
                findViewById<ImageView>(R.id.iv_ble_status_icon)
                    .setImageResource(R.mipmap.cheng_lanya_lanya)
                findViewById<TextView>(R.id.tv_ble_status_hint)
                    .setText(R.string.ble_connect_success)
                // The banner hides 2000 ms after a successful connection, posted on the handler
                // created in init.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        hideLLBleStatus()
                    }
                }, 2000)
            }
        }
    }

    private enum class BleStatus {
        CONNECTING,
        CONNECT_FAILED,
        CONNTECT_SUCCESS,
        DISCONNECT
    }

    private fun showLLBleStatus() {
        findViewById<LinearLayout>(R.id.ll_ble_status).animate().alpha(1f).start()
    }

    private fun hideLLBleStatus() {
        findViewById<LinearLayout>(R.id.ll_ble_status).animate().alpha(0f).start()
    }

    /**
     * Each callback maps a connection event to a banner state through setBleStatus.
     */
    private val onBleConnectCallBack: OnBleConnectCallBack = object : OnBleConnectCallBack {
        override fun onStartConnect() {
            loge("onStartConnect")
            setBleStatus(BleStatus.CONNECTING)
        }

        override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
            setBleStatus(BleStatus.CONNECT_FAILED)
            loge("onConnectFail", exception.code)
        }

        override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
            loge("onConnectSuccess")
            // syncUser runs 2000 ms after the connection, through handler, and sends the profile
            // as it stands at that moment.
            handler.postDelayed(this@WeighActivity::syncUser, 2000)
            setBleStatus(BleStatus.CONNTECT_SUCCESS)
        }

        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice,
            gatt: BluetoothGatt,
            status: Int
        ) {
            loge("onDisConnected")
            setBleStatus(BleStatus.DISCONNECT)
        }
    }

    private val onDataReceivedCallBack = object : OnDataReceivedCallBack {
        // UI work is moved to the main thread, weight through runOnUiThread and body fat through
        // handler.
        override fun onReceived(index: Int, result: Any) {
            loge("onReceived: ${index}")
            when (index) {
                AicareBleConfig.WEIGHT_DATA -> {
                    //体重回调，稳定后显示
                    val weightData = result as WeightData
                    val weight = weightData.weight
                    val isStable = weightData.isStable
                    // Readings that are not yet stable are neither shown nor logged.
                    if (isStable) {
                        loge("Weight alarm_clock_anim: $weight")
                        this@WeighActivity.runOnUiThread {
                            findViewById<TextView>(R.id.tv_weigh).text = weight.toString()
                        }
                    }
                }

                AicareBleConfig.SETTINGS_STATUS -> {
                    // Only the three listed settings codes get their own log line; any other
                    // status is logged only by the line below.
                    val status = result as Int
                    loge("setting status: $status")
                    if (status == AicareBleConfig.SettingStatus.SET_USER_SUCCESS) {
                        loge("设置用户成功")
                    } else if (status == AicareBleConfig.SettingStatus.SET_USER_FAILED) {
                        loge("设置用户失败")
                    } else if (status == AicareBleConfig.SettingStatus.UPDATE_USER_SUCCESS) {
                        loge("更新用户成功")
                    }
                }

                AicareBleConfig.BLE_VERSION -> {
                    loge("ble version:" + result.toString())
                }

                AicareBleConfig.USER_ID_STR,
                AicareBleConfig.MCU_DATE_STR,
                AicareBleConfig.MCU_TIME_STR -> {
                }

                AicareBleConfig.ADC_STR -> loge("TAG", "adc: $result")
                AicareBleConfig.HISTORY_DATA -> {
                }

                AicareBleConfig.BODY_FAT_DATA -> {
                    val bodyFatData = result as BodyFatData
                    loge(bodyFatData.toString())
                    // After 50 ms the truncated weight updates the profile, for example 65.8
                    // becomes 65. The profile is sent to the scale before the screen and the
                    // upload payload are refreshed.
                    handler.postDelayed({
                        //用新测量的体重更新设备上的用户
                        user.weight = bodyFatData.weight.toInt()
                        updateUser(user)
                        //显示并准备上传身体数据
                        formatBodyInfo(bodyFatData)
                    }, 50)
                }
            }
        }
    }

    /**
     * Wraps TipDialog in runOnUiThread, so it can be called from the network result callbacks.
     */
    private fun showTipDialog(
        dialogMessage: String,
        tipType: TipDialog.TYPE
    ) {
        runOnUiThread {
            TipDialog.show(this, dialogMessage, tipType)
        }
    }

    /**
     * Removes the callbacks from WeightBleManager, which outlives this activity and would
     * otherwise keep calling into it.
     */
    override fun onDestroy() {
        super.onDestroy()
        WeightBleManager.removeBleConnectCallBack(onBleConnectCallBack)
        WeightBleManager.removeOnReceivedCallBack(onDataReceivedCallBack)
    }
}
