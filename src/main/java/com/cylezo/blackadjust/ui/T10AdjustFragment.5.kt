package com.cylezo.blackadjust.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.WheelView
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager

class T10AdjustFragment : BaseFragment(),
                          OnDeviceMsgCallBack,
                          BlackAdjustActivity.OnCurrentPositionListener,
                          T10BleManager.connectListener,
                          CircleProgressView.OnProgressListener {
    /**
     * Starts at 24, the same value buildBodyInfo gives when rb_25 is checked.
     */
    private var age = 24
    /**
     * 0 is female and 1 is male, matching buildBodyInfo.
     */
    private var sex = 0
    private var height = 0
    private var weight = 0

    private lateinit var selHeightDialog : HintDialog
    private lateinit var selHeightView   : View
    
    private lateinit var selWeightDialog : HintDialog
    private lateinit var selWeightView   : View
    /**
     * Filled with labels such as "170cm". setHeight and buildBodyInfo strip the unit suffix to get
     * the number back.
     */
    private val heightRange : ArrayList<String> = ArrayList()
    private val weightRange : ArrayList<String> = ArrayList()

    private lateinit var editBodyInfoDialog : HintDialog
    private lateinit var editBodyInfoView : View
    
    private fun buildBodyInfo() {
        // Each age choice maps to a fixed value: rb_25 gives 24, rb_35 gives 34, rb_60 gives 59
        // and rb_61 gives 61. With none checked the value is 25, not the 24 the field starts at.
        age = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked) {
            24
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked) {
            34
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked) {
            59
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked) {
            61
        } else {
            25
        }

        // If neither button is checked, this falls back to 0 (female).
        sex = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked) {
            //女性
            0
        } else {
            if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked) {
                //男性
                1
            } else {
                0
            }
        }

        // Reads the value from the label, not from the height field. Text that is not digits once
        // "cm" is removed, such as an empty label, makes toInt throw NumberFormatException.
        height = editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString().replace("cm","").toInt()
        weight = editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text.toString().replace("kg","").toInt()

        // Runs with the values just parsed, so the age, sex, height and weight fields always match
        // what is sent here.
        getDevicePreciseConfig(age, sex, height, weight)
    }

    private fun setHeight(height:Int) {
        this.height = height
        // If the height is not positive or has no label in the range, the middle entry is used.
        // For 110..230 that is index 60, "170cm".
        var index = heightRange.size / 2

        // Needs heightRange filled and both editBodyInfoView and selHeightView inflated first.
        // With an empty range, index 0 throws IndexOutOfBoundsException.
        if (height > 0) {
            for (i in heightRange.indices) {
                if (heightRange[i].replace("cm", "") == height.toString()) {
                    index = i
                    break
                }
            }
        }

        this.editBodyInfoView
            .findViewById<TextView>(R.id.tv_height)
            .text = heightRange[index]

        this.selHeightView
            .findViewById<WheelView>(R.id.black_wv)
            .setSeletion(index)
    }

    private fun initSelHeightDialog() {
        this.selHeightView = View.inflate(activity, R.layout.dialog_balck_sel_height, null)

        this.selHeightDialog =
            HintDialog.Builder(activity)
                .setView(this.selHeightView)
                .create()

        this.selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_height)

        // Calling this again appends a second copy of the labels. That doubles the size and moves
        // the middle default.
        for (height in 110..230) {
            heightRange.add("${height}cm")
        }

        val wheelView = this.selHeightView.findViewById<WheelView>(R.id.black_wv)

        wheelView.setItems(heightRange)

        //设置默认选中的身高
        setHeight(heightRange[heightRange.size / 2].replace("cm", "").toInt())
    }

    private fun initSelWeightDialog() {
        this.selWeightView = View.inflate(activity, R.layout.dialog_balck_sel_height, null)

        this.selWeightDialog =
            HintDialog.Builder(activity)
                .setView(this.selWeightView)
                .create()

        this.selWeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_weight)

        // 40..130 gives 91 labels, so the middle default is index 45, "85kg".
        for (weight in 40..130) {
            weightRange.add("${weight}kg")
        }

        val wheelView = this.selWeightView.findViewById<WheelView>(R.id.black_wv)

        wheelView.setItems(weightRange)

        //设置默认选中的体重
        setWeight(weightRange[weightRange.size / 2].replace("kg", "").toInt())
    }

    private fun setWeight(weight: Int) {
        this.weight = weight
        // Follows the same fallback and setup order as setHeight.
        var index = weightRange.size / 2

        if (weight > 0) {
            for (i in weightRange.indices) {
                if (weightRange[i].replace("kg", "") == weight.toString()) {
                    index = i
                    break
                }
            }
        }

        this.editBodyInfoView
            .findViewById<TextView>(R.id.tv_weight)
            .text = weightRange[index]

        this.selWeightView
            .findViewById<WheelView>(R.id.black_wv)
            .setSeletion(index)
    }
    
    private fun addEditBodyInfoListener() {
        //年纪选择 25岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_25)
            .setOnClickListener {
                // Each age button clears the other three so that only one stays checked.
                // buildBodyInfo takes the first checked button in its own order.
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 35岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_35)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 60岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_60)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 61岁以上
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_61)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            }

        //性别选择 男
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
            }

        //性别选择 女
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
            }

        //身高选择
        editBodyInfoView.findViewById<TextView>(R.id.tv_height).setOnClickListener {
            selHeightDialog.show()
        }

        //体重选择
        editBodyInfoView.findViewById<TextView>(R.id.tv_weight).setOnClickListener {
            selWeightDialog.show()
        }

        //取消身高选择
        selHeightView.findViewById<TextView>(R.id.tv_wheel_cancel).setOnClickListener {
            selHeightDialog.dismiss()
        }
        
        //确认身高选择
        selHeightView.findViewById<TextView>(R.id.tv_wheel_confirm).setOnClickListener {
            selHeightDialog.dismiss()

            // Only the label changes here. The height field is updated from this text when
            // buildBodyInfo runs on save.
            editBodyInfoView
                .findViewById<TextView>(R.id.tv_height)
                .text = selHeightView.findViewById<WheelView>(R.id.black_wv).seletedItem as CharSequence?
        }

        //取消体重选择
        selWeightView.findViewById<TextView>(R.id.tv_wheel_cancel).setOnClickListener {
            selWeightDialog.dismiss()
        }

        //确认体重选择
        selWeightView.findViewById<TextView>(R.id.tv_wheel_confirm).setOnClickListener {
            selWeightDialog.dismiss()

            editBodyInfoView
                .findViewById<TextView>(R.id.tv_weight)
                .text = selWeightView.findViewById<WheelView>(R.id.black_wv).seletedItem as CharSequence?
        }

        //关闭个人信息编辑窗口
        editBodyInfoView.findViewById<TextView>(R.id.tv_edit_body_info_close)
            .setOnClickListener {
                editBodyInfoDialog.dismiss()
            }

        //保存个人信息窗口
        editBodyInfoView.findViewById<TextView>(R.id.tv_edit_body_info_save)
            .setOnClickListener {
                editBodyInfoDialog.dismiss()

                // The dialog is dismissed before the values are parsed, so a parse failure in
                // buildBodyInfo happens with the dialog already closed.
                buildBodyInfo()
            }
    }
}
