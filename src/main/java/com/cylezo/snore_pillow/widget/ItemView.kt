/*
 * Builds a labelled row from the view_item layout. The two-argument constructor inflates that
 * layout into this LinearLayout, then copies the ItemView XML attributes into the title, message,
 * icon texts and switch. The msg and isSwitchChecked setters push new values straight into the
 * inflated views, so those views must already exist when either is set.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.cylezo.snore_pillow.R
import kotlinx.android.synthetic.main.view_item.view.*

class ItemView : LinearLayout {
    var title = ""
    var msg: String? = null
        set(value) {
            field = value
            item_msg.text = field
        }
    var leftIconRes: String? = null
    var rightIconRes: String? = null
    var isSwitchChecked: Boolean = false
        set(value) {
            field = value
            item_switch.isChecked = field
        }
    var isShowSwitch: Boolean = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_item, this)
        context?.apply {
            val typedArray = obtainStyledAttributes(attrs, R.styleable.ItemView)
            typedArray?.apply {
                title = getString(R.styleable.ItemView_title) ?: ""
                // msg is still null during construction, so the attribute is read here, and a
                // missing attribute gives an empty string.
                msg ?: kotlin.run {
                    msg = getString(R.styleable.ItemView_msg) ?: ""
                }
                leftIconRes = getString(R.styleable.ItemView_icon_left)
                rightIconRes = getString(R.styleable.ItemView_icon_right)

                // The current value is the default, so without the attribute the switch stays
                // unchecked. Assigning through the setter also updates item_switch.
                isSwitchChecked = getBoolean(R.styleable.ItemView_is_switch_checked, isSwitchChecked)
                isShowSwitch = getBoolean(R.styleable.ItemView_is_show_switch, isShowSwitch)

                item_title.text = title
                leftIconRes.apply {
                    item_left_icon.text = ""
                    item_left_icon.text = this
                }

                rightIconRes?.apply {
                    item_right_icon.text = ""
                    item_right_icon.text = this
                }
                // With GONE the switch takes no space in the row.
                item_switch.visibility = if (isShowSwitch) View.VISIBLE else View.GONE
            }
        }

    }

}
