/*
 * Runs the main screen for a two-side device. It stores the machine code from the launching intent
 * in shared Cons state and shows a fixed six-item menu grid that opens the feature screens. On
 * every resume it fetches device info and decides which part code is the left side and which is
 * the right. It then subscribes to the MQTT topics for both sides and checks the alarm lists
 * against the device config to open the alarm-closing screen. An unbind event closes the screen,
 * and onDestroy unsubscribes the topics and unregisters from EventBus.
 */
package com.cylezo.t11.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.loge
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.t11.R
import com.cylezo.t11.adapter.T11MainMenuAdapter
import com.cylezo.t11.bean.DeviceInfoBean
import com.cylezo.t11.bean.T11MainMenuBean
import com.cylezo.t11.bean.net.AlarmClockListBean
import com.cylezo.t11.bean.net.T11ConfigBean
import com.cylezo.t11.bean.net.TopicBean
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_t11_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/t11Device/T11MainActivity")
class T11MainActivity : BaseActivity() {

    private lateinit var mAdapter: T11MainMenuAdapter

    /**
     * The click handler matches items by their label text, not by position, so each menu label
     * must be unique.
     */
    private val nenuBeans = ArrayList<T11MainMenuBean>()

    private var deviceName = ""

    lateinit var slidingLayout: SlidingUpPanelLayout

    override fun setLayout(): Int = R.layout.activity_t11_main

    override fun create(savedInstanceState: Bundle?) {
        // Throws if MACHINE_CODE is missing; actionStart below always supplies it.
        Cons.mac = intent.getStringExtra("MACHINE_CODE")!!
        // DEVICE_NAME is optional: the name stays empty until the server's device name replaces it
        // in getDeviceInfo.
        intent.getStringExtra("DEVICE_NAME")?.let { deviceName = it }
        initView()
        // initMenu must fill nenuBeans before initAdapter hands that list to the adapter.
        initMenu()
        initAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a sub-screen fetches the info again,
        // subscribes the topics again and checks the alarms again.
        getDeviceInfo()
    }

