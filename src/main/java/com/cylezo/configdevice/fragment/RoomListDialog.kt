/*
 * Bottom-anchored, full-width wheel picker for room names. It preselects index and, on confirm,
 * reports the wheel's selected index to onSelRoom, then closes. The rooms, start index and
 * callback come only through the constructor; the defaults are an empty list and a no-op callback.
 */
package com.cylezo.configdevice.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.WheelView
import com.cylezo.configdevice.R
import com.cylezo.rentevia_common.base.BaseDialogFragment

class RoomListDialog(
    var onSelRoom: OnSelRoom = object : OnSelRoom {
        override fun onRoom(index: Int) {}
    },
    var roomList: ArrayList<String> = ArrayList(),
    var index: Int = 0
) :
    BaseDialogFragment() {
    override fun getContentLayout(): Int = R.layout.dialog_room_list

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's rooms and callback, so that copy
        // closes; the user opens the picker again.
        if (savedInstanceState != null) return dismiss()
        view!!.findViewById<WheelView>(R.id.wheel_view).setItems(roomList)
        view!!.findViewById<WheelView>(R.id.wheel_view).setSeletion(index)
        view!!.findViewById<DRTextView>(R.id.btn_confirm).setOnClickListener {
            // Passes a position in roomList rather than the room name.
            onSelRoom.onRoom(view!!.findViewById<WheelView>(R.id.wheel_view).getSeletedIndex())
            dismiss()
        }
    }

    interface OnSelRoom {
        fun onRoom(index: Int)
    }

    // Clicks are handled by the confirm listener set in onCreated instead.
    override fun onClick(v: View) {
    }

    override fun isFullWidth() = true

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}
