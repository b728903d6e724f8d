/*
 * Runs the app's home screen: it shows the current family, a tab per room of that family's
 * devices, scene shortcut buttons and a carousel of sleep reports. Every request goes through
 * NewHomeModel, and the results come back on LiveData handled in setDataObserver. The family list
 * response picks the selected family, and that family's id drives the room, device and scene loads
 * and the MQTT subscription. The fragment keeps familyId and the login state in step with shared
 * preferences ("FAMILY_ID", "TOKEN", "LOGIN"). EventBus events and MQTT notifications trigger
 * reloads, login and logout, invitation dialogs and Flutter page navigation, and debug builds also
 * get a server switcher.
 */
package com.cylezo.rentevia.fragment

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.event.RefreshFamilyId
import com.rentevia.family_group.bean.event.RefreshRoomList
import com.rentevia.family_group.mvvm.activity.FamilyManagementActivity
import com.rentevia.family_group.mvvm.activity.InvitationActivity
import com.rentevia.family_group.mvvm.dialog.FamilyListDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.BottomMenu
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.config.authLogin.AuthPageConfig
import com.cylezo.common.config.authLogin.Constant
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.GoToLoginEvent
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.RefreshFlutterEvent
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.event.ShowInviteDialogEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.update.UpdateManager
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.utils.Utils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.activity.LoginAndRegisterActivity
import com.cylezo.rentevia.activity.LoginAndRegisterWxActivity
import com.cylezo.rentevia.activity.LoginForPasswordActivity
import com.cylezo.rentevia.adapter.IndexReportAdapter
import com.cylezo.rentevia.bean.NewIndexSleepReportBean
import com.cylezo.rentevia.bean.SceneListBean
import com.cylezo.rentevia.bean.UserInfoBean
import com.cylezo.rentevia.model.NewHomeModel
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.postStickyEvent
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.md5
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.rentevia_common.utils.LocationUtils
import com.cylezo.device.activity.NewAddDeviceActivity
import com.cylezo.event.eventbus.EvbLogin
import com.cylezo.event.eventbus.NewLoginEvent
import com.cylezo.event.eventbus.SwitchFamilyEvent
import com.cylezo.report.activity.ReportActivity
import com.cylezo.uikit.dialog.DREditDialog
import com.cylezo.uikit.dialog.DRTipsDialog
import com.cylezo.uikit.utils.GlobalDialogUtils
import kotlinx.android.synthetic.main.fragment_new_home.*
import kotlinx.android.synthetic.main.popup_more.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import kotlin.math.abs

/**
 * PermissionsDispatcher reads these annotations and generates startScanQCodeWithPermissionCheck
 * and the two-argument onRequestPermissionsResult helper, both called below; the camera-only scan
 * entry is the single permission-gated action here.
 */
