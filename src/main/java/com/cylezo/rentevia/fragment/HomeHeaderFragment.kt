/*
 * A home-screen header fragment that shows an hourly greeting and background image, a notice list,
 * a device list, family selection, a debug-only server switch and a token-based login step.
 * HomeModel does the loading; setDataListener attaches observers to its LiveData, which fill the
 * two adapters and the greeting. Loads are started from onActivityCreated, onResume,
 * pull-to-refresh and EventBus subscribers. A loaded family list posts a sticky
 * ReportRefreshEvent, whose handler reloads notices and devices. familyId (also kept in shared
 * preferences) and sleepReportList are the state these paths share, and the adapters exist only
 * after onStart.
 */
package com.cylezo.rentevia.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.mvvm.activity.FamilyManagementActivity
import com.rentevia.family_group.mvvm.activity.InvitationActivity
import com.rentevia.family_group.mvvm.dialog.FamilyEditDialog
import com.rentevia.family_group.mvvm.dialog.FamilyListDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.BottomMenu
import com.lxj.xpopup.XPopup
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.config.authLogin.AuthPageConfig
import com.cylezo.common.config.authLogin.Constant
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.event.UserInfoEvent
import com.cylezo.common.glide.ImageUtils
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.loge
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.refreshHeader.DRHeaderView
import com.cylezo.configdevice.activity.ConfigWifiActivity
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia.R
import com.cylezo.rentevia.adapter.HomeHeadeDeviceAdapter
import com.cylezo.rentevia.adapter.HomeHeadeNoticeAdapter
import com.cylezo.rentevia.bean.DeviceBean
import com.cylezo.rentevia.bean.NoticeBean
import com.cylezo.rentevia.jpush.JPushUtils
import com.cylezo.rentevia.model.HomeModel
import com.cylezo.rentevia.view.AddDevicePopupView
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.t11.activity.T11MainActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("VIRTUAL_MEMBER_HIDDEN", "DeprecatedCallableAddReplaceWith")
class HomeHeaderFragment : BaseFragment() {
    /**
     * Flags filled by checkDataExistenceCustomizeItem from the notice type codes: 2 sets
     * itExistSleepDataDoes, 1 sets itExistBindDevice and 0 sets itExistSleepingEquipment.
     */
    class NoticeTag {
        //是否存在设备绑定通知
        var itExistBindDevice: Boolean = false

        //是否存在睡眠报告通知
        var itExistSleepDataDoes: Boolean = false

        //是否存在睡眠设备
        var itExistSleepingEquipment: Boolean = false
    }

    /**
     * Shared-preferences key that holds the day-of-year on which an ivDel notice was dismissed;
     * getWhetherToShowToday compares it with today.
     */
    private val WHETHER_TO_SHOW_TODAY = "WhetherToShowToday"

    private var mViewModel: HomeModel? = null

    private var noticeAdapter: HomeHeadeNoticeAdapter? = null

    private var deviceAdapter: HomeHeadeDeviceAdapter? = null

    /**
     * Device type code from the last device click; it picks the route and is passed on as the
     * "type" extra in the default bound-device branch.
     */
    private var type: Int = 0

    private var isTest: Boolean = false

    /**
     * Fallback route for bound devices whose type has no branch of its own in initDeviceAdapter.
     */
    private var arouterPath = "/moduleDevice/DeviceActivity"

    /**
     * Nickname from UserInfoEvent, appended to the greeting by findTimeByImg when it is not empty.
     */
    private var nikeName = ""

    /**
     * Released in onDestroy only if it has been assigned, because it is lateinit.
     */
    private lateinit var mUIConfig: AuthPageConfig
    private var mUIType: Constant.UI_TYPE = Constant.UI_TYPE.DIALOG_BOTTOM

    private var accessToken = ""
    var sdkAvailable = true

    /**
     * Passed to the notice adapter's constructor in onStart. The observers and the refresh paths
     * clear and refill this list in place, then notify that adapter.
     */
    private var sleepReportList: ArrayList<NoticeBean> = ArrayList()

    /**
     * Last family list from the server. Positions from the family dialog callbacks index into it.
     */
    private var mFamilyList: List<FamilyListBean.DataBean> = ArrayList()

