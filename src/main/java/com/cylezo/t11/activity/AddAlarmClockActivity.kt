/*
 * Lets the user create a new alarm or edit an existing one for a device, using three wheels for a
 * 12-hour time, a bottom dialog for repeat weekdays and a second bottom dialog for a massage mode.
 * actionStart opens the screen with a device code and an optional existing alarm; a null alarm
 * puts the screen in add mode. create fills the wheel lists and the starting selection from that
 * alarm or from the current time, builds the wheels and dialogs, then loads the massage modes from
 * the server. Tapping the title bar's right icon turns the wheel positions and list selections
 * into one request body, sends it as an add or an update, and closes the screen when a result
 * arrives.
 */
package com.cylezo.t11.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.common.widget.BottomDialog
import com.cylezo.common.widget.TitleView
import com.cylezo.common.widget.WheelView
import com.cylezo.t11.R
import com.cylezo.t11.adapter.AlarmClockMassageModeAdapter
import com.cylezo.t11.adapter.AlarmClockRepeatAdapter
import com.cylezo.t11.bean.AlarmClockRepeatBean
import com.cylezo.t11.bean.net.AlarmClockListBean
import com.cylezo.t11.bean.net.MassageListBean
import com.cylezo.t11.bean.net.RequestAddAlarmClockBean
import com.cylezo.t11.net.T11Api
import com.cylezo.t11.utils.appendZero
import com.cylezo.t11.utils.isAm
import com.cylezo.t11.utils.time12To24
import com.cylezo.t11.utils.time24To12
import com.cylezo.t11.utils.toDateString

/**
 * This path must match the string that actionStart builds, or navigation will not reach this
 * activity.
 */
@Route(path = "/t11/AddAlarmClockActivity")
class AddAlarmClockActivity : BaseActivity() {

    private lateinit var amAndPm: ArrayList<String>
    private val hour: ArrayList<String> = ArrayList()
    private val minute: ArrayList<String> = ArrayList()
    /**
     * Index 0 holds the entry whose week value is 7 and indexes 1 to 6 hold week values 1 to 6, so
     * index equals week % 7; the adapter and the checkbox listener both work on this same list
     * instance.
     */
    private lateinit var alarmClockRepeats: ArrayList<AlarmClockRepeatBean>
    /**
     * Refilled in place by getMassageList so the adapter built in initDialogRv keeps pointing at
     * the live list.
     */
    private val alarmClockMassageModes: ArrayList<MassageListBean.ObjBean> = ArrayList()
    /**
     * selectedHour, selectedMinute and amOrPm are used only to find the wheels' starting
     * positions, so they must be built in the same text form as the wheel item lists.
     */
    private var selectedHour = ""
    private var selectedMinute = ""
    private var amOrPm = ""
    private var alarmClockInfo: AlarmClockListBean.ObjBean? = null

    private lateinit var alarmClockRepeatView: View
    private lateinit var alarmClockRepeatAdapter: AlarmClockRepeatAdapter
    private lateinit var alarmClockRepeatDialog: BottomDialog

    private lateinit var alarmClockMassageModeView: View
    private lateinit var alarmClockMassageModeAdapter: AlarmClockMassageModeAdapter
    private lateinit var alarmClockMassageModeDialog: BottomDialog

    /**
     * Set to false only when an existing alarm was passed in; it picks the update request over the
     * add request and decides whether the request carries an id.
     */
    private var isAddAlarmClock = true
    private var deviceCode = ""

    override fun setLayout(): Int {
        return R.layout.activity_add_alarm_clock
    }

    override fun create(savedInstanceState: Bundle?) {
        intent.getStringExtra("DEVICE_CODE")?.let { deviceCode = it }
        findViewById<TitleView>(R.id.titleView).setTitle("推醒我")
        findViewById<TitleView>(R.id.titleView).setRightIcon(R.mipmap.ele_naozhong_ok)
        initData()
        initWheelView()
        initDialog()
        getMassageList()
    }