@RuntimePermissions
class NewHomeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, MqttManager.OnMqttCallback,
    View.OnClickListener {
    /**
     * Holds the last successful user info response. It stays null until vm.userInfoBean delivers
     * an OK result, and setShenceUserInfo only adds avatar, nickname and sex once it is set.
     */
    private var userInfoBean: UserInfoBean? = null

    /**
     * 报表列表adapter
     */
    private var indexReportAdapter = IndexReportAdapter()

    /**
     * 报表列表数据
     */
    private var reportList = mutableListOf<NewIndexSleepReportBean.DataBean>()

    /**
     * 房间列表数据
     */
    private var roomList = mutableListOf<NewRoomBean.DataBean>()

    /**
     * 房间列表碎片
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * The same list instance is handed to every IndexDeviceFragment when it is built, and the
     * mBindDevice observer clears and refills it in place before calling refreshDevice on each
     * page.
     */
    private val deviceList = mutableListOf<BindDeviceBean.Content>()

    /**
     * 场景列表
     */
    private val sceneList = mutableListOf<SceneListBean.DataBean>()

    /**
     * Released in onDestroy only after an isInitialized check, so the fragment works even when it
     * is never assigned.
     */
    private lateinit var mUIConfig: AuthPageConfig
    private var mUIType = Constant.UI_TYPE.DIALOG_BOTTOM
    private var accessToken = ""
    var sdkAvailable = true
    /**
     * Fragment-scoped view model. Each call here starts a request whose result arrives on a
     * LiveData observed in setDataObserver, not as a return value.
     */
    private val vm by viewModels<NewHomeModel>()

    /**
     * 家庭列表列表数据
     */
    private var mFamilyList: List<FamilyListBean.DataBean> = mutableListOf()
    /**
     * A value of -1 means no family is known. Each change is written back to "FAMILY_ID", and
     * onCreated and onResume read it again from there.
     */
    private var familyId = -1

    /**
     * 当前用户token
     */
    private var token = ""

    /**
     *  当前用户refreshToken
     */
    private var refreshToken = ""

    /**
     * Runs initViewPager again, which clears reportList and reattaches the report adapter and page
     * transformer to the carousel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewPager()
    }

    override fun getContentLayout() = R.layout.fragment_new_home

    /**
     * setServer runs first so that NetManager, NetUrl and the Retrofit helpers point at the chosen
     * server and carry the bearer token before any request starts. The observers are attached
     * before loadData sends the first requests.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        setServer()
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initFlutterEngine()
        // loginStatus comes from a non-empty "TOKEN", while initLogin below reads the separate
        // "LOGIN" boolean, so the two can disagree.
        loginStatus = getStringBySp("TOKEN").isNotEmpty()
        familyId = getIntBySp("FAMILY_ID")
        initMqtt()
        initTableLayout()
        initLogin(getBooleanByShared("LOGIN"))
        initViewPager()
        setDataObserver()
        // Without a network, no request is sent and the refresh spinner is stopped by hand,
        // because no observer will fire to stop it.
        if (Common.isNetworkAvailable()) loadData() else {
            showToast("网络异常")
            refresh_layout.isRefreshing = false
        }
        // Paired with removeOnMqttCallback in onDestroyView.
        MqttManager.addOnMqttCallback(this)

        refresh_layout.setColorSchemeColors(
            resources.getColor(
                R.color.themeColor, null
            )
        )
        refresh_layout.setOnRefreshListener(this)
        more_iv.setOnClickListener(this)
        login_tv.setOnClickListener(this)
        index_family_tv.setOnClickListener(this)
        msg_iv.setOnClickListener(this)
        ll_more_contextual.setOnClickListener(this)
        ll_go_home.setOnClickListener(this)
        ll_leave_home.setOnClickListener(this)
        ll_sleep.setOnClickListener(this)
        ll_recreation.setOnClickListener(this)
        UpdateManager.checkAppUpdate(activity)
        myLog("手机品牌", Build.MANUFACTURER)

    }

    /**
     * The scene buttons, the more-scenes entry and the message icon all need loginStatus; without
     * it they route to the WeChat login page through gotoLogin.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.index_family_tv -> {
                showFamilyListDialog()
            }

            R.id.ll_more_contextual -> {
                if (loginStatus) gotoFlutterPage() else gotoLogin()
            }

            R.id.ll_go_home -> {
                sendSceneCmd("回家")
            }

            R.id.ll_leave_home -> {
                sendSceneCmd("离家")
            }

            R.id.ll_sleep -> {
                sendSceneCmd("睡眠")
            }

            R.id.ll_recreation -> {
                sendSceneCmd("娱乐")
            }

            R.id.msg_iv -> {
                if (loginStatus) {
                    ARouter.getInstance()
                        .build("/message_center/MessageCenterMainActivity")
                        .navigation(context)
                } else {
                    gotoLogin()
                }
            }

            R.id.more_iv -> {
                showPopupWindow(more_iv)
            }

            R.id.login_tv -> {
                toLoginAndRegisterWx()
            }
        }
    }

    /**
     * The room and scene requests use the stored familyId, which can still be -1 on a first
     * launch. The family list observer then requests them again for the family that the server
     * marks as selected.
     */
    private fun loadData() {
        vm.getFamilyList()
        vm.getRoomList(familyId)
        vm.getSceneList(familyId)
        vm.getUserInfo()
    }

    private var loginStatus = false
    /**
     * INVISIBLE keeps the family title's layout space while the login button shows, and GONE
     * removes the login button entirely once logged in.
     */
    private fun initLogin(login: Boolean) {
        if (login) {
            index_family_tv.visibility = View.VISIBLE
            login_tv.visibility = View.GONE
        } else {
            login_tv.visibility = View.VISIBLE
            index_family_tv.visibility = View.INVISIBLE
        }
    }

    private fun setDataObserver() {

        // For each family with selected == 1, this adopts it and reloads its rooms, sleep reports,
        // bound devices and scenes, then posts a sticky ReportRefreshEvent. If no family is
        // flagged, only the spinner stops. If several are flagged, each one runs in turn and the
        // last wins.
        vm.mFamilyList.observe(this) {
            if (it != null) {
                refresh_layout.isRefreshing = false
                myLog("mFamilyList:${it.isOk}")

                mFamilyList = it.data
                it.data.forEach { familyListBean ->

                    if (familyListBean.selected == 1) {
                        refreshFamily(familyListBean)
                        initFlutterEngine()
                        vm.getRoomList(familyListBean.id)
                        vm.getSleepReport()
                        vm.getBindDevice(familyListBean.id)
                        // familyId was just set to familyListBean.id by refreshFamily, so this
                        // matches the id used in the calls above.
                        vm.getSceneList(familyId)
                        EventBus.getDefault().postSticky(ReportRefreshEvent())
                        myLog("mFamilyList刷新数据")
                    }
                }
            }
            refresh_layout.isRefreshing = false
        }

        // Repeats most of refreshFamily for the switched family, but leaves the stored name and
        // code and the title alone. onFamilyItemClick already updated those before the request was
        // sent.
        vm.mSwitchFamily.observe(this) {
            if (it.isOk) {
                familyId = it.data.id
                // The subscription is redone only when connected and the topic would change; when
                // not connected, onConnected subscribes with the new familyId later.
                if (MqttManager.isConnected() && familyTopic != "/mj/device-state/family/$familyId") subMqtt()
                setShenceUserInfo()
                putIntToSp("FAMILY_ID", familyId)
                vm.getRoomList(familyId)
                vm.getBindDevice(familyId)
                vm.getSceneList(familyId)
                initFlutterEngine()
                EventBus.getDefault().postSticky(ReportRefreshEvent())
                EventBus.getDefault().postSticky(SwitchFamilyEvent())
            } else {
                showToast(it.msg)
            }
        }
        // A newly created family appears only after the whole list is reloaded.
        vm.mCreateFamily.observe(this) {
            if (it.isOk) vm.getFamilyList() else showToast(it.msg)
        }

        // A non-empty result replaces the carousel contents and scrolls back to the first page; an
        // empty one hides the section. A failed response leaves the current carousel unchanged.
        vm.mSleepReport.observe(this) {
            if (it.isOk) {
                if (it.data.size > 0) {
                    reportList.clear()
                    index_sleep_report_ll.visibility = View.VISIBLE
                    reportList.addAll(it.data)
                    indexReportAdapter.setNewData(reportList)
                    index_sleep_report_vp.setCurrentItem(0, true)
                } else {
                    index_sleep_report_ll.visibility = View.GONE
                }
            }
            refresh_layout.isRefreshing = false
        }
        // Each page is cast to IndexDeviceFragment. This holds because initTableLayout only adds
        // that type to mFragments.
        vm.mBindDevice.observe(this) {

            if (it != null) {
                myLog("-----------------------设备刷新了--------------------")
                deviceList.clear()
                deviceList.addAll(it.obj.content)
                for (fragment in mFragments) {
                    (fragment as IndexDeviceFragment).refreshDevice(deviceList)
                }
            }
            refresh_layout.isRefreshing = false
        }
        // The list is replaced wholesale, and initTableLayout then puts the "全部设备" entry with id
        // -1 back at index 0 and rebuilds every tab.
        vm.mRoomList.observe(this) {
            if (it.isOk) {
                roomList.clear()
                roomList.addAll(it.data)
                initTableLayout()

            }
        }


        // Only scenes whose defaultFlag is exactly "1" are kept. sendSceneCmd looks up the four
        // shortcut buttons by name in this filtered list.
        vm.mSceneList.observe(this) {
            if (it.isOk) {
                myLog("mSceneList is ok")
                sceneList.clear()

                it.data.forEach {
                    if (!it.defaultFlag.isNullOrEmpty() && it.defaultFlag == "1") {
                        myLog("sceneName:${it.name}")
                        sceneList.add(it)
                    }
                }
            }
        }


        // This observer owns dismissing the WaitDialog opened by sendSceneCmd. Response code 4075
        // does not show a toast; it starts the isFamilyCreate query, whose result chooses between
        // the two dialogs below.
        vm.mExecuteScene.observe(this) {
            WaitDialog.dismiss()
            if (!it.isOk) {
                if (it.code.toInt() == 4075) {
                    vm.isFamilyCreate()
                } else {
                    showToast(it.msg)
                }
            } else {
                showToast("执行场景成功")
            }
        }

        vm.mHasMessage.observe(this) {
            if (it.isOk) {
                vNewMessage.visibility = if (it.isObj) View.VISIBLE else View.GONE
            }
        }

        // Invitations whose id equals the last shown messageId are skipped. With several pending,
        // each new id opens a dialog and overwrites messageId; for example, with ids 5 and 7 and
        // messageId "5", only 7 opens a dialog.
        vm.inviteMessageBean.observe(this) {
            if (it.isOk) {
                it.data.forEach {
                    if (messageId != it.id.toString()) {
                        showInviteTipsDialog(it.id.toString(), it.extra.familyId, it.extra.content)
                    }
                }
            }
        }
        // Accepting or rejecting an invitation can change the family membership, so the list is
        // fetched again.
        vm.inviteResult.observe(this) {
            if (it.isOk) vm.getFamilyList()
        }

        // isData true offers a shortcut to add a scene device; otherwise the dialog only tells the
        // user to ask the family administrator.
        vm.isFamilyCreate.observe(this) {
            if (it.isData) {
                DRTipsDialog.Builder(activity)
                    .setTitle("无场景设备")
                    .setMessage("添加场景设备")
                    .setNegativeButton(R.string.cancel) {

                    }.setPositiveButton("添加场景设备") {
                        NewAddDeviceActivity.actionStart()
                    }.build().show(parentFragmentManager, "")

            } else {
                DRTipsDialog.Builder(activity)
                    .setTitle("无场景设备")
                    .setMessage("请联系家庭管理员添加场景设备")
                    .setNegativeButton("知道了") {

                    }.build().show(parentFragmentManager, "")
            }
        }

        // On success, login finishes with the token and refreshToken saved by
        // showAccountLoginOutDialog. On failure, the ServiceCreator headers are cleared.
        vm.cancelRemoveAccountBean.observe(this) {
            if (it.isOk) {
                initLoginStatus(token, refreshToken)
            } else {
                ServiceCreator.clearHead()
            }
        }

        vm.userInfoBean.observe(this) {
            if (it.isOk) {
                userInfoBean = it
                setShenceLogin(it.obj?.id?.toString() ?: "null")
                setShenceUserInfo()
            }
        }
    }

    /**
     * Maps NetManager.SERVICE_TYPE to a profile label, with 0 and any unlisted value falling to
     * "prod"; for example, 3 gives "test" and 8 gives "hw".
     */
    fun setShenceServiceType() {
        val server_type = when (NetManager.SERVICE_TYPE) {
            1 -> "uat"
            2 -> "dev"
            3 -> "test"
            4 -> "test-device"
            5 -> "test-admin"
            6 -> "test-backup"
            7 -> "other"
            8 -> "hw"
            else -> "prod"
        }
        JSONObject().apply {
            if (userInfoBean != null && userInfoBean!!.obj != null) {
                put("zhms_profile", server_type)
            }
        }
    }

    /**
     * Puts the family id (when it is not -1) and, once user info has loaded, the avatar, nickname
     * and sex into a JSONObject. JSONException from put is caught and printed.
     */
    private fun setShenceUserInfo() {
        try {
            val userInfoSp = JSONObject().apply {
                if (familyId != -1) put("zhms_family_id", familyId)
                userInfoBean?.let {
                    it.obj?.let {
                        put("zhms_avatar", it.avatar)
                        put("zhms_nickname", it.nickname)
                        put("zhms_sex", it.isSex)
                    }
                }

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    private fun initViewPager() {
        reportList.clear()
        index_sleep_report_vp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        index_sleep_report_vp.adapter = indexReportAdapter
        setShowSideItems(index_sleep_report_vp, 0, 35)
        indexReportAdapter.notifyDataSetChanged()
        // The click collects the ids of all reports in carousel order, so ReportActivity gets the
        // whole set plus the clicked index. The local reportList shadows the field, which is
        // reached through this.reportList.
        indexReportAdapter.setOnItemClickListener { _, _, position ->
            val reportList = arrayListOf<String>()
            this.reportList.forEach {
                reportList.add(it.id)
            }
            ReportActivity.actionStart(reportList, position)
        }
    }


    /**
     * Inserts a sentinel room with id -1 at index 0 unless one is already there. An empty list
     * becomes [all devices], and [3, 4] becomes [-1, 3, 4]; calling again leaves it unchanged.
     * Each page gets the real rooms (sentinel filtered out), its own room id and the shared
     * deviceList.
     */
    private fun initTableLayout() {
        if (roomList.size == 0 || (roomList.size >= 1 && roomList[0].id != -1)) {
            roomList.add(0, NewRoomBean.DataBean(-1, "全部设备", 0, false))
        }
        mFragments.clear()
        roomList.forEach {
            mFragments.add(IndexDeviceFragment(roomList.filter { room -> room.id != -1 }, it.id, deviceList))
        }
        index_device_vp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps every room page alive so refreshDevice reaches all of them. The sentinel
        // guarantees at least one page, which matters because ViewPager2 rejects a limit of 0.
        index_device_vp.offscreenPageLimit = mFragments.size //缓存宽度
        // A new adapter is attached on every rebuild. getItemCount uses roomList and
        // createFragment uses mFragments, and both have the same length because mFragments was
        // just built from roomList.
        index_device_vp.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            override fun getItemCount(): Int {
                return roomList.size
            }

            override fun createFragment(position: Int): Fragment {
                return mFragments[position]
            }
        }
        // A fresh mediator is attached after each adapter swap so the tab titles follow the
        // rebuilt room list.
        TabLayoutMediator(tabLayout, index_device_vp) { tab, position ->
            tab.text = (roomList[position].name)
        }.attach()
    }


    /**
     * 翻页回调
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {}

    /**
     * 显示一遮两
     *
     * @param viewPager2  viewPager2
     * @param pageMarginPx 左右两边view可见宽度
     * @param offsetPx    左右两边view距离屏幕左右的距离
     */
    private fun setShowSideItems(viewPager2: ViewPager2, pageMarginPx: Int, offsetPx: Int) {
        // With clipping off, the neighbouring pages can draw outside the centre page's bounds, so
        // they peek in from the sides.
        viewPager2.setClipToPadding(false)
        viewPager2.setClipChildren(false)
        viewPager2.setOffscreenPageLimit(3)
        viewPager2.registerOnPageChangeCallback(onPageChangeCallback)
        // Using the call above (margin 0, offset 35), the offset is -70 × position. At position 1
        // a page shifts -70 px with alpha max(0.7, 0) = 0.7, and at position 0.2 it shifts -14 px
        // with alpha 0.8. Pages outside [-1, 1] keep their last values.
        val transformer = ViewPager2.PageTransformer { page: View, position: Float ->
            val myOffset = position * -(2 * offsetPx + pageMarginPx)
            if (position >= -1f && position <= 1f) {
                // `position`是相对于中心视图的当前项目位置。
                // 因此，我们在交换适配器条目时设置移动动画
                page.translationX = myOffset
                val scaleFactor = 1 - abs(position)
                page.alpha = Math.max(0.7f, scaleFactor)
            }
        }
        viewPager2.setPageTransformer(transformer)
    }

    /**
     * 展示家庭dialog
     */
    private fun showFamilyListDialog() {
        // The dialog lists mFamilyList as it stands, so it shows whatever the last family list
        // response or local selection left there.
        FamilyListDialog(mFamilyList, object : FamilyListDialog.OnFamilyItemClick {
            override fun onNewFamilyClick() {
                showFamilyEditDialog()
            }

            override fun onFamilyManagerClick() {
                FamilyManagementActivity.actionStart()
            }

            override fun onFamilyCloseClick() {
                super.onFamilyCloseClick()
            }

            // The switch request is sent, and the local flags and title are updated right away
            // without waiting for it. In the loop, each pass clears one entry and then marks the
            // chosen one again, so only the chosen family ends with selected 1. refreshFamily runs
            // once per family, always with the chosen one.
            override fun onFamilyItemClick(position: Int) {
                //切换家庭
                vm.switchFamily(mFamilyList[position].id)
                mFamilyList.forEach {
                    it.selected = 0
                    mFamilyList[position].selected = 1
                    //  刷新首页布局
                    refreshFamily(mFamilyList[position])
                }
            }

            override fun onFamilyInviteClick(position: Int) {
                InvitationActivity.actionStart(mFamilyList[position].id)
            }

        }).show(parentFragmentManager, "")
    }

    /**
     * 刷新当前数据
     */
    override fun onResume() {
        // The login state and familyId are read again from preferences so that changes stored
        // while the fragment was paused take effect.
        super.onResume()
        loginStatus = getStringBySp("TOKEN").isNotEmpty()
        familyId = getIntBySp("FAMILY_ID")
        if (familyId != -1) setShenceUserInfo()
        // The unread-message dot and pending invitations are only queried when logged in and
        // online.
        if (getBooleanByShared("LOGIN") && Common.isNetworkAvailable()) {
            vm.isHasMessage()
            vm.getUntreatedInvitationMsg()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus, clears the cached MQTT info and disconnects; mUIConfig is
        // only released if it was ever assigned.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        NetManager.cleanMqttInfo()
        MqttManager.disconnect()
        if (::mUIConfig.isInitialized) mUIConfig.release()
    }

    /**
     * 新建家庭弹框
     */
    private fun showFamilyEditDialog() {
        // The entered name goes to vm.createFamily; the mCreateFamily observer then reloads the
        // list or shows the error message.
        DREditDialog.Builder(activity).setTitle("新建家庭").setHintText("请输入家庭名称")
            .setWaringText("请输入正确的家庭名称")
            .setNegativeButton {}
            .setPositiveButton { vm.createFamily(it) }
            .build()
            .show(parentFragmentManager, "")
    }

    /**
     * Adopts a family as current: it resubscribes the family MQTT topic if needed and persists the
     * id, name and code before updating the title.
     */
    private fun refreshFamily(datas: FamilyListBean.DataBean) {
        familyId = datas.id
        if (MqttManager.isConnected() && familyTopic != "/mj/device-state/family/$familyId") subMqtt()
        setShenceUserInfo()
        myLog("刷新家庭id")
        putIntToSp("FAMILY_ID", datas.id)
        putString2Sp("FAMILY_NAME", datas.name)
        putString2Sp("FAMILY_CODE", datas.code)
        index_family_tv.text = datas.name
    }

    /**
     * The scene code is found by exact name among the default scenes. If none matches, the
     * WaitDialog is dismissed and the method returns before any request. Otherwise the
     * mExecuteScene observer dismisses it.
     */
    private fun sendSceneCmd(sceneName: String) {
        if (loginStatus) {
            WaitDialog.show(activity, "")
            when (sceneName) {
                "回家", "离家", "睡眠", "娱乐" -> {
                    vm.executeScene(sceneList.firstOrNull { sceneName == it.name }?.code ?: run {
                        WaitDialog.dismiss()
                        return
                    })
                }
            }
        } else {
            gotoLogin()
        }
    }


    /**
     * 设置服务器
     */
    private fun setServer() {
        //  设置debug地址
        if (Common.isAppDebug()) {
            // Only debug builds get here. A stored -1 for "service_ip" falls back to 0, and the
            // same index is written to both NetManager and NetUrl.
            var server_type = getIntBySp("service_ip")
            if (server_type == -1) server_type = 0
            NetManager.SERVICE_TYPE = server_type
            NetUrl.SERVICE_TYPE = server_type
            // These labels follow the same index order as the list in showMenuDialog.
            when (server_type) {
                0 -> {
                    test_tv.text = "正式服务器"
                }
                1 -> {
                    test_tv.text = "UAT服务器"
                }
                2 -> {
                    test_tv.text = "开发服务器"
                }
                3 -> {
                    test_tv.text = "test（包含iot和原星眠设备）"
                }
                4 -> {
                    test_tv.text = "test-device（原星眠设备）"
                }
                5 -> {
                    test_tv.text = "test-admin（云平台专用）"
                }
                6 -> {
                    test_tv.text = "test-backup（备用）"
                }
                7 -> {
                    test_tv.text = "自定义服务器"
                }
            }
            myLog("SERVICE_TYPE:${test_tv.text}")
            initShenCe()
            ServiceCreator.reset()
            RetrofitHelper.reset()
            setShenceServiceType()
            val token = getStringBySp("TOKEN")
            // The bearer header is added after the helper resets so that requests to the chosen
            // server keep the saved session.
            if (token.isNotBlank()) {
                RetrofitHelper.getInstance().addHead("Authorization", "Bearer $token")
                ServiceCreator.addHead("Authorization", "Bearer $token")
            }
        }
        // Release builds hide the server label, but its click listener is still set.
        test_tv.visibility = if (Common.isAppDebug()) View.VISIBLE else View.GONE

        test_tv.setOnClickListener {
            showMenuDialog()
        }
    }

    private fun showMenuDialog() {
        // The position of each entry is what gets stored as SERVICE_TYPE by
        // showMenuDialogItemClick, so reordering this list changes which server each entry
        // selects.
        val dataList = mutableListOf<String>()
        dataList.add("正式服务器")
        dataList.add("UAT服务器")
        dataList.add("开发服务器")
        dataList.add("test（包含iot和原星眠设备）")
        dataList.add("test-device（原星眠设备）")
        dataList.add("test-admin（云平台专用）")
        dataList.add("test-backup（备用）")
        dataList.add("自定义服务器")

        // The hint shows the saved custom URL, or a placeholder pattern when none is stored.
        val ip = if (getStringBySp("custom_ip").isNotBlank()) getStringBySp("custom_ip") else "http://xxx.xxx.xxx"
        BottomMenu.build(activity)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setMenuTextStringList(dataList)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setOnMenuItemClickListener { text, i ->
                showMenuDialogItemClick(ip, i, text)
            }.show()
    }

    /**
     * Index 7 or the custom label opens a URL input limited to 30 characters, and the switch
     * happens only on confirm. Any other entry switches at once and clears "custom_ip". Both paths
     * store the type, reset the network helpers, clear TOKEN in both preference stores and drop
     * MQTT.
     */
    private fun showMenuDialogItemClick(hintText: String, i: Int, s: String) {
        if (i == 7 || "自定义服务器" == s) {
            DREditDialog.Builder(activity)
                .setTitle("自定义服务器")
                .setHintText(hintText)
                .setWaringText("请输入正确的URL")
                .setLimitInputLength(30)
                .setNegativeButton {}
                .setPositiveButton { customIP ->
                    putString2Sp("custom_ip", customIP)
                    NetManager.SERVICE_TYPE = i
                    NetUrl.SERVICE_TYPE = i
                    test_tv.text = s
                    putIntToSp("service_ip", i)
                    initShenCe()
                    ServiceCreator.reset()
                    RetrofitHelper.reset()
                    putString2Sp("TOKEN", "")
                    // The sticky LoginEvent(false) makes loginEvent run its logout branch, which
                    // empties the rooms, devices and reports.
                    EventBus.getDefault().postSticky(LoginEvent(false, ""))
                    SharePreferenceUtils.getInstance(activity).setContent("TOKEN", "")
                    NetManager.cleanMqttInfo()
                    MqttManager.disconnect()
                    setShenceServiceType()
                }.build().show(parentFragmentManager, "")
        } else {
            putString2Sp("custom_ip", "")
            NetManager.SERVICE_TYPE = i
            NetUrl.SERVICE_TYPE = i
            test_tv.text = s
            putIntToSp("service_ip", i)
            initShenCe()
            ServiceCreator.reset()
            RetrofitHelper.reset()
            putString2Sp("TOKEN", "")
            EventBus.getDefault().postSticky(LoginEvent(false, ""))
            SharePreferenceUtils.getInstance(activity).setContent("TOKEN", "")
            NetManager.cleanMqttInfo()
            MqttManager.disconnect()

            setShenceServiceType()
        }
    }

    private fun toLoginAndRegisterWx() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity")
            .navigation(requireActivity())
    }

    /**
     * Exchanges an access token for a session. A "code" of "OK" yields a token and refreshToken
     * from "obj". Without an "acaId" key login finishes at once; with one, a sticky NewLoginEvent
     * sends the flow through the account dialog. Other codes and errors are ignored.
     */
    fun getResultWithToken(accessToken: String) {
        OkGo.post<String>(NetManager.getServerIp() + NetManager.LOGIN).params("scope", "openid")
            .params("clientId", "YOUR_CLIENT_ID").params("secret", "YOUR_CLIENT_SECRET").params("loginType", 10)
            .params("registerSource", "zhms_app").params("accessToken", accessToken).execute(object : JsonCallback<String>() {

                override fun onSuccess(response: Response<String>) {
                    myLog("login:${response.code()}")
                    val parseObject = JSON.parseObject(response.body())

                    if (parseObject.getString("code") == "OK") {
                        val jsonObject = parseObject.getJSONObject("obj")
                        val token = jsonObject.getString("token")
                        val refreshToken = jsonObject.getString("refreshToken")
                        myLog("is containsKey:${jsonObject.containsKey("acaId")}")
                        if (!jsonObject.containsKey("acaId")) {
                            initLoginStatus(token, refreshToken)
                        } else {
                            postStickyEvent(NewLoginEvent(token, refreshToken))
                        }
                    }
                }

                override fun onError(response: Response<String>) {}
            })

    }

    /**
     * 初始化登录
     */
    private fun initLoginStatus(token: String, refreshToken: String) {
        // The token is written to both the SharePreferenceUtils store and the ktx preference
        // helpers, and the Authorization header goes to ServiceCreator, RetrofitHelper and OkGo.
        SharePreferenceUtils.getInstance(activity).setContent("token", token)
        SharePreferenceUtils.getInstance(activity).setBoolean("isLogin", true)
        SharePreferenceUtils.getInstance(activity).setLogin("login", true)
        putString2Sp("TOKEN", token)
        putString2Sp("REFRESH_TOKEN", refreshToken)
        putBooleanToSp("LOGIN", true)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer $token")
        val headers = HttpHeaders()
        // TOKEN is read back after being written. An empty token sets an empty Authorization value
        // on all three clients instead of a bare "Bearer ".
        if (!TextUtils.isEmpty(getStringBySp("TOKEN"))) {
            headers.put("Authorization", "Bearer ${getStringBySp("TOKEN")}")
            RetrofitHelper.getInstance().addHead("Authorization", "Bearer ${getStringBySp("TOKEN")}")
            OkGo.getInstance().addCommonHeaders(headers)
        } else {
            headers.put("Authorization", "")
            RetrofitHelper.getInstance().addHead("Authorization", "")
            ServiceCreator.addHead("Authorization", "")
            OkGo.getInstance().addCommonHeaders(headers)
        }
        // Being sticky, this also reaches subscribers that register later. This fragment's own
        // loginEvent runs as well.
        EventBus.getDefault().postSticky(LoginEvent(true, token))
    }

    private fun toLogin() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(context)
    }

    /**
     * Sticky, so it is also delivered when the fragment registers. A familyId of 0 keeps the
     * current id, but the family list is reloaded either way, and its observer then adopts the
     * selected family.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshFamilyId(event: RefreshFamilyId) {
        myLog("------------------------RefreshFamilyId-----------------------")
        if (event.familyId != 0) {
            familyId = event.familyId
            setShenceUserInfo()
            putIntToSp("FAMILY_ID", familyId)
        }
        vm.getFamilyList()
    }


    /**
     * Forwards the token as EvbLogin and closes the WeChat login screen. Logout clears the lists,
     * hides the reports and disconnects MQTT, while login reconnects and reloads. Being sticky,
     * the last posted LoginEvent is replayed on registration in onCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loginEvent(event: LoginEvent) {
        EventBus.getDefault().postSticky(EvbLogin(event.token))
        myLog("------------------${"LoginEvent:" + event.login}------------------")
        ActivityAndFragmentStack.finishActivity(LoginAndRegisterWxActivity::class.java)
        initLogin(event.login)
        if (!event.login) {
            putString2Sp("REFRESH_TOKEN", "")
            roomList.clear()
            deviceList.clear()
            reportList.clear()
            // With roomList emptied, the rebuild leaves only the "全部设备" tab.
            initTableLayout()
            indexReportAdapter.setNewData(reportList)
            index_sleep_report_ll.visibility = View.GONE
            MqttManager.disconnect()
        } else {
            initMqtt()
            vm.getFamilyList()
            vm.getUserInfo()
        }
    }

    /**
     * Sticky, so a refresh request posted while the fragment was not registered still reloads
     * devices once it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshDevice(event: RefreshBindDeviceEvent) {
        if (event.isRefresh) {
            myLog("----------------设备已更新-------------")
            vm.getBindDevice(familyId)
        }
    }

    /**
     * Not sticky: only events posted while the fragment is registered trigger the room and device
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRoomList(event: RefreshRoomList) {
        if (event.isRefresh) {
            vm.getRoomList(familyId)
            vm.getBindDevice(familyId)
        }
    }

    /**
     * 弹出更多popupwindow
     * @param view view对象
     */
    private fun showPopupWindow(view: View) {
        val popupView = View.inflate(activity, R.layout.popup_more, null)
        val popupWindow = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置区域外可点击 否则无法响应消失事件(外部布局也不能设置点击事件)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // 必须要给调用这个方法，否则点击popWindow以为的区域，popWindow不会消失
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 在指定view下方显示
        popupWindow.showAsDropDown(view)
        popupView.pop_scan_qcode.setOnClickListener {
            // Scanning goes through three gates in order: login, then the camera explanation
            // dialog, then the runtime CAMERA permission check.
            if (loginStatus) RequestPermissionDialog.showCameraDialog(activity) {
                startScanQCodeWithPermissionCheck()
            } else gotoLogin()
            popupWindow.dismiss()
        }
        popupView.pop_add_device.setOnClickListener {
            if (loginStatus) NewAddDeviceActivity.actionStart() else gotoLogin()
            popupWindow.dismiss()
        }
        popupView.pop_my_device.setOnClickListener {
            if (loginStatus) ARouter.getInstance().build("/moduleDevice/NewMyDeviceActivity").navigation(activity)
            else gotoLogin()
            popupWindow.dismiss()
        }
    }

    /**
     * The null default lets code here call gotoLogin() directly while it also serves as an
     * EventBus subscriber on the posting thread.
     */
    @Subscribe
    fun gotoLogin(goToLoginEvent: GoToLoginEvent? = null) {
        toLoginAndRegisterWx()
    }

    /**
     * Runs only once CAMERA is granted, through the generated startScanQCodeWithPermissionCheck.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun startScanQCode() {
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity").navigation(Utils.getContext())
    }

    /**
     * 跳转到场景界面
     */
    internal fun gotoFlutterPage() {
        // The Flutter "Scene" page gets the session, family, server type and custom URL as strings
        // read from preferences at call time.
        val map = hashMapOf<String, Any>(
            "token" to getStringBySp("TOKEN"),
            "familyId" to getIntBySp("FAMILY_ID").toString(),
            "serviceType" to NetManager.SERVICE_TYPE.toString(),
            "tab" to "scene",
            "customIp" to getStringBySp("custom_ip"),
        )
        val options = FlutterBoostRouteOptions.Builder()
            .pageName("Scene")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    @Subscribe
    fun gotoFlutterPage(goToFlutterPageEvent: GoToFlutterPageEvent) {

        // requireContext throws IllegalStateException when the fragment is detached. Without a
        // last known location, 0.0 is sent for both coordinates.
        val (latitude, longitude) = LocationUtils.getLastLocation(requireContext())?.let {
            Pair(it.latitude, it.longitude)
        } ?: Pair(0.0, 0.0)
        //  判断是否是设备界面
        if (goToFlutterPageEvent.jumpType == "DEVICE") {

            //  查找二级设备的父设备
            //  群组控制设备
            val findDeviceMac = if (goToFlutterPageEvent.machineInfoNo == "mj-central-ac" ||
                goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-1" ||
                goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-2" ||
                goToFlutterPageEvent.machineInfoNo == "mj-smart-switch-3" ||
                goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-1" ||
                goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-2" ||
                goToFlutterPageEvent.machineInfoNo == "wg-smart-switch-3" ||
                goToFlutterPageEvent.machineInfoNo == "mj-audio-control" ||
                goToFlutterPageEvent.machineInfoNo == "mj-sequencer" ||
                goToFlutterPageEvent.machineInfoNo == "mj-ktv-vod" ||
                goToFlutterPageEvent.machineInfoNo == "mj-amplifier" ||
                goToFlutterPageEvent.machineInfoNo == "mj-ktv-player" ||
                goToFlutterPageEvent.machineInfoNo == "mj-projector"
            ) {
                goToFlutterPageEvent.deviceMac
            } else {
                goToFlutterPageEvent.deviceMac.split("-")[0]
            }

            val map = hashMapOf<String, Any>(
                "token" to getStringBySp("TOKEN"),
                "familyId" to getIntBySp("FAMILY_ID").toString(),
                "deviceMac" to findDeviceMac,
                "machineCode" to findDeviceMac,
                "deviceId" to goToFlutterPageEvent.deviceIdOrMachineCode,
                "serviceType" to NetManager.SERVICE_TYPE.toString(),
                "customIp" to getStringBySp("custom_ip"),
                "deviceName" to goToFlutterPageEvent.deviceName,
                "machineInfoNo" to goToFlutterPageEvent.machineInfoNo,
                "lat" to latitude.toString(),
                "lon" to longitude.toString(),
            )
            val options = FlutterBoostRouteOptions.Builder()
                .pageName(goToFlutterPageEvent.pageName)
                .arguments(map)
                .build()
            FlutterBoost.instance().open(options)
        } else {
            // The event's own parameter map is modified in place and passed on. Here lat and lon
            // go in as numbers, while the DEVICE branch sends them as strings.
            val parameter = goToFlutterPageEvent.parameter
            parameter["lat"] = latitude
            parameter["lon"] = longitude
            val options = FlutterBoostRouteOptions.Builder()
                .pageName(goToFlutterPageEvent.pageName)
                .arguments(parameter)
                .build()
            FlutterBoost.instance().open(options)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated PermissionsDispatcher helper, which calls
        // startScanQCode, cDenied or onCNever.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The spinner is stopped by the family list observer once its response arrives.
     */
    override fun onRefresh() {
        if (Common.isNetworkAvailable()) {
            initMqtt()
            vm.getFamilyList()
        } else {
            showToast("网络异常")
            refresh_layout.isRefreshing = false
        }
    }

    override fun onConnecting() {
        super.onConnecting()
    }

    override fun onConnected() {
        super.onConnected()
        // Each successful connection subscribes with the current familyId and user id.
        subMqtt()
    }

    override fun onConnectFail() {
        super.onConnectFail()
    }

    override fun onDisconnect() {
        super.onDisconnect()
    }

    override fun onSubTopicFail() {
        super.onSubTopicFail()
    }

    override fun onSubTopicSuccess() {
        super.onSubTopicSuccess()
    }

    /**
     * Kept so onNotify can match incoming topics and so family changes can tell whether a
     * resubscribe is needed.
     */
    private var familyTopic: String? = null
    private var msgTopic: String? = null

    private fun subMqtt() {
        // The topic is built from the current familyId. It runs on connect and again after a family
        // switch while connected.
        familyTopic = "/mj/device-state/family/$familyId"
        // Both topics are subscribed at QoS 1.
        MqttManager.subTopic(familyTopic, 1)
        // The user topic is an md5 of "USER_ID" joined with a fixed suffix, so it changes only
        // with the stored user id.
        msgTopic = "u/c/common/2/" + md5("${getIntBySp("USER_ID")}-12369874")
        MqttManager.subTopic(msgTopic, 1)

    }


    @Subscribe
    fun showInviteDialog(showInviteDialogEvent: ShowInviteDialogEvent) {
        myLog("--------------showInviteDialog-----------------")
        // Opens the dialog only when isShow is set; unlike the API and MQTT paths, messageId is
        // not checked first.
        if (showInviteDialogEvent.isShow) {
            showInviteTipsDialog(
                showInviteDialogEvent.messageId.toString(), showInviteDialogEvent.familyId, showInviteDialogEvent.msg
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun showAccountLoginOutEvent(newLoginEvent: NewLoginEvent) {
        myLog("----------showAccountLoginOutEvent------------------")
        // This dialog is where a pending account removal can be cancelled; confirming it completes
        // login through cancelRemoveAccountBean.
        showAccountLoginOutDialog(newLoginEvent.token, newLoginEvent.refreshToken)
    }

    private fun initMqtt() {
        // Cached MQTT info is cleared so the credentials are fetched again on every call.
        NetManager.cleanMqttInfo()
        NetManager.getMqttInfo(
            "elf_android", "ssl", object : NetManager.OnMqttInfoListener {
                override fun onSuccess(mqttInfo: MqttInfoBean.ObjBean.MqttInfo) {
                    myLog("---------------$mqttInfo")
                    // Connects only when not already connected, so repeated calls from onRefresh
                    // and login do not open a second connection. The cn value is passed in two
                    // argument positions.
                    if (!MqttManager.isConnected()) {
                        MqttManager.init(
                            mqttInfo.appHost + ":" + mqttInfo.port, mqttInfo.cn, mqttInfo.cn, mqttInfo.psw
                        )
                        MqttManager.connect(activity)
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                }
            })

    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // A family device-state message reloads the whole bound-device list instead of reading the
        // payload.
        if (topic == familyTopic) {
            myLog("设备状态发生变化")
            vm.getBindDevice(familyId)
        }
        if (topic == msgTopic) {
            // The payload is parsed as JSON, and its "obj" supplies messageId, familyId and
            // content. An invitation already shown through the API or MQTT is skipped by the
            // messageId check.
            val json = JSON.parseObject(String(byteArray))
            myLog("MQTT", "onNotify：${json.toJSONString()}")
            val jsonObject = json.getJSONObject("obj")
            if (messageId != jsonObject.getString("messageId")) {
                showInviteTipsDialog(jsonObject.getString("messageId"), jsonObject.getString("familyId"), jsonObject.getString("content"))
            }
        }
    }

    /**
     * The id of the last invitation shown, shared by the API and MQTT paths for de-duplication.
     */
    private var messageId = ""

    /**
     * The dialog is hosted on the first activity in ActivityAndFragmentStack, so it can appear
     * while another screen is on top. Both ids go through toInt when a button is pressed, which
     * throws NumberFormatException for a non-numeric value.
     */
    private fun showInviteTipsDialog(messageId: String, familyId: String, msg: String) {
        this.messageId = messageId
        val activity = (ActivityAndFragmentStack.getFirstActivity()) as AppCompatActivity
        myLog("---------showInviteTipsDialog")
        DRTipsDialog.Builder(activity)
            .setTitle("邀请函")
            .setMessage(msg)
            .setNegativeButton("拒绝") {
                vm.invitationHandler(messageId.toInt(), familyId.toInt(), false)
            }.setPositiveButton("加入") {
                vm.invitationHandler(messageId.toInt(), familyId.toInt(), true)
            }
            .build().show(activity.supportFragmentManager, "")
    }

    /**
     * 展示账号退出
     */
    private fun showAccountLoginOutDialog(token: String, refreshToken: String) {
        // The tokens are stored for the cancelRemoveAccountBean observer, which passes them to
        // initLoginStatus after the server accepts the cancellation.
        this.token = token
        this.refreshToken = refreshToken
        val activity = (ActivityAndFragmentStack.getFirstActivity()) as AppCompatActivity
        GlobalDialogUtils.showRemoveAccountDialog(activity, object : GlobalDialogUtils.OnDialogCallBack {
            override fun onNegativeButtonCallBack() {
                super.onNegativeButtonCallBack()
            }

            override fun onPositiveButtonCallBack() {
                super.onPositiveButtonCallBack()
                // Along with the cancellation request, all three login screens are closed.
                vm.cancelRemoveAccount(token)
                ActivityAndFragmentStack.finishActivity(LoginAndRegisterActivity::class.java)
                ActivityAndFragmentStack.finishActivity(LoginForPasswordActivity::class.java)
                ActivityAndFragmentStack.finishActivity(LoginAndRegisterWxActivity::class.java)
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Disconnects and removes the callback added in onCreated, so notifications stop once the
        // view is gone.
        MqttManager.disconnect()
        MqttManager.removeOnMqttCallback(this)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun cDenied() {
        // Shown when the user denies CAMERA this time.
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCNever() {
        // Shown when the user has chosen never to be asked again.
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshFlutter(event: RefreshFlutterEvent) {
        myLog("----------------flutter更新-------------")
        // Sends the event key to Flutter with a fixed one-entry payload; the receiving side only
        // learns which key was posted.
        val map = hashMapOf<Any, Any>()
        map["key"] = "value"
        FlutterBoost.instance().sendEventToFlutter(event.key, map)
    }


    private fun initShenCe() {
    }

    private fun initFlutterEngine() {
    }

    private fun setShenceLogin(userId: String) {
    }


}
