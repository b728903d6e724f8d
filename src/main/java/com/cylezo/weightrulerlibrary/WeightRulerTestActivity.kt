/*
 * A test screen for a weight scale that connects through WeightBleManager, logs each kind of data
 * the scale reports and sends user data to it. onCreate registers this activity for data and
 * connection callbacks and then connects, and onDestroy disconnects and unregisters them. syncUser
 * builds the user and sends it, and each body-fat result later schedules an update of that same
 * user 50 ms after it arrives. The user field is set only in syncUser, so until that has run the
 * delayed update does nothing.
 */
package com.cylezo.weightrulerlibrary

import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.os.Handler
import androidx.databinding.DataBindingUtil
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.utils.loge
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.Interface.OnDataReceivedCallBack
import com.cylezo.weightrulerlibrary.databinding.ActivityWeightRulerTestBinding
import com.cylezo.weightrulerlibrary.weight.AicareBleConfig
import com.cylezo.weightrulerlibrary.weight.WeightBleManager
import com.cylezo.weightrulerlibrary.weight.entity.BodyFatData
import com.cylezo.weightrulerlibrary.weight.entity.User
import com.cylezo.weightrulerlibrary.weight.entity.WeightData

class WeightRulerTestActivity : BaseActivity(), OnDataReceivedCallBack, OnBleConnectCallBack {
    lateinit var binding: ActivityWeightRulerTestBinding
    private lateinit var user: User
    val TAG = "WeightBle"
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * posted runnables run on that thread.
     */
    private val handler = Handler()
    /**
     * The isInitialized check avoids an UninitializedPropertyAccessException when body-fat data
     * arrives before syncUser has assigned user.
     */
    private val updateRunnable = Runnable { if (::user.isInitialized) updateUser(user) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weight_ruler_test)
        WeightBleManager.addOnReceivedCallBack(this)
        WeightBleManager.addBleConnectCallBack(this)
        WeightBleManager.connectDevice("03:B3:EC:14:CB:17".uppercase())

    }

    override fun onReceived(index: Int, result: Any) {
        TAG.loge("onReceived: $index")
        // index is matched against AicareBleConfig constants, and each branch casts result to the
        // type that data kind uses, so a mismatched type throws ClassCastException.
        when (index) {
            AicareBleConfig.WEIGHT_DATA -> {
                val weightData = result as WeightData
                val weight = weightData.weight
                if (weightData.isStable) {
                    loge("Weight alarm_clock_anim: $weight")
                }
            }
            AicareBleConfig.SETTINGS_STATUS -> {
                val status = result as Int
                TAG.loge("setting status: $status")
                // Status values other than these three are only recorded by the log line above.
                when (status) {
                    AicareBleConfig.SettingStatus.SET_USER_SUCCESS -> TAG.loge("设置用户成功")
                    AicareBleConfig.SettingStatus.SET_USER_FAILED -> TAG.loge("设置用户失败")
                    AicareBleConfig.SettingStatus.UPDATE_USER_SUCCESS -> TAG.loge("更新用户成功")
                }
            }
            AicareBleConfig.BLE_VERSION -> {
                val bleVerion = result.toString()
                TAG.loge("ble version:$bleVerion")
            }

            AicareBleConfig.USER_ID_STR, AicareBleConfig.MCU_DATE_STR, AicareBleConfig.MCU_TIME_STR -> {
            }
            AicareBleConfig.ADC_STR -> {
                TAG.loge("adc: $result")
            }
            AicareBleConfig.HISTORY_DATA -> {
            }
            AicareBleConfig.BODY_FAT_DATA -> {
                val bodyFatData = result as BodyFatData
                TAG.loge(bodyFatData.toString())
                // Earlier posts are not removed, so several body-fat results within 50 ms each
                // lead to their own updateUser call.
                handler.postDelayed(updateRunnable, 50)

            }
            else -> false
        }
    }

    override fun onStartConnect() {
        loge("onStartConnect")
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        loge("onConnectSuccess")
    }

    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {

    }

    fun syncUser() {
        // Assigning the field before sending lets the delayed body-fat update resend this same
        // user.
        user = User(1, 2, 28, 170, 768, 551)
        WeightBleManager.syncUser(user)
    }

    override fun onDestroy() {
        super.onDestroy()
        WeightBleManager.disConnect()
        WeightBleManager.removeOnReceivedCallBack(this)
        // Removing both callbacks stops the shared manager from calling back into the destroyed
        // activity.
        WeightBleManager.removeBleConnectCallBack(this)

    }

    /**
     * Sends the user through the manager's update path, unlike the first send made by syncUser.
     */
    fun updateUser(user: User) {
        WeightBleManager.updateUser(user)
    }

}
