// Stand-in for XPopup 2 com.lxj.xpopup (not served by any registry here): a popup placed next to popupInfo.atView, below it when there is room, otherwise above, aligned to its nearer screen side.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (implView == null || popupInfo == null || popupInfo.atView == null) {
            return;
        }
        int[] me = new int[2];
        int[] at = new int[2];
        getLocationOnScreen(me);
        popupInfo.atView.getLocationOnScreen(at);
        int atLeft = at[0] - me[0];
        int atTop = at[1] - me[1];
        int atRight = atLeft + popupInfo.atView.getWidth();
        int atBottom = atTop + popupInfo.atView.getHeight();
        int w = implView.getMeasuredWidth();
        int h = implView.getMeasuredHeight();
        int width = getWidth();
        int height = getHeight();

        int x = (atLeft + atRight) / 2 > width / 2 ? atRight - w : atLeft;
        x = Math.max(0, Math.min(width - w, x));
        int y = height - atBottom >= h ? atBottom : atTop - h;
        y = Math.max(0, y);
        implView.layout(x, y, x + w, y + h);
    }
}
