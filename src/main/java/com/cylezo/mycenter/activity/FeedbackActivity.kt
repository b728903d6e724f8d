package com.cylezo.mycenter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.UriUtils
import com.cylezo.mycenter.R
import com.cylezo.mycenter.adapter.FeedbackImgAdapter
import com.cylezo.mycenter.adapter.FeedbackTagAdapter
import com.cylezo.mycenter.bean.FeedbackTagBean
import com.cylezo.mycenter.bean.OSSBean
import com.cylezo.mycenter.net.Api
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.OSSManager
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import java.io.File

/**
 * 意见反馈：选择问题类型、填写描述、添加图片（上传到 OSS），提交到 elf/ocs/feedback/save。
 * 参数：errorType 预选的问题类型，errorTips 预填的描述，shotImage 截图路径（作为第一张图片）。
 * 回复在消息中心"投诉建议"里查看。
 */
@Route(path = "/moduleMyCenter/FeedbackActivity")
class FeedbackActivity : BaseActivity() {

    companion object {
        private const val REQUEST_IMAGE = 1
        private const val MAX_IMAGE = 3
        private const val IMAGE_KEY = "images/feedback/android/"
    }

    private val tags = ArrayList<FeedbackTagBean>()
    /** 已上传的图片，最后一项为"添加图片"占位（url 为空） */
    private val images = arrayListOf(OSSBean("", ""))
    /** 正在上传的图片，上传成功后加入 images */
    private var uploading: OSSBean? = null
    private lateinit var tagAdapter: FeedbackTagAdapter
    private lateinit var imgAdapter: FeedbackImgAdapter

    private val ossCallback = object : OSSManager.OSSCallbackListener {
        override fun onUpLoadSuccess() {
            runOnUiThread {
                uploading?.let {
                    images.add(images.size - 1, it)
                    if (images.size > MAX_IMAGE) images.removeAt(images.size - 1)
                    imgAdapter.notifyDataSetChanged()
                }
                uploading = null
            }
        }
    }

    override fun getContentLayout() = R.layout.activity_feedback

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setTitle("意见反馈")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick { finish() }

        val errorType = intent.getStringExtra("errorType") ?: ""
        resources.getStringArray(R.array.feedback_tags).forEach { tags.add(FeedbackTagBean(it, it == errorType)) }
        if (errorType.isNotEmpty() && tags.none { it.tag == errorType }) tags.add(FeedbackTagBean(errorType, true))
        tagAdapter = FeedbackTagAdapter(R.layout.item_feedback_tag, tags)
        tagAdapter.setOnItemChildClickListener { _, view, position ->
            tags[position].isSelected = (view as CheckBox).isChecked
        }
        findViewById<RecyclerView>(R.id.rv_feedback_tag).adapter = tagAdapter

        findViewById<EditText>(R.id.et_feedback_content).setText(intent.getStringExtra("errorTips") ?: "")

        imgAdapter = FeedbackImgAdapter(R.layout.item_feedback_img, images)
        imgAdapter.setOnItemClickListener { _, _, position ->
            val url = images[position].url
            if (url.isEmpty()) {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE)
            } else {
                startActivity(Intent(this, PhotoDetailsActivity::class.java)
                    .putExtra(PhotoDetailsActivity.PHOTO_URI, Uri.fromFile(File(url)).toString()))
            }
        }
        imgAdapter.setOnItemChildClickListener { _, _, position ->
            images.removeAt(position)
            if (images.none { it.url.isEmpty() }) images.add(OSSBean("", ""))
            imgAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rv_feedback_img).adapter = imgAdapter

        OSSManager.initOss(this)
        OSSManager.addOSSCallBack(ossCallback)
        intent.getStringExtra("shotImage")?.let { addImage(it) }

        findViewById<UIButton>(R.id.submit_btn).setOnClickListener(this)
    }

    /**
     * 上传一张图片，成功后显示在列表中
     */
    private fun addImage(path: String) {
        val bean = OSSBean(path, IMAGE_KEY + System.currentTimeMillis() + "_" + File(path).name)
        uploading = bean
        OSSManager.upload(bean.key, bean.url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            UriUtils.getImagePath(this, data)?.let { addImage(it) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit_btn -> submit()
        }
    }

    private fun submit() {
        val type = tags.filter { it.isSelected }.joinToString(",") { it.tag }
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
        if (type.isEmpty()) {
            showToast("请选择问题类型")
            return
        }
        if (content.isBlank()) {
            showToast("请描述您遇到的问题")
            return
        }
        val body = RetrofitHelper.Params2RequestBody()
            .addParams("type", type)
            .addParams("content", content)
            .addParams("images", images.filter { it.url.isNotEmpty() }.map { it.key })
            .buildParams()
        RetrofitHelper.getInstance().create(Api::class.java).feedback(body)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean: BaseBean ->
                if (bean.isOk) {
                    showToast("提交成功，感谢您的反馈")
                    finish()
                } else {
                    showToast(bean.message)
                }
            }, {
                showToast(R.string.net_error)
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        OSSManager.removeOSSCallBack(ossCallback)
    }
}
