/*
 * Shows a screen for adding or editing a text entry of a machine, with the title and content
 * prefilled from intent extras. A non-empty text id selects edit mode. The save button checks that
 * both fields are non-empty and passes machineCode, title, content and textId to
 * SmartVoiceViewModel.saveWord. The screen observes saveWord and closes on an ok result, otherwise
 * it toasts the message. A watcher keeps the counter at the content length over 500.
 */
package com.rentevia.smart_voice_control.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.model.SmartVoiceViewModel
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.activity_smart_voice_text_edit.*

@Route(path = "/voice/SmartVoiceTextEditActivity")
class SmartVoiceTextEditActivity : BaseActivity() {

    private val viewModel: SmartVoiceViewModel by viewModels()

    private var machineCode = ""
    private var textId = ""
    private var title = ""
    private var content = ""

    override fun getContentLayout(): Int? {
        return R.layout.activity_smart_voice_text_edit
    }

    override fun onCreated(savedInstanceState: Bundle?) {

        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        // The text id travels under the key "TOPIC", matching actionStart.
        textId = intent.getStringExtra("TOPIC") ?: ""
        title = intent.getStringExtra("TITLE") ?: ""
        content = intent.getStringExtra("content") ?: ""

        // An existing text id means editing, otherwise a new text is added
        if (textId.isNotEmpty()){
            title_view.setTitle("编辑文本")
            // Set explicitly because the prefill at et_detail.setText runs before the watcher is
            // added, so the watcher never counts it; in add mode the counter keeps its layout text
            // until the first edit.
            count_tv.text = "${content.length}/500"
        }else{
            title_view.setTitle("添加文本")
        }
        et_title.setText(title)
        et_detail.setText(content)

        title_view.setLeftIvResAndOnClick{

            finish()
        }
        viewModel.saveWord.observe(this){

            if (it.isOk){

                finish()

            }else{
                // The toast uses the shared Common.context rather than this activity.
                Toast.makeText(Common.context,it.message,Toast.LENGTH_SHORT).show()
            }

        }

        addListener()
    }

    override fun onClick(v: View?) {

    }

    private fun addListener(){

        btn_title_right.setOnClickListener {

            // These locals shadow the fields, which keep the values from the intent.
            val title = et_title.text.toString()
            val content = et_detail.text.toString()

            if (title.isEmpty()){
                showToast("请输入标题")
                return@setOnClickListener
            }

            if (content.isEmpty()){
                showToast("请输入文本内容")
                return@setOnClickListener
            }

            // Always true here, since both empty cases already returned.
            if (title.isNotEmpty() && content.isNotEmpty()){

                // An empty textId is sent as is for a new text.
                viewModel.saveWord(machineCode,title,content,textId)

            }

        }

        et_detail.addTextChangedListener(object : TextWatcher{

            var tmp = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tmp = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: typing into a 12-character text shows "12/500"; the count is display
                // only.
                count_tv.text = "${s.length}/500"

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    companion object {
        /**
         * Title and content default to empty, so a call with an empty textId opens add mode with
         * blank fields.
         */
        fun actionStart(machineCode: String, textId: String, title: String = "", content: String = "") {
            ARouter.getInstance()
                .build("/voice/SmartVoiceTextEditActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("TOPIC", textId)
                .withString("TITLE", title)
                .withString("content", content)
                .navigation()
        }
    }

}
