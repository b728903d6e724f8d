/*
 * Collects three body measures typed into text fields and two choices picked from wheel dialogs,
 * checks them, and opens the recommendation screen with them. Each input is kept twice: as raw
 * text in userData, which checkUserData validates, and as typed values in pillowiseInputData,
 * which goes out as the PILLOWISE_INPUT extra. onCreate must run initView before addListener,
 * because the listeners write to the lateinit pillowiseInputData. chooseSize shows a wheel picker
 * and stores the picked entry both as text and as a 1-based position code.
 */
package com.cylezo.pillowise.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.dialog.TextTipsDialog
import com.cylezo.common.utils.ColorUtils
import com.cylezo.common.utils.showToast
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.TitleView
import com.cylezo.pillowise.R
import com.cylezo.pillowise.bean.PillowiseInputData
import kotlinx.android.synthetic.main.activity_input_measure_data.*

@Route(path = "/pillowise/InputMeasureDataActivity")
class InputMeasureDataActivity :BaseActivity() {

    // Order matters in both lists: an entry's index plus one is the code stored in
    // pillowiseInputData, so reordering them changes the codes sent.
    private val sleepPositionList = listOf("侧睡","卧睡","平躺")
    private val mattressHardnessList = listOf("正常","软","硬")
    // Raw entries by slot: 0 shoulder width, 1 neck height, 2 neck_coll, 3 sleep position text, 4
    // mattress text. Slots 3 and 4 start filled with defaults, so only the three typed measures
    // can fail the empty check.
    private val userData = arrayListOf<String>("","","","平躺","正常")
    private lateinit var pillowiseInputData: PillowiseInputData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_measure_data)
        initView()
        addListener()
    }

    private fun initView(){
        title_view.setTitle("安眠智慧枕")
        pillowiseInputData = PillowiseInputData()
        // Derives the default sleep code from slot 3: its text is the third entry of
        // sleepPositionList, index 2, so the code is 3. No mattress code is set here.
        pillowiseInputData.sleepPosition = sleepPositionList.indexOf(userData[3]) + 1
    }

    private fun addListener(){

        // Focuses the shoulder field as soon as the screen opens and sets the window to show the
        // keyboard.
        showSoftInputFromWindow(shoulder_et)
        title_view.setOnClickLeft {
            finish()
        }

        shoulder_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                userData[0]=s.toString()
                // userData keeps the text even when it is empty, so checkUserData can reject a
                // cleared field. The typed value changes only on text that parses as a number, so
                // it keeps the last number entered.
                s.toString().toFloatOrNull()?.let { pillowiseInputData.shoulderWidth = it }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        neck_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                userData[1]=s.toString()
                // The neck field feeds neckHeight, and slot 1 is range-checked as 8 to 28.
                s.toString().toFloatOrNull()?.let { pillowiseInputData.neckHeight = it }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        neck_coll_et.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                userData[2]=s.toString()
                // neck_coll_et feeds neckColl, and slot 2 is range-checked as 25 to 50.
                s.toString().toFloatOrNull()?.let { pillowiseInputData.neckColl = it }
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The first argument selects which slot and field the picker writes. It must match the
        // list passed, since the picked position indexes that list.
        sleep_position_dr.setOnClickListener { chooseSize(1,"请选择睡姿",sleepPositionList) }
        stiffness_of_mattress_dr.setOnClickListener { chooseSize(2,"请选择软硬度",mattressHardnessList) }

        next_dr.setOnClickListener {
            // Nothing is sent unless all five slots pass; checkUserData shows a toast for the
            // first rule that fails.
            if(!checkUserData(userData)) return@setOnClickListener else{
                val intent = Intent(this,PillowiseRecommendActivity::class.java)
                intent.putExtra("PILLOWISE_INPUT",pillowiseInputData)
                startActivity(intent)
            }
        }

        shoulder_ll.setOnClickListener {
            shoulder_et.requestFocus()
            showSoftInputFromWindow(shoulder_et)
        }

        neck_ll.setOnClickListener {
            neck_et.requestFocus()
            showSoftInputFromWindow(neck_et)
        }

        neck_coll_ll.setOnClickListener {
            neck_coll_et.requestFocus()
            showSoftInputFromWindow(neck_coll_et)
        }
    }

    private fun chooseSize(index:Int,messge:String, items: List<String>) {
        // Hides the keyboard while the dialog is up; tapping a measure row later calls
        // showSoftInputFromWindow, which sets the mode back to visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        TextTipsDialog.Builder(this)
                .setLayoutResId(R.layout.module_dialog_length_wheel)
                .setCancelable(true)
                .setOnBindView { dialog, view ->
                    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
                    val wvView = view.findViewById<WheelView>(R.id.wvView)
                    val tvNext = view.findViewById<DRTextView>(R.id.tvNext)
                    val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
                    wvView.setTextSize(20f)
                    wvView.setLineSpacingMultiplier(2.2f)
                    // Three rows are visible and the wheel does not wrap, so the first and last
                    // entries are its ends.
                    wvView.setItemsVisibleCount(3)
                    wvView.setDividerType(WheelView.DividerType.WRAP)
                    wvView.setDividerColor(ColorUtils.getColor(R.color.c_D7C2A3))
                    wvView.setCyclic(false)
                    tvTitle.text = messge
                    wvView.adapter = ArrayWheelAdapter(items)
                    tvNext.setOnClickListener {
                        // currentItem is the position within items; for example, picking the
                        // second sleep entry gives pos 1, slot 3 text "卧睡" and code 2.
                        val pos = wvView.currentItem

                        when(index){
                            1->{
                                sleep_position_dr.text=sleepPositionList[pos]
                                userData[3]=sleepPositionList[pos]
                                pillowiseInputData.sleepPosition = pos+1
                            }
                            2->{
                                stiffness_of_mattress_dr.text=mattressHardnessList[pos]
                                userData[4]=mattressHardnessList[pos]
                                pillowiseInputData.mattressHardness = pos+1
                            }
                        }
                        dialog.doDismiss()
                    }
                    // Cancel dismisses without writing, so the slot text and code keep their
                    // previous values.
                    tvCancel.setOnClickListener { dialog.doDismiss() }
                }
                .show()
    }

    private fun checkUserData(userData:ArrayList<String>):Boolean{
        userData.withIndex().forEach {
            // The check walks slots in index order and stops at the first failure, so only one
            // problem is reported per tap.
            if (it.value=="")  {showToast(this,"请输入身体数据");return  false}
            // Text that is no number, such as a lone ".", counts as 0 and fails its range.
            val value = it.value.toFloatOrNull() ?: 0f
            when(it.index){
                // Bounds are inclusive: 25 and 65 pass, while 24.9 or 65.5 fail.
                0->{if(value<25||value>65) {showToast(this,"肩宽不能小于25并且不能超过65"); return false}}
                1->{if(value<8||value>28) {showToast(this,"颈高不能小于8并且不能超过28");return false}}
                2->{if(value<25||value>50) {showToast(this,"脖围不能小于25并且不能超过50");return false}}
                else->  {}
            }
        }
        return true
    }

    // Makes the field focusable again before requestFocus so focus can land on it; the soft input
    // mode then asks the window to keep the keyboard shown.
    fun showSoftInputFromWindow(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
