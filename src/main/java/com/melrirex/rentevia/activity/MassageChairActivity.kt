/*
 * Runs the massage chair's main screen. One activity hosts every feature page in the fl_content
 * container, scans for the chair over BLE and connects to it, and turns the chair's status replies
 * into page changes. BLE state arrives through onStateChange, and chair data arrives through
 * onDevState1Reply and onDevState2Reply. Both read the shared MassageArmchair fields and finish in
 * updatetvCurrentProgram, which refreshes the program label, its fade animation and the pain-check
 * countdown. Each page is pushed as a back-stack entry named after its class, which
 * popBackStack(name, flag) relies on. Companion fields keep detection progress and pain results
 * across activity instances.
 */
package com.melrirex.rentevia.activity

import android.animation.ValueAnimator
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.jaeger.library.StatusBarUtil
import com.melrirex.rentevia.Constants
import com.melrirex.rentevia.R
import com.melrirex.rentevia.adapter.BleAdapter
import com.melrirex.rentevia.ble.BleBroadCastReceiver
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleGattCallbackImp
import com.melrirex.rentevia.ble.BleStateListener
import com.melrirex.rentevia.ble.BleStateManager
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.DevDataListener
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.fragment.AirMassageFragment
import com.melrirex.rentevia.fragment.AutoFragment
import com.melrirex.rentevia.fragment.AutoMassageFragment
import com.melrirex.rentevia.fragment.BaseProjectFragment
import com.melrirex.rentevia.fragment.HandFragment
import com.melrirex.rentevia.fragment.HandMassageFragment
import com.melrirex.rentevia.fragment.IntroductionFragment
import com.melrirex.rentevia.fragment.MainFragment
import com.melrirex.rentevia.fragment.MusiProgramFragment
import com.melrirex.rentevia.fragment.PainDetectTipFragment
import com.melrirex.rentevia.fragment.PainDetectingFragment
import com.melrirex.rentevia.fragment.PainResultFragment
import com.melrirex.rentevia.fragment.PersonalFragment
import com.melrirex.rentevia.fragment.SettingFragment
import com.melrirex.rentevia.fragment.ShoulderAdjustFragment
import com.melrirex.rentevia.fragment.ShoulderDetectFragment
import com.melrirex.rentevia.fragment.VoiceCommandFragment
import com.melrirex.rentevia.utils.ProgramManager
import com.melrirex.rentevia.widget.BleListDialog
import com.melrirex.rentevia.widget.EnableBleDialog
import com.melrirex.rentevia.widget.PopDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.util.Locale
import kotlinx.android.synthetic.main.activity_smart_main.*
import me.jessyan.autosize.AutoSizeConfig

/**
 * 按摩椅首页
 */
@Route(path = "/073SmartChair/MassageChairActivity")
class MassageChairActivity : BaseActivity(), BleStateListener, DevDataListener {
    /**
     * Fades tv_program from transparent to opaque over 1500 ms and restarts forever while a body
     * or pain check runs; it is started and stopped only through startAlphaAnim and
     * cancelAlphaAnim.
     */
    private var alphaAnim: ValueAnimator? = null
    private lateinit var manager: FragmentManager
    /**
     * The page last reported through setCurrentFragment; nearly every navigation decision tests
     * its type, and being lateinit it throws if read before the first report.
     */
    private lateinit var currentFragment: BaseProjectFragment
    private lateinit var receiver: BleBroadCastReceiver
    private var bleListDialog: BleListDialog? = null
    /**
     * Device picked in the BLE list dialog; the scan callback clears it at every scan start, so
     * the sure button cannot connect to a pick from an earlier scan.
     */
    private var selectDevice: BleDevice? = null
    /**
     * The same list object is handed to BleAdapter, so clearing or adding here changes what the
     * dialog's list reads.
     */
    private val devices = ArrayList<BleDevice>()
    /**
     * Set by the scan callback when a scan starts and ends; checked so a running scan is cancelled
     * before a new scan or a connect.
     */
    private var isScanning = false
    private var bleAdapter: BleAdapter? = null
    private var popDialog: PopDialog? = null
    /**
     * True from onResume until onStop, not onPause; while false, popBackStack shows the exit
     * dialog instead of popping and popBackStack(name, flag) does nothing.
     */
    private var isResume = false
    /**
     * Remembers that a pain check was seen, so the moment isPainCheck drops back to false can
     * reset the detection guards exactly once.
     */
    private var painCheck = false
    /**
     * Guards against restarting the ten-second countdown on every status reply while it is already
     * running.
     */
    private var isStartTimeCountDown = false
    companion object {
        // 各部位检测结果，-1未检测
        var painResult = intArrayOf(-1, -1, -1, -1, -1, -1)
        /**
         * Index i holds the result for acheCheckPos i + 1. Assigning a new array rather than
         * refilling the old one means any caller still holding the old reference keeps its old
         * values.
         */
        fun initPainResult() {
            painResult = intArrayOf(-1, -1, -1, -1, -1, -1)
        }
        /**
         * One-shot guards for the automatic jump to the shoulder pages; as companion fields they
         * survive recreate and are cleared on power off, program change or the end of a pain
         * check.
         */
        private var isShoulderAdjusted = false
        private var isBodyChecked = false
        /**
         * Last auto program number handled by onDevState1Reply; a different incoming number counts
         * as a program switch, and 0 means none.
         */
        private var currentProgram = 0
        /**
         * The flag lives in the companion but the animator belongs to each instance, so
         * onRestoreInstanceState and onDestroy reset it; otherwise a new instance would see true
         * and never start its own animation.
         */
        @Volatile
        var isstartAlphaAnim = false
        /**
         * Set when the auto program or the manual xyzState changes, and cleared by the single
         * navigation it permits once bodyChecked is 1.
         */
        var programChanged = true
        /**
         * Last manual xyzState seen; a change is treated like a program switch.
         */
        private var currentXyz = "0"
        /**
         * Chair address from the "mac" extra; connectBle without an argument and the scan
         * callback's auto-connect both use it.
         */
        private var bleMac = ""
        /**
         * Opens this activity through ARouter and passes the chair address as the "mac" extra that
         * onCreated reads.
         */
        fun actionStart(mac: String) {
            ARouter.getInstance().build("/073SmartChair/MassageChairActivity").withString("mac",mac).navigation()
        }
        /**
         * Handle state from the previous pain-check reply, compared in onDevState2Reply to detect
         * the user switching the handle.
         */
        private var curHandleState = 0
    }

