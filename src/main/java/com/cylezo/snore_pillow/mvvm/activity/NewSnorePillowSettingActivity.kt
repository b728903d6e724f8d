/*
 * Runs the settings screen for one snore pillow, keyed by the DEVICE_ID extra. It fills its level,
 * duration and clock fields from an optional RunDataBean extra, then from DeviceManager's run-data
 * stream, and redraws the labels through refLevelString. Option dialogs and the clock switch send
 * commands through SendCmdManager, but the fields change only when onSendCmdResult reports
 * success. The activity registers that callback in setListener and removes it in onDestroy. Rename
 * goes through the view model, and unbind calls the server first and then DeviceManager.
 */
package com.cylezo.snore_pillow.mvvm.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calsalio.deruccibind.bean.ControlDataBean
import com.calsalio.deruccibind.bean.RenteviaDeviceBean
import com.calsalio.deruccibind.bean.RunDataBean
import com.calsalio.deruccibind.listener.OnControlAndRunDataListener
import com.calsalio.deruccibind.listener.OnUnBindListListener
import com.calsalio.deruccibind.manager.DeviceManager
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.dialog.HintDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SleepOptions
import com.cylezo.snore_pillow.listener.SendCmdCallBack
import com.cylezo.snore_pillow.mvvm.repository.RepositorySnorePillow
import com.cylezo.snore_pillow.mvvm.viewmodel.VMSnoreSetting
import com.cylezo.snore_pillow.utils.SendCmdManager
import com.cylezo.snore_pillow.widget.ItemView
import com.cylezo.snore_pillow.widget.SleepSettingOptionsDialog
import com.cylezo.uikit.UITitleView
import org.greenrobot.eventbus.EventBus

/**
 * This route path is the one actionStart builds, so the two strings must stay equal.
 */
@Route(path = "/snore_pillow/NewSnoreSettingActivity")
class NewSnorePillowSettingActivity :BaseActivity(),SendCmdCallBack {
    override fun getContentLayout(): Int? = R.layout.new_setting_activity

    private var renteviaDeviceBean: RenteviaDeviceBean?=null
    private var isShowClock = false //是否开启数码管
    /**
     * Starts at 0, then is replaced by the intent's run data or the device's data.
     */
    private var relaxLevelValue = 0 //放松强度
    private val vm:VMSnoreSetting by viewModels()
    private var deviceId = ""
    /**
     * Only the first DeviceManager onSuccess copies run data into the fields; after that only
     * controlCallBack and command results change them.
     */
    private var isInitData = true
    /**
     * Display order and device value differ: 一档 maps to 1 and 二档 to 0, so a device value of 0
     * shows 二档 and choosing 三档 sends 3.
     */
    private val sleepLevelItems = arrayListOf(
        SleepOptions("一档", false, 1),
        SleepOptions("二档", false, 0),
        SleepOptions("三档", false, 3),
        SleepOptions("四档", false, 2),
        SleepOptions("五档", false, 5),
        SleepOptions("六档", false, 4)
    ) //防鼾强度选项
    /**
     * The device value 1 shows 强 and the value 0 shows 弱.
     */
    private val relaxLevelItems = arrayListOf(
        SleepOptions("强", false, 1),
        SleepOptions("弱", false, 0)
    )//放松强度选项
    /**
     * Each value is the duration in minutes; a device value not in this list, such as 12, leaves
     * the label unchanged.
     */
    private val relaxDurationItems = arrayListOf(
        SleepOptions("10分钟",false,10),
        SleepOptions("15分钟",false,15),
        SleepOptions("20分钟",false,20),
        SleepOptions("25分钟",false,25),
        SleepOptions("30分钟",false,30),
    )//放松时长选项
    private var sleepLevelValue = 5 //防鼾强度
    private var relaxDurationValue = 15//放松时长，默认15分钟

    /**
     * Filled only by a successful getDevice, so a rename sent before that passes an empty string.
     */
    private var machineInfoNo=""

    /**
     * The server-side record id, taken as text from getDevice, and passed to renameDevice.
     */
    private var id=""

