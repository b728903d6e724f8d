/*
 * Device settings screen for one electric bed, identified by machineCode: it reads its launch
 * extras, wires the click handlers, and asks VMElectricBed for device info, showroom config,
 * firmware-update status and the smart-awake/anti-snore config. Each result is drawn by a LiveData
 * observer that addListener registers. Alarm edits and both switches write into the shared
 * awakeAndAntiSnoreBean, which setSmartAwakeAndAntiSnore uploads as a one-element list. onResume
 * fetches info, config and alarm state again each time the screen returns. Renaming and unbinding
 * call RepositoryElectricBed directly in mainScope and post EventBus events on success.
 */
package com.rentevia.electricbed.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.AwakeAndAntiSnoreBean
import com.rentevia.electricbed.bean.DeviceInfoBean
import com.rentevia.electricbed.bean.LoadDeviceConfig
import com.rentevia.electricbed.enum_.ConfigModelEnum
import com.rentevia.electricbed.repository.RepositoryElectricBed
import com.rentevia.electricbed.viewmodel.VMElectricBed
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.showToast
import com.cylezo.configdevice.bean.DeviceInfo
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.appendZero
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.mainScope
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.parseWeekDay
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.event.eventbus.RefreshDeviceEvent
import com.cylezo.event.eventbus.UnBindEvent
import com.cylezo.uikit.FirmwareUpdateDialog
import com.cylezo.uikit.dialog.DRAlarmClockDialog
import kotlinx.android.synthetic.main.activity_electric_bed_setting.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/electricbed/ElectricBedSetting")
class ElectricBedSetting : BaseActivity(){

    /**
     * Taken from the TOPIC extra and read with !! only when an OK update response opens
     * ElectricUpdateActivity, so it must be present whenever an update can be executed.
     */
    private var topic:String?=null
    /**
     * deviceId and machineInfoNo are filled by initView from the device info and used by
     * updateDeviceName; until that info arrives they stay 0 and "".
     */
    private var deviceId:Int = 0
    private var machineInfoNo:String = ""

    private val vmElectricBed:VMElectricBed by viewModels()

    /**
     * Launch flags from the extras. isShowRoomModel is also overwritten by the loadConfig
     * observer, and it gates both switch touch listeners.
     */
    private var isShowSmartAntiSnore:Boolean = false
    private var isShowSmartClock:Boolean = false
    private var isShowRoomModel:Boolean = false
    private var isUpdate:Boolean = false

    var machineCode:String = ""
    private var deviceImageUrl = ""
    private var deviceNum = 0
    /**
     * Becomes the "execute" parameter in updateDevice. It is set true only just before a confirmed
     * or launch-requested update, and the mUpdateBean observer opens the update screen only while
     * it is true.
     */
    var sendCmd = false
    /**
     * Set in initView from programVersion and passed on to ElectricUpdateActivity.
     */
    private var isNewDevice:Boolean = false

    override fun getContentLayout(): Int?=R.layout.activity_electric_bed_setting

    override fun onClick(v: View?) {

    }

