/*
 * Shows readings from a BLE body-fat scale, keeps the user profile on the scale in step with the
 * server and an edit dialog, and uploads the finished measurement. onActivityCreated builds the
 * views and dialogs and registers callbacks with WeightBleManager. It then loads the user profile
 * and the newest saved weight from MeasureApi. Weight packets update the display and start a
 * 5-second hint timer. A body-fat packet updates the profile on the scale, fills the detail list
 * and progress bars, and builds uploadBodyInfo, which the save actions then post. The shared
 * `user` object is pushed to the scale by syncUser and updateUser, and onDestroy removes the
 * callbacks and clears pending handler work.
 */
package com.cylezo.measure.ui.weight

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.loge
import com.cylezo.common.utils.Utils
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.IconFontTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterBodyInfo
import com.cylezo.measure.bean.BodyInfo
import com.cylezo.measure.bean.net.req.UploadBodyInfo
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.ui.measurehistory.weighthistory.MeasureWeightHistoryActivity
import com.cylezo.measure.widget.HintDialog
import com.cylezo.measure.widget.WheelView
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.Interface.OnDataReceivedCallBack
import com.cylezo.weightrulerlibrary.weight.AicareBleConfig
import com.cylezo.weightrulerlibrary.weight.WeightBleManager
import com.cylezo.weightrulerlibrary.weight.entity.BodyFatData
import com.cylezo.weightrulerlibrary.weight.entity.User
import com.cylezo.weightrulerlibrary.weight.entity.WeightData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The fragment relies on `view` and `activity` being non-null wherever it uses `!!`, including
 * inside BLE callbacks and delayed runnables.
 */
class WeightFragment : BaseFragment() {

    companion object {
        fun newInstance() = WeightFragment()
    }

    /**可供选择的身高列表*/
    private val heightRange = arrayListOf<String>()

    /**
     * The status chosen here decides what a tap on the ll_ble_status banner does: only
     * CONNECT_FAILED and DISCONNECT start a reconnect.
     */
    private enum class BleStatus {
        CONNECTING,
        CONNECT_FAILED,
        CONNTECT_SUCCESS,
        DISCONNECT
    }

    /**
     * Holds the single group shown by the adapter; formatBodyInfo writes its eight details by
     * index, so their order must match initRecycleView.
     */
    private lateinit var bodyInfo: BodyInfo
    private lateinit var adapterBodyInfo: AdapterBodyInfo
    private lateinit var editBodyInfoView: View
    private lateinit var selHeightView: View

    /**
     * Stays null until the first body-fat packet is formatted; uploadBodyInfo posts whatever this
     * holds at that moment.
     */
    private var uploadBodyInfo: UploadBodyInfo? = null

    private lateinit var handler: Handler
    /**
     * Profile sent to the scale; it starts from the defaults below and is overwritten by server
     * data, the edit dialog and body-fat weights.
     */
    private lateinit var user: User

    private lateinit var editBodyInfoDialog: HintDialog
    private lateinit var selHeightDialog: HintDialog
    /**
     * Set by a body-fat packet and read, then reset, by showCheckBodyFatHint.
     */
    private var isGetBodyFatData: Boolean = false

    /**
     * Latest stable weight or body-fat weight, compared with lastWeight before saving.
     */
    private var currentWeight = 0.0
    private lateinit var timePickerView: TimePickerView

    /**
     * Starts as CONNTECT_SUCCESS, so tapping the banner before any connection callback does
     * nothing.
     */
    private var currentBleStatus = BleStatus.CONNTECT_SUCCESS

    /**
     * Values used to build `user` until the server or the dialog provides real ones.
     */
    private val DEF_WEIGHT = 60
    private val DEF_HEIGHT = 170
    private val DEF_AGE = 25

    /**
     * Device address read from the "deviceMac" intent extra; used by connect() and, with colons
     * removed, as the upload machineCode.
     */
    private var mac = ""

    /**
     * The body-fat hint dialog is shown only while this is zero; saveBodyInfo resets it.
     */
    private var toastCount: Int = 0

    /**
     * True when leaving through the back button, so a successful upload pops the fragment instead
     * of opening the history screen.
     */
    var isFinish = false

