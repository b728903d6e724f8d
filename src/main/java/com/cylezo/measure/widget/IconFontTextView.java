/*
 * Text view that reads the icon_font_path attribute of the iconfont styleable from XML. When that
 * attribute names an asset, it loads the asset as a typeface and applies it, so characters in the
 * text are drawn with that font's glyphs.
 */
package com.cylezo.measure.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cylezo.common.R;

public class IconFontTextView extends AppCompatTextView {

    private String iconFontPath;
    private String iconFontTx;

    public IconFontTextView(Context context) {
        // Every constructor chains to the three-argument one, so initParams runs however the view
        // is created.
        this(context, null, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
    }


    private void initParams(Context context, AttributeSet attrs) {
        // With null attrs (the one-argument constructor) the path reads as null, so the default
        // typeface stays.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.iconfont);
        if (null != array) {
            iconFontPath = array.getString(R.styleable.iconfont_icon_font_path);
            // 通过路径加载字体包
            if (!TextUtils.isEmpty(iconFontPath)) {
                Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), iconFontPath);
                if (null != typeface) {
                    setTypeface(typeface);
                }
            }
            // Gives the TypedArray back to the framework; it must not be read after this.
            array.recycle();
        }
    }
}
