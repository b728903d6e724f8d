/*
 * Collects a feedback report and sends it in two stages. onCreated builds the tag and image lists,
 * registers ossCallback with OSSManager and, when the shotImage extra is present, adds it as the
 * first image. submit checks that a tag is chosen and the text is not blank, then queues every
 * real image in pending. uploadNext uploads the head of the queue, and each success reported to
 * ossCallback drops that head and calls uploadNext again. Once the queue is empty, the tags, text
 * and image keys are posted.
 */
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
 * 意见反馈：选择问题类型、填写描述、添加图片，提交时先把图片上传到 OSS，再提交到 elf/ocs/feedback/save。
 * 参数：errorType 预选的问题类型，errorTips 预填的描述，shotImage 截图路径（作为第一张图片）。
 * 回复在消息中心"投诉建议"里查看。
 */
@Route(path = "/moduleMyCenter/FeedbackActivity")
class FeedbackActivity : BaseActivity() {

    companion object {
        private const val REQUEST_IMAGE = 1
        /**
         * Checked against images.size after an insert, placeholder included, so at most three real
         * images remain and the placeholder then leaves the list.
         */
        private const val MAX_IMAGE = 3
        private const val IMAGE_KEY = "images/feedback/android/"
    }

    private val tags = ArrayList<FeedbackTagBean>()
    /** 已添加的图片，最后一项为"添加图片"占位（url 为空） */
    private val images = arrayListOf(OSSBean("", ""))
    /** 提交时还未上传的图片 */
    private val pending = ArrayList<OSSBean>()
    private lateinit var tagAdapter: FeedbackTagAdapter
    private lateinit var imgAdapter: FeedbackImgAdapter

    /**
     * Each success drops the head of pending, which is the file uploadNext just sent, and starts
     * the next; with nothing pending it does nothing. runOnUiThread keeps the list changes on the
     * main thread.
     */
    private val ossCallback = object : OSSManager.OSSCallbackListener {
        override fun onUpLoadSuccess() {
            runOnUiThread {
                if (pending.isNotEmpty()) {
                    pending.removeAt(0)
                    uploadNext()
                }
            }
        }
    }

    override fun getContentLayout() = R.layout.activity_feedback

    override fun onCreated(savedInstanceState: Bundle?) {
        findViewById<UITitleView>(R.id.title_view).setTitle("意见反馈")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick { finish() }

        val errorType = intent.getStringExtra("errorType") ?: ""
        resources.getStringArray(R.array.feedback_tags).forEach { tags.add(FeedbackTagBean(it, it == errorType)) }
        // An errorType missing from the array is appended as a selected tag: with array A, B and
        // errorType C, the list is A, B, C with C checked.
        if (errorType.isNotEmpty() && tags.none { it.tag == errorType }) tags.add(FeedbackTagBean(errorType, true))
        tagAdapter = FeedbackTagAdapter(R.layout.item_feedback_tag, tags)
        // Copies the checkbox state into the bean, which submit and uploadNext later read.
        tagAdapter.setOnItemChildClickListener { _, view, position ->
            tags[position].isSelected = (view as CheckBox).isChecked
        }
        findViewById<RecyclerView>(R.id.rv_feedback_tag).adapter = tagAdapter

        findViewById<EditText>(R.id.et_feedback_content).setText(intent.getStringExtra("errorTips") ?: "")

        imgAdapter = FeedbackImgAdapter(R.layout.item_feedback_img, images)
        imgAdapter.setOnItemClickListener { _, _, position ->
            val url = images[position].url
            // An empty url marks the placeholder, which opens the system image picker; real images
            // open in PhotoDetailsActivity from their local path.
            if (url.isEmpty()) {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE)
            } else {
                startActivity(Intent(this, PhotoDetailsActivity::class.java)
                    .putExtra(PhotoDetailsActivity.PHOTO_URI, Uri.fromFile(File(url)).toString()))
            }
        }
        // Removes the tapped item and puts a placeholder back if three images had pushed it out,
        // so the list never ends up empty.
        imgAdapter.setOnItemChildClickListener { _, _, position ->
            images.removeAt(position)
            if (images.none { it.url.isEmpty() }) images.add(OSSBean("", ""))
            imgAdapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rv_feedback_img).adapter = imgAdapter

        OSSManager.initOss(this)
        OSSManager.addOSSCallBack(ossCallback)
        // This must follow the imgAdapter set-up above, since addImage notifies it.
        intent.getStringExtra("shotImage")?.let { addImage(it) }

        findViewById<UIButton>(R.id.submit_btn).setOnClickListener(this)
    }

    /**
     * 添加一张图片（本地路径），提交时上传到 OSS 的 images/feedback/android/
     */
    private fun addImage(path: String) {
        // Inserts before the last item, the placeholder. For /sdcard/a.jpg the key is
        // images/feedback/android/, then the current millis, an underscore and a.jpg.
        images.add(images.size - 1, OSSBean(path, IMAGE_KEY + System.currentTimeMillis() + "_" + File(path).name))
        // With a placeholder and two images, a third image makes the size 4, which is over
        // MAX_IMAGE, so the placeholder is removed.
        if (images.size > MAX_IMAGE) images.removeAt(images.size - 1)
        imgAdapter.notifyDataSetChanged()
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
        // Selected tags are joined with commas, so A and C give A,C; with none selected the result
        // is an empty string and the check below stops.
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
        pending.clear()
        pending.addAll(images.filter { it.url.isNotEmpty() })
        uploadNext()
    }

    /**
     * 逐张上传图片，全部上传后提交反馈
     */
    private fun uploadNext() {
        if (pending.isNotEmpty()) {
            // Returns at once; the next step comes through ossCallback.
            OSSManager.upload(pending[0].key, pending[0].url)
            return
        }
        // Read again here, after the uploads, so the post carries the tags and text as they are
        // now.
        val type = tags.filter { it.isSelected }.joinToString(",") { it.tag }
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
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
