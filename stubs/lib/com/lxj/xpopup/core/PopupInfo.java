// Stand-in for XPopup 2 com.lxj.xpopup (not served by any registry here): the options XPopup.Builder hands to a popup view.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** 依附的视图（AttachPopupView 用） */
    public View atView;
    /** 是否显示半透明背景 */
    public boolean hasShadowBg = true;
}
