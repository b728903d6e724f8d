/*
 * Shows a centred consent dialog that cannot be cancelled. It has two text blocks, and in each one
 * the bracketed user agreement and privacy policy titles are blue links that open web pages in an
 * outside viewer. onCreated fills both TextViews from the span builders and wires the two buttons
 * to onClick. onClick forwards the tap to the optional listener and then dismisses the dialog. The
 * listener sits in one field set by setOnListener; if none is set, the buttons only dismiss.
 */
package com.cylezo.rentevia.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.cylezo.rentevia.R
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.UIButton

class PrivacyDialog : BaseDialogFragment() {
    /**
     * Stays null until setOnListener is called; onClick uses safe calls, so a missing listener is
     * skipped.
     */
    private var onDialogClickListener: OnDialogClickListener? = null

    fun setOnListener(onDialogClickListener: OnDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_privacy
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Back press and outside touch do not close the dialog, so the user leaves only through
        // the cancel or confirm button.
        isCancelable = false
        setTransparent()
        // The width is passed to the base class as the fraction 0.85f, alongside isFullWidth
        // returning false.
        setDialogWidth(0.85f)
        view!!.findViewById<TextView>(R.id.privacy_tv).text = getClickableSpan()
        view!!.findViewById<TextView>(R.id.privacy_tv1).text = getClickableSpan1()
        // Without LinkMovementMethod the ClickableSpan objects would still be drawn but would not
        // receive taps.
        view!!.findViewById<TextView>(R.id.privacy_tv).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.privacy_tv1).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<UIButton>(R.id.cancel_btn).setOnClickListener(this)
        view!!.findViewById<UIButton>(R.id.confirm_btn).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // In both branches the listener is called before dismiss, so the callback runs before the
        // dialog closes.
        when (view?.id) {
            com.cylezo.R.id.cancel_btn -> {
                onDialogClickListener?.onCancelClick()
                dismiss()
            }
            com.cylezo.R.id.confirm_btn -> {
                onDialogClickListener?.onConfirmClick()
                dismiss()
            }
        }
    }

    /**
     * Both methods have empty default bodies, so an implementer may override only the one it
     * needs.
     */
    interface OnDialogClickListener {
        fun onCancelClick() {}
        fun onConfirmClick() {}
    }

    /**
     * Builds the longer notice text. Each title gets two spans over the same range: a
     * ClickableSpan that handles the tap and a ForegroundColorSpan that colours it blue.
     */
    private fun getClickableSpan1(): SpannableString {
        val spanOne = "本应用主要面向成人。如果没有父母或监护人的同意，未满18周岁的未成年人不得创建自己的用户账户。如您为未成年人，您应当请您的父母或监护人仔细阅读《用户协议》和《隐私政策》，并在征得您的父母或监护人同意的前提下使用我们的服务或向我们提供信息。"
        val ss = SpannableString(spanOne)
        //开始位置
        val startOne = spanOne.indexOf("《用户协议》")
        // indexOf finds the first occurrence of each title; if a title were missing from the text
        // it would return -1 and setSpan would be given an invalid range.
        val endOne = spanOne.indexOf("《隐私政策》")
        val onClickSpanOne: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/html/elf/v2_1/html/userAgreements.html"))
                startActivity(intent);
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the underline that ClickableSpan draws by default, while keeping the
                // rest of the link styling applied by super.
                ds.isUnderlineText = false
            }
        }
        // The end offset is the start plus the title length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        ss.setSpan(onClickSpanOne, startOne, startOne + "《用户协议》".length, SPAN_EXCLUSIVE_EXCLUSIVE);
        val onClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/html/elf/v2_1/html/privacyPolicy.html"))
                startActivity(intent);
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        ss.setSpan(onClickSpan, endOne, endOne + "《隐私政策》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#3366FF")), startOne, startOne + "《用户协议》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#3366FF")), endOne, endOne + "《隐私政策》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * Builds the shorter prompt with the same two links; the offsets come from spanOne, which
     * holds the same text as span, so they line up with ss.
     */
    private fun getClickableSpan(): SpannableString {
        val span = "您可以阅读《用户协议》和《隐私政策》全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"
        val ss = SpannableString(span)
        val spanOne = "您可以阅读《用户协议》和《隐私政策》全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"
        //开始位置
        val startOne = spanOne.indexOf("《用户协议》")
        val endOne = spanOne.indexOf("《隐私政策》")
        val onClickSpanOne: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/html/elf/v2_1/html/userAgreements.html"))
                startActivity(intent);
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        ss.setSpan(onClickSpanOne, startOne, startOne + "《用户协议》".length, SPAN_EXCLUSIVE_EXCLUSIVE);
        val onClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/html/elf/v2_1/html/privacyPolicy.html"))
                startActivity(intent);
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        ss.setSpan(onClickSpan, endOne, endOne + "《隐私政策》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#3366FF")), startOne, startOne + "《用户协议》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#3366FF")), endOne, endOne + "《隐私政策》".length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