    // The name sent by the last rename; shown once the server accepts it.
    private var newName = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        // The !! throws if the extra is missing; actionStart always supplies it.
        deviceId = intent.getStringExtra("DEVICE_ID")!!
        findViewById<UITitleView>(R.id.titleView).setTitle("设置")
        setListener()
        getDevice()
        getDeviceRunData()
        initData()
        checkVersion()
        subData()
    }

    private fun subData(){
        // Shows newName only when the rename result is ok, and toasts the server message in both
        // cases.
        vm.baseBean.observe(this){bean->
           if (bean.isOk) findViewById<ItemView>(R.id.item_device_name).msg = newName
           showToast(this,bean.message)
        }
    }

    private fun initData() {
        // A missing or differently typed extra leaves renteviaDeviceBean null.
        renteviaDeviceBean = intent.getSerializableExtra("RenteviaDeviceBean") as? RenteviaDeviceBean
        // Absent run data keeps the defaults; a present extra of another type makes this cast
        // throw ClassCastException.
        intent.getSerializableExtra("runDataBean")?.let { it ->
            (it as RunDataBean).apply {
                sleepLevelValue = base_Mac_Level_Null
                relaxLevelValue = base_Rest_Mode_Null
                relaxDurationValue = base_Rest_Value_Null
                //数码管控制状态
                isShowClock = led_PCBA_Status_Null == 1
                refLevelString()
            }
        }
    }


    private fun checkVersion(){
        DeviceManager.getInstance().checkFirmwareVersion(deviceId
        ) { bean ->
            runOnUiThread {
                myLog("止鼾枕固件版本:${bean.oldDeviceVersion}")
                //设置固件版本号
                findViewById<ItemView>(R.id.item_firmware).msg = (bean.oldDeviceVersion)
            }
            // The last expression is the lambda's result handed back to checkFirmwareVersion.
            bean.isExistNewVersion
        }
    }

    private fun setListener() {
        SendCmdManager.addOnSendCmdCallBack(this)
        // The activity is the click listener for these four views, and onClick dispatches by view
        // id.
        findViewById<CardView>(R.id.unbind_cv).setOnClickListener(this)
        findViewById<ItemView>(R.id.item_sleep_level).setOnClickListener(this)
        findViewById<ItemView>(R.id.item_relax_level).setOnClickListener(this)
        findViewById<ItemView>(R.id.item_relax_duration).setOnClickListener(this)
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
           finish()
        }
        //数码管控制
        findViewById<ItemView>(R.id.item_clock).findViewById<Switch>(R.id.item_switch).setOnClickListener {
            showSendCmdWaitDialog()
            // A Switch has already toggled when its click listener runs, so isChecked is the
            // requested state. If the command fails, refLevelString restores the switch from
            // isShowClock.
            SendCmdManager.sendCmd("led_on_off",if (findViewById<ItemView>(R.id.item_clock).findViewById<Switch>(R.id.item_switch).isChecked) 1 else 0)
        }
        //设置设备名称
        findViewById<ItemView>(R.id.item_device_name).setOnClickListener {
            showInputDialog("请输入名称")
        }
        //使用指南
        findViewById<ItemView>(R.id.item_guide).setOnClickListener {
            myLog("url:${NetUrl.getHostUrl()+"/#/snorePillowTip"}")
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title","使用指南")
                .withString("url",NetUrl.getWebHostUrl()+"/#/snorePillowTip").navigation(this)
        }


    }


    private fun showInputDialog(messge:String) {
        // The edit field uses the current name as its hint and caps input at 20 characters.
        HintDialog.Builder(activity)
            .setMessage(messge)
            .setEditMaxLength(20)
            .setMessageColor(Color.BLACK)
            .setEditTextHint(findViewById<ItemView>(R.id.item_device_name).msg?:"")
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton(getString(R.string.cancel))
            .setPositiveButton(
                getString(R.string.confirm),
                object : HintDialog.Builder.OnButtonClickListener {
                    override fun onClick(v: View, etView: EditText?) {
                        // The !! throws if the dialog gives no EditText. A blank entry such as "
                        // " is rejected here before the symbol check runs.
                        if (!etView!!.text.toString().isBlank() && etView.text.toString().length<=20) {
                            if(checkIsContainsSymbols(etView.text.toString())){
                                showToast(this@NewSnorePillowSettingActivity,"请勿输入特殊字符或空格")
                            }else{
                                // The label shows the new name once the server accepts it.
                                updateDeviceName(etView.text.toString())
                            }

                        } else {
                            showToast(this@NewSnorePillowSettingActivity,"名称不能为空，并且长度小于20")
                        }
                    }
                }).show()
    }


    private fun updateDeviceName(name:String){
        // Stored before the request so the subData observer can show it when the server answers.
        newName = name
        WaitDialog.show(this,"加载中...")
        vm.renameDevice(id, deviceId, machineInfoNo,name)
    }

    /**
     * 防鼾强度
     */
    private fun showSleepLevelDialog() {
        // The dialog preselects the current value. A pick only sends snore_level, and
        // sleepLevelValue changes in onSendCmdResult after success.
        SleepSettingOptionsDialog("酣睡强度", sleepLevelItems,sleepLevelValue).run {
            show(supportFragmentManager, "")
            onItemSelectedListener = {
                showSendCmdWaitDialog()
                SendCmdManager.sendCmd("snore_level",it.value)
            }
        }
    }

    /**
     * 放松强度
     */
    private fun showRelaxLevelDialog() {
        // Same flow as the strength dialog, sending relax_level with 1 or 0.
        SleepSettingOptionsDialog("放松强度", relaxLevelItems,relaxLevelValue).run {
            show(supportFragmentManager, "")
            onItemSelectedListener = {
                showSendCmdWaitDialog()
                SendCmdManager.sendCmd("relax_level",it.value)
            }
        }
    }

    /**
     * 放松时长
     */
    private fun showRelaxDurationDialog() {
        // Same flow, sending relax_duration with the minutes, for example 20.
        SleepSettingOptionsDialog("放松时长", relaxDurationItems,relaxDurationValue).run {
            show(supportFragmentManager, "")
            onItemSelectedListener = {
                showSendCmdWaitDialog()
                SendCmdManager.sendCmd("relax_duration",it.value)
            }
        }
    }

    private fun showSendCmdWaitDialog() {
        WaitDialog.show(this,"指令下发中...")
    }


    private fun getDeviceRunData(){
        // The stream keeps calling back, so onSuccess seeds the fields once while controlCallBack
        // applies every control report; failures are ignored.
        DeviceManager.getInstance().start(deviceId, object : OnControlAndRunDataListener{
            override fun onSuccess(data: RunDataBean) {
                if(isInitData){
                    sleepLevelValue = data.base_Mac_Level_Null
                    relaxLevelValue = data.base_Rest_Mode_Null
                    relaxDurationValue = data.base_Rest_Value_Null
                    isShowClock = data.led_PCBA_Status_Null == 1
                    refLevelString()
                    isInitData = false
                }

            }

            override fun controlCallBack(data: ControlDataBean) {
                // Control reports carry the set-point fields; the ClockSet field is read as the
                // relax duration.
                sleepLevelValue = data.base_Mac_LevelSet_Null
                relaxLevelValue = data.base_Mac_ReseModeSet_Null
                relaxDurationValue = data.base_Mac_ClockSet_Null
                isShowClock = data.led_PCBA_OnOff_Null == 1
                refLevelString()
            }

            override fun onFailed(code: Int, msg: String?) {

            }

        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Unbind first asks the server, and only after that succeeds asks DeviceManager to
            // unbind locally.
            R.id.unbind_cv ->{
                //解除绑定
                WaitDialog.show(activity,"")
                getMainScope().launchTryCatch {
                    val bean = RepositorySnorePillow.unBindDevice(deviceId)
                    if(bean.isOk){
                        // Both events are posted once the server agrees, before the local unbind
                        // result is known.
                        EventBus.getDefault().post(UnBindEvent(true))
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        DeviceManager.getInstance().unBindDevice(deviceId,object : OnUnBindListListener{
                            override fun onSuccess(data: String?) {
                                WaitDialog.dismiss()
                                showToast(this@NewSnorePillowSettingActivity,bean.message)
                                // Resets the CHANGE_USER_GUIDE preference to false, closes the
                                // main pillow screen and closes this screen.
                                putBooleanToSp("CHANGE_USER_GUIDE",false)
                                ActivityAndFragmentStack.finishActivity(
                                    NewSnorePillowMainActivity::class.java)
                                finish()
                            }

                            override fun onFailed(code: Int, msg: String?) {
                                WaitDialog.dismiss()
                                msg?.let { showToast(this@NewSnorePillowSettingActivity, it)}
                            }

                        })

                    }else{
                        // A failed server unbind skips the local unbind, closes the wait dialog
                        // and toasts the server message.
                        WaitDialog.dismiss()
                        showToast(this@NewSnorePillowSettingActivity,bean.message)
                    }
                }
            }
            R.id.item_sleep_level -> showSleepLevelDialog()//防鼾
            R.id.item_relax_level -> showRelaxLevelDialog()//放松强度
            R.id.item_relax_duration -> showRelaxDurationDialog()//放松时长
        }
    }

    /**
     * Each label takes the first option whose value matches, so sleepLevelValue 5 shows 五档. A
     * value with no match leaves that label as it was, while the clock switch is always set.
     */
    private fun refLevelString() {
         sleepLevelItems.firstOrNull { it.value ==  sleepLevelValue}?.let{
             findViewById<ItemView>(R.id.item_sleep_level).msg = (it.option)
         }
         relaxLevelItems.firstOrNull { it.value ==  relaxLevelValue}?.let{
             findViewById<ItemView>(R.id.item_relax_level).msg = (it.option)
         }
        relaxDurationItems.firstOrNull { it.value ==  relaxDurationValue}?.let{
            findViewById<ItemView>(R.id.item_relax_duration).msg = (it.option)
        }
        findViewById<ItemView>(R.id.item_clock).isSwitchChecked = (isShowClock)

    }




    companion object {
        fun actionStart(
            deviceId:String,
            runDataBean: RunDataBean?,
            mRenteviaDeviceBean: RenteviaDeviceBean?) {
            // Either serializable may be null; initData then keeps its defaults and leaves
            // renteviaDeviceBean null.
            ARouter.getInstance().build("/snore_pillow/NewSnoreSettingActivity")
                .withString("DEVICE_ID",deviceId)
                .withSerializable("runDataBean",runDataBean)
                .withSerializable("RenteviaDeviceBean",mRenteviaDeviceBean).navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so SendCmdManager stops delivering results to this destroyed activity.
        SendCmdManager.removeOnSendCmdCallBack(this)
    }

    /**
     * 获取设备详情
     */
    private fun getDevice(){
        // A non-ok response is ignored, leaving id and machineInfoNo empty and the labels
        // unchanged.
        getMainScope().launchTryCatch {
            val bean = RepositorySnorePillow.getDevice(deviceId)
            if(bean.isOk){
                id = bean.obj.id.toString()
                machineInfoNo = bean.obj.machineInfo.no
                findViewById<ItemView>(R.id.item_device_name).msg = (bean.obj.name)
                // The item_device_model label shows the device's mac value.
                findViewById<ItemView>(R.id.item_device_model).msg = (bean.obj.mac)
            }

        }
    }


    /**
     * 指令下发结果
     * @param cmdType 设置的类型
     * @param cmdValue 要设置的值
     * @param isSuccess 是否成功 true成功 false 失败
     */
    override fun onSendCmdResult(cmdType: String, cmdValue: Int, isSuccess: Boolean) {
        // Only a success stores cmdValue under its type; an unknown type changes nothing but still
        // shows the success tip.
        if(isSuccess){
            when(cmdType){
                "led_on_off"-> isShowClock = (cmdValue == 1)
                "snore_level"-> sleepLevelValue =cmdValue
                "relax_level"-> relaxLevelValue =cmdValue
                "relax_duration"-> relaxDurationValue =cmdValue
            }
            TipDialog.show(activity,"指令下发成功",TipDialog.TYPE.SUCCESS)
        }else{
            TipDialog.show(activity,"指令下发失败",TipDialog.TYPE.WARNING)
        }
        // Runs on failure too, so the controls return to the last confirmed values.
        refLevelString()
    }
}
