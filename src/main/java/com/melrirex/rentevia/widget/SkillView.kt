/*
 * A compound view with five massage technique buttons. Tapping a button sends a BLE command, and
 * the selected states and variant flags are redrawn from the shared MassageArmchair fields. Taps
 * go straight to BleTransferController.INSTANCE and the view keeps no record of them, so the
 * highlights change only when a caller runs updateState after new armchair state arrives.
 * setEnable gates the taps but leaves the display alone.
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair

class SkillView : FrameLayout, View.OnClickListener {
    /**
     * Only onClick checks this; false drops taps but does not dim or deselect the buttons.
     */
    private var enable = true

    constructor(context: Context) : super(context)

    /**
     * The layout is inflated, the item_title attribute is read and the five click listeners are
     * attached only in this constructor. The TypedArray is recycled as soon as the title has been
     * read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_skill, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkillView)
        findViewById<TextView>(R.id.tv_title).text = typedArray.getString(R.styleable.SkillView_item_title)
        typedArray.recycle()
        findViewById<ImageView>(R.id.iv_knead).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_tap).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_roll).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_shiatsu).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clap).setOnClickListener(this)
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    /**
     * Each of the five image ids maps to one BleConstant command. A null view or any other id
     * falls through the when and sends nothing.
     */
    override fun onClick(v: View?) {
        if (!enable) return
        when (v?.id) {
            R.id.iv_knead -> BleTransferController.INSTANCE.writeData(BleConstant.KNEAD)
            R.id.iv_tap -> BleTransferController.INSTANCE.writeData(BleConstant.KNOCK)
            R.id.iv_roll -> BleTransferController.INSTANCE.writeData(BleConstant.MANIPULATE)
            R.id.iv_shiatsu -> BleTransferController.INSTANCE.writeData(BleConstant.SHIATSU)
            R.id.iv_clap -> BleTransferController.INSTANCE.writeData(BleConstant.CLAP)
        }
    }

    /**
     * Any exception from the conversion is swallowed and reported as 0. Zero matches none of the
     * knead or roll codes tested in updateState, so both buttons show unselected.
     */
    fun getXyzStatus(): Int {
        return try {
            MassageArmchair.xyzState.toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * With isKeyStatus true, selection comes from xyzState and jxHandProgram, and each button's
     * two accepted values pick flag image 1 or 2. Otherwise selection comes from separate on/off
     * fields equal to 1, and the flags are hidden.
     */
    fun updateState(isKeyStatus: Boolean) {
        if (isKeyStatus) {
            val xyzStatus = getXyzStatus()
            // 揉
            findViewById<ImageView>(R.id.iv_knead).isSelected = xyzStatus == 0x0b || xyzStatus == 0x0c
            // xyzState 0x0b gives flag 1 and 0x0c gives flag 2; any other value deselects knead
            // and hides its flag.
            if (findViewById<ImageView>(R.id.iv_knead).isSelected) {
                findViewById<ImageView>(R.id.iv_flag_knead).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_knead).setImageResource(
                    if (xyzStatus == 0x0b) R.drawable.img_flag_1 else R.drawable.img_flag_2
                )
            } else {
                findViewById<ImageView>(R.id.iv_flag_knead).visibility = View.GONE
            }
            // 敲击
            findViewById<ImageView>(R.id.iv_tap).isSelected = MassageArmchair.jxHandProgram == 5 || MassageArmchair.jxHandProgram == 6
            if (findViewById<ImageView>(R.id.iv_tap).isSelected) {
                findViewById<ImageView>(R.id.iv_flag_tap).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_tap).setImageResource(
                    if (MassageArmchair.jxHandProgram == 5) R.drawable.img_flag_1 else R.drawable.img_flag_2
                )
            } else {
                findViewById<ImageView>(R.id.iv_flag_tap).visibility = View.GONE
            }
            // 滚
            findViewById<ImageView>(R.id.iv_roll).isSelected = xyzStatus == 0x15
            // 指压
            findViewById<ImageView>(R.id.iv_shiatsu).isSelected = MassageArmchair.jxHandProgram == 3 || MassageArmchair.jxHandProgram == 4
            // Roll above depends on xyzState 0x15 alone and has no flag image.
            if (findViewById<ImageView>(R.id.iv_shiatsu).isSelected) {
                findViewById<ImageView>(R.id.iv_flag_shiatsu).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_shiatsu).setImageResource(
                    if (MassageArmchair.jxHandProgram == 3) R.drawable.img_flag_1 else R.drawable.img_flag_2
                )
            } else {
                findViewById<ImageView>(R.id.iv_flag_shiatsu).visibility = View.GONE
            }
            // 拍打
            findViewById<ImageView>(R.id.iv_clap).isSelected = MassageArmchair.jxHandProgram == 1 || MassageArmchair.jxHandProgram == 2
            if (findViewById<ImageView>(R.id.iv_clap).isSelected) {
                findViewById<ImageView>(R.id.iv_flag_clap).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_flag_clap).setImageResource(
                    if (MassageArmchair.jxHandProgram == 1) R.drawable.img_flag_1 else R.drawable.img_flag_2
                )
            } else {
                findViewById<ImageView>(R.id.iv_flag_clap).visibility = View.GONE
            }
        } else {
            // 揉
            findViewById<ImageView>(R.id.iv_knead).isSelected = MassageArmchair.kneadInner == 1 ||
                    MassageArmchair.kneadOuter == 1 || MassageArmchair.knead == 1
            // All four flags are set GONE here, even if one was left visible by an earlier
            // key-status update.
            findViewById<ImageView>(R.id.iv_flag_knead).visibility = View.GONE
            // 敲击
            findViewById<ImageView>(R.id.iv_tap).isSelected = MassageArmchair.knock == 1 || MassageArmchair.lightKnock == 1
            findViewById<ImageView>(R.id.iv_flag_tap).visibility = View.GONE
            // 手滚
            findViewById<ImageView>(R.id.iv_roll).isSelected = MassageArmchair.manipulation == 1
            // 指压
            findViewById<ImageView>(R.id.iv_shiatsu).isSelected = MassageArmchair.chiropracticOne == 1 ||
                    MassageArmchair.chiropracticTwo == 1 || MassageArmchair.chiropractic == 1
            findViewById<ImageView>(R.id.iv_flag_shiatsu).visibility = View.GONE
            // 拍打
            findViewById<ImageView>(R.id.iv_clap).isSelected = MassageArmchair.clapOne == 1 || MassageArmchair.clapTwo == 1
            findViewById<ImageView>(R.id.iv_flag_clap).visibility = View.GONE
        }
    }

}
