/*
 * Shows the server's device catalog as categories and models, lets the user pick a model from the
 * grid or by name search, and sends them to the setup flow that matches the model's machine
 * number. onCreated sets up the title bar and the three adapters, then getDevice fills the
 * category and model lists asynchronously and preselects one category. Tapping a category refills
 * deviceDetailList from the entry at the same index in datas, so datas and deviceList must stay in
 * the same order. Typing in the search box filters allDeviceList into searchDeviceList. Taps in
 * the grid and in the search results both go through jumpRout, which first requires a stored
 * "TOKEN" and opens a login screen when it is empty.
 */
package com.cylezo.device.activity

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.manjia.ManJiaChildDeviceActivity
import com.rentevia.family_group.mvvm.activity.AddHDDeviceActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.cylezo.common.config.authLogin.AuthPageConfig
import com.cylezo.common.config.authLogin.Constant
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.showToast as showContextToast
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.postStickyEvent
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.device.R
import com.cylezo.device.adapter.NewDeviceDetailAdapter
import com.cylezo.device.adapter.NewDeviceSearchAdapter
import com.cylezo.device.adapter.NewDeviceTypeAdapter
import com.cylezo.device.bean.AddDeviceBean
import com.cylezo.device.bean.FamilyGatewayBean
import com.cylezo.device.bean.NewDeviceType
import com.cylezo.device.net.DeviceApi
import com.cylezo.event.eventbus.NewLoginEvent
import com.cylezo.snore_pillow.mvvm.activity.NewConfigDeviceWifiStep1Activity
import com.cylezo.uikit.UITitleView
import java.util.Locale
import kotlinx.android.synthetic.main.activity_new_add_device.*
import org.greenrobot.eventbus.EventBus
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@Route(path = "/moduleDevice/NewAddDeviceActivity")
@RuntimePermissions
class NewAddDeviceActivity : BaseActivity() {

    companion object {
        /**
         * Navigates without a context and without the "fromFlutter" extra, so screens opened this
         * way preselect the first category.
         */
        fun actionStart() {
            ARouter.getInstance().build("/moduleDevice/NewAddDeviceActivity").navigation()
        }
    }

    /**
     * Read once in onCreated; getDevice uses it to preselect the smart-home category instead of
     * the first one.
     */
    private var fromFlutter = false
    private lateinit var deviceTypeAdapter: NewDeviceTypeAdapter
    private lateinit var deviceDetailAdapter: NewDeviceDetailAdapter
    private lateinit var searchAdapter: NewDeviceSearchAdapter
    /**
     * Category rows kept parallel to datas: index i in one list is the same category as index i in
     * the other.
     */
    private val deviceList = arrayListOf<NewDeviceType>()
    private val datas = arrayListOf<AddDeviceBean.ObjBean>()
    /**
     * Models of the selected category; positions from the grid adapter index into this list.
     */
    private val deviceDetailList = arrayListOf<AddDeviceBean.ObjBean.MachineInfoListBean>()
    /**
     * Every model of every non-empty category, used as the source for name search.
     */
    private val allDeviceList = arrayListOf<AddDeviceBean.ObjBean.MachineInfoListBean>()
    /**
     * Current search matches; positions from the search adapter index into this list.
     */
    private val searchDeviceList = arrayListOf<AddDeviceBean.ObjBean.MachineInfoListBean>()
    private lateinit var mUIConfig: AuthPageConfig
    private var mUIType: Constant.UI_TYPE = Constant.UI_TYPE.DIALOG_BOTTOM
    private var accessToken = ""
    /**
     * Picks which login screen an unauthenticated tap opens: true goes to toLoginAndRegisterWx,
     * false goes to toLogin and releases mUIConfig.
     */
    private var sdkAvailable = true

    override fun getContentLayout(): Int {
        return R.layout.activity_new_add_device
    }

