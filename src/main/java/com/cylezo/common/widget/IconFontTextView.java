/*
 * Shows text in a custom typeface loaded from an asset file named by the icon_font_path attribute,
 * so icon glyphs can be shown as text.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cylezo.common.R;

/**
 * 使用IconFont
 */
public class IconFontTextView extends AppCompatTextView {

    private String iconFontPath, iconFontTx;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.iconfont);

        if (ta != null) {
            iconFontPath = ta.getString(R.styleable.iconfont_icon_font_path);

            // With no path, or an empty one, the default typeface stays; createFromAsset throws if
            // the asset cannot be read.
            if (!TextUtils.isEmpty(iconFontPath)) {
                Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), iconFontPath);
                if (typeface != null) {
                    this.setTypeface(typeface);
                }
            }

            // The TypedArray goes back to the pool here and must not be read afterwards.
            ta.recycle();
        }
    }
}