    override fun onCreated(savedInstanceState:Bundle?) {
       topic = intent.getStringExtra("TOPIC")
       machineCode = intent.getStringExtra("MACHINE_CODE").orEmpty()
       deviceNum = intent.getIntExtra("DEVICE_TYPE" , 8)
       isShowRoomModel = intent.getBooleanExtra("IS_SHOWROOM_MODE" , false)
       deviceImageUrl = intent.getStringExtra("DEVICE_IMAGE_URL").orEmpty()
       isShowSmartAntiSnore = intent.getBooleanExtra("IS_SHOW_SMART_ANTI_SNORE" , false)
       isShowSmartClock = intent.getBooleanExtra("IS_SHOW_SMART_CLOCK" , false)
       isUpdate = intent.getBooleanExtra("IS_UPDATE" , false)

       // The guide row appears only when a non-empty URL was passed; the same URL is loaded in the
       // web view on click.
       user_guide_ll.visibility = if(deviceImageUrl.isNullOrEmpty().not()) View.VISIBLE else View.GONE

       titleView.setTitle("设置")
       // Observers are attached here, before this method issues the isNeedUpdate and updateDevice
       // requests further down.
       addListener()
       titleView.setLeftIvResAndOnClick { finish() }
       user_guide_rl.setOnClickListener {
           ARouter.getInstance().build("/moduleMain/WebViewActivity")
               .withString("title" , "使用指南")
               .withString("url" , deviceImageUrl)
               .navigation()
       }

       // Long press on the title toggles the showroom-mode entry
       titleView.setOnLongClickListener {
           // Toggles only between VISIBLE and GONE.
           electric_showroom_ll.visibility = if(electric_showroom_ll.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            myLog("长按")
           true
       }

        // Fallback bean built from the current switch states, so setSmartAwakeAndAntiSnore has a
        // non-null bean before the server config arrives. The config observer replaces it later.
        if(awakeAndAntiSnoreBean == null){
            awakeAndAntiSnoreBean = AwakeAndAntiSnoreBean(
                machineCode = machineCode , repeatable = false,
                smartAntiSnore = cb_switch_snore.isChecked , smartAwakenFlag = cb_switch_clock.isChecked)
        }
        unbind_cv.setOnClickListener {
            // On success, UnBindEvent and RefreshBindDeviceEvent are posted sticky so later
            // subscribers still receive them, while RefreshDeviceEvent is posted plainly. The
            // CHANGE_USER_GUIDE preference is reset to false, and the screen finishes when the
            // success tip is dismissed. On failure the wait dialog is closed and the server
            // message is shown.
            mainScope.launchTryCatch {
                WaitDialog.show(activity, "")
                val bean = RepositoryElectricBed.unBindDevice(machineCode)
                if (bean.isOk) {
                    EventBus.getDefault().postSticky(UnBindEvent(true))
                    EventBus.getDefault().post(RefreshDeviceEvent(true))
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    "CHANGE_USER_GUIDE".putBooleanToSp(false)
                    TipDialog.show(this@ElectricBedSetting, "解绑成功", TipDialog.TYPE.SUCCESS).setOnDismissListener { finish() }

                } else {
                    WaitDialog.dismiss()
                    showToast(bean.message)
                }
            }
        }

        electric_device_name_tv.setOnClickListener {
            myLog("electric_device_name_tv")
            showInputDialog("请输入名称")
        }
        electric_update_tv.setOnClickListener {
            // Confirming hides the button with INVISIBLE, which keeps its layout space. It also
            // sets sendCmd, so updateDevice sends execute=true and an OK response opens
            // ElectricUpdateActivity.
            val dialog = FirmwareUpdateDialog(object : FirmwareUpdateDialog.OnDialogClickListener {
                override fun onClickCancel() {
                    myLog("onClickCancel")
                }

                override fun onClickConfirm() {
                    myLog("onClickConfirm")
                    electric_update_tv.visibility = View.INVISIBLE
                    sendCmd = true
                    updateDevice()
                }
            })
            dialog.show(supportFragmentManager, "firmwareUpdate")
        }

        electric_showroom_ll.setOnClickListener {
            ElectricShowRoomActivity.actionStart(machineCode)
        }

        smart_clock_cv.setOnClickListener {
            // The alarm dialog opens only while the clock switch is on. It is preloaded with hours
            // and minutes (12 and 30 until the config loads) and with the days parsed from
            // dayOrWeek.
            if(cb_switch_clock.isChecked){
                val dialog = DRAlarmClockDialog(hours.toString() , minutes.toString(), "",
                    getWeekArr(),
                    object : DRAlarmClockDialog.OnAlarmClockListener{
                        override fun onConfirmClick(hour: String, minute: String, week: String, position:MutableList<Int>) {
                            super.onConfirmClick(hour, minute, week, position)
                            // hours and minutes are updated only inside let, that is only when the
                            // bean exists. hour.toInt() expects numeric strings from the dialog.
                            awakeAndAntiSnoreBean?.let {
                                it.hour = hour.toInt()
                                it.minute = minute.toInt()
                                hours = hour.toInt()
                                minutes = minute.toInt()
                            }
                            // Example: position [1,3,5] builds "1,3,5,", the trailing comma is
                            // cut, and "[1,3,5]" is stored in dayOrWeek and bean.weeks with
                            // repeatable=true. An empty selection means a one-off alarm, with
                            // weeks=null.
                            if(position.isNotEmpty()){
                                var s = ""
                                for(i in position){
                                    s += "$i,"
                                }
                                s = s.substring(0 , s.length-1)
                                val weeks = "[$s]"
                                dayOrWeek = weeks
                                awakeAndAntiSnoreBean?.weeks = weeks
                                awakeAndAntiSnoreBean?.repeatable = true
                            }else{
                                dayOrWeek = ""
                                awakeAndAntiSnoreBean?.weeks = null
                                awakeAndAntiSnoreBean?.repeatable = false
                            }
                            smart_awake_time.text = "${hour.toInt().appendZero()}:${minute.toInt().appendZero()}"
                            // Label choice: empty week text gives the one-time label, all seven
                            // days give the every-day label, and anything else shows the dialog's
                            // own week text.
                            if(week.isEmpty()){
                                smart_awake_week.text = "仅一次"
                            }else{
                                if(position.size == 7){
                                    smart_awake_week.text = "每天"
                                }else{
                                    smart_awake_week.text = week

                                }
                            }

                            // Uploads the whole bean, including the unchanged switch flags.
                            setSmartAwakeAndAntiSnore()
                        }
                    }
                )
                dialog.show(supportFragmentManager,"")
            }

        }

        // Returning true on ACTION_DOWN while showroom mode is on consumes the gesture. The
        // checkbox then neither toggles nor fires its click listener. Other actions return false
        // and pass through.
        cb_switch_clock.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                if(isShowRoomModel){
                    showToast("请先关闭展厅模式")
                    true
                }else{
                    false
                }
            }else false
        }
        cb_switch_snore.setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                if(isShowRoomModel){
                    showToast("请先关闭展厅模式")
                    true
                }else{
                    false
                }
            }else false

        }
        // The click listener runs after the toggle, so isChecked is already the new state. It also
        // shows or hides the awake description row before uploading.
        cb_switch_clock.setOnClickListener {
            smart_awake_desc_ll.visibility = if(cb_switch_clock.isChecked) View.VISIBLE else View.GONE
            awakeAndAntiSnoreBean?.smartAwakenFlag = cb_switch_clock.isChecked
            if(cb_switch_clock.isChecked){
                showToast("已开启智能唤醒")
            }else{
                showToast("已关闭智能唤醒")
            }
             setSmartAwakeAndAntiSnore()
        }

        cb_switch_snore.setOnClickListener {
           awakeAndAntiSnoreBean?.smartAntiSnore = cb_switch_snore.isChecked
            if(cb_switch_snore.isChecked){
                showToast("已开启智能止鼾")
            }else{
                showToast("已关闭智能止鼾")
            }
            setSmartAwakeAndAntiSnore()
        }

        // An initial check with execute=false. Its result only decides, through the isNeedUpdate
        // observer, whether the update button is shown.
        vmElectricBed.isNeedUpdate(RetrofitHelper.Params2RequestBody()
            .addParams("machineCode" , machineCode)
            .addParams("execute" , false)
            .buildParams())

        // An IS_UPDATE launch starts the update at once with execute=true, the same as confirming
        // the firmware dialog.
        if(isUpdate){
            sendCmd = true
            updateDevice()
        }


    }


    private fun addListener(){


        vmElectricBed.mDeviceInfo.observe(this){
            if(it != null){
                initView(it)
            }
        }

        vmElectricBed.isNeedUpdate.observe(this){
            // The button is visible only when the response isOk, and GONE otherwise.
            electric_update_tv.visibility = if (it.isOk) View.VISIBLE else View.GONE
        }

        vmElectricBed.mUpdateBean.observe(this){
            if (it != null) {
                // "OK" opens the update screen only while sendCmd is true, so the check-only path
                // never navigates. "NOT_ALLOWED" hides the button; other codes leave it as it is.
                when(it.code){
                    "OK" ->{
                        if(sendCmd){
                             ElectricUpdateActivity.actionStart(topic!! , isNewDevice)
                        }
                    }

                    else ->{
                        if(it.code == "NOT_ALLOWED"){
                            electric_update_tv.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }

        vmElectricBed.mLoadDeviceConfig.observe(this){
            if(it == null) return@observe
            val loadDeviceConfig = it as LoadDeviceConfig
            // Only the first config entry is read; the list is expected to hold at least one.
            val configs = loadDeviceConfig.obj[0]
            isShowRoomModel = configs.mode == ConfigModelEnum.SHOWROOM_MODEL.key
        }


        vmElectricBed.mAwakeAndSnoreConfig.observe(this){
            if(it.isOk){
                it.data?.run {
                    // repeatable is derived from weeks being non-empty. Example: weeks "[2,4]"
                    // gives true, and null or "" gives false.
                    awakeAndAntiSnoreBean = AwakeAndAntiSnoreBean(hour = hour , machineCode = this@ElectricBedSetting.machineCode , minute = minute , repeatable = weeks.isNullOrEmpty().not()  , smartAntiSnore = isSmartAntiSnore , smartAwakenFlag = isSmartAwakenFlag ,weeks = weeks )
                    hours = hour
                    minutes = minute
                    dayOrWeek = weeks.let {
                        if(it.isNullOrEmpty()){
                            ""
                        }else{
                            it
                        }
                    }
                    if(dayOrWeek.isEmpty()){
                        smart_awake_week.text = "仅一次"
                    }else{
                        // getWeekArr strips the brackets from dayOrWeek in place, so after this
                        // call dayOrWeek holds "2,4" rather than "[2,4]".
                        val arr = getWeekArr()
                        if(arr.isNullOrEmpty() ){
                            smart_awake_week.text = "仅一次"
                        }else{
                            // Seven days give the every-day label. Otherwise each day goes through
                            // parseWeekDay with a separator appended, and the final separator is
                            // cut off.
                            if(arr.size ==7 ){
                                smart_awake_week.text = "每天"
                            }else{
                                var s = ""
                                for(i in arr!!){
                                    s += i.parseWeekDay() + "、"
                                }
                                s = s.substring(0, s.length -1)
                                smart_awake_week.text = s
                            }

                        }
                    }
                    smart_awake_time.text = "${hour.appendZero()}:${minute.appendZero()}"
                    smart_awake_desc_ll.visibility = if(isSmartAwakenFlag) View.VISIBLE else View.GONE
                    // Setting isChecked in code does not fire the OnClickListeners, so loading the
                    // config does not upload it again.
                    cb_switch_clock.isChecked = isSmartAwakenFlag
                    cb_switch_snore.isChecked = isSmartAntiSnore
                }
            }else{
                // On failure a default bean is rebuilt from the switch states without hour, minute
                // or weeks. The hours, minutes and dayOrWeek fields keep their previous values.
                awakeAndAntiSnoreBean =
                    AwakeAndAntiSnoreBean(machineCode = machineCode , repeatable = false,
                        smartAntiSnore = cb_switch_snore.isChecked , smartAwakenFlag = cb_switch_clock.isChecked)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initView(data: DeviceInfoBean) {
        // Section visibility comes from the launch flags. smart_ll is hidden when both features
        // are off and is never shown again here. smart_clock_iv appears only when both are on.
        smart_clock_cv.visibility = if(isShowSmartClock) View.VISIBLE else View.GONE
        smart_snore_ll.visibility = if(isShowSmartAntiSnore) View.VISIBLE else View.GONE
        if(isShowSmartAntiSnore.not() && isShowSmartClock.not()){
            smart_ll.visibility = View.GONE
        }
        smart_clock_iv.visibility = if(isShowSmartAntiSnore &&  isShowSmartClock) View.VISIBLE else View.GONE
        data.obj?.run {
            electric_device_name_tv.text = name
            electric_wifi_name_tv.text = config?.wifiName
            electric_machine_code_tv.text = wifiMac
            if(programVersion.isNullOrEmpty().not()){
                // A version such as "3.1.0" marks a new device. An empty version leaves
                // isNewDevice at its previous value.
                isNewDevice = programVersion!!.startsWith("3")
                electric_device_version_tv.text = programVersion.toString()
            }
            deviceId = id
            machineInfoNo = machineInfo.no
        }
    }

    /**
     * Shared alarm state. hours and minutes default to 12:30 until the server config arrives.
     * dayOrWeek holds either "[1,3]" or, after getWeekArr has run, "1,3".
     */
    private var awakeAndAntiSnoreBean : AwakeAndAntiSnoreBean? = null
    private var hours = 12
    private var minutes = 30
    private var dayOrWeek = ""

    @SuppressLint("SetTextI18n")
    private fun showInputDialog(messge:String){
        // The hint shows the current name, and the editor is capped at 20 characters.
        val builder = HintDialog.Builder(activity)
            .setMessage(messge)
            .setEditMaxLength(20)
            .setMessageColor(Color.BLACK)
            .setEditTextHint(electric_device_name_tv.text.toString())
            .setNeutralButtonColor(Color.parseColor("#E2B780"))
            .setPositiveButtonTextColor(Color.parseColor("#272727"))
            .setNeutralButton(getString(R.string.cancel))
            .setPositiveButton(getString(R.string.confirm), object : HintDialog.Builder.OnButtonClickListener {
                override fun onClick(v: View, etView: EditText?) {
                    etView!!.apply {
                        // Accepts text that is not blank, is at most 20 characters long, and is
                        // not rejected by checkIsContainsSymbols.
                        if(text.toString().isNullOrBlank().not() && text.toString().length <=20 ){
                            if(text.toString().checkIsContainsSymbols()){
                                showToast("请勿输入特殊字符或空格")
                            }else{
                                // The label changes only after the server accepts the new name.
                                updateDeviceName(etView.text.toString())
                            }
                        }else{
                            showToast("名称不能为空，并且长度小于20")
                        }
                    }

                }

            })
        builder.show()
    }

   private fun updateDeviceName(name:String){
        // Uses the deviceId and machineInfoNo that initView stored; they are 0 and "" if the
        // device info has not loaded yet.
        val info = DeviceInfo(id = deviceId , machineCode = machineCode)
        info.machineInfoNo= machineInfoNo
        info.name = name
        mainScope.launchTryCatch {
            val bean = RepositoryElectricBed.updateDeviceName(deviceId , ServiceCreator.Params2RequestBody().buildObject(info))
            // Success updates the label and posts RefreshDeviceEvent. Failure closes any wait
            // dialog and shows the response code as an error tip.
            if(bean.isOk){
                electric_device_name_tv.text = name
                EventBus.getDefault().post(RefreshDeviceEvent(true))
                TipDialog.show(this@ElectricBedSetting, "更新成功", TipDialog.TYPE.SUCCESS)
            }else{
                WaitDialog.dismiss()
                TipDialog.show(activity, bean.code, TipDialog.TYPE.ERROR)
            }
        }

    }


    fun updateDevice(){
        // The execute flag mirrors sendCmd, and the response reaches the mUpdateBean observer.
        vmElectricBed.updateDevice(RetrofitHelper.Params2RequestBody()
            .addParams("machineCode" , machineCode)
            .addParams("execute" , sendCmd)
            .buildParams())
    }



    fun setSmartAwakeAndAntiSnore(){
        // The server call takes a list, so the single bean is wrapped in one. The !! relies on
        // onCreated having created the bean.
        arrayListOf<AwakeAndAntiSnoreBean>().apply {
            add(awakeAndAntiSnoreBean!!)
            vmElectricBed.setSmartAwakeAndAntiSnore(RetrofitHelper.Params2RequestBody().buildObject(this))
        }
    }

    private fun getSmartAwakeAndAntiSnore(){
        vmElectricBed.getSmartAwakeAndAntiSnore(machineCode)
    }

    // Parses the stored "[1,2,3]" week string into day numbers
    private fun getWeekArr():MutableList<Int>?{
        // Example: "[1,3,5]" becomes "1,3,5" and then [1,3,5]. The stripped string is written back
        // to dayOrWeek, so a second call skips the bracket step. Whenever "[" appears, the first
        // and last characters are removed.
        val arr = arrayListOf<Int>()
        if(dayOrWeek.isNotEmpty()){
            if(dayOrWeek.contains("[")){
                dayOrWeek = dayOrWeek.substring(1 , dayOrWeek.length-1)
            }
            // Only a non-empty string is split into numbers; an empty dayOrWeek
            // returns null.
            if(dayOrWeek.isNotEmpty()){
                val strArr = dayOrWeek.split(",").toTypedArray()
                for(str in strArr){
                    arr.add(Integer.parseInt(str))
                }
                return arr
            }
        }
        return null
    }



    override fun onResume() {
        // Fetches again on every resume, for example after returning from the showroom or update
        // screens, so the switches and labels reflect the server state.
        super.onResume()
          getSmartAwakeAndAntiSnore()
          vmElectricBed.getDeviceInfo(machineCode)
          vmElectricBed.loadConfig(machineCode)
    }
    companion object{
        /**
         * The extra keys here must match the getXxxExtra calls in onCreated. isUpdate defaults to
         * false, so only callers that ask for it start an update on open.
         */
        fun actionStart(machineCode:String ,
                        topic:String ,
                        deviceNum:Int,
                        isShowRoomModel:Boolean,
                        deviceImageUrl: String,
                        isShowSmartAntiSnore:Boolean,
                        isShowSmartClock:Boolean,
                        isUpdate:Boolean = false,){
            ARouter.getInstance().build("/electricbed/ElectricBedSetting")
                .withString("MACHINE_CODE" ,  machineCode)
                .withInt("DEVICE_TYPE" ,  deviceNum)
                .withBoolean("IS_SHOWROOM_MODE" ,  isShowRoomModel)
                .withString("TOPIC" ,  topic)
                .withString("DEVICE_IMAGE_URL" ,  deviceImageUrl)
                .withBoolean("IS_SHOW_SMART_ANTI_SNORE" ,  isShowSmartAntiSnore)
                .withBoolean("IS_SHOW_SMART_CLOCK" ,  isShowSmartClock)
                .withBoolean("IS_UPDATE" ,  isUpdate)
                .navigation()
        }
    }
}