    /**
     * Called with the page now shown. Shows the chair background for the auto, music, setting,
     * hand and personal pages and hides it elsewhere. It also leaves a shoulder page that no
     * longer applies: the detect page once the body check is done or adjustment has begun, and the
     * adjust page once the body check is done.
     */
    fun setCurrentFragment(fragment: BaseProjectFragment) {
        this.currentFragment = fragment
        if (currentFragment is AutoFragment) {
            iv_bg_chair.visibility = View.VISIBLE
        } else if (currentFragment is MusiProgramFragment) {
            iv_bg_chair.visibility = View.VISIBLE
        } else if (currentFragment is SettingFragment) {
            iv_bg_chair.visibility = View.VISIBLE
        } else if (currentFragment is HandFragment) {
            iv_bg_chair.visibility = View.VISIBLE
        } else if (currentFragment is PersonalFragment) {
            iv_bg_chair.visibility = View.VISIBLE
        } else {
            iv_bg_chair.visibility = View.GONE
        }
        if (currentFragment is ShoulderDetectFragment) {
            if (MassageArmchair.bodyChecked == 1 || MassageArmchair.shoulderAdjust == 1) {
                popBackStack()
            }
        }
        if (currentFragment is ShoulderAdjustFragment) {
            if (MassageArmchair.bodyChecked == 1) {
                popBackStack()
            }
        }
    }

    /**
     * Creates the exit dialog on first use and reuses it afterwards.
     */
    private fun showPopDialog() {
        if (popDialog == null) {
            popDialog = PopDialog(this)
        }
        popDialog?.show()
    }

    /**
     * 获取标题文本
     *
     * @return
     */
    fun getPageTitle(): String {
        return tv_title.text.toString()
    }

    /**
     * 设置标题文本
     *
     * @param title
     */
    fun setPageTitle(title: String) {
        tv_title.text = title
    }

    /**
     * Clears translucent navigation and makes the status bar translucent before the layout is
     * inflated, then returns the main layout.
     */
    override fun getContentLayout(): Int? {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            StatusBarUtil.setTranslucent(this)
            return R.layout.activity_smart_main
        }