    override fun setListener() {
        titleView.setLeftIvResAndOnClick { finish() }

        // A label that none of these branches matches does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            when (nenuBeans[position].menuName) {
                getString(R.string.t11_lock) -> {
                    MassageActivity.actionStart()
                }
                getString(R.string.t11_push_me) -> {
                    AlarmClockActivity.actionStart()
                }
                getString(R.string.t11_real_time) -> {
                    RealTimeMonitoringActivity1.actionStart()
                }
                getString(R.string.t11_swap) -> {
                    T11SwapActivity.actionStart()
                }
                getString(R.string.t11_report_left) -> {
                    ReportListActivity.actionStart(Cons.mac, Cons.leftMac, deviceName)
                }
                getString(R.string.t11_report_right) -> {
                    ReportListActivity.actionStart(Cons.mac, Cons.rightMac, deviceName)
                }
            }
        }

        titleView.setRightIvResAndOnClick(R.mipmap.ele_ic_setting) {
            T11SettingActivity.actionStart(if (Cons.mac.isEmpty()) "" else Cons.mac)
        }
    }

    private fun initView() {
        EventBus.getDefault().apply {
            // The guard keeps the same subscriber from being registered twice, which EventBus
            // rejects.
            if (!isRegistered(this@T11MainActivity)) {
                register(this@T11MainActivity)
            }
        }

        titleView.setTitle(deviceName)
        slidingLayout = findViewById<View>(R.id.slidingUpPanelLayout) as SlidingUpPanelLayout
        // Lets the sliding panel rest at 70% of its range as well as fully open or closed.
        slidingLayout.anchorPoint = 0.7f
    }

    private fun initAdapter() {
        mAdapter = T11MainMenuAdapter(R.layout.nenu_item, nenuBeans)
        // Three columns, so the six menu items fill two rows.
        val gridLayoutManager = GridLayoutManager(this, 3)
        menu_rv.layoutManager = gridLayoutManager
        menu_rv.adapter = mAdapter
    }

    private fun initMenu() {
        //初始化数据
        nenuBeans.add(
            0, T11MainMenuBean(
                R.mipmap.ele_index_icon_sleep_l,
                getString(R.string.t11_report_left)
            )
        )
        nenuBeans.add(
            1, T11MainMenuBean(
                R.mipmap.ele_index_icon_sleep_r,
                getString(R.string.t11_report_right)
            )
        )
        nenuBeans.add(
            2, T11MainMenuBean(
                R.mipmap.ele_index_icon_shishijiance,
                getString(R.string.t11_real_time)
            )
        )
        nenuBeans.add(
            3, T11MainMenuBean(
                R.mipmap.ele_index_icon_yijianhuhuan,
                getString(R.string.t11_swap)
            )
        )
        nenuBeans.add(
            4, T11MainMenuBean(
                R.mipmap.ele_index_icon_naozhong,
                getString(R.string.t11_push_me)
            )
        )
        nenuBeans.add(
            5, T11MainMenuBean(
                R.mipmap.ele_index_icon_anmo,
                getString(R.string.t11_lock)
            )
        )
    }

    // 获取左右两侧的MQTT主题并订阅
    private fun getTopic() {
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .getTopic(Cons.mac).compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<TopicBean>() {
                override fun onResult(t: TopicBean?) {
                    if (t != null) {
                        // single needs exactly one "Master" entry and exactly one "Slave" entry;
                        // zero matches or several matches throw.
                        val left = t.obj.single { it.code.contains("Master") }.topic
                        val right = t.obj.single { it.code.contains("Slave") }.topic

                        // These entries are written again on each resume, so they always follow
                        // the latest side codes.
                        Cons.macAndTopic[Cons.leftMac] = left
                        Cons.macAndTopic[Cons.rightMac] = right

                        connectMqtt(left, right)
                    }
                }
            })
    }

    //获取设备的详细信息
    private fun getDeviceInfo() {
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .getDeviceInfo(Cons.mac).compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceInfoBean>() {
                override fun onResult(t: DeviceInfoBean) {

                    val obj = t.obj
                    if (obj != null) {
                        deviceName = t.obj.name

                        runOnUiThread { titleView.setTitle(deviceName) }

                        // The code expects parts to have at least two entries. Example: parts =
                        // [X-Slave, Y-Master] makes the first code lack "Master", so left =
                        // Y-Master and right = X-Slave.
                        val firstCode = obj.parts[0].code
                        if (firstCode.contains("Master")) {
                            Cons.leftMac = obj.parts[0].code
                            Cons.rightMac = obj.parts[1].code
                        } else {
                            Cons.leftMac = obj.parts[1].code
                            Cons.rightMac = obj.parts[0].code
                        }

                        loge(Cons.leftMac, Cons.rightMac)

                        // Topics are fetched once the side codes are known, since they are keyed
                        // by them.
                        getTopic()

                        // The alarm check reads leftMac and rightMac, so it must run after they
                        // are set above. It runs alongside the topic request and does not wait for
                        // it.
                        alarmClockIsRinging()
                    }
                }
            })
    }

    private fun getConfig() {

    }

    private fun connectMqtt(leftSubTopic: String, rightTopic: String) {
        // The topics are kept in Cons.topics so that onDestroy unsubscribes the same pair that was
        // subscribed here.
        Cons.topics = arrayOf(leftSubTopic, rightTopic)
        // The int array holds one value for each topic, in the same order as the topics.
        MqttManager.subTopic(Cons.topics, intArrayOf(2, 2))
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindDeviceAndFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unsubscribes the pair that connectMqtt last stored.
        MqttManager.unsubTopic(Cons.topics)

        EventBus.getDefault().apply {
            if (isRegistered(this@T11MainActivity)) unregister(this@T11MainActivity)
        }
    }

    private fun alarmClockIsRinging() {
        val allList = mutableListOf<AlarmClockListBean.ObjBean>()
        val ringList = mutableListOf<AlarmClockListBean.ObjBean>()
        val left = RetrofitHelper.getInstance().create(T11Api::class.java)
            .getAlarmClockList(Cons.leftMac)

        val right = RetrofitHelper.getInstance().create(T11Api::class.java)
            .getAlarmClockList(Cons.rightMac)

        val config =
            RetrofitHelper.getInstance().create(T11Api::class.java).getT11Config(Cons.mac)

        // concat subscribes to the sources one after another, so allList already holds both sides'
        // alarms when the config arrives. Example: left ids 1 and 2, right id 5, config task ids 2
        // and 9 give ringList = [alarm 2], which opens the close screen. An error in any source
        // goes to printStackTrace, and the sources after it are skipped.
        Observable.concat(left, right, config).compose(RxSchedulers.ioToMain())
            .subscribe({ data ->
                if (data is AlarmClockListBean) {
                    allList.addAll(data.obj)
                }
                if (data is T11ConfigBean) {
                    for (bean in data.obj) {
                        // singleOrNull gives null when no alarm has this id or when several do, so
                        // duplicated ids are not counted as ringing.
                        val find = allList.singleOrNull { bean.exeTimeTaskId == it.id }
                        if (find != null) {
                            ringList.add(find)
                        }
                    }
                    if (ringList.isNotEmpty()) {
                        // Opens the screen only once per check, however many alarms match.
                        startActivity(Intent(activity, CloseAlarmClockActivity::class.java))
                    }
                }
            }, { it.printStackTrace() })
    }

    companion object {
        /**
         * These extra keys are the ones create reads.
         */
        fun actionStart(deviceName: String, machineCode: String) {
            ARouter.getInstance().build("/t11Device/T11MainActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("DEVICE_NAME", deviceName)
                .navigation()
        }
    }
}
