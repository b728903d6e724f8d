/*
 * Shows a centered dialog in which the user enters a family name, and reports the outcome through
 * the OnFamilyEditClick callback given at construction. Confirm rejects an empty field by showing
 * a warning tip instead of calling back. Otherwise it passes the text to onConfirmClick and
 * closes. Cancel and the close icon each dismiss the dialog before calling their own callback, and
 * any edit hides the warning again.
 */
package com.rentevia.family_group.mvvm.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.rentevia.family_group.R
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.UITextView

class FamilyEditDialog(private var onFamilyEditClick:OnFamilyEditClick):BaseDialogFragment() {

    override fun getContentLayout(): Int = R.layout.dialog_family_edit
    override fun isFullWidth(): Boolean = true
    override fun getGravity(): Int = Gravity.CENTER

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        // Back presses and outside taps cannot close the dialog, so the user leaves through
        // cancel, confirm or close.
        setCancelable(false)
        view!!.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
            onFamilyEditClick.onCancelClick()
        }
        view!!.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            // Only null or zero-length text fails here, so a name made only of spaces still
            // reaches onConfirmClick unchanged.
            if (view!!.findViewById<EditText>(R.id.family_input_et).text.isNullOrEmpty()){
                view!!.findViewById<UITextView>(R.id.waring_tips).text = "请输入正确的家庭名称"
                view!!.findViewById<UITextView>(R.id.waring_tips).visibility = View.VISIBLE
                return@setOnClickListener
            }
            onFamilyEditClick.onConfirmClick(view!!.findViewById<EditText>(R.id.family_input_et).text.toString())
            dismiss()
        }
        view!!.findViewById<ImageView>(R.id.family_close).setOnClickListener {
            dismiss()
            onFamilyEditClick.onCloseCLick()
        }
        view!!.findViewById<EditText>(R.id.family_input_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // INVISIBLE keeps the tip's space in the layout, so the layout does not shift as
                // the warning hides on the first keystroke.
                view!!.findViewById<UITextView>(R.id.waring_tips).visibility = View.INVISIBLE
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }
    override fun onClick(v: View?) {

    }

    /**
     * Every method has an empty default body, so callers override only the events they care about.
     */
    interface OnFamilyEditClick{
        fun onConfirmClick(result:String){

        }
        fun onCancelClick(){

        }
        fun onCloseCLick(){

        }
    }
}
