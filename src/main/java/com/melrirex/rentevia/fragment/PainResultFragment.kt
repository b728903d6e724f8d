/*
 * Shows the pain check outcome. Each of six body areas in MassageChairActivity.painResult gets a
 * light, medium or heavy overlay image or is hidden. An overall grade with its own text colour is
 * derived from the same array. The values are read once in onCreated, so later changes to
 * painResult are not shown while this screen stays open. The confirm button sends the pain check
 * program command to the chair over BLE.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.activity.MassageChairActivity
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController

//结果
class PainResultFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_pain_result

    /**
     * Each image array is indexed directly by a painResult value: 0 picks the light image, 1 the
     * medium one and 2 the heavy one, so the valid values besides -1 are 0, 1 and 2.
     */
    private val neckImgs = arrayOf(
        R.drawable.img_neck_light,
        R.drawable.img_neck_medium,
        R.drawable.img_neck_heavy
    )
    private val shoulderOutImgs = arrayOf(
        R.drawable.img_shoulder_out_light,
        R.drawable.img_shoulder_out_medium,
        R.drawable.img_shoulder_out_heavy
    )
    private val shoulderInImgs = arrayOf(
        R.drawable.img_shoulder_in_light,
        R.drawable.img_shoulder_in_medium,
        R.drawable.img_shoulder_in_heavy
    )
    private val chestImgs = arrayOf(
        R.drawable.img_chest_light,
        R.drawable.img_chest_medium,
        R.drawable.img_chest_heavy
    )
    private val waistImgs = arrayOf(
        R.drawable.img_waist_light,
        R.drawable.img_waist_medium,
        R.drawable.img_waist_heavy
    )
    private val hipImgs = arrayOf(
        R.drawable.img_hip_light,
        R.drawable.img_hip_medium,
        R.drawable.img_hip_heavy
    )

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // Entries are read in the order neck, shoulderIn, shoulderOut, chest, waist, hip. A value
        // of -1 hides that area's overlay with INVISIBLE, which keeps its layout space.
        val painResult = MassageChairActivity.painResult
        if (painResult[0] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_neck_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_neck_result).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_neck_result)
                .setImageResource(neckImgs[painResult[0]])
        }
        if (painResult[1] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_shoulder_in_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_shoulder_in_result).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_shoulder_in_result)
                .setImageResource(shoulderInImgs[painResult[1]])
        }
        if (painResult[2] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_shoulder_out_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_shoulder_out_result).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_shoulder_out_result)
                .setImageResource(shoulderOutImgs[painResult[2]])
        }
        if (painResult[3] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_chest_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_chest_result).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_chest_result)
                .setImageResource(chestImgs[painResult[3]])
        }
        if (painResult[4] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_waist_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_waist_result).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_waist_result)
                .setImageResource(waistImgs[painResult[4]])
        }
        if (painResult[5] == -1) {
            requireView().findViewById<ImageView>(R.id.iv_hip_result).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_hip_result).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_hip_result)
                .setImageResource(hipImgs[painResult[5]])
        }

        // Routes taps on the confirm image to onClick below.
        requireView().findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this)

        getPainLevel()
    }

    /**
     * Scores each entry: 1 adds 0.5 and 2 adds 1.0, while 0, -1 and any other value add nothing.
     * The sum is then averaged over six areas into a value from 0 to 1.
     */
    private fun getPainLevel() { // 根据各部位疼痛情况展示轻度，中度，重度
        val painResult = MassageChairActivity.painResult
        var painLevel = 0f
        for (i in painResult) {
            when (i) {
                1 -> painLevel += 0.5f
                2 -> painLevel += 1.0f
            }
        }

        // The divisor is always 6 whatever the array length. Sums are multiples of 0.5, so the
        // average moves in steps of 1/12 and never falls in the gaps between the ranges below. For
        // example, neck 2 and waist 1 give 1.5 / 6 = 0.25, which is medium, and a sum of 3.0 or
        // more reaches 0.5, which is heavy.
        painLevel /= 6
        when (painLevel) {
            in 0.00f..0.24f -> {
                //轻度
                requireView().findViewById<TextView>(R.id.tv_paint_result).text = getString(R.string.light)
                requireView().findViewById<TextView>(R.id.tv_paint_result).setTextColor(
                    requireActivity().resources.getColor(
                        R.color.color51AC
                    )
                )
            }
            in 0.25f..0.49f -> {
                //中度
                requireView().findViewById<TextView>(R.id.tv_paint_result).text = getString(R.string.medium)
                requireView().findViewById<TextView>(R.id.tv_paint_result).setTextColor(
                    requireActivity().resources.getColor(
                        R.color.colorBF90
                    )
                )
            }
            else -> {
                //重度
                requireView().findViewById<TextView>(R.id.tv_paint_result).text = getString(R.string.heavy)
                requireView().findViewById<TextView>(R.id.tv_paint_result).setTextColor(
                    requireActivity().resources.getColor(
                        R.color.colorC35D
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.pain_check_result))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the confirm image is handled. The tap writes PAIN_CHECK_PROGRAM through the
            // BleTransferController instance and does not change the screen itself.
            R.id.iv_confirm -> BleTransferController.INSTANCE.writeData(BleConstant.PAIN_CHECK_PROGRAM)
        }
    }
}