    /**
     * Weight of the newest history record, or 0.0 if none was loaded.
     */
    private var lastWeight = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_weight, container, false)
    }

    /**
     * init must run before setListener, because the listeners attach to views and dialogs that
     * init creates; the network calls run last because their results use `user` and
     * editBodyInfoDialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        init()
        setListener()
        getUserInfo()
        getMeasureWeightHistory()
    }

    private fun init() {
        if (mac.length == 17) {
            mac = activity!!.intent.getStringExtra("deviceMac")!!
        } else {
            // Normalises the raw extra through Utils.buildMac.
            mac = Utils.buildMac(activity!!.intent.getStringExtra("deviceMac"))
        }
        Log.e("Txxyyy", "mac:" + mac)

        view!!.findViewById<TextView>(R.id.tv_title).text = getString(R.string.weigh)

        // A Handler built with no looper uses the current thread's looper, here the main thread,
        // so everything posted to it may touch views.
        handler = Handler()

        user = User(0, 1, DEF_AGE, DEF_HEIGHT, DEF_WEIGHT, 0)
        // Pushes the default profile to the scale right away; it is sent again after each
        // connection.
        syncUser()
        initRecycleView()
        editBodyInfoView = View.inflate(activity, R.layout.dialog_edit_body_info, null)
        editBodyInfoDialog = HintDialog.Builder(activity!!).setView(editBodyInfoView).create()
        // The birth date defaults to today in yyyy/MM/dd, the same pattern that the date picker
        // and getAge parse back.
        editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text = SimpleDateFormat("yyyy/MM/dd").format(Date(System.currentTimeMillis()))

        selHeightView = View.inflate(activity, R.layout.dialog_sel_height, null)
        selHeightDialog = HintDialog.Builder(activity!!).setView(selHeightView).create()
        selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text =
            getString(R.string.sel_height)

        //初始化可供选择的身高数值
        for (i in 110..230) {
            // Builds 121 entries, from "110cm" to "230cm"; confirmBodyInfo strips the "cm" again.
            heightRange.add("${i}cm")
        }
        selHeightView.findViewById<WheelView>(R.id.wv_height).setItems(heightRange)
    }

    private fun setListener() {
        view!!.findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener {
            isFinish = true
            // The save prompt appears only once a reading has revealed the complete button and no
            // upload since then has cleared isShowSaveTip.
            if (view!!.findViewById<DRTextView>(R.id.tv_measure_complete).visibility == View.VISIBLE && isShowSaveTip) {
                HintDialog.Builder(activity!!)
                    .setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.save_measure_hint))
                    .setPositiveButtonTextColor(resources.getColor(R.color.color_gold, null))
                    .setNeutralButton(
                        getString(R.string.cancel),
                        object : HintDialog.Builder.OnButtonClickListener {
                            override fun onClick(v: View) {
                                popFragment()
                            }
                        })
                    .setPositiveButton(
                        getString(R.string.save),
                        object : HintDialog.Builder.OnButtonClickListener {
                            override fun onClick(v: View) {
                                saveBodyInfo()
                            }
                        }).show()
            } else {
                popFragment()
            }
        }

        view!!.findViewById<DRTextView>(R.id.tv_measure_complete).setOnClickListener {
            isFinish = false
            // Asks for confirmation when the new weight differs from the last saved one by 5 or
            // more. Example: lastWeight 70.0 and currentWeight 64.8 give 70.0 >= 69.8, so the
            // dialog shows. With no history, lastWeight 0.0 and currentWeight 60 give 0.0 <= 55,
            // so it also shows.
            if (lastWeight >= currentWeight + 5 || lastWeight <= currentWeight - 5) {
                HintDialog.Builder(activity!!)
                    .setTitle(getString(R.string.check_hint))
                    .setMessage(getString(R.string.check_measure_hint))
                    .setPositiveButtonTextColor(resources.getColor(R.color.color_gold, null))
                    .setNeutralButton(getString(R.string.cancel))
                    .setPositiveButton(
                        getString(R.string.save),
                        object : HintDialog.Builder.OnButtonClickListener {
                            override fun onClick(v: View) {
                                saveBodyInfo()
                            }
                        }).show()
            } else {
                saveBodyInfo()
            }
        }

        view!!.findViewById<TextView>(R.id.tv_edit_height).setOnClickListener {
            showEditBodyInfoDialog()
        }

        view!!.findViewById<LinearLayout>(R.id.ll_ble_status).setOnClickListener {
            // The banner is disabled on each tap; setBleStatus enables it again only for
            // CONNECT_FAILED and DISCONNECT, which prevents repeated connect calls while one is
            // pending.
            view!!.findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = false
            when (currentBleStatus) {
                BleStatus.CONNECTING -> {
                }
                BleStatus.CONNECT_FAILED -> {
                    connect()
                }
                BleStatus.CONNTECT_SUCCESS -> {

                }
                BleStatus.DISCONNECT -> {
                    connect()
                }
                else -> {

                }
            }
        }

        view!!.findViewById<ImageView>(R.id.iv_gone_ble_status).setOnClickListener {
            // Fades the banner out without changing its visibility; showLLBleStatus fades it back
            // in on the next status change.
            view!!.findViewById<LinearLayout>(R.id.ll_ble_status).animate().alpha(0F).start()
        }

        selHeightView.findViewById<DRTextView>(R.id.tv_confirm_height).setOnClickListener {
            // Copies the wheel choice, such as "172cm", into the dialog label only; `user` changes
            // only when the edit dialog is confirmed.
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text =
                selHeightView.findViewById<WheelView>(R.id.wv_height).seletedItem
            selHeightDialog.dismiss()
        }

        selHeightView.findViewById<DRTextView>(R.id.tv_cancel).setOnClickListener {
            selHeightDialog.dismiss()
        }

        // These two listeners keep the buttons mutually exclusive by setting the other button to
        // the opposite state.
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = !isChecked
            }

        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = !isChecked
            }

        editBodyInfoView.findViewById<DRTextView>(R.id.tv_confirm).setOnClickListener {
            // Applies the dialog values to `user` before closing it.
            confirmBodyInfo()
            editBodyInfoDialog.dismiss()
        }

        editBodyInfoView.findViewById<DRTextView>(R.id.tv_skip).setOnClickListener {
            editBodyInfoDialog.dismiss()
        }

        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_height).setOnClickListener {
            selHeightDialog.show()
        }

        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_date_of_birth)
            .setOnClickListener {
                // A new picker is built on every tap; its button handlers read the timePickerView
                // field, which is assigned before the dialog can be shown.
                timePickerView = TimePickerBuilder(activity!!,
                    OnTimeSelectListener { date, v ->
                        editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text =
                            SimpleDateFormat("yyyy/MM/dd").format(date)
                    }).setLayoutRes(R.layout.dialog_time_picker) {
                    it.findViewById<DRTextView>(R.id.tv_cancel).setOnClickListener {
                        timePickerView.dismiss()
                    }
                    it.findViewById<DRTextView>(R.id.tv_confirm).setOnClickListener {
                        // returnData delivers the selected date to the OnTimeSelectListener above,
                        // which writes it to the label in yyyy/MM/dd.
                        timePickerView.returnData()
                        timePickerView.dismiss()
                    }
                }
                    .isDialog(true)
                    .build()
                val calendar = Calendar.getInstance()
                val dateStr =
                    editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text.toString()
                // Opens the picker at the date currently in the label, so the label must hold a
                // yyyy/MM/dd string.
                calendar.time = SimpleDateFormat("yyyy/MM/dd").parse(dateStr)
                timePickerView.setDate(calendar)
                timePickerView.show()
            }

        // Both callbacks stay registered until onDestroy removes them.
        WeightBleManager.addBleConnectCallBack(onBleConnectCallBack)
        WeightBleManager.addOnReceivedCallBack(onDataReceivedCallBack)
    }

    /**
     * Dispatches on the packet index and changes views only inside runOnUiThread or through the
     * main-thread handler.
     */
    private val onDataReceivedCallBack = object : OnDataReceivedCallBack {
        override fun onReceived(index: Int, result: Any) {
            loge("onReceived: $index")
            if (index == AicareBleConfig.WEIGHT_DATA) {
                activity!!.runOnUiThread {
                    // Any weight packet, stable or not, reveals the complete button.
                    view!!.findViewById<DRTextView>(R.id.tv_measure_complete).visibility =
                        View.VISIBLE
                }
                result as WeightData
                val weight = result.weight
                // Only a stable reading updates currentWeight and the display and starts the
                // body-fat timer.
                if (result.isStable) {
                    //稳定数据才读取

                    isShowSaveTip = true
                    loge("Weight alarm_clock_anim: $weight")
                    currentWeight = weight
                    activity!!.runOnUiThread {
                        view!!.findViewById<TextView>(R.id.tv_weigh).text = weight.toString()
                        // Each stable reading posts another delayMessage without removing earlier
                        // ones; toastCount lets only the first run show the dialog.
                        handler.postDelayed(delayMessage, 5000)
                    }
                }
            } else if (index == AicareBleConfig.SETTINGS_STATUS) {

                // Settings results are only logged.
                result as Int

                loge("setting status: $result")
                when (result) {
                    AicareBleConfig.SettingStatus.SET_USER_SUCCESS -> {
                        loge("设置用户成功")
                    }

                    AicareBleConfig.SettingStatus.SET_USER_FAILED -> {
                        loge("设置用户失败")
                    }
                    AicareBleConfig.SettingStatus.UPDATE_USER_SUCCESS -> {
                        loge("更新用户成功")
                    }
                }
            } else if (index == AicareBleConfig.BLE_VERSION) {
                loge("ble version:${result.toString()}")
            } else if (index == AicareBleConfig.USER_ID_STR) {
            } else if (index == AicareBleConfig.MCU_DATE_STR || index == AicareBleConfig.MCU_TIME_STR) {
            } else if (index == AicareBleConfig.ADC_STR) {

                loge("TAG", "adc: $result")
            } else if (index == AicareBleConfig.HISTORY_DATA) {
            } else if (index == AicareBleConfig.BODY_FAT_DATA) {
                activity!!.runOnUiThread {
                    view!!.findViewById<DRTextView>(R.id.tv_measure_complete).visibility =
                        View.VISIBLE
                }
                result as BodyFatData
                isGetBodyFatData = true
                isShowSaveTip = true
                loge(result.toString())
                currentWeight = result.weight
                // Deferred by 50 ms through the handler so that afterBodyFatReceived, which
                // updates views, runs on the main thread.
                handler.postDelayed({ afterBodyFatReceived(result) }, 50)
            }
        }
    }

    /**
     * Translates connection events into BleStatus values and banner updates.
     */
    private val onBleConnectCallBack = object : OnBleConnectCallBack {
        override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
            setBleStatus(BleStatus.CONNECT_FAILED)
            loge("onConnectFail", exception.code)
        }

        override fun onConnectSuccess(
            bleDevice: BleDevice,
            gatt: BluetoothGatt,
            status: Int
        ) {
            loge("onConnectSuccess")
            //连接成功2秒后才发布更新用户命令
            handler.postDelayed({ syncUser() }, 2000)
            // The banner update happens at once, while the profile sync waits 2 seconds.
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

        override fun onStartConnect() {
            loge("onStartConnect")
            setBleStatus(BleStatus.CONNECTING)
        }
    }

    /**
     * Set to true by every new reading and cleared after a successful upload; it decides whether
     * the back button prompts to save.
     */
    var isShowSaveTip = true

    //5秒没有获取到体脂数据弹出提醒对话框
    private val delayMessage = Runnable {
        showCheckBodyFatHint()
    }

    /**
     * Shows the hint only if no body-fat packet arrived since the last run and none has been shown
     * since the last save. Example: a stable weight at 0 s and body fat at 1 s set the flag, so
     * the run at 5 s shows nothing, clears the flag and raises toastCount to 1.
     */
    private fun showCheckBodyFatHint() {
        if (toastCount == 0 && !isGetBodyFatData) {
            HintDialog.Builder(activity!!)
                .setTitle(getString(R.string.check_body_fat_title))
                .setMessage(getString(R.string.check_body_fat_hint))
                .setPositiveButtonTextColor(resources.getColor(R.color.color_gold))
                .setPositiveButton(getString(R.string.close))
                .show()
        }
        isGetBodyFatData = false
        toastCount++
    }

    private fun afterBodyFatReceived(bodyFatData: BodyFatData) {
        // The weight is truncated for the profile, for example 63.7 becomes 63, and then sent to
        // the scale through updateUser.
        user.weight = bodyFatData.weight.toInt()
        updateUser(user)

        formatBodyInfo(bodyFatData)
    }

    private fun initRecycleView() {
        // Eight rows with "--" placeholders; formatBodyInfo fills indices 0 to 7 in this exact
        // order.
        val bodyInfoDetailList = arrayListOf<BodyInfo.BodyInfoDetail>().apply {
            add(BodyInfo.BodyInfoDetail(getString(R.string.subcutaneous_fat), "--", "%"))
            add(BodyInfo.BodyInfoDetail(getString(R.string.visceral_fat_index), "--", ""))
            add(BodyInfo.BodyInfoDetail(getString(R.string.muscle_ratio), "--", "%"))
            add(BodyInfo.BodyInfoDetail(getString(R.string.protein_rate), "--", "%"))
            add(BodyInfo.BodyInfoDetail(getString(R.string.basal_metabolism), "--", ""))
            add(BodyInfo.BodyInfoDetail(getString(R.string.bone_quality), "--", "kg"))
            add(BodyInfo.BodyInfoDetail(getString(R.string.water_content), "--", "%"))
            add(BodyInfo.BodyInfoDetail(getString(R.string.physical_age), "--", getString(R.string.year)))
        }
        bodyInfo = BodyInfo(getString(R.string.body_info), bodyInfoDetailList)
        // The adapter holds a one-element list containing bodyInfo, so changing its details and
        // calling notifyDataSetChanged refreshes the rows.
        adapterBodyInfo =
            AdapterBodyInfo(R.layout.item_body_info, arrayListOf<BodyInfo>().apply { add(bodyInfo) })
        view!!.findViewById<RecyclerView>(R.id.rv_body_info).layoutManager =
            LinearLayoutManager(activity!!)
        view!!.findViewById<RecyclerView>(R.id.rv_body_info).adapter = adapterBodyInfo
    }

    /**
     * 获取最近测量的体重
     */
    private fun getMeasureWeightHistory() {
        // Takes content[0] as the newest record; on an empty list or a request error, lastWeight
        // stays at 0.0.
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .getMeasureWeightNewHistory()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    if (it.obj.content.isNotEmpty()) {
                        lastWeight = it.obj.content[0].weight
                        Log.e("Txxyyy", "weight:" + lastWeight)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Fills `user` from the server and opens the mandatory edit dialog if height or birthday is
     * missing, or if the request fails or is not ok.
     */
    private fun getUserInfo() {
        RetrofitHelper.getInstance()
            .create(MeasureApi::class.java)
            .getUserInfo()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    if (it.obj != null) {
                        // A server weight of 0 is ignored, which keeps the current value.
                        if (it.obj.weight != 0) {
                            user.weight = it.obj.weight
                        }
                        // Maps isSex true to 1, the value that changeUserData treats as male.
                        val sex = if (it.obj.isSex) 1 else 2
                        changeUserData(sex, it.obj.height, it.obj.birthday)
                        if (it.obj.height > 0 && !it.obj.birthday.isNullOrBlank()) {

                        } else {
                            showEditBodyInfoDialog()
                        }
                    }
                } else {
                    showEditBodyInfoDialog()
                }
            }, {
                it.printStackTrace()
                showEditBodyInfoDialog()
            })
    }

    @SuppressLint("SetTextI18n")
    private fun formatBodyInfo(bodyFatData: BodyFatData) {
        val detailList = bodyInfo.bodyInfoDetails
        // Indices 0 to 7 mirror the row order from initRecycleView.
        detailList[0].value = "${bodyFatData.sfr}"
        detailList[1].value = "${bodyFatData.uvi}"
        detailList[2].value = "${bodyFatData.rom}"
        detailList[3].value = "${bodyFatData.pp}"
        detailList[4].value = "${bodyFatData.bmr}"
        detailList[5].value = "${bodyFatData.bm}"
        detailList[6].value = "${bodyFatData.vwc}"
        detailList[7].value = "${bodyFatData.bodyAge}"
        adapterBodyInfo.notifyDataSetChanged()

        //将BMI限制在10到40之间
        if (bodyFatData.bmi < 10) {
            bodyFatData.bmi = 10.0
        }
        if (bodyFatData.bmi > 40) {
            bodyFatData.bmi = 40.0
        }

        //将体脂肪率限制在7到43之间
        if (bodyFatData.bfr < 7) {
            bodyFatData.bfr = 7.0
        }
        if (bodyFatData.bfr > 43) {
            bodyFatData.bfr = 43.0
        }

        // The progress bars get the clamped values truncated to Int. Example: a BMI of 45.2
        // becomes 40, and 23.8 becomes 23. The clamping changes bodyFatData itself, so the
        // uploaded bfr is the clamped value.
        view!!.findViewById<ProgressBar>(R.id.pb_bmi).progress = bodyFatData.bmi.toInt()
        view!!.findViewById<ProgressBar>(R.id.pb_body_fat).progress = bodyFatData.bfr.toInt()

        // This local shadows the field until the last line stores it.
        val uploadBodyInfo = UploadBodyInfo()
        uploadBodyInfo.weight = bodyFatData.weight
        uploadBodyInfo.height = user.height
        uploadBodyInfo.machineFlag = "MANUAL_MEASURE_FAT"
        val data = UploadBodyInfo.BodyFatBean().apply {
            sfr = bodyFatData.sfr
            bfr = bodyFatData.bfr
            uvi = bodyFatData.uvi
            rom = bodyFatData.rom
            pp = bodyFatData.pp
            bmr = bodyFatData.bmr
            bm = bodyFatData.bm
            vwc = bodyFatData.vwc
            bodyAge = bodyFatData.bodyAge
            // Colons are removed from the device address before it is sent as machineCode.
            machineCode = mac.replace(":", "")
        }
        uploadBodyInfo.bodyFat = data
        this.uploadBodyInfo = uploadBodyInfo
    }

    fun saveBodyInfo() {
        // Resetting toastCount lets the body-fat hint appear again for the next measurement.
        toastCount = 0
        uploadBodyInfo()
    }

    /**
     * 上传测量数据
     */
    private fun uploadBodyInfo() {
        // On success, the tip's dismiss callback clears isShowSaveTip, then pops the fragment when
        // leaving via back, or opens the weight history otherwise.
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .uploadInfo(
                RetrofitHelper.Params2RequestBody().buildObject(uploadBodyInfo)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    showTipDialog(
                        getString(R.string.data_save_success),
                        TipDialog.TYPE.SUCCESS
                    ) {
                        isShowSaveTip = false
                        if (isFinish) {
                            popFragment()
                        } else {
                            val intent =
                                Intent(activity, MeasureWeightHistoryActivity::class.java)
                            startActivity(intent)
                        }
                    }
                } else {
                    showTipDialog(it.message, TipDialog.TYPE.ERROR)
                }
            }, {
                it.printStackTrace()
                // Falls back to toString() when the exception has no message.
                showTipDialog(it.message ?: it.toString(), TipDialog.TYPE.ERROR)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun confirmBodyInfo() {
        // Sex is encoded as 1 when rb_male is checked and 2 otherwise.
        val sex = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked) 1 else 2
        // Expects the label in the "<n>cm" form written by the wheel or by changeUserData; for
        // example, "172cm" becomes 172.
        val height =
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString()
                .replace("cm", "")
                .toInt()
        changeUserData(
            sex,
            height,
            editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text.toString()
        )
    }

    @SuppressLint("SetTextI18n")
    private fun changeUserData(sex: Int, height: Int, birthday: String) {

        user.sex = sex
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = sex == 1

        // A birthday that is not in yyyy/MM/dd makes getAge throw ParseException; a birth date in
        // the current year gives age 0 and is skipped.
        if (!birthday.isNullOrBlank() && getAge(birthday) > 0) {
            user.age = getAge(birthday)
            val dateFormat = SimpleDateFormat("yyyy/MM/dd")
            // Reformats the parsed date so the label always holds the picker's yyyy/MM/dd pattern.
            editBodyInfoView.findViewById<TextView>(R.id.tv_date_of_birth).text =
                dateFormat.format(dateFormat.parse(birthday))
        }
        if (height > 0) {

            user.height = height
            // The height is shown both on the main screen and in the dialog.
            view!!.findViewById<TextView>(R.id.tv_edit_height).text = "${height}cm"
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text = "${user.height}cm"
        }
    }

    private fun showEditBodyInfoDialog() {
        // Made non-cancelable so that only the confirm or skip button closes it.
        editBodyInfoDialog.setCancelable(false)
        editBodyInfoDialog.show()
    }

    /**
     * 通过生日获取年龄
     */
    @Throws(ParseException::class)
    private fun getAge(birthday: String): Int {
        // Counts calendar years only, ignoring month and day, so the age can be one year higher
        // than the real age.
        val date = SimpleDateFormat("yyyy/MM/dd").parse(birthday)
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.time = date
        return currentYear - calendar.get(Calendar.YEAR)
    }

    /**
     * 同步用户信息
     */
    private fun syncUser() {
        // Sent at init and 2 seconds after every successful connection.
        WeightBleManager.syncUser(user)
    }

    /**
     * 更新用户信息
     */
    private fun updateUser(user: User) {
        // Called after body-fat data, with the new truncated weight.
        WeightBleManager.updateUser(user)
    }

    private fun connect() {
        WeightBleManager.connectDevice(mac)
    }

    private fun setBleStatus(bleStatus: BleStatus) {
        // The banner is faded in and made visible for every status, because iv_gone_ble_status or
        // the success timer may have hidden it.
        showLLBleStatus()
        currentBleStatus = bleStatus

        view!!.findViewById<LinearLayout>(R.id.ll_ble_status).visibility = View.VISIBLE
        when (bleStatus) {
            BleStatus.CONNECTING -> {
                view!!.findViewById<ImageView>(R.id.iv_ble_status_icon).setImageResource(R.mipmap.cheng_lanya_lanya)

                view!!.findViewById<TextView>(R.id.tv_ble_status_hint).setText(R.string.ble_connecting)
            }
            BleStatus.CONNECT_FAILED -> {
                view!!.findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = true
                view!!.findViewById<ImageView>(R.id.iv_ble_status_icon).setImageResource(R.mipmap.cheng_lanya_tishi)

                view!!.findViewById<TextView>(R.id.tv_ble_status_hint).setText(R.string.ble_connect_error_click_again)
            }
            BleStatus.CONNTECT_SUCCESS -> {
                view!!.findViewById<ImageView>(R.id.iv_ble_status_icon).setImageResource(R.mipmap.cheng_lanya_lanya)

                view!!.findViewById<TextView>(R.id.tv_ble_status_hint).setText(R.string.ble_connect_success)

                // A successful connection message fades out by itself after 2 seconds.
                handler.postDelayed({ hideLLBleStatus() }, 2000)
            }
            BleStatus.DISCONNECT -> {
                view!!.findViewById<LinearLayout>(R.id.ll_ble_status).isEnabled = true
                view!!.findViewById<ImageView>(R.id.iv_ble_status_icon).setImageResource(R.mipmap.cheng_lanya_tishi)

                view!!.findViewById<TextView>(R.id.tv_ble_status_hint).setText(R.string.ble_disconnect_click_connect)
            }
            else -> {

            }
        }
    }

    private fun showLLBleStatus() {
        view!!.findViewById<LinearLayout>(R.id.ll_ble_status)?.animate()?.alpha(1F)?.start()
    }

    private fun hideLLBleStatus() {
        view!!.findViewById<LinearLayout>(R.id.ll_ble_status)?.animate()?.alpha(0F)?.start()
    }

    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        // Uses `activity?`, so nothing is shown once the fragment is detached.
        activity?.runOnUiThread {
            TipDialog.show(
                holdingActivity,
                message,
                tipType
            )
        }
    }

    /**
     * The callback runs when the tip dialog is dismissed, not when it appears.
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE, disimisListener: () -> Unit) {
        activity!!.runOnUiThread {
            TipDialog.show(holdingActivity, message, tipType)
                .setOnDismissListener {
                    disimisListener.invoke()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        WeightBleManager.removeBleConnectCallBack(onBleConnectCallBack)
        WeightBleManager.removeOnReceivedCallBack(onDataReceivedCallBack)
        // Drops pending runnables such as delayMessage, syncUser, hideLLBleStatus and
        // afterBodyFatReceived, because they dereference view or activity with `!!`.
        handler.removeCallbacksAndMessages(null)
    }
}
