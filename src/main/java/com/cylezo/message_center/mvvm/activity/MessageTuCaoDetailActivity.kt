/*
 * Shows one feedback entry and its reply, chosen by the "id" intent extra. onCreated reads the id,
 * attaches observers to the view model and then asks it to load the detail. initUi fills the text
 * views, the tag list and the image dialog when the loaded bean arrives. The helpful and
 * not-helpful buttons send a rating through the view model and are then disabled. Messages emitted
 * on vm.base are shown as toasts.
 */
package com.cylezo.message_center.mvvm.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.message_center.R
import com.cylezo.message_center.adapter.AdapterTuCaoTag
import com.cylezo.message_center.bean.MessageTuCaoDetailBean
import com.cylezo.message_center.mvvm.dialog.PhotoDialog
import com.cylezo.message_center.mvvm.vm.VMMessageTuCaoDetail
import com.cylezo.uikit.UITitleView

@Route(path = "/message_center/MessageTuCaoDetailActivity")
class MessageTuCaoDetailActivity :BaseActivity() {

    override fun getContentLayout(): Int? = R.layout.activity_message_tu_cao_detail

    private val vm by viewModels<VMMessageTuCaoDetail>()

    private var photoDialog : PhotoDialog? = null

    /**
     * Falls back to an empty string when the extra is missing, and that empty value is still
     * passed to both view model calls.
     */
    private var id : String = ""

    override fun onCreated(savedInstanceState: Bundle?) {

        id = intent.getStringExtra("id") ?: ""

        initTitleView()

        subData()

        vm.getFeedbackDetail(id)

        findViewById<TextView>(R.id.tv_query_img).setOnClickListener {
            // photoDialog stays null until initUi receives a non-empty image list, so a tap before
            // that does nothing.
            photoDialog?.show(supportFragmentManager,"")
        }

        findViewById<TextView>(R.id.tv_no_have_help).setOnClickListener {
            vm.isHaveHelp(id,false)
            // The chosen button is highlighted right after the request is issued, without waiting
            // for any reply.
            markerEnable()
            findViewById<TextView>(R.id.tv_no_have_help).setBackgroundResource(R.mipmap.app_mes_icon_aab)
        }

        findViewById<TextView>(R.id.tv_have_help).setOnClickListener {
            vm.isHaveHelp(id,true)
            markerEnable()
            findViewById<TextView>(R.id.tv_have_help).setBackgroundResource(R.mipmap.app_mes_icon_aas)
        }
    }

    /**
     * Disables both rating buttons together, so after either tap neither one can be pressed again.
     */
    private fun markerEnable(){
        findViewById<TextView>(R.id.tv_have_help).isEnabled = false
        findViewById<TextView>(R.id.tv_no_have_help).isEnabled = false
    }

    private fun subData() {

        vm.feedbackTuCaoDetail.observe(this){
            initUi(it)
        }

        vm.base.observe(this){
            showToast(it.message)
        }
    }

    private fun initUi(it: MessageTuCaoDetailBean) {

        // A dialog is only created for a non-empty list. A null or empty list leaves photoDialog
        // unchanged and the image link untouched.
        it.data?.images?.let { list ->
            if(list.isNullOrEmpty()) return@let

            findViewById<TextView>(R.id.tv_query_img).visibility = View.VISIBLE

            photoDialog = PhotoDialog(list)

        }

        findViewById<TextView>(R.id.tv_tucao_detail).text = it.data?.content

        findViewById<TextView>(R.id.tv_tucao_date).text = it.data?.createAt

        findViewById<TextView>(R.id.tv_req).text = it.data?.reply

        findViewById<TextView>(R.id.tv_sms_title).text = "哈喽，${it.data?.nickname}："

        it.data?.let { data ->
            data.type?.let { str ->
                if(str.isEmpty()) return@let
                // The type string holds comma-separated tags. For example, "a,,b" splits into "a",
                // "" and "b", and the filter below drops the empty piece, leaving two tags.
                val tags = str.split(",")


                findViewById<RecyclerView>(R.id.rv_tucao_tag).adapter =
                    AdapterTuCaoTag(R.layout.item_tucao_tag,ArrayList<String>().apply { addAll(tags.filter { it.isNotEmpty() }) })
            }
        }

        // A null isUseful means no rating yet, so both buttons are enabled. Otherwise only the
        // matching button is highlighted, and the enabled state is left as it was.
        if(it.data?.isUseful == null){
            findViewById<TextView>(R.id.tv_have_help).isEnabled = true
            findViewById<TextView>(R.id.tv_no_have_help).isEnabled = true
        }else it.data?.isUseful!!.let {  isUseful ->
            if(isUseful){
                findViewById<TextView>(R.id.tv_have_help).setBackgroundResource(R.mipmap.app_mes_icon_aas)
            }else{
                findViewById<TextView>(R.id.tv_no_have_help).setBackgroundResource(R.mipmap.app_mes_icon_aab)
            }
        }

    }

    private fun initTitleView(){

        findViewById<UITitleView>(R.id.titleView).setTitle("吐槽箱的回复")
        findViewById<UITitleView>(R.id.titleView)
            .setLeftIvResAndOnClick {
                this.finish()
            }
    }

    override fun onClick(v: View?) {
    }
}