    private fun initData() {
        // A missing extra gives null here, which leaves the screen in add mode.
        alarmClockInfo = intent.getSerializableExtra("ALARM_CLOCK_INFO") as AlarmClockListBean.ObjBean?
        deviceCode = intent.getStringExtra("DEVICE_CODE")!!
        amAndPm = arrayListOf(getString(R.string.am), getString(R.string.pm))
        // Hour labels run 1 to 12, not 0 to 11, to match a 12-hour clock face, and they go through
        // the same appendZero call as selectedHour so that indexOf can find it.
        for (i in 1..12) {
            hour.add(appendZero(i))
        }
        for (i in 0..59) {
            minute.add(appendZero(i))
        }

        //创建重复日期
        alarmClockRepeats = arrayListOf(
            AlarmClockRepeatBean("周日", 7),
            AlarmClockRepeatBean("周一", 1),
            AlarmClockRepeatBean("周二", 2),
            AlarmClockRepeatBean("周三", 3),
            AlarmClockRepeatBean("周四", 4),
            AlarmClockRepeatBean("周五", 5),
            AlarmClockRepeatBean("周六", 6),
        )

        // Edit mode: the wheels start at the stored 24-hour time, converted to 12-hour form plus
        // an am/pm label.
        alarmClockInfo?.let {
            isAddAlarmClock = false
            selectedHour = appendZero(time24To12(it.hour))
            selectedMinute = appendZero(it.minute)
            amOrPm = if (isAm(it.hour)) getString(R.string.am) else getString(R.string.pm)
            val weeksList = it.weeksList
            for (weekDay in weeksList) {
                // The stored weekday is mapped to a list index, e.g. 7 % 7 = 0 selects the first
                // entry and 3 % 7 = 3 selects the entry with week 3.
                alarmClockRepeats[weekDay % 7].isSel = true
            }
            // Fills the repeat summary row straight away, so the stored days show before the
            // dialog is ever opened.
            buildRepeatMode()
        } ?: apply {
            //新建闹钟
            val hour = toDateString(System.currentTimeMillis(), "HH").toInt()
            selectedHour = appendZero(time24To12(hour))
            selectedMinute = toDateString(System.currentTimeMillis(), "mm")
            amOrPm = if (isAm(hour)) getString(R.string.am) else getString(R.string.pm)
        }
    }