    /**
     * Clicks are wired with lambdas in onCreated, so this override does nothing.
     */
    override fun onClick(v: View?) {
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Read before getDevice starts, so its callback sees how the caller opened the screen.
        fromFlutter = intent.getBooleanExtra("fromFlutter", false)
        title_view.setTitle("添加设备")
        title_view.setLeftIvResAndOnClick { finish() }
        // The scan icon follows the same login gate as jumpRout; when logged in it shows the
        // camera explanation dialog before it asks for the permission.
        title_view.setRightIvResAndOnClick(R.mipmap.mj_tianjia_saoma) {
            if (getStringBySp("TOKEN").isEmpty()) {
                if (sdkAvailable) {
                    toLoginAndRegisterWx()
                } else {
                    toLogin()
                    mUIConfig.release()
                }
            } else {
                RequestPermissionDialog.showCameraDialog(this) {
                    // The generated wrapper runs toScanQCode only once CAMERA is granted, and
                    // otherwise calls onDenied or onNever.
                    toScanQCodeWithPermissionCheck()
                }
            }
        }

        // Must run before getDevice and before the listeners below, because the adapters are
        // lateinit and reading them earlier throws UninitializedPropertyAccessException.
        initRecyclerView()
        getDevice()

        // Unchecks every category and then checks the tapped one, so exactly one stays selected;
        // position also indexes datas because both lists are built in the same order.
        deviceTypeAdapter.setOnItemClickListener { adapter, view, position ->
            deviceList.forEach { it.isChecked = false }
            deviceList[position].isChecked = true
            deviceList.forEach {
                myLog("${it.typeName}--${it.isChecked}")
            }
            deviceTypeAdapter.setNewData(deviceList)
            deviceDetailList.clear()
            // For example, tapping the third category loads datas[2].machineInfoList into the
            // grid.
            deviceDetailList.addAll(datas[position].machineInfoList)
            deviceDetailAdapter.setNewData(deviceDetailList)
            deviceDetailAdapter.notifyDataSetChanged()
            deviceTypeAdapter.notifyDataSetChanged()
        }
        deviceDetailAdapter.setOnItemClickListener { adapter, view, position ->
            val item = deviceDetailList[position]
            // Stores the model's BLE prefix list under "BLE_PREFIX_LIST" before routing; a tap on
            // a search result does not store it.
            putString2Sp("BLE_PREFIX_LIST", item.blePrefixList)
            jumpRout(item.name, item.no, item.mjNo, position, false)
        }
        searchAdapter.setOnItemClickListener { _, _, position ->
            val item = searchDeviceList[position]
            myLog("onClick position:${position}")
            // isSearch true makes jumpRout index searchDeviceList with this position instead of
            // deviceDetailList.
            jumpRout(item.name, item.no, item.mjNo, position, true)
        }
        /**
         * 设备搜索
         */
        search_et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focus swaps the category view for the search results and shows the close button;
                // losing focus swaps them back.
                search_close.visibility = View.VISIBLE
                device_list_ll.visibility = View.GONE
                search_list.visibility = View.VISIBLE
            } else {
                device_list_ll.visibility = View.VISIBLE
                search_list.visibility = View.GONE
                search_close.visibility = View.GONE
            }
        }
        // Only afterTextChanged does work, rebuilding the result list from scratch on every edit.
        search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing first keeps matches from the previous query out of the new results.
                searchDeviceList.clear()
                if (s.isNullOrEmpty()) {
                    searchDeviceList.clear()
                }
                allDeviceList.forEach {
                    myLog("deviceName:${it.name}")
                    // The name is matched ignoring case. Typing "t10" matches both "T10 Pro" and
                    // "t10 pro". An empty query adds nothing, so the list stays empty.
                    if (s.toString().isNotEmpty() && it.name.contains(s.toString(), ignoreCase = true)) {
                        searchDeviceList.add(it)
                    }
                }
                myLog("searchDeviceList:${searchDeviceList.size}")
                // The adapter gets the same list instance every time, so notifyDataSetChanged is
                // what refreshes the rows after the list is refilled.
                searchAdapter.setNewData(searchDeviceList)
                searchAdapter.notifyDataSetChanged()
            }
        })
        search_close.setOnClickListener {
            // Leaves search mode the same way the back key does while the search box has focus.
            cleanSearchStatus()
        }
        // Shown on every creation: the first lambda closes the screen, the second starts the
        // fine-location permission check.
        RequestPermissionDialog.showRequestLocationDialog(getActivity(), {
            finish()
        }, {
            checkLocationWithPermissionCheck()
        })
    }


    /**
     * The empty body means a grant simply leaves the screen open.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun checkLocation() {
    }

    /**
     * Both denial handlers show a toast and close the screen, so the screen cannot be used without
     * fine location.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()

    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()
    }


    private fun toLoginAndRegisterWx() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation(this)
    }

    /**
     * Posts the stored "FAMILY_ID" as {familyId} to the gateway lookup and passes the result to
     * addManJiaDevice on the main thread; on failure the stack trace is only printed, so the tap
     * shows nothing.
     */
    private fun getFamilyGateway(locationIndex: String?, machineNo: String, img: String, brandFlag: Boolean) {
        val familyId = getIntBySp("FAMILY_ID")
        val params = hashMapOf("familyId" to familyId)
        RetrofitHelper.instance.create(DeviceApi::class.java)
                .getFamilyGateway(RetrofitHelper.Params2RequestBody().buildObject(params))
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    addManJiaDevice(locationIndex, machineNo, it, img, brandFlag)

                }, {
                    it.printStackTrace()
                })

    }

    /**
     * Gateway model with no family gateway starts Wi-Fi setup; gateway model with one already
     * shows a toast; child model without a gateway asks the user to add one first; child model
     * with a gateway opens child setup using the gateway's deviceCode.
     */
    private fun addManJiaDevice(locationIndex: String?, machineNo: String, familyGatewayBean: FamilyGatewayBean, img: String, brandFlag: Boolean) {
        if (machineNo == "mj-gateway") {//网关
            if (familyGatewayBean.data.deviceCode == null) {
                ScanWifiListActivity.actionStart("智能网关", DeviceType.MAN_JIA)
            } else {
                showContextToast("当前家庭已添加网关")
            }
        } else {//子设备
            if (familyGatewayBean.data.deviceCode == null) {
                showContextToast("请先为当前家庭添加网关")
            } else {
                val deviceCode: String = familyGatewayBean.data.deviceCode
                // locationIndex is the mjNo forwarded from jumpRout; if it is null, the !! throws
                // NullPointerException.
                ManJiaChildDeviceActivity.actionStart(locationIndex!!, machineNo, deviceCode, img, machineNo, brandFlag)
            }

        }
    }


    /**
     * Runs only through toScanQCodeWithPermissionCheck after CAMERA is granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun toScanQCode() {
        ARouter.getInstance().build("/moduleCommon/CustomCaptureActivity").navigation(Utils.getContext())
    }

    /**
     * Unlike the location handlers, a camera denial only shows a toast and keeps the screen open.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    /**
     * Categories go in a vertical list, models in a three-column grid, and search results in a
     * vertical list.
     */
    private fun initRecyclerView() {
        deviceTypeAdapter = NewDeviceTypeAdapter()
        device_type_list.layoutManager = LinearLayoutManager(this@NewAddDeviceActivity)
        device_type_list.adapter = deviceTypeAdapter


        deviceDetailAdapter = NewDeviceDetailAdapter()
        device_item_list.layoutManager = GridLayoutManager(this@NewAddDeviceActivity, 3)
        device_item_list.adapter = deviceDetailAdapter

        searchAdapter = NewDeviceSearchAdapter()
        search_list.layoutManager = LinearLayoutManager(this@NewAddDeviceActivity)
        search_list.adapter = searchAdapter

    }

    private fun toLogin() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(this)
    }

    /**
     * Requests the "index-all" catalog and keeps only categories that have at least one model. For
     * example, categories A with 3 models, B with 0 and C with 2 give deviceList [A, C], datas [A,
     * C] and 5 entries in allDeviceList.
     */
    private fun getDevice() {
        RetrofitHelper.instance.create(DeviceApi::class.java)
                .getDevice("index-all")
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<AddDeviceBean>() {
                    override fun onResult(deviceBean: AddDeviceBean) {
                        deviceList.clear()
                        searchDeviceList.clear()
                        deviceBean.obj.forEach {
                            if (it.machineInfoList.size > 0) {
                                datas.add(it)
                                deviceList.add(NewDeviceType(it.name, it.codeX, false))
                                allDeviceList.addAll(it.machineInfoList)
                            }
                        }
                        // Selects the category whose name is "智能家居" or whose code is
                        // "smart-electrical-appliances"; if none matches, indexOf(null) returns -1
                        // and both the selection and the grid stay empty.
                        if (fromFlutter) {
                            val find = deviceList.find { it.typeName == "智能家居" || it.typeCode == "smart-electrical-appliances" }
                            find?.isChecked = true
                            val index = deviceList.indexOf(find)
                            if (index != -1) {
                                deviceDetailList.addAll(datas[index].machineInfoList)
                            }
                        } else {
                            // With no categories at all, firstOrNull leaves both lists empty.
                            deviceList.firstOrNull()?.isChecked = true
                            datas.firstOrNull()?.let { deviceDetailList.addAll(it.machineInfoList) }
                        }

                        // Pushes the category list and the models of the preselected category to
                        // the adapters in a single pass.
                        deviceTypeAdapter.setNewData(deviceList)
                        deviceDetailAdapter.setNewData(deviceDetailList)
                        deviceTypeAdapter.notifyDataSetChanged()
                        deviceDetailAdapter.notifyDataSetChanged()
                    }
                })


    }

    /**
     * Posts a login request of type 10 carrying accessToken. When the reply code is "OK", it reads
     * token and refreshToken from obj. Errors are ignored, so a failed request changes nothing.
     */
    fun getResultWithToken(accessToken: String) {
        OkGo.post<String>(NetManager.getServerIp() + NetManager.LOGIN)
                .params("scope", "openid")
                .params("clientId", "YOUR_CLIENT_ID")
                .params("secret", "YOUR_CLIENT_SECRET")
                .params("registerSource", "zhms_app")
                .params("loginType", 10)
                .params("accessToken", accessToken)
                .execute(object : JsonCallback<String?>() {
                    override fun onSuccess(response: Response<String?>) {
                        val json = JSON.parseObject(response.body())
                        if (json.getString("code") == "OK") {
                            val obj = json.getJSONObject("obj")
                            val token = obj.getString("token")
                            val refreshToken = obj.getString("refreshToken")

                            // Without "acaId" the login is applied here; with it, the tokens go
                            // out in a sticky NewLoginEvent for its subscribers to handle.
                            if (!obj.containsKey("acaId")) {
                                initLoginStatus(token, refreshToken)
                            } else {
                                postStickyEvent(NewLoginEvent(token, refreshToken))
                            }

                        }
                    }

                    override fun onError(response: Response<String?>) {
                    }
                })
    }

    /**
     * Saves the token in both preference stores and sets "Bearer <token>" as the Authorization
     * header on the ServiceCreator, OkGo and RetrofitHelper clients; for example, token "abc"
     * becomes the header value "Bearer abc".
     */
    private fun initLoginStatus(token: String, refreshToken: String) {
        SharePreferenceUtils.getInstance(this).setContent("token", token)
        SharePreferenceUtils.getInstance(this).setBoolean("isLogin", true)
        SharePreferenceUtils.getInstance(this).setLogin("login", true)
        putString2Sp("TOKEN", token)
        putString2Sp("REFRESH_TOKEN", refreshToken)
        ServiceCreator.addHead("Authorization", "Bearer $token")
        val headers = HttpHeaders()
        headers["Authorization"] = "Bearer $token"
        OkGo.getInstance().addCommonHeaders(headers)
        RetrofitHelper.instance.addHead("Authorization", "Bearer $token")
        // Posted as sticky, so EventBus also delivers it to subscribers that register after this
        // call.
        EventBus.getDefault().postSticky(LoginEvent(true, token))
    }

    /**
     * Uses the same login gate as the scan icon. Once logged in, it picks searchDeviceList or
     * deviceDetailList by isSearch, and position must be a valid index in the list it picks.
     */
    private fun jumpRout(name: String, machineNo: String, mjNo: String?, position: Int, isSearch: Boolean) {
        myLog("onClick machineNo:$machineNo---mjNo:$mjNo---position:$position")
        if (getStringBySp("TOKEN").isEmpty()) {
            if (sdkAvailable) {
                toLoginAndRegisterWx()
            } else {
                toLogin()
                mUIConfig.release()
            }
        } else {
            val detailList = if (isSearch) searchDeviceList else deviceDetailList

            // Branches are tried top to bottom and the first match wins: exact names come first,
            // then substring tests, then the BLE scan fallback. For example, "t11Fit" misses every
            // exact name and every earlier substring, so it reaches the "t11Fit" branch, while any
            // number that contains "hd-" is taken by that branch before "mj" is tested.
            when {
                machineNo == "fastSleep" -> ARouter.getInstance().build("/SuMian/ScanSuMianDeviceActivity").navigation(activity)
                // Opens the BLE scan with an empty uuid, while the fallback passes the model's
                // bluetoothServiceUUID.
                machineNo == "airBedT10" -> ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                        .withString("uuid", "")
                        .withString("deviceName", detailList[position].name)
                        .withString("machineInfoNo", detailList[position].no)
                        .navigation(Utils.getContext())
                machineNo == "gree-air-conditioner" -> com.cylezo.configdevice.activity.ConfigWifiActivity.actionStart(name, DeviceType.GREE)
                machineNo == "aiMattressT11" -> com.cylezo.configdevice.activity.ConfigWifiActivity.actionStart(name, DeviceType.T11)
                machineNo == "antiSnorePillow" -> NewConfigDeviceWifiStep1Activity.actionStart(name)
                machineNo == "smartBedScreen" -> com.cylezo.configdevice.activity.ConfigWifiActivity.actionStart(name, DeviceType.SMART_BEDSIDE)//智能床头屏
                machineNo == "electricBed" -> ScanWifiListActivity.actionStart(name, DeviceType.ELECTRIC_BED)//电动床
                machineNo == "t10Pro" -> ARouter.getInstance().build("/moduleDevice/T10ProProtocolActivity").withSerializable("deviceType", DeviceType.T10_PRO).navigation(Utils.getContext())//T10PRO
                machineNo == "rentevia-acc" -> ScanWifiListActivity.actionStart(name, DeviceType.AIR_CONDITION_REMOTE)
                machineNo == "sleepMonitorMattress" -> ARouter.getInstance().build("/moduleDevice/SleepMonitorMattressActivity").navigation(Utils.getContext())
                // Sends only machineInfoNo and title to the Flutter page; the substring branches
                // below also add token, serviceType and familyId.
                machineNo == "t11" -> {
                    val map = hashMapOf<String, Any>(
                            "machineInfoNo" to detailList[position].no,
                            "title" to name
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                //扫码添加通风透气床垫
                machineNo == "ventilationMattress" -> ScanWifiListActivity.actionStart(name, DeviceType.VENTILATION_MATTRESS)
                machineNo == "smartHeightPillow" -> ScanWifiListActivity.actionStart(name, DeviceType.SMART_PILLOW)
                // Turns each literal backslash-n sequence in dec into a real line break; a null or
                // empty dec passes an empty description.
                machineNo.contains("hd-") -> {
                    val dec = detailList[position].dec
                    if (!dec.isNullOrEmpty()) {
                        AddHDDeviceActivity.actionStart(detailList[position].img, detailList[position].dec.replace("\\n", "\n"))
                    } else {
                        AddHDDeviceActivity.actionStart(detailList[position].img, "")
                    }
                }
                // Starts the asynchronous gateway lookup, which decides the next screen only when
                // the reply arrives.
                machineNo.contains("mj") -> getFamilyGateway(mjNo, machineNo, detailList[position].photo, detailList[position].brandFlag)
                machineNo.contains("airBedT10E") -> ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                        .withString("uuid", "")
                        .withString("deviceName", detailList[position].name)
                        .withString("machineInfoNo", detailList[position].no)
                        .navigation(Utils.getContext())
                // The title falls back to the tapped name argument, while the similar branches
                // below fall back to a fixed default title.
                machineNo.contains("uabt10") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: name)
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                machineNo.contains("e11") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: "示例智能设备")
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                machineNo.contains("h11") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: "示例智能设备")
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                machineNo.contains("t11Fit") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: "示例智能设备")
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                machineNo.contains("hot") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: "示例智能设备")
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                machineNo.contains("t11se") -> {
                    val map = hashMapOf<String, Any>(
                            "token" to getStringBySp("TOKEN"),
                            "serviceType" to getIntBySp("service_ip").toString(),
                            "familyId" to getIntBySp("FAMILY_ID").toString(),
                            "machineInfoNo" to detailList[position].no,
                            "title" to (detailList[position].name ?: "示例智能设备")
                    )
                    postEvent(GoToFlutterPageEvent("", "BindingPromptPage", map))
                }
                else -> ARouter.getInstance().build("/moduleDevice/ScanBleActivity")
                        .withString("uuid", detailList[position].bluetoothServiceUUID)
                        .withString("deviceName", detailList[position].name)
                        .withString("machineInfoNo", detailList[position].no)
                        .navigation(Utils.getContext())
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * While the search box has focus, back leaves search mode instead of closing the screen.
     */
    override fun onBackPressed() {
        if (search_et.isFocused) {
            cleanSearchStatus()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 清理搜索的状态
     */
    private fun cleanSearchStatus() {
        // clearFocus lets the focus listener hide the close button, and setText("") runs
        // afterTextChanged, which empties the results before the explicit clear.
        hideSoftInput(this, parent_cl)
        search_et.clearFocus()
        device_list_ll.visibility = View.VISIBLE
        search_list.visibility = View.GONE
        search_et.setText("")
        searchDeviceList.clear()
    }

    /**
     * Does nothing when view is null, because hiding the keyboard needs the view's window token.
     */
    private fun hideSoftInput(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
