/*
 * Shows a bottom, full-width wheel picker over a list of strings, configured through a Builder.
 * onCreated applies the title and button label, gives the WheelView fixed styling and attaches an
 * ArrayWheelAdapter over the items. The next button passes the selected index to the callback and
 * then dismisses. A re-created instance closes at once.
 */
package com.cylezo.uikit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R
import com.cylezo.uikit.UIButton

/**
 * Des:列表选择弹窗
 */
class DRListDialog(private val builder: Builder = Builder(null)) : BaseDialogFragment(), View.OnClickListener {


    override fun getContentLayout(): Int {
        return R.layout.dialog_dr_list
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's items and callback, so that copy
        // closes; the user opens the list again.
        if (savedInstanceState != null) return dismiss()
        builder.title?.let {
            requireView().findViewById<TextView>(R.id.dialog_list_title).text = it
        }
        builder.nextButtonContent?.let {
            requireView().findViewById<UIButton>(R.id.dialog_list_next).text = it
        }
        requireView().findViewById<ImageView>(R.id.dialog_list_close).setOnClickListener(this)
        requireView().findViewById<UIButton>(R.id.dialog_list_next).setOnClickListener(this)

        // Text size, spacing, visible count and the non-cyclic mode are fixed here. Only the
        // divider color is configurable, and it falls back to the bg_divider_color resource when
        // unset.
        requireView().findViewById<WheelView>(R.id.wheel_view).run {
            setTextSize(20f)
            setLineSpacingMultiplier(2.2f)
            setItemsVisibleCount(2)
            setCyclic(false)
            setDividerType(WheelView.DividerType.FILL)
            setDividerColor(builder.dividerColor ?: ContextCompat.getColor(requireContext(), R.color.bg_divider_color))
        }

        // With no items, the wheel gets no adapter.
        builder.mOptionsItems?.let {
            requireView().findViewById<WheelView>(R.id.wheel_view).adapter =
                ArrayWheelAdapter(it)
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun isFullWidth(): Boolean = true

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_list_close -> {
                dismiss()
            }
            R.id.dialog_list_next -> {
               // The callback gets an index, not a string. For items ["A","B","C"] with "B"
               // centered, it receives 1, and the caller maps the index back to its own list.
               builder.nextButtonRun(requireView().findViewById<WheelView>(R.id.wheel_view).getCurrentItem())
                dismiss()
            }
        }
    }


    class Builder(private val context: Context?) {
        var title: String? = null
        var nextButtonContent: String? = null
        /**
         * This is lateinit, so setNextButton must be called before the next button is pressed.
         */
        lateinit var nextButtonRun: (Int) -> Unit
        var mOptionsItems: ArrayList<String>? = null
        var dividerColor: Int? = null



        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * Resource lookup uses context!!, so the Builder(null) that the default constructor
         * creates cannot use this overload.
         */
        fun setTitle(title: Int): Builder {
            this.title = context!!.getText(title) as String
            return this
        }

        fun setOptionsItems(mOptionsItems: ArrayList<String>):Builder {
            this.mOptionsItems = mOptionsItems
            return this
        }

        fun setDividerColor(dividerColor: Int):Builder {
            this.dividerColor = dividerColor
            return this
        }


        /**
         * An empty label keeps the layout's button text, and only the callback changes.
         */
        fun setNextButton(text: String = "", run: (Int) -> Unit): Builder {
            if (text.isNotEmpty()) {
                nextButtonContent = text
            }
            nextButtonRun = run
            return this
        }


        fun setNextButton(textId: Int, run: (Int) -> Unit): Builder {
            nextButtonContent = context!!.getText(textId) as String
            nextButtonRun = run
            return this
        }


        fun build(): DRListDialog {
            return DRListDialog(this)
        }
    }
}
