/*
 * First step of device network setup. It shows power-up or pairing-mode instructions chosen by
 * device type and lets the user continue only after ticking the confirmation box. The type is
 * stored in the fragment arguments and read back through a getter, so it survives re-creation. The
 * host sets onStepNextListener, which gets a bare onNext once the box is checked; until then a
 * toast asks for confirmation.
 */
package com.cylezo.configdevice.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.cylezo.configdevice.R
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.listener.OnStepNextListener
import com.cylezo.rentevia_common.ktx.showToast

class Step1ConfigWifiFragment(deviceType: DeviceType = DeviceType.OTHER) : BaseFragment() {

    // deviceType goes in the arguments, so the step the system re-creates shows the same instructions.
    init {
        arguments = Bundle().apply { putSerializable("deviceType", deviceType) }
    }
    /**
     * Reads the arguments on each access; requireArguments throws if they are missing, and the
     * cast expects the value stored by init.
     */
    private val deviceType get() = requireArguments().getSerializable("deviceType") as DeviceType

    /**
     * Null until the host sets it; while null, tapping next with the box checked does nothing.
     */
    var onStepNextListener: OnStepNextListener? = null

    override fun setLayout(): Int {
        return R.layout.fragment_step1_config_wifi
    }

    override fun create(savedInstanceState: Bundle?) {
        // Each branch sets the image and the first two lines and hides the third. GREE instead
        // fills all three lines from string resources and leaves the third visible. Other types
        // keep the layout's default content.
        when (deviceType) {
            // Uses the same image and first line as T11, but the second line gives the
            // remote-control pairing keys.
            DeviceType.ELECTRIC_BED -> {

                view!!.findViewById<ImageView>(R.id.step1_msg_iv)
                    .setImageResource(R.mipmap.register_t11_step1)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = "为设备接通电源"
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text = "长按LED键,待遥控器" +
                        "灯光闪烁时,按SW键,听到滴滴的声音\n" +
                        "如无LED键,则长按腿部上升和腿部下降按钮至听到滴滴的声音"
                // INVISIBLE keeps the third line's space, so the views below do not shift.
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).visibility = View.INVISIBLE
            }
            // SMART_PILLOW and VENTILATION_MATTRESS show identical image and text.
            DeviceType.SMART_PILLOW -> {
                view!!.findViewById<ImageView>(R.id.step1_msg_iv).setImageResource(
                    R.mipmap.smart_pillow_image)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = "长按控制盒顶部WiFi按钮4秒钟"
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text =
                    "控制盒蓝色指示灯闪烁，设备进入待定状态，如果没有，请重复操作步骤①"
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).visibility = View.INVISIBLE
            }
            DeviceType.VENTILATION_MATTRESS -> {
                view!!.findViewById<ImageView>(R.id.step1_msg_iv)
                    .setImageResource(R.mipmap.smart_pillow_image)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = "长按控制盒顶部WiFi按钮4秒钟"
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text =
                    "控制盒蓝色指示灯闪烁，设备进入待定状态，如果没有，请重复操作步骤①"
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).visibility = View.INVISIBLE
            }
            DeviceType.T11 -> {
                view!!.findViewById<ImageView>(R.id.step1_msg_iv)
                    .setImageResource(R.mipmap.register_t11_step1)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = "为设备接通电源"
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text = "三角插头接入插头，插头指示灯亮"
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).visibility = View.INVISIBLE
            }
            DeviceType.SMART_BEDSIDE -> {
                view!!.findViewById<ImageView>(R.id.step1_msg_iv)
                    .setImageResource(R.mipmap.register_bedside_step1)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = "接通设备电源"
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text =
                    "长按床屏侧面的WIFI按键5秒，红色指示灯开始闪烁，即进入配网状态"
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).visibility = View.INVISIBLE
            }
            DeviceType.GREE -> {
                view!!.findViewById<ImageView>(R.id.step1_msg_iv).setImageResource(R.mipmap.resetair_pic1)
                view!!.findViewById<TextView>(R.id.step1_msg_tv1).text = getString(R.string.step1_hint1)
                view!!.findViewById<TextView>(R.id.step1_msg_tv2).text = getString(R.string.step1_hint2)
                view!!.findViewById<TextView>(R.id.step1_msg_tv3).text = getString(R.string.step1_hint3)
            }
            else -> {

            }
        }
    }

    override fun setListener() {
        view!!.findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.cb_completed_above_step).isChecked) {
                onStepNextListener?.onNext()
            } else {
                // The toast quotes the checkbox's own label, so it matches whatever text the
                // layout gives it.
                showToast("请确认${view!!.findViewById<CheckBox>(R.id.cb_completed_above_step).text}")
            }
        }
    }
}
