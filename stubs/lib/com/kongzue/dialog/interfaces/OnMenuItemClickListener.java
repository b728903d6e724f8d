// Stand-in for Kongzue DialogV3 (not served by any registry here): item callback of BottomMenu.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
