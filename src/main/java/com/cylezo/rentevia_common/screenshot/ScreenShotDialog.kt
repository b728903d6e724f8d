/*
 * Dialog that shows a screenshot loaded from a file path, centred and sized to a given width in
 * dp. It offers two actions: open the feedback screen through ARouter with the path, or share the
 * file to another app through a chooser. Both values are read back from the arguments each time
 * they are used, not kept in fields.
 */
package com.cylezo.rentevia_common.screenshot

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cylezo.rentevia_common.R
import com.cylezo.rentevia_common.base.BaseDialogFragment

import java.io.File

class ScreenShotDialog(image: String = "", widthDp: Int = 0) : BaseDialogFragment() {
    // image and widthDp go in the arguments, so the dialog the system re-creates shows the same
    // screenshot at the same width.
    init {
        arguments = Bundle().apply { putString("image", image); putInt("widthDp", widthDp) }
    }
    /**
     * Throws if the arguments lack "image"; the constructor always sets it, to an empty string by
     * default.
     */
    val image get() = requireArguments().getString("image")!!
    val widthDp get() = requireArguments().getInt("widthDp")


    override fun getContentLayout() = R.layout.dialog_screen_shot

    override fun onCreated(savedInstanceState: Bundle?) {
        dialog?.window?.let {
            val wa = it.attributes
            // With the default widthDp of 0, this sets a width of 0 px.
            wa.width = dp2px(widthDp)
        }
        // Glide loads the path string into the image view asynchronously.
        Glide.with(requireActivity()).load(image).into(requireView().findViewById<ImageView>(R.id.iv_screen))
        setTransparent()
        requireView().findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            // The feedback screen gets the same path under the key "shotImage".
            ARouter.getInstance()
                .build("/moduleMyCenter/FeedbackActivity")
                .withString("shotImage", image)
                .navigation()
        }
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            // The other app gets a content URI through the app's FileProvider (Android 7+ refuses a
            // file URI) and the permission to read it.
            shareImage(FileProvider.getUriForFile(requireActivity(), "${requireActivity().packageName}.fileprovider", File(image)))
        }
    }

    override fun onClick(v: View) {

    }

    /*
* 分享图片到其他app
* */
    private fun shareImage(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // The chooser is shown with an empty title.
        requireActivity().startActivity(
            Intent.createChooser(
                shareIntent,
                ""
            )
        )
    }

    private fun dp2px(dp: Int): Int {
        val scale = requireActivity().resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 101 dp at density 1.5 gives
        // 151.5 + 0.5 = 152 px.
        return (dp * scale + 0.5f).toInt()
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun getGravity(): Int = Gravity.CENTER

}