    /**
     * Depends on the lateinit dialog views and adapters that initDialog assigns; calling this
     * before they exist would throw.
     */
    override fun setListener() {
        findViewById<ConstraintLayout>(R.id.cl_alarm_clock_repeat).setOnClickListener {
            alarmClockRepeatDialog.show()
        }
        alarmClockRepeatView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            alarmClockRepeatDialog.dismiss()
        }
        // Only confirm rebuilds the summary text. The checkbox listener has already written each
        // change into the beans, so cancel leaves those changes in the list.
        alarmClockRepeatView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            buildRepeatMode()
            alarmClockRepeatDialog.dismiss()
        }
        alarmClockMassageModeView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            alarmClockMassageModeDialog.dismiss()
        }
        alarmClockMassageModeView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            buildMassageMode()
            alarmClockMassageModeDialog.dismiss()
        }
        // The bean takes the checkbox's new state at once, so the list always matches what the
        // dialog shows.
        alarmClockRepeatAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.cb_is_sel_repeat_date) {
                val checkBox = view as CheckBox
                alarmClockRepeats[position].isSel = checkBox.isChecked
            }
        }
        // The tapped row is marked selected whatever child was tapped. Only a tap on the radio
        // button clears the other selected rows, and each one cleared is redrawn on its own.
        alarmClockMassageModeAdapter.setOnItemChildClickListener { adapter, view, position ->
            alarmClockMassageModes[position].isSel = true
            if (view.id == R.id.rb_massage_mode_is_sel) {
                for (i in alarmClockMassageModes.indices) {
                    if (position != i) {
                        if (alarmClockMassageModes[i].isSel) {
                            alarmClockMassageModes[i].isSel = false
                            alarmClockMassageModeAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
        // The same right icon either adds or updates, depending on the mode chosen in initData.
        findViewById<TitleView>(R.id.titleView).setOnClickRight {
            if (isAddAlarmClock) {
                addAlarmClock()
            } else {
                updateAlarmClock()
            }
        }
    }

    /**
     * 生成按摩模式
     */
    private fun buildMassageMode() {
        var massageMode = ""
        for (bean in alarmClockMassageModes) {
            if (bean.isSel) {
                massageMode = bean.name
            }
        }
    }

    /**
     * 生成闹钟重复周期
     */
    private fun buildRepeatMode() {
        // Builds the summary in list order with a space after each title, e.g. Monday and
        // Wednesday give their two titles, each followed by a space; with nothing selected the
        // no-repeat string is shown instead.
        val stringBuffer = StringBuffer()
        for (bean in alarmClockRepeats) {
            if (bean.isSel) {
                stringBuffer.append(bean.title + " ")
            }
        }
        findViewById<TextView>(R.id.tv_repeat_mode).text =
            if (stringBuffer.toString().isEmpty()) getString(R.string.no_repeat) else stringBuffer.toString()
    }

    /**
     * 获取按摩模式列表
     */
    private fun getMassageList() {
        // The result arrives on the main thread through ioToMain, so the list and the adapter can
        // be updated directly in onResult.
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .getMassageList(5, 2)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<MassageListBean>() {
                override fun onResult(data: MassageListBean?) {
                    data?.let {
                        alarmClockMassageModes.clear()
                        alarmClockMassageModes.addAll(data.obj)
                        if (!isAddAlarmClock) {
                            val massageMode =
                                alarmClockMassageModes.singleOrNull { it.no == alarmClockInfo!!.config.no }
                            massageMode?.isSel = true
                        } else {
                            // A new alarm defaults to the first mode returned; an empty list
                            // selects nothing.
                            alarmClockMassageModes.firstOrNull()?.isSel = true
                        }
                        buildMassageMode()
                        // The whole list was replaced, so the adapter redraws everything rather
                        // than single rows.
                        alarmClockMassageModeAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 添加闹钟
     */
    private fun addAlarmClock() {
        // The request is built from the wheels' current positions at the moment of the tap, not
        // from selectedHour or selectedMinute.
        val requestAddAlarmClockBean = buildAlarmClock()
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .addAlarmClock(
                RetrofitHelper.Params2RequestBody().buildObject(requestAddAlarmClockBean)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(baseBean: BaseBean?) {
                    this@AddAlarmClockActivity.showToast(baseBean!!.message)
                    finish()
                }
            })
    }

    /**
     * 修改闹钟
     */
    private fun updateAlarmClock() {
        // Same flow as addAlarmClock, but the request body also carries the existing alarm's id.
        val requestAddAlarmClockBean = buildAlarmClock()
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .updateAlarmClock(
                RetrofitHelper.Params2RequestBody().buildObject(requestAddAlarmClockBean)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(baseBean: BaseBean?) {
                    this@AddAlarmClockActivity.showToast(baseBean!!.message)
                    finish()
                }
            })
    }

    /**
     * 生成请求体
     */
    private fun buildAlarmClock(): RequestAddAlarmClockBean {
        val requestAddAlarmClockBean = RequestAddAlarmClockBean()
        requestAddAlarmClockBean.code = deviceCode
        // A new alarm is always sent as active; an edited one keeps the active flag it had.
        requestAddAlarmClockBean.isActive = if (isAddAlarmClock) true else alarmClockInfo!!.isActive
        // Wheel index 0 is the am label because amAndPm lists am first, so index 0 is passed as
        // true for am.
        requestAddAlarmClockBean.hour = time12To24(
            findViewById<WheelView>(R.id.wv_hour).seletedItem.toInt(),
            findViewById<WheelView>(R.id.wv_am_and_pm).seletedIndex == 0
        )
        requestAddAlarmClockBean.minute =
            findViewById<WheelView>(R.id.wv_minute).seletedItem.toInt()
        // Week numbers go in list order, e.g. Sunday and Monday selected give [7, 1].
        requestAddAlarmClockBean.weeksList = ArrayList()
        for (bean in alarmClockRepeats) {
            if (bean.isSel) {
                requestAddAlarmClockBean.weeksList.add(bean.week)
            }
        }
        // The repeat flag is true exactly when at least one weekday was chosen.
        requestAddAlarmClockBean.setRepet(requestAddAlarmClockBean.weeksList.isNotEmpty())
        requestAddAlarmClockBean.config = RequestAddAlarmClockBean.ConfigBean().apply {
            (alarmClockMassageModes.firstOrNull { it.isSel } ?: alarmClockMassageModes.firstOrNull())?.let {
                this.name = it.name
                this.no = it.no
            }
        }
        if (!isAddAlarmClock) {
            // Only edits carry an id, which tells the update call which alarm to change.
            requestAddAlarmClockBean.id = alarmClockInfo!!.id
        }
        return requestAddAlarmClockBean
    }

    private fun initWheelView() {
        //设置上午和下午item
        findViewById<WheelView>(R.id.wv_am_and_pm).setItems(amAndPm)
        //设置小时item
        findViewById<WheelView>(R.id.wv_hour).setItems(hour)
        //设置分钟item
        findViewById<WheelView>(R.id.wv_minute).setItems(minute)
        //初始化时间
        setWheelViewStyle(findViewById(R.id.wv_am_and_pm), amAndPm.indexOf(amOrPm))
        // indexOf gives -1 when a value is not in the list, e.g. a selectedHour that was not
        // zero-padded the same way as the hour labels.
        setWheelViewStyle(findViewById(R.id.wv_hour), hour.indexOf(selectedHour))
        setWheelViewStyle(findViewById(R.id.wv_minute), minute.indexOf(selectedMinute))
        findViewById<TitleView>(R.id.titleView).setOnClickLeft {
            finish()
        }
    }

    /**
     * The same layout is inflated twice, so each dialog has its own title, buttons and
     * RecyclerView.
     */
    private fun initDialog() {
        alarmClockRepeatView =
            View.inflate(
                getActivity(),
                R.layout.dialog_alarm_clock_repeat_and_massage_mode,
                null
            )
        alarmClockRepeatView.findViewById<TextView>(R.id.tv_title).setText(R.string.repeat)
        alarmClockRepeatDialog = BottomDialog(getActivity())
        alarmClockRepeatDialog.setContentView(alarmClockRepeatView)

        alarmClockMassageModeView =
            View.inflate(
                getActivity(),
                R.layout.dialog_alarm_clock_repeat_and_massage_mode,
                null
            )
        alarmClockMassageModeView.findViewById<TextView>(R.id.tv_title)
            .setText(R.string.massage_mode)
        alarmClockMassageModeDialog = BottomDialog(getActivity())
        alarmClockMassageModeDialog.setContentView(alarmClockMassageModeView)
        initDialogRv()
    }

    /**
     * Each adapter is given the activity's own list, so changes made through the listeners or
     * getMassageList are seen by the adapter.
     */
    private fun initDialogRv() {
        alarmClockRepeatAdapter = AlarmClockRepeatAdapter(
            R.layout.item_alarm_clock_repeat_date_sel,
            alarmClockRepeats
        )
        alarmClockRepeatView.findViewById<RecyclerView>(R.id.rv).adapter = alarmClockRepeatAdapter
        alarmClockRepeatView.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(getActivity())

        alarmClockMassageModeAdapter = AlarmClockMassageModeAdapter(
            R.layout.item_alarm_clock_massage_mode_sel,
            alarmClockMassageModes
        )
        alarmClockMassageModeView.findViewById<RecyclerView>(R.id.rv).adapter =
            alarmClockMassageModeAdapter
        alarmClockMassageModeView.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(getActivity())
    }

    /**
     * Applies the shared white and grey styling, then moves the wheel to selIndex, which defaults
     * to the first item.
     */
    private fun setWheelViewStyle(wheelView: WheelView, selIndex: Int = 0) {
        wheelView.setselectedTextColor(Color.WHITE)
        wheelView.setUnselectedTextColor(Color.parseColor("#AAAAAA"))
        wheelView.setDividerColor(Color.WHITE)
        wheelView.setSeletion(selIndex)
    }

    companion object {
        /**
         * Pass null for alarmClockInfo to open the screen in add mode; a non-null alarm opens it
         * for editing, with its fields prefilled.
         */
        fun actionStart(alarmClockInfo: AlarmClockListBean.ObjBean?, deviceCode: String) {
            ARouter.getInstance()
                .build("/t11/AddAlarmClockActivity")
                .withString("DEVICE_CODE", deviceCode)
                .withSerializable("ALARM_CLOCK_INFO", alarmClockInfo)
                .navigation()
        }
    }
}
