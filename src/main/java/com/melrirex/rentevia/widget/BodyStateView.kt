/*
 * Draws the armchair's current state by reading fields of MassageArmchair. updateState shows or
 * hides one overlay image per active function and moves a marker point by the current yCoordinate.
 * Nothing refreshes on its own, so callers must invoke updateState whenever that state changes.
 * Only the attribute constructor inflates the layout and captures the marker's layout params.
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.dp2px

/**
 * 按摩椅狀態模擬圖
 *
 */
class BodyStateView : FrameLayout {

    /**
     * Sixteen marker positions in dp, one per pair of yCoordinate values; these entries become the
     * marker's top margin.
     */
    private val xMargins = arrayOf(
        37f, 46f, 56.5f, 64f, 72.5f, 81f, 89f, 97f, 104.5f, 113f, 122f, 130f, 138.5f, 146f,
        151f, 151.5f
    )
    /**
     * Paired with xMargins by index; these entries become the marker's end margin.
     */
    private val yMargins = arrayOf(
        1.5f, -2f, -2.5f, 2f, 4.5f, 9.5f, 15.5f, 20.5f, 24.5f, 29f, 32f, 34.5f, 37f, 42.5f,
        54f, 67.5f
    )
    private lateinit var pointLp: ConstraintLayout.LayoutParams

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_body_state, this)
        pointLp = findViewById<ImageView>(R.id.iv_img_point).layoutParams as ConstraintLayout.LayoutParams
    }

    fun updateState() {
        findViewById<ImageView>(R.id.iv_gas_shoulder).visibility =
            if (MassageArmchair.gasShoulderIO == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_back_heat).visibility =
            if (MassageArmchair.waistHeatIO == 1) View.VISIBLE else View.GONE
        // The hand overlay shows when either the left or the right arm flag is 1.
        findViewById<ImageView>(R.id.iv_gas_hand).visibility =
            if (MassageArmchair.gasArmLeftIO == 1 || MassageArmchair.gasArmRightIO == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_gas_seat).visibility =
            if (MassageArmchair.gasSeatIO == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_gas_leg).visibility =
            if (MassageArmchair.gasLegIO == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_foot_roll).visibility =
            if (MassageArmchair.kneadLeg == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_leg_roll).visibility =
            if (MassageArmchair.rubLeg == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_img_point).isSelected = MassageArmchair.jxHeat == 1
        // point position
        val yCoordinate = MassageArmchair.yCoordinate
        // yCoordinate is capped at 31 and halved, so 0–31 map to indexes 0–15. For example, 10
        // gives index 5, a top margin of 81 dp and an end margin of 9.5 dp, while 40 is capped to
        // index 15.
        val index = (if (yCoordinate > 31) 31 else yCoordinate) / 2
        pointLp.topMargin = xMargins[index].dp2px()
        pointLp.marginEnd = yMargins[index].dp2px()
        // Setting the mutated params object again makes the view request a new layout, so the
        // margin changes take effect.
        findViewById<ImageView>(R.id.iv_img_point).layoutParams = pointLp
    }
}
