/*
 * A dialog with no title bar, held at the bottom of the screen, as wide as the screen and as tall
 * as its content.
 */
package com.cylezo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出、宽度铺满的对话框
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this call is
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background lets the content layout's own background and shape
            // show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This is set after super.onCreate, when the window exists, and it overrides the
            // theme's usual dialog size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