    /**
     * -1 until a family is known. onResume reads it from "FAMILY_ID", refreshFamily sets it, and
     * logout resets it; getMachineCategory receives it.
     */
    private var familyId = -1

    /**
     * EventBus subscriber for plain String events. Only the exact value "ref" calls
     * setDataListener, which attaches new Observer instances to the ViewModel's LiveData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ref(ref: String) {
        if (ref == "ref") {
            setDataListener()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.module_fragment_home_head_fragment,container,false)
    }

    /**
     * The ViewModel is fetched before registering because sticky subscribers run during register()
     * and use mViewModel. The view already exists at this point, so requireView() in those
     * handlers works. On a first start familyId is still -1 here, because onResume has not yet
     * read it from preferences.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(HomeModel::class.java)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        setDataListener()
        initView()
        loge("token", SharePreferenceUtils.getInstance(activity).getContent("TOKEN"))
        // The push tag is the stored account with dashes removed, e.g. "ab-12-3" becomes "ab123".
        // An empty account clears the tag instead.
        val account: String =
            SharePreferenceUtils.getInstance(context).getContent("account")
        if (account.isNotEmpty()) {
            JPushUtils.setJPushTag(context, account.replace("-", ""))
        } else {
            JPushUtils.clearJPushTag(context)
        }
        // Runs before the requests below so the debug service type and Authorization header are in
        // place first.
        setServer()
        if (Common.isNetworkAvailable()) {
            mViewModel?.getFamilyList()
            mViewModel?.getMachineCategory(familyId)
        } else {
            showToast(Common.getContext().getString(R.string.net_error))
        }

    }

    /**
     * In debug builds, applies the stored service type to both NetManager and NetUrl and labels
     * the badge. It resets both HTTP helpers, then re-adds the bearer header when a token is
     * stored. An unset "service_ip" reads as -1 and is treated as 0. The badge is hidden outside
     * debug builds. Its click opens showMenuDialog, whose list order must match the indices 0–3
     * used here.
     */
    private fun setServer() {
        if (Common.isAppDebug()) {
            var serviceType = getIntBySp("service_ip")
            if (serviceType == -1) serviceType = 0
            NetManager.SERVICE_TYPE = serviceType
            NetUrl.SERVICE_TYPE = serviceType
            when (serviceType) {
                0 -> requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text = "正式服务器"
                1 -> requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text = "UAT服务器"
                2 -> requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text = "开发服务器"
                3 -> requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text = "测试服务器"
            }
            myLog("SERVICE_TYPE:" + requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text)
            ServiceCreator.reset()
            RetrofitHelper.reset()
            val token = getStringBySp("TOKEN")
            if (token.isNotBlank()) {
                RetrofitHelper.getInstance().addHead("Authorization", "Bearer $token")
                ServiceCreator.addHead("Authorization", "Bearer $token")
            }
        }
        requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).visibility = if(!Common.isAppDebug()) View.GONE else View.VISIBLE


        requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).setOnClickListener {
            showMenuDialog()
        }
    }

    private fun setIsTest(isTest: Boolean = true) {

    }

    /**
     * Attaches the observers that turn ViewModel results into UI. LiveData delivers to them only
     * once the fragment is started, which is after onStart has created both adapters. That is why
     * the `!!` on the adapters is not hit during the first delivery.
     */
    private fun setDataListener() {
        mViewModel?.mTodayShortSentences?.observe(this, Observer {
            if (it == null || it.isEmpty()) {
                requireView().findViewById<DRTextView>(R.id.tvGreetings).text = ""
            } else {
                requireView().findViewById<DRTextView>(R.id.tvGreetings).text = it
            }
        })
        // Clears the shared notice list first, so an empty or null result leaves the notice list
        // empty on screen.
        mViewModel?.mNoticeLists?.observe(this, Observer {
            sleepReportList.clear()

            if (it.isNullOrEmpty()) {
                noticeAdapter?.notifyDataSetChanged()
                return@Observer
            }
            sleepReportList.addAll(it)
            setNewNoticeData(sleepReportList)
        })
        mViewModel?.mDeviceBean?.observe(this, Observer {
            deviceAdapter!!.setNewData(it)
        })
        mViewModel?.mAppCheckUpdateBean?.observe(this, Observer {
            myLog("checkUpdate:$it")
        })

        // Stores the whole list, then for each entry marked selected == 1 saves it as the current
        // family and posts a sticky ReportRefreshEvent. refreshEvent receives that event and
        // reloads notices and devices with the new familyId.
        mViewModel?.mFamilyList?.observe(this, Observer {
            if (it == null) return@Observer
            myLog("mFamilyList:${it.isOk()}")
            mFamilyList = it.data
            for (list in it.data) {
                if (list.selected == 1) {
                    refreshFamily(list)
                    EventBus.getDefault().postSticky(ReportRefreshEvent())
                    myLog("mFamilyList刷新数据")
                }
            }
        })

        // A successful switch posts the same refresh event. A failure only shows the server's
        // message.
        mViewModel?.mSwitchFamily?.observe(this, Observer {
            if (it.isOk()){
                EventBus.getDefault().postSticky(ReportRefreshEvent())
            }else{
                showToast(it.msg)
            }

        })

        // A created family becomes visible by reloading the family list, which in turn triggers
        // the refresh above.
        mViewModel?.mCreateFamily?.observe(this, Observer {
            if (it.isOk()){
                mViewModel?.getFamilyList()
            }else{
                showToast(it.msg)
            }

        })
    }

    /**
     * After the refill, a blank notice with type 2 is appended when there is a type-0 notice, no
     * type-2 notice, and it was not dismissed today. Example: types [0, 1], today is day 120 and
     * the stored day is 119, so one type-2 item is added. Once ivDel stores 120, nothing is added
     * again that day.
     */
    private fun setNewNoticeData(list: List<NoticeBean>) {
        noticeAdapter!!.notifyDataSetChanged()

        if (noticeAdapter!!.data.isNotEmpty()) {
            val isExist = checkDataExistenceCustomizeItem(noticeAdapter!!.data)
            if (isExist.itExistSleepingEquipment && !isExist.itExistSleepDataDoes && getWhetherToShowToday()) {
                val noticeBean = NoticeBean()
                noticeBean.type = 2
                noticeAdapter!!.addData(noticeBean)
            }
        }
    }

    /**
     * Reloads the greeting sentence, the notices, the device categories for the current familyId,
     * and the app update check. It is called from refreshEvent.
     */
    private fun initData() {
        mViewModel?.getmTodayShortSentences()
        mViewModel?.sleepResultNoticeLists
        mViewModel?.getMachineCategory(familyId)
        checkUpdate()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(context)
        // Lays the notifications out from the bottom of the list.
        layoutManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.rvNotifications)
            .layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvNotifications).setHasFixedSize(true)
        // Pull-to-refresh clears the notices and requests devices and families. The spinner is
        // finished after a fixed 500 ms, whether or not the responses have arrived. The family
        // response then posts the event that reloads notices.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            sleepReportList.clear()
            noticeAdapter!!.notifyDataSetChanged()
            mViewModel?.getMachineCategory(familyId)
            mViewModel?.getFamilyList()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.layout?.postDelayed({
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.resetNoMoreData()
            }, 500)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshHeader(DRHeaderView(context))

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableNestedScroll(false)

        requireView().findViewById<ConstraintLayout>(R.id.clCheckIn)
            .setOnClickListener {
                // Opens a web page through the router, with the stored TOKEN appended as a query
                // parameter.
                ARouter.getInstance().build("/moduleMain/WebViewActivity")
                    .withString("url", "https://web.smarthome.example/#/pccd?token=${getStringBySp("TOKEN")}")
                    .withString("title", "") //标题
                    .navigation(context)
            }

        requireView().findViewById<ImageView>(R.id.ivAdd)
            .setOnClickListener {
                // The popup is anchored to the tapped icon and receives this fragment.
                val confirmPopupView = XPopup.Builder(context)
                    .atView(it)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .hasShadowBg(false)
                    .asCustom(AddDevicePopupView(this, context!!))
                confirmPopupView.show()
            }
        requireView().findViewById<TextView>(R.id.tvSeyHello)
            .setOnClickListener {
                // Tapping the greeting opens login only when the stored login flag is false.
                if (!SharePreferenceUtils.getInstance(context).getLogin("login")) {
                    ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation(requireActivity())
                }
            }
        requireView().findViewById<DRTextView>(R.id.tvGreetings)
            .setOnClickListener { myLog("tvGreetings click") }
    }

    /**
     * Makes one pass and only ever sets flags to true. Type codes other than 0–2 are ignored, and
     * an empty list returns all three flags false.
     */
    private fun checkDataExistenceCustomizeItem(list: List<NoticeBean>): NoticeTag {
        val tag = NoticeTag()

        for (noticeBean in list) {
            if (noticeBean.type == 2)//睡眠报告
                tag.itExistSleepDataDoes = true
            if (noticeBean.type == 1)//绑定设备
                tag.itExistBindDevice = true
            if (noticeBean.type == 0)//睡眠设备
                tag.itExistSleepingEquipment = true
        }
        return tag
    }

    /**
     * Returns true unless the stored day-of-year equals today's. With nothing stored, the getInt
     * default decides.
     */
    private fun getWhetherToShowToday(): Boolean {
        val day = SharePreferenceUtils.getInstance(context).getInt(WHETHER_TO_SHOW_TODAY)
        return Utils.getDayOfYear() != day
    }

    /**
     * The adapters are built only on the first start, so later starts keep the same adapters and
     * their data. The animation played here is paused in onStop.
     */
    override fun onStart() {
        super.onStart()
        if (noticeAdapter == null) {
            noticeAdapter = HomeHeadeNoticeAdapter(sleepReportList)
            initNoticeAdapter()
        }
        if (deviceAdapter == null) {
            deviceAdapter = HomeHeadeDeviceAdapter()
            initDeviceAdapter()
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .playAnimation()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            .pauseAnimation()
    }

    /**
     * Re-reads familyId from preferences on every resume, then reloads families, which leads to a
     * full notice and device refresh. INVISIBLE rather than GONE keeps the check-in area's space
     * in the layout.
     */
    override fun onResume() {
        super.onResume()
        familyId = getIntBySp("FAMILY_ID")
        myLog("inPunchTime:${inPunchTime()}")
        if (inPunchTime()) {
            requireView().findViewById<ConstraintLayout>(R.id.clCheckIn)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clCheckIn)
                .visibility = View.INVISIBLE
        }
        mViewModel?.getFamilyList()

        setHomeBgPhoto()
    }

    /**
     * Calls findTimeByImg on every resume, which also rewrites the greeting. The image itself is
     * reloaded only when the resource id changes. A null tag counts as 0 and a non-Int tag becomes
     * null, so both force a load. A second resume within the same hour band finds a matching tag
     * and skips the load.
     */
    private fun setHomeBgPhoto() {
        val timeByImg = findTimeByImg()
        // The current background image id is kept in the refresh layout's tag
        val tag = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).getTag()
        val oldTime = if (tag == null) 0 else tag as? Int
        if (oldTime == null || oldTime != timeByImg) {
            ImageUtils.loadImageViewForRGB565(
                timeByImg, requireView().findViewById(R.id.ivHomeBg)
            )
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setTag(timeByImg)
        }
    }

    /**
     * Child clicks on notices work as follows. The three delete icons remove the row locally.
     * ivDel also stores today's day-of-year, hiding the synthetic tip for the rest of the day, and
     * asks the server to delete that notice by id. A tap on the row body opens the snore-pillow
     * screen for device type 10 and the report list otherwise, passing machinePartCode only when
     * it is not empty.
     */
    private fun initNoticeAdapter() {
        noticeAdapter!!.openLoadAnimation(3)
        noticeAdapter!!.isFirstOnly(false)
        noticeAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as NoticeBean
            when (view.id) {
                R.id.ivReportDel -> {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                R.id.ivDel -> { //一天只能有一个睡眠设备提示 今天不再显示的文件

                    SharePreferenceUtils.getInstance(context)
                        .setInt(WHETHER_TO_SHOW_TODAY, Utils.getDayOfYear())

                    val noticeBean = adapter.data[position] as NoticeBean
                    mViewModel?.delSleepResultNotice(noticeBean.id)

                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                R.id.ivBindDel -> {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                R.id.clMain -> {
                    if (Utils.getDeviceType(bean.machineInfoNo) == 10) {
                        ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                            .withString("deviceId",bean.machineCode)
                            .navigation(context)
                    }else {
                        if (bean.machinePartCode.isNullOrEmpty()) {
                            ReportListActivity.actionStart(bean.machineCode)
                        } else {
                            ReportListActivity.actionStart(bean.machineCode, bean.machinePartCode)
                        }

                    }
                }
                else -> {
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvNotifications)
            .adapter = noticeAdapter
    }

    /**
     * Device taps require login; a logged-out user is sent to the login screen. The type comes
     * from Utils.getDeviceType(bean.no). Bound devices open a type-specific screen built from
     * bindingEntities[0], so a bound bean needs at least one binding entity. Unbound devices start
     * a Wi-Fi setup, a snore-pillow setup, a Wi-Fi scan or, for any other type, a BLE scan using
     * the bean's service UUID.
     */
    private fun initDeviceAdapter() {
        deviceAdapter!!.openLoadAnimation(1)
        deviceAdapter!!.isFirstOnly(false)
        deviceAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DeviceBean
            Log.e("Txxyyy", "bean:" + bean.isBinding)
            when (view.id) {
                R.id.clRoot -> {
                    if (!SharePreferenceUtils.getInstance(context).getLogin("login")) {
                        toLoginAndRegisterWx()
                        return@setOnItemClickListener
                    }
                    type = Utils.getDeviceType(bean.no)
                    if (bean.isBinding) {
                        when (type) {
                            // Types 4–6 send a fixed modelId and dataSize, and type 7 sends only a
                            // modelId. All four format the MAC through Utils.buildMac, whereas the
                            // default branch below passes the raw mac.
                            4 -> ARouter.getInstance().build("/smartChair/timeMachine").withString(
                                "chairName",
                                bean.bindingEntities[0].code
                            )
                                .withString("modelId", "13")
                                .withString(
                                    "mac",
                                    Utils.buildMac(bean.bindingEntities[0].mac)
                                )
                                .withInt("dataSize", 10).navigation(context)
                            5 -> ARouter.getInstance().build("/smartChair/privateCustom").withString(
                                "chairName",
                                bean.bindingEntities[0].code
                            )
                                .withString("modelId", "19")
                                .withString(
                                    "mac",
                                    Utils.buildMac(bean.bindingEntities[0].mac)
                                )
                                .withInt("dataSize", 43).navigation(context)
                            6 -> ARouter.getInstance().build("/smartChair/president").withString(
                                "chairName",
                                bean.bindingEntities[0].code
                            )
                                .withString(
                                    "mac",
                                    Utils.buildMac(bean.bindingEntities[0].mac)
                                )
                                .withString("modelId", "11")
                                .withInt("dataSize", 17).navigation(context)
                            7 -> ARouter.getInstance().build("/smartChair/superRun").withString(
                                "mac",
                                Utils.buildMac(
                                    bean.bindingEntities[0].mac
                                )
                            )
                                .withString("modelId", "22").navigation(context)
                            9 -> T11MainActivity.actionStart(
                                bean.name,
                                bean.bindingEntities[0].code
                            )
                            10 -> {
                                ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                                    .withString("deviceId",bean.bindingEntities[0].code)
                                    .navigation(context)
                            }
                            11 -> ARouter.getInstance().build("/smart_bedside/BedSideActivity")
                                .withString("MACHINE_CODE",bean.bindingEntities[0].code)
                                .navigation(context)
                            12 -> ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                                .withString("MACHINE_CODE",bean.bindingEntities[0].code)
                                .navigation(context)
                            else -> {
                                // The default route also gets the binding id, the code, the type
                                // code and the guide URL as "deviceHelpUrl".
                                ARouter.getInstance().build(arouterPath).withInt(
                                    "deviceId",
                                    bean.bindingEntities[0].id
                                )
                                    .withString(
                                        "deviceMac",
                                        bean.bindingEntities[0].mac
                                    )
                                    .withString(
                                        "machineCode",
                                        bean.bindingEntities[0].code
                                    )
                                    .withInt("type", type).withString("deviceHelpUrl", bean.guide)
                                    .navigation(context)
                            }
                        }
                    } else {
                        when (type) {
                            9 -> ConfigWifiActivity.actionStart(
                                "示例E6智能床垫",
                                DeviceType.T11
                            )
                            10 -> {
                                ARouter.getInstance()
                                    .build("/snore_pillow/NewConfigDeviceWifiActivityStep1")
                                    .withString("title","")
                                    .navigation(Utils.getContext())
                            }
                            11 -> ConfigWifiActivity.actionStart(
                                "智能床屏",
                                DeviceType.SMART_BEDSIDE
                            )
                            12 -> ScanWifiListActivity.actionStart(
                                "示例电动床",
                                DeviceType.ELECTRIC_BED
                            )
                            else ->
                                ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                                .withString("uuid", bean.bluetoothServiceUUID)
                                .withString("deviceName", bean.name)
                                .withString("machineInfoNo", bean.no)
                                .navigation(Utils.getContext())
                        }
                    }
                }
                else -> {
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvDevices).adapter =
            deviceAdapter
    }

    private fun toLoginAndRegisterWx() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation(requireActivity())
    }
    /**
     * Updates the in-memory familyId and the FAMILY_* preferences, so a later onResume reads the
     * same family back.
     */
    private fun refreshFamily(data: FamilyListBean.DataBean) {
        familyId = data.id
        putIntToSp("FAMILY_ID",data.id)
        putString2Sp("FAMILY_NAME",data.name)
        putString2Sp("FAMILY_CODE",data.code)
    }
    // Sets the greeting for the current hour and returns the matching header image
    private fun findTimeByImg(): Int {
        val instance = Calendar.getInstance()
        val hour = instance[Calendar.HOUR_OF_DAY]
        var image = 0
        var titleContent = ""
        // The hour bands are 0–4, 5–10, 11–13, 14–17 and 18–24, and each band overwrites image and
        // titleContent. HOUR_OF_DAY runs from 0 to 23, so every hour matches exactly one band;
        // hour 12, for example, gives the noon image.
        if (hour in 0..4) {
            image = R.mipmap.module_head_good_night
            titleContent = "晚安"
        }
        image = if (hour in 5..10) {
            titleContent = "早上好"
            R.mipmap.module_head_moring
        } else image
        image = if (hour in 11..13) {
            titleContent = "中午好"
            R.mipmap.module_head_noon
        } else image
        image = if (hour in 14..17) {
            titleContent = "下午好"
            R.mipmap.module_head_afternoon
        } else image
        image = if (hour in 18..24) {
            titleContent = "晚上好"
            R.mipmap.module_head_night
        } else image
        // When logged in, the greeting is the title, plus a full-width comma and the nickname when
        // one is set, with no drawable. When logged out, a welcome-login text is shown with an
        // icon on the right. That icon needs explicit bounds because setCompoundDrawables does not
        // size drawables itself.
        if (SharePreferenceUtils.getInstance(context).getLogin("login")) {
            if (nikeName.isEmpty()) {
                val string: String = getString(R.string.app_name)
                requireView().findViewById<TextView>(R.id.tvSeyHello).text =
                    "${titleContent}"
            } else {
                requireView().findViewById<TextView>(R.id.tvSeyHello).text =
                    "${titleContent}\uFF0C${nikeName}"
            }
            requireView().findViewById<TextView>(R.id.tvSeyHello)
                .setCompoundDrawables(null, null, null, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvSeyHello).text =
                getString(R.string.module_welecome_login)
            val drawable = requireActivity().getDrawable(R.mipmap.inedex_login)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            requireView().findViewById<TextView>(R.id.tvSeyHello)
                .setCompoundDrawables(null, null, drawable, null)
        }
        return if (image != 0) image else R.mipmap.module_head_moring
    }

    private fun toLogin() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(context)
    }

    /**
     * Sticky, so a ReportRefreshEvent posted before this fragment registered is delivered at
     * register time. This fragment itself posts the event from the family observers. The notices
     * are cleared first so stale rows do not show while initData reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: ReportRefreshEvent) {
        myLog("------------------------mFamilyList-----------------------")
        sleepReportList.clear()
        noticeAdapter?.notifyDataSetChanged()
        initData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshFamilyId(event: RefreshFamilyId) {
        myLog("------------------------RefreshFamilyId-----------------------")
    }

    /**
     * On login, the check-in area is shown and autoRefresh runs the pull-to-refresh listener; the
     * event's second value is used as the push tag and stored as "account". On logout, familyId,
     * the push tag, the account and the login flag are reset, and findTimeByImg is called only to
     * redraw the logged-out greeting.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        myLog("------------loginEvent${event}---------")
        if (event.login) {
            requireView().findViewById<ConstraintLayout>(R.id.clCheckIn)
                .visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

            JPushUtils.setJPushTag(context, event.account.replace("-", ""))
            SharePreferenceUtils.getInstance(context)
                .setContent("account", event.account)
        } else {
            familyId = -1
            JPushUtils.clearJPushTag(context)
            SharePreferenceUtils.getInstance(context).setContent("account", "")
            requireView().findViewById<ConstraintLayout>(R.id.clCheckIn)
                .visibility = View.INVISIBLE
            SharePreferenceUtils.getInstance(context).setLogin("login", false)
            findTimeByImg()
        }
    }

    /**
     * Stores the nickname and redraws the greeting; the returned image id is not used here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun userInfoEvent(event: UserInfoEvent) {
        nikeName = event.nikeName
        findTimeByImg()
    }

    /**
     * Reloads the device list for the current familyId only when the event asks for a refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshDevice(event: RefreshBindDeviceEvent) {
        if(event.isRefresh){
            mViewModel?.getMachineCategory(familyId)
        }
    }

    /**
     * Unregisters so EventBus stops calling into this fragment after it is destroyed. The
     * isInitialized check avoids reading the lateinit field before assignment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        if (::mUIConfig.isInitialized)
            mUIConfig.release()
    }

    /**
     * Sends the access token to the server's login endpoint. Only a response whose "code" is "OK"
     * continues: the token and refreshToken are read from "obj" and passed to initLoginStatus. Any
     * other code, or an error, changes nothing.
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
                    val obj = JSON.parseObject(response.body())
                    if (obj.getString("code") == "OK") {
                        val objObj = obj.getJSONObject("obj")
                        val jwtToken = objObj.getString("token")
                        val refreshToken = objObj.getString("refreshToken")
                        initLoginStatus(jwtToken,refreshToken)
                    }
                }

                override fun onError(response: Response<String>?) {
                }
            })
    }
    /**
     * Saves the token both as "token" through SharePreferenceUtils and as "TOKEN" through
     * putString2Sp, because setServer and the check-in link read "TOKEN". It marks the user as
     * logged in, adds the bearer header and re-initialises OkGo. It then posts a sticky
     * LoginEvent, which loginEvent handles by refreshing the home data.
     */
    private fun initLoginStatus(token: String,refreshToken: String) {

        SharePreferenceUtils.getInstance(getHoldingActivity())
            .setContent("token", token)
        SharePreferenceUtils.getInstance(getHoldingActivity())
            .setBoolean("isLogin", true)
        SharePreferenceUtils.getInstance(getHoldingActivity())
            .setLogin("login", true)
        putString2Sp("TOKEN",token)
        putString2Sp("REFRESH_TOKEN",refreshToken)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        getHoldingActivity().initOkGo()
        EventBus.getDefault().postSticky(LoginEvent(true, token))
    }

    // Check-in is shown between 21:00:00 and 23:59:59
    private fun inPunchTime(): Boolean {
        // Both bounds and the current time are parsed with the same time-only pattern, so only the
        // time of day is compared. after and before are strict, so exactly 21:00:00 and 23:59:59
        // both return false, while 22:30:15 returns true.
        val sdf = SimpleDateFormat("HH:mm:ss")
        var startTime: Date? = null
        var endTime: Date? = null
        var nowTime: Date? = null
        try {
            startTime = sdf.parse("21:00:00")
            endTime = sdf.parse("23:59:59")
            val date = Date()
            val time = sdf.format(date)
            nowTime = sdf.parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val date = Calendar.getInstance()
        date.time = nowTime!!
        val begin = Calendar.getInstance()
        begin.time = startTime!!
        val end = Calendar.getInstance()
        end.time = endTime!!
        return date.after(begin) && date.before(end)
    }

    private fun showMenuDialog() {
        val showMenuInfo = ArrayList<String>()
        showMenuInfo.add("正式服务器")
        showMenuInfo.add("UAT服务器")
        showMenuInfo.add("开发服务器")
        showMenuInfo.add("测试服务器")

        // The menu index is the new service type and follows the same order as the labels in
        // setServer. A switch persists the index, resets the HTTP helpers and clears TOKEN in both
        // stores. It then posts a logout LoginEvent, which is handled at once on this main-thread
        // click, refreshes and clears the MQTT info.
        BottomMenu.build(
            getHoldingActivity()
        ).setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setMenuTextStringList(showMenuInfo)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setOnMenuItemClickListener { menuText, index ->
                NetManager.SERVICE_TYPE = index
                NetUrl.SERVICE_TYPE = index
                requireView().findViewById<DRTextView>(R.id.tv_test_or_no_test).text =
                    menuText
                putIntToSp("service_ip",index)
                ServiceCreator.reset()
                RetrofitHelper.reset()

                putString2Sp("TOKEN","")
                EventBus.getDefault().postSticky(LoginEvent(false, ""))
                SharePreferenceUtils.getInstance(activity).setContent("TOKEN", "")
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

                NetManager.cleanMqttInfo()
                return@setOnMenuItemClickListener
            }.show()
    }

    /**
     * Prefixes the version name with "V", so "1.2.3" is sent as "V1.2.3".
     */
    private fun checkUpdate() {
        val versionName = "V${getHoldingActivity().getAppVersion().versionName}"
        mViewModel?.checkUpdate(versionName)
    }

    /**
     * Shows the stored family list. Choosing an entry tells the server to switch, and the switch
     * observer posts the refresh event when it succeeds.
     */
    private fun showFamilyListDialog() {
        val dialog = FamilyListDialog(mFamilyList, object : FamilyListDialog.OnFamilyItemClick {
            override fun onFamilyCloseClick() {
                super.onFamilyCloseClick()
            }

            override fun onNewFamilyClick() {
                showFamilyEditDialog()
            }

            override fun onFamilyManagerClick() {
                FamilyManagementActivity.actionStart()
            }

            // Each pass clears that item's flag and then sets the chosen entry's flag back to 1
            // and saves it. After the loop only the chosen entry has selected == 1, and it is
            // stored as the current family.
            override fun onFamilyItemClick(position: Int) {
                mViewModel?.switchFamily(mFamilyList[position].id)
                mFamilyList.forEach {
                    it.selected = 0
                    val dataBean = mFamilyList[position]
                    dataBean.selected = 1
                    refreshFamily(dataBean)
                }
            }

            override fun onFamilyInviteClick(position: Int) {
                InvitationActivity.actionStart(mFamilyList[position].id)
            }
        })
        dialog.show(parentFragmentManager,"")
    }

    private fun showFamilyEditDialog() {
        val dialog = FamilyEditDialog(object : FamilyEditDialog.OnFamilyEditClick {
            override fun onCancelClick() {
                super.onCancelClick()
            }

            override fun onCloseCLick() {
                super.onCloseCLick()
            }

            // An empty name shows a hint and creates nothing. Otherwise the family is created, and
            // the create observer reloads the family list on success.
            override fun onConfirmClick(result: String) {
                super.onConfirmClick(result)
                if (result.isEmpty()) {
                    showToast("请输入家庭名称")
                    return
                }
                mViewModel?.createFamily(result)
            }
        })
       dialog.show(parentFragmentManager,"")
    }


}
