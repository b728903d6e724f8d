/*
 * Text view that loads a custom typeface from an asset path named in the layout's icon_font_path
 * attribute. Both shorter constructors chain to the three-argument one with defStyleAttr 0, which
 * reads the attribute once after the superclass is set up.
 */
package com.cylezo.blackadjust.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cylezo.blackadjust.R;

public class IconFontTextView extends AppCompatTextView {
    private String iconFontTx;
    private String iconFontPath;

    public IconFontTextView(Context context) {
        this(context,null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context,attrs);

    }

    /**
     * When the path is empty or absent nothing changes and the default typeface stays.
     * Typeface.createFromAsset resolves the path inside the app's assets, and the TypedArray is
     * recycled once it has been read.
     */
    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.iconfont);
        if(a != null){
            iconFontPath = a.getString(R.styleable.iconfont_icon_font_path);
            if(!TextUtils.isEmpty(iconFontPath)){
                Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                        iconFontPath);
                if(typeface != null){
                    setTypeface(typeface);
                }
            }
            a.recycle();
        }
    }

}