    /**
     * Switches the window to fullscreen and applies a fixed system UI visibility value.
     */
    private fun hideSystemBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.systemUiVisibility = 8
    }

    /**
     * Wires the UI, registers for adapter and ACL broadcasts plus the BLE state and device data
     * listeners, and pushes MainFragment on a fresh start. Those listeners are removed again in
     * onDestroy.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        AutoSizeConfig.getInstance().restart()
        hideSystemBar()
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        bleMac = intent.getStringExtra("mac") ?: ""
        myLog("bleMac:$bleMac")
        manager = supportFragmentManager
        // Only an explicit "en_US" preference swaps in the English product name image; any other
        // value keeps the default image.
        if (getStringBySp("language") == "en_US") {
            iv_product_name.setImageResource(R.drawable.img_product_name_en)
        }
        iv_back.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        iv_power.setOnClickListener(this)
        iv_voice.setOnClickListener(this)
        iv_pause.setOnClickListener(this)
        tv_program.setOnClickListener(this)
        tv_current_program.setOnClickListener(this)
        iv_logo.setOnClickListener(this)
        iv_product_name.setOnClickListener(this)
        tv_retry.setOnClickListener(this)
        initBleListDialog()
        receiver = BleBroadCastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(receiver, intentFilter)
        BleStateManager.INSTANCE.registerBleStateListener(this)
        BleTransferController.INSTANCE.registerDevDataListener(this)
        // After a recreate the FragmentManager restores the saved back stack, so the home page is
        // pushed only when there is no saved state.
        if (savedInstanceState == null) {
            startToFragmentAddToStack(MainFragment())
        }
        // Each frame copies the animated value straight into tv_program's alpha, so the label
        // pulses from invisible to fully visible.
        alphaAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                tv_program.alpha = alpha
            }
        }
        alphaAnim?.duration = 1500
        alphaAnim?.repeatMode = ValueAnimator.RESTART
        alphaAnim?.repeatCount = ValueAnimator.INFINITE
        // Toggles the text view that onResume and updatetvCurrentProgram fill with
        // MassageArmchair.toString().
        cancelBt.setOnClickListener {
            if (textTv.visibility == View.VISIBLE) {
                textTv.visibility = View.GONE
            }else{
                textTv.visibility = View.VISIBLE
            }
        }
        // 在设置页面改变语言不直接生效，重新创建一次
        if (Constants.lanChange) {
            // On a language recreate the restored back stack already holds the settings page, so a
            // page is pushed only on a fresh start; the flag is cleared either way.
            if (savedInstanceState == null) {
                startToFragmentAddToStack(SettingFragment())
            }
            Constants.lanChange = false
        }
        // With Bluetooth already on, scanning starts at once; otherwise the scan waits for the
        // BLE_ON state in onStateChange.
        if (BleManager.getInstance().isBlueEnable) {
            startScan()
        }
    }

    /**
     * Refreshes the state text and program label each time the screen returns, and asks the user
     * to turn Bluetooth on if it is off.
     */
    override fun onResume() {
        super.onResume()
        isResume = true
        textTv.text = MassageArmchair.toString()
        updatetvCurrentProgram()
        if (!BleManager.getInstance().isBlueEnable && isResume) {
            EnableBleDialog(this).show()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Resets the static animation flag for the new animator and restores the BLE icon from the
     * shared connection state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isstartAlphaAnim = false
        iv_ble_state.isSelected =
            BleStateManager.INSTANCE.curStatue == BleStateManager.DEV_CONNECTED
    }

    override fun onStop() {
        super.onStop()
        isResume = false
    }

    /**
     * All button clicks land here; the type flags are read from currentFragment before the switch,
     * so each button acts on the page shown at the moment of the click.
     */
    override fun onClick(view: View?) {
        val isTipFragment = currentFragment is PainDetectTipFragment
        val isDetectingFragment = currentFragment is PainDetectingFragment
        val isSettingFragment = currentFragment is SettingFragment
        val isVoiceFragment = currentFragment is VoiceCommandFragment
        val isMainFragment = currentFragment is MainFragment
        val isIntroductionFragment = currentFragment is IntroductionFragment
        when (view?.id) {
            R.id.iv_back -> {
                // Leaving either pain-check page first tells the chair to exit the check, then
                // pops back to the home entry, keeping it (flag 0).
                if (isTipFragment || isDetectingFragment) {
                    BleTransferController.INSTANCE.writeData(BleConstant.EXIT_PAIN_CHECK)
                    popBackStack(MainFragment::class.java.getName(), 0)
                } else {
                    popBackStack()
                }
            }
            R.id.iv_setting -> if (!isSettingFragment) {
                startToFragmentInstanceAddToStack(SettingFragment())
            }
            // When the chair is not connected, the power button scans for it instead of sending a
            // command.
            R.id.iv_power -> if (BleStateManager.INSTANCE.isConnect()) {
                BleTransferController.INSTANCE.writeData(BleConstant.POWER)
            } else {
                startScan()
            }
            R.id.iv_voice -> if (!isVoiceFragment) {
                startToFragmentInstanceAddToStack(VoiceCommandFragment())
            }
            R.id.iv_pause -> {
                BleTransferController.INSTANCE.writeData(BleConstant.PAUSE)
            }
            R.id.tv_program, R.id.tv_current_program -> judgeToWhere()
            R.id.iv_logo -> {
                if (!isMainFragment) {
                    popBackStack(MainFragment::class.java.getName(), 0)
                }
            }
            // 产品名称 进入简介页
            R.id.iv_product_name -> {
                if (!isIntroductionFragment) {
                    startToFragmentInstanceAddToStack(IntroductionFragment())
                }
            }
            // Retry either asks to enable Bluetooth or drops all links and reconnects. The
            // reconnect uses bleMac when a device was remembered, and otherwise starts a new scan.
            R.id.tv_retry -> {
                if (!BleManager.getInstance().isBlueEnable) {
                    BleManager.getInstance().enableBluetooth()
                } else {
                    BleManager.getInstance().disconnectAllDevice()
                    if (BleGattCallbackImp.INSTANCE.device != null) {
                        connectBle()
                    } else {
                        startScan()
                    }
                }
            }
        }
    }

    /**
     * Milliseconds left before the automatic jump to a pain-check page; gotoDetectRunnable counts
     * it down and updatetvCurrentProgram acts when it reaches 0.
     */
    private var curGoToDetectingTime = 0

    /**
     * Handles taps on the program label. An ongoing body check wins. Otherwise the first true mode
     * decides the page, in this order: pain check, auto program, manual 1, gas, manual 2. The
     * current page is never pushed twice.
     */
    private fun judgeToWhere() {
        val isAutoMassage = currentFragment is AutoMassageFragment
        val isHandMassage = currentFragment is HandMassageFragment
        val isAirMassage = currentFragment is AirMassageFragment
        val isPainCheck = currentFragment is PainDetectingFragment
        if (!bodyCheck()) {
            // Pain check returns early while either pain-check page is shown, so repeated taps
            // push nothing.
            when {
                MassageArmchair.isPainCheck -> {
                    if (isPainCheck || currentFragment is PainDetectTipFragment) {
                        return
                    }
                    startToFragmentAddToStack(PainDetectTipFragment())
                }
                MassageArmchair.autoProgram > 0 -> {
                    if (!isAutoMassage) {
                        startToFragmentAddToStack(AutoMassageFragment())
                    }
                }
                MassageArmchair.isPersonalMassage1 -> {
                    if (!isHandMassage) {
                        startToFragmentAddToStack(HandMassageFragment())
                    }
                }
                MassageArmchair.isGasMassage -> {
                    if (!isAirMassage) {
                        startToFragmentAddToStack(AirMassageFragment())
                    }
                }
                MassageArmchair.isPersonalMassage2 -> {
                    if (!isHandMassage) {
                        startToFragmentAddToStack(HandMassageFragment())
                    }
                }
            }
        }
    }

    /**
     * Returns true only while a body check is running, after making sure the matching shoulder
     * page is shown: detect while shoulderAdjust is 0, adjust otherwise. Once bodyChecked is 1 it
     * returns false at once, and when no check runs it also closes any shoulder page left open.
     */
    private fun bodyCheck(): Boolean {
        if (MassageArmchair.bodyChecked == 1) {
            return false
        }
        val isShoulderDetect = currentFragment is ShoulderDetectFragment
        val isShoulderAdjust = currentFragment is ShoulderAdjustFragment
        if (MassageArmchair.bodyChecking == 1) {
            if (MassageArmchair.shoulderAdjust == 0) {
                if (!isShoulderDetect) {
                    startToFragmentAddToStack(ShoulderDetectFragment())
                }
            } else {
                if (!isShoulderAdjust) {
                    startToFragmentAddToStack(ShoulderAdjustFragment())
                }
            }
            return true
        }
        if (isShoulderDetect) {
            popBackStack()
        }
        if (isShoulderAdjust) {
            popBackStack()
        }
        return false
    }

    /**
     * 开始扫描
     */
    private fun startScan() {
        // If Bluetooth is off this only asks to enable it, and scanning resumes from
        // onStateChange's BLE_ON branch. Otherwise it asks for fine location, which is needed
        // before scanning.
        when {
            !BleManager.getInstance().isBlueEnable -> {
                BleManager.getInstance().enableBluetooth()
            }
            else -> {
                checkPermission()
            }
        }
    }

    /**
     * Scans only in the granted callback; if the user denies location, nothing happens.
     */
    private fun checkPermission() {
        AndPermission.with(this)
            .runtime()
            .permission(Permission.ACCESS_FINE_LOCATION)
            .onGranted {
                scan()
            }
            .start()
    }

    /**
     * Cancels any running scan first so only one scan is active at a time.
     */
    private fun scan() {
        if (isScanning) {
            BleManager.getInstance().cancelScan()
        }
        BleManager.getInstance().scan(scanner)
    }

    /**
     * Builds the device picker once. The sure button connects only after a device is selected, the
     * refresh button closes the dialog and rescans, and tapping a row marks it both in the adapter
     * and in selectDevice.
     */
    private fun initBleListDialog() {
        bleListDialog = BleListDialog(this).apply {
            setCancelable(false)
            setOnSureClickListener(View.OnClickListener {
                if (selectDevice != null) {
                    if (isScanning) {
                        BleManager.getInstance().cancelScan()
                        isScanning = false
                    }
                    // The chosen device is stored on the shared GATT callback before connecting;
                    // the retry button later reads it to decide between reconnecting and
                    // rescanning.
                    BleGattCallbackImp.INSTANCE.device = selectDevice
                    connectBle(selectDevice!!.mac)
                    bleListDialog?.dismiss()
                }
            })
            setOnCancelClickListener(View.OnClickListener {
                if (isScanning) {
                    BleManager.getInstance().cancelScan()
                }
                bleListDialog?.dismiss()
            })
            setOnRefreshClickListener(View.OnClickListener {
                bleListDialog?.dismiss()
                startScan()
            })
        }
        bleAdapter = BleAdapter(devices)
        bleListDialog?.setLvBleAdapter(bleAdapter)
        bleListDialog?.setOnLvBleItemClickListener(AdapterView.OnItemClickListener { adapterView, view, pos, aLong ->
            bleAdapter?.setSelectPos(pos)
            selectDevice = devices[pos]
        })
    }

    /**
     * Collects named devices during a scan and connects as soon as one reports the address passed
     * in the "mac" extra.
     */
    private val scanner: BleScanCallback = object : BleScanCallback() {
        // Each scan starts from an empty list with no selection.
        override fun onScanStarted(success: Boolean) {
            isScanning = true
            selectDevice = null
            bleAdapter?.setSelectPos(-1)
            devices.clear()
        }

        // Devices without a name are skipped. A device whose mac equals bleMac triggers a connect
        // from inside the scan, and every matching result calls connectBle again.
        override fun onScanning(result: BleDevice?) {
            if (!TextUtils.isEmpty(result!!.name)) {
                devices.add(result)
                when {
                    result.mac == bleMac -> {
                        connectBle()
                    }
                }
            }
        }

        // Counts the adapter rather than scanResultList, so the toast reflects the named devices
        // kept in onScanning.
        override fun onScanFinished(scanResultList: List<BleDevice>) {
            isScanning = false
            if (bleAdapter!!.count <= 0) {
                showToast(getString(R.string.no_ble_device_scan))
            }
        }
    }

    /**
     * Replaces the page in fl_content and records a back-stack entry named after the page's class,
     * the name that popBackStack(name, flag) looks for. commitAllowingStateLoss lets this run even
     * after the state has been saved, as chair replies can arrive then, at the cost that the
     * change may be lost on restore.
     */
    fun startToFragmentAddToStack(newFragment: Fragment) {
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_content, newFragment)
        transaction.addToBackStack(newFragment::class.java.getName())
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same as the one-argument version, but first attaches bundle as the page's arguments when it
     * is not null.
     */
    fun startToFragmentAddToStack(newFragment: Fragment, bundle: Bundle?) {
        val transaction = manager.beginTransaction()
        if (bundle != null) {
            newFragment.arguments = bundle
        }
        transaction.replace(R.id.fl_content, newFragment)
        transaction.addToBackStack(newFragment::class.java.getName())
        transaction.commitAllowingStateLoss()
    }

    /**
     * Same transaction as startToFragmentAddToStack; the click handlers use this name.
     */
    fun startToFragmentInstanceAddToStack(newFragment: Fragment) {
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_content, newFragment)
        transaction.addToBackStack(newFragment::class.java.getName())
        transaction.commitAllowingStateLoss()
    }

    /**
     * Acts as the back button for the whole screen. It pops one page only while the screen is
     * resumed, more than one entry is stacked and the page shown is not the home page. In every
     * other case it shows the exit dialog instead.
     */
    fun popBackStack() {
        val currentFragment = manager.findFragmentById(R.id.fl_content)
        // The class object's toString, for example "class ...MainFragment", or "null" when the
        // container is empty; only a substring test is made on it.
        val clazz = currentFragment?.let { it::class.java }.toString()
        if (isResume) {
            if (manager.backStackEntryCount > 1) {
                if (clazz.contains("MainFragment")) {
                    showPopDialog()
                } else {
                    manager.popBackStack()
                }
            } else {
                showPopDialog()
            }
        } else {
            showPopDialog()
        }
    }

    /**
     * @param name 跳转到另外一个fragment
     */
    fun popBackStack(name: String?, flag: Int) {
        // Pops back to the entry named name. With flag 0 that entry stays and every entry above it
        // is removed. A null name returns early, and nothing happens while the screen is not
        // resumed.
        val currentFragment = manager.findFragmentById(R.id.fl_content)
        val clazz = currentFragment?.let { it::class.java }.toString()
        if (name == null) {
            return
        }
        try {
            if (clazz == name) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        name.contains("MainFragment")
        if (isResume) {
            manager.popBackStack(name, flag)
        }
    }

    /**
     * On the home page, back opens the exit dialog; elsewhere it goes through popBackStack, which
     * can still show the dialog.
     */
    override fun onBackPressed() {
        if (currentFragment is MainFragment) {
            showPopDialog()
        } else {
            popBackStack()
        }
    }

    override fun onStateChange(state: Int) {
        // Only DEV_CONNECTED counts as connected, both here and in updatetvProgram.
        iv_ble_state.isSelected = state == BleStateManager.DEV_CONNECTED
        // BLE_ON starts a scan. Bluetooth off and a failed connect both forget the stored device
        // and show the retry group. A disconnect clears the label and stops the fade. Every state
        // then refreshes the label.
        when (state) {
            BleStateManager.BLE_ON -> startScan()
            BleStateManager.BLE_OFF -> {
                group_retry.visibility = View.VISIBLE
                BleGattCallbackImp.INSTANCE.device = null
                if (!BleManager.getInstance().isBlueEnable && isResume) {
                    EnableBleDialog(this@MassageChairActivity).show()
                }
            }
            BleStateManager.DEV_CONNECTED -> {
                showToast(getString(R.string.connected_successfully))
                group_retry.visibility = View.GONE
            }
            BleStateManager.DEV_CONNECTED_FAIL -> {
                showToast(getString(R.string.connection_failed))
                group_retry.visibility = View.VISIBLE
                BleGattCallbackImp.INSTANCE.device = null
            }
            BleStateManager.DEV_DISCONNECTED -> {
                group_retry.visibility = View.VISIBLE
                tv_program.text = ""
                cancelAlphaAnim()
                showToast(getString(R.string.bluetooth_is_off))
            }
        }
        updatetvCurrentProgram()
    }

    /**
     * Picks the label in priority order: pain check, auto program name, manual 1, gas, manual 2.
     * It then blanks the label unless a mode is active, and during a body check an empty label
     * becomes the recommended-program text. For example, autoProgram 3 while connected shows that
     * program's name from ProgramManager.
     */
    fun updatetvProgram() {
        var program: String
        when {
            MassageArmchair.startAcheCheck == 1 ||
                MassageArmchair.acheChecking == 1 -> {
                program = getString(R.string.pain_recommend_program)
            }
            MassageArmchair.autoProgram > 0 -> {
                program = ProgramManager.getProgramName(MassageArmchair.autoProgram, this) ?: ""
            }
            MassageArmchair.isPersonalMassage1 -> {
                program = getString(R.string.hand_massage_function)
            }
            MassageArmchair.isGasMassage -> {
                program = getString(R.string.gas_massage_current)
            }
            MassageArmchair.isPersonalMassage2 -> {
                program = getString(R.string.hand_massage_function)
            }
            else -> {
                program = ""
            }
        }
        // Clears the label when no auto program, manual or gas mode, finished or running pain
        // check, or body check is active, even if the first step chose a text.
        if ((
            MassageArmchair.autoProgram <= 0 && !MassageArmchair.isPersonalMassage &&
                    !MassageArmchair.isGasMassage && MassageArmchair.acheChecked != 1 &&
                MassageArmchair.acheChecking != 1 &&
                MassageArmchair.bodyChecking != 1
            )
        ) {
            program = ""
        }
        // 身体检测中且没有项目名称时显示推荐程序
        if (MassageArmchair.bodyChecking == 1 && program == "") {
            program = getString(R.string.pain_recommend_program)
        }
        // This runs last, so unless the state is DEV_CONNECTED the label is always empty, whatever the chair
        // reports.
        if (BleStateManager.INSTANCE.curStatue != BleStateManager.DEV_CONNECTED) {
            program = ""
        }
        tv_program.text = program
    }

    /**
     * Starts the animator once; the static flag stops a second start while it is already running.
     */
    fun startAlphaAnim() {
        if (alphaAnim != null && !isstartAlphaAnim) {
            isstartAlphaAnim = true
            alphaAnim!!.start()
        }
    }

    /**
     * Cancelling leaves the label at whatever alpha it had, so the alpha is reset to fully opaque.
     */
    fun cancelAlphaAnim() {
        if (isstartAlphaAnim) {
            isstartAlphaAnim = false
            alphaAnim?.cancel()
            tv_program.setAlpha(1f)
        }
    }

    /**
     * Shared refresh called at the end of every state and data callback. It drives the fade, the
     * label, the automatic pain-check jump and the visibility of the program group. Any exception
     * is caught and printed, so a bad frame does not crash the callback.
     */
    fun updatetvCurrentProgram() {
        try {
            if (MassageArmchair.bodyChecking == 1
                || MassageArmchair.acheChecking == 1
            ) {
                startAlphaAnim()
            } else {
                cancelAlphaAnim()
            }
            updatetvProgram()
            // 检测中倒计时结束后自动跳转检测页
            if (MassageArmchair.acheChecking == 1) {
                // The first reply starts the countdown, and each later reply tests it. The jump
                // happens on the first reply that finds it at 0. It goes to the tip page while
                // handleState is 0 and to the detecting page otherwise, and it stops the countdown
                // so it can rearm.
                val isTipFragment = currentFragment is PainDetectTipFragment
                val isDetectingFragment = currentFragment is PainDetectingFragment
                if (!isTipFragment && !isDetectingFragment) {
                    if(!isStartTimeCountDown){
                        startGoTODetectTimeCountDown()
                    }
                    if(curGoToDetectingTime<=0){
                        stopGoTODetectTimeCountDown()
                        if (MassageArmchair.handleState == 0) {
                            startToFragmentAddToStack(PainDetectTipFragment())
                        } else {
                            startToFragmentAddToStack(PainDetectingFragment())
                        }
                    }
                } else {
                    stopGoTODetectTimeCountDown()
                }
            }else{
                stopGoTODetectTimeCountDown()
            }
            // The group follows the final label text, which overrides the visibility set earlier
            // in onDevState1Reply.
            if (tv_program.text.isEmpty()) {
                group_current_program.visibility = View.GONE
            } else {
                group_current_program.visibility = View.VISIBLE
            }
            textTv.text = MassageArmchair.toString()
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    private var power = false

    /**
     * Ten seconds, in milliseconds.
     */
    private var GOTO_DETECTING_TIME = 10*1000
    // 进入检测页的等待时间
    private val  gotoDetectHandler = Handler()
    /**
     * Removes 1000 every second until 0. The first run happens as soon as it is posted, so 10000
     * becomes 9000 at once and reaches 0 about nine seconds after the start.
     */
    private val gotoDetectRunnable = object : Runnable {
        override fun run() {
            if (curGoToDetectingTime > 0) {
                curGoToDetectingTime -= 1000
                gotoDetectHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Handles the first status reply: power, pause and which program page should be shown. The
     * body check and program changes each navigate at most once per phase through the companion
     * guards, and everything ends in updatetvCurrentProgram.
     */
    override fun onDevState1Reply() {
        when {
            MassageArmchair.power == 1 -> {
                power = true
            }
            else -> {
                isBodyChecked = false
                isShoulderAdjusted = false
                currentProgram = 0
                // Closes the screen and drops the link only when power goes from on to off; a
                // chair that reports off from the first reply leaves the screen open.
                if (power) {
                    finish()
                    BleManager.getInstance().disconnect(BleGattCallbackImp.INSTANCE.device)
                }
            }
        }
        iv_pause.isSelected = MassageArmchair.pause == 1
        val autoProgram = MassageArmchair.autoProgram
        val isShoulderDetect = currentFragment is ShoulderDetectFragment
        val isShoulderAdjust = currentFragment is ShoulderAdjustFragment
        val isAutoMassage = currentFragment is AutoMassageFragment
        val isHandMassage = currentFragment is HandMassageFragment
        // Program group shows when any auto, gas, manual or pain-check mode is active.
        if (autoProgram <= 0 && !MassageArmchair.isGasMassage && !MassageArmchair.isPersonalMassage &&
            !MassageArmchair.isPainCheck) {
            group_current_program.visibility = View.GONE
        } else {
            group_current_program.visibility = View.VISIBLE
        }

        // 开始身体检测
        if (MassageArmchair.bodyChecking == 1) {
            // During a body check the detect page opens once while shoulderAdjust is 0, and the
            // adjust page opens once after that. A hand massage page, and for adjust a detect
            // page, is popped first so the shoulder page replaces it.
            startAlphaAnim()
            if (MassageArmchair.shoulderAdjust == 0) {
                if (!isBodyChecked) {
                    isBodyChecked = true // 进行过身体检测
                    if (!isShoulderDetect) {
                        if (isHandMassage) {
                            popBackStack()
                        }
                        startToFragmentAddToStack(ShoulderDetectFragment())
                    }
                }
            } else {
                if (!isShoulderAdjusted) {
                    isShoulderAdjusted = true
                    if (!isShoulderAdjust) {
                        if (isShoulderDetect) {
                            popBackStack()
                        }
                        if (isHandMassage) {
                            popBackStack()
                        }
                        startToFragmentAddToStack(ShoulderAdjustFragment())
                    }
                }
            }
        }
        // 自动程序
        if (autoProgram > 0) {
            // A new program number resets the shoulder guards and arms one navigation. For
            // example, going from program 3 to 5 sets currentProgram to 5, and the first reply
            // with bodyChecked 1 then opens AutoMassageFragment once.
            if (autoProgram != currentProgram) {
                currentProgram = autoProgram
                isBodyChecked = false
                isShoulderAdjusted = false
                programChanged = true
            }
            // Waits for the body check to finish, then closes any shoulder page before opening the
            // auto page.
            if (MassageArmchair.bodyChecked == 1 && programChanged) {
                programChanged = false
                if (!isAutoMassage) {
                    if (isShoulderDetect || isShoulderAdjust) {
                        popBackStack()
                    }
                    if (MassageArmchair.autoProgram == 25) {
                        // 程序25时需要先弹出结果fragment
                        if (currentFragment is PainResultFragment) {
                            popBackStack()
                        }
                    }
                    startToFragmentAddToStack(AutoMassageFragment())
                }
            }
        }
        // 手动程序
        if (MassageArmchair.isPersonalMassage1) {
            // The manual mode uses xyzState changes the way the auto branch uses program numbers.
            if (MassageArmchair.xyzState != currentXyz) {
                currentXyz = MassageArmchair.xyzState
                isBodyChecked = false
                isShoulderAdjusted = false
                programChanged = true
            }
            if (MassageArmchair.bodyChecked == 1 && programChanged) {
                programChanged = false
                if (!isHandMassage) {
                    if (isShoulderDetect || isShoulderAdjust) {
                        popBackStack()
                    }
                    startToFragmentAddToStack(HandMassageFragment())
                }
            }
        }
        // 气压按摩 - 不需要跳转页面
        if (MassageArmchair.isGasMassage) {

        }
        // Leaving an auto program clears the record so the same program started again later counts
        // as new.
        if (autoProgram == 0) {
            // 从自动按摩到手动页要更新一下是否进行过一些标志
            if (currentProgram > 0) {
                currentProgram = 0
                isBodyChecked = false
                isShoulderAdjusted = false
            }
        }
        updatetvCurrentProgram()
    }

    /**
     * Handles the pain-check reply. It opens the tip or detecting page once per check, stores each
     * body-part result into painResult, follows handle changes, and opens the result page once the
     * check ends outside an auto program.
     */
    override fun onDevState2Reply() {
        val isTipFragment = currentFragment is PainDetectTipFragment
        val isDetectingFragment = currentFragment is PainDetectingFragment
        if (MassageArmchair.isPainCheck) {
            painCheck = true
        }
        // A pain check that has just ended clears the shoulder guards, so the next body check
        // opens its pages again.
        if (painCheck && !MassageArmchair.isPainCheck) {
            painCheck = false
            isBodyChecked = false
            isShoulderAdjusted = false
        }
        if (MassageArmchair.acheChecking == 1) {
            // Arms the one result-page jump done when acheChecked later becomes 1.
            isCheckFinish = false
            val handleState = MassageArmchair.handleState
            val handleChange = curHandleState != handleState
            // Records which page was just opened here (1 tip, 2 detecting) so the handle-change
            // branch below does not push a second page in the same reply.
            var front = 0
            if (handleState == 0) {
                // isShelfAutoOutCheck is set as this jump happens, so it fires only while the flag
                // is false.
                if (!isTipFragment && !MassageArmchair.isShelfAutoOutCheck) {
                    MassageArmchair.isShelfAutoOutCheck = true
                    front = 1
                    startToFragmentAddToStack(PainDetectTipFragment())
                }
            } else {
                if (!isDetectingFragment && !MassageArmchair.isShelfAutoOutCheck) {
                    MassageArmchair.isShelfAutoOutCheck = true
                    front = 2
                    startToFragmentAddToStack(PainDetectingFragment())
                }
            }
            if (MassageArmchair.acheChecked != 1) {
                var value = -1
                // Maps results 2, 3 and 4 to 0, 1 and 2 and anything else to -1. For example,
                // result 3 at acheCheckPos 2 stores 1 into painResult[1]; a position of 0 or less
                // stores nothing.
                when (MassageArmchair.acheCheckResult) {
                    2 -> {
                        value = 0
                    }
                    3 -> {
                        value = 1
                    }
                    4 -> {
                        value = 2
                    }
                }
                if (MassageArmchair.acheCheckPos > 0) {
                    painResult[MassageArmchair.acheCheckPos - 1] = value
                }
            }
            // 在进行项目中检测时手柄操作自动切换到检测详情
            if (handleChange) {
                // A handle change made while on another page jumps to the page that matches the
                // handle: tip for state 0, detecting otherwise.
                if (!isTipFragment && !isDetectingFragment) {
                    if (front == 0) {
                        if (handleState == 0) {
                            startToFragmentAddToStack(PainDetectTipFragment())
                        } else {
                            startToFragmentAddToStack(PainDetectingFragment())
                        }
                    }
                }
            }
            curHandleState = handleState
        }

        if (MassageArmchair.acheChecked == 1) {
            // 自动程序不跳结果页
            if (MassageArmchair.autoProgram == 0) {
                // Pops a still open check page, then opens the result page once, guarded by
                // isCheckFinish and the chair's isShelfAutoOutCheck flag.
                if (isTipFragment || isDetectingFragment) {
                    popBackStack()
                }
                if (!isCheckFinish) {
                    isCheckFinish = true
                    // 检测完跳转检测结果
                    if (!MassageArmchair.isShelfAutoOutCheck) {
                        MassageArmchair.isShelfAutoOutCheck = true
                        startToFragmentAddToStack(PainResultFragment())
                    }
                }
            }
        }
        updatetvCurrentProgram()
    }
    /**
     * Starts true, so the result page opens only after this instance has seen acheChecking and
     * cleared it.
     */
    private var isCheckFinish = true

    fun switchLanguage(lan: String) {
        putString2Sp("language", lan)
        // recreate runs attachBaseContext again to apply the stored language. The restored back
        // stack reopens the settings page.
        Constants.lanChange = true
        recreate()
    }

    /**
     * Wraps the base context with the stored language before the activity uses its resources.
     */
    override fun attachBaseContext(newBase: Context?) {
        val context = updateResources(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Maps "en_US" to English and "zh_CN" to Chinese; any other stored value returns the context
     * unchanged.
     */
    private fun updateResources(context: Context?): Context {
        val resources = context!!.resources
        val language = getStringBySp("language")
        var locale: Locale? = null
        if (language == "en_US") {
            locale = Locale.ENGLISH
        } else if (language == "zh_CN") {
            locale = Locale.CHINESE
        }
        locale ?: return context
        var newContext: Context = context
        // From Android N a new configuration context carries the locale; older versions change the
        // shared resources configuration in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            newContext = context.createConfigurationContext(configuration)
        } else {
            val configuration = resources.configuration
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return newContext
    }

    /**
     * 连接
     */
    private fun connectBle(mac: String = "") {
        // With no argument it connects to bleMac from the launch extra; with an address it
        // connects to that one, as the list dialog does.
        if (mac.isBlank()) {
            BleManager.getInstance().connect(bleMac, BleGattCallbackImp.INSTANCE)
        } else {
            BleManager.getInstance().connect(mac, BleGattCallbackImp.INSTANCE)
        }
    }

    /**
     * Undoes everything onCreated set up, tears down BleManager, pushes a fixed state into
     * BleStateManager and clears the static animation flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
        BleStateManager.INSTANCE.setBleState(5)
        AutoSizeConfig.getInstance().stop(this)
        BleTransferController.INSTANCE.unRegisterDevDataListener(this)
        BleStateManager.INSTANCE.unRegisterBleStateListener(this)
        isstartAlphaAnim = false
        alphaAnim?.cancel()
    }


    /**
     * Restarts the count from the full ten seconds and posts the first tick at once.
     */
    private fun startGoTODetectTimeCountDown() {
        isStartTimeCountDown = true
        curGoToDetectingTime = GOTO_DETECTING_TIME
        gotoDetectHandler.post(gotoDetectRunnable)
    }

    /**
     * Resets the remaining time to the full value and removes every pending tick from the handler,
     * so the next start begins clean.
     */
    private fun stopGoTODetectTimeCountDown(){
        isStartTimeCountDown = false
        curGoToDetectingTime = GOTO_DETECTING_TIME
        gotoDetectHandler.removeCallbacksAndMessages(null)
    }

}
