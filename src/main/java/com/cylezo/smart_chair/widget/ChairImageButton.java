/*
 * A composite button that shows an image above a text label and switches both between a normal
 * look and a clicked look. The two-argument constructor reads the size, text, drawable and colour
 * attributes, and onFinishInflate applies them once the child views exist. ClickImg and
 * Click_alterImg toggle the clicked state only when isClickChange is set, while setState and
 * setImgState set it whatever that flag is. The *ChangeBg methods, also gated by isClickChange,
 * recolour the whole button from their argument and leave the clicked state alone.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;

public class ChairImageButton extends LinearLayout {
    private Context context;

    private TextView chair_imgbtn_tv;
    private ImageView chair_imgbtn_imgview;
    private float textSize;
    private int imgHeight;
    private int imgWidth;
    private int paddingTop;
    private String text;
    private Drawable drawable;
    private boolean isClick;
    private Drawable ClickDrawable;
    private int textColor;
    private int clickTextColor;
    private boolean isClickChange = false;

    /**
     * Built from code, this constructor reads no attributes, so the size, padding and colour
     * fields stay 0 and text stays null.
     */
    public ChairImageButton(Context context) {
        super(context);
        this.context = context;
        inflateSelf();
    }

    public ChairImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateSelf();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChairImageButton);
        // getDimension returns pixels; the numeric fallbacks are used as pixel values as written.
        textSize = ta.getDimension(R.styleable.ChairImageButton_btnTextSize, 26.5f);
        imgHeight = (int) ta.getDimension(R.styleable.ChairImageButton_imageHeight, 40);
        imgWidth = (int) ta.getDimension(R.styleable.ChairImageButton_imageWidth, 40);
        paddingTop = (int) ta.getDimension(R.styleable.ChairImageButton_textPaddingTop, 5);
        text = ta.getString(R.styleable.ChairImageButton_btnText);
        drawable = ta.getDrawable(R.styleable.ChairImageButton_imgSrc);
        isClick = ta.getBoolean(R.styleable.ChairImageButton_isClickButton, false);
        ClickDrawable = ta.getDrawable(R.styleable.ChairImageButton_clickImgSrc);
        textColor = ta.getColor(R.styleable.ChairImageButton_btnTextColor, -1);
        clickTextColor = ta.getColor(R.styleable.ChairImageButton_clickTextColor, -1);
        isClickChange = ta.getBoolean(R.styleable.ChairImageButton_isClickChange, false);

        ta.recycle();

    }

    private void inflateSelf() {
        LayoutInflater.from(context).inflate(R.layout.chair_common_image_btn_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chair_imgbtn_imgview = findViewById(R.id.chair_imgbtn_imgview);
        chair_imgbtn_tv = findViewById(R.id.chair_imgbtn_tv);
        // The image size from the attributes replaces the width and height given in the layout.
        LayoutParams imgParams = (LayoutParams) chair_imgbtn_imgview.getLayoutParams();
        imgParams.width = imgWidth;
        imgParams.height = imgHeight;
        chair_imgbtn_imgview.setLayoutParams(imgParams);
        chair_imgbtn_imgview.setBackground(drawable);
        chair_imgbtn_tv.setPadding(0, paddingTop, 0, 0);
        // Pixel units match the pixel value from getDimension, so the size is not scaled a second
        // time.
        chair_imgbtn_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        chair_imgbtn_tv.setTextColor(textColor);
        chair_imgbtn_tv.setText(text);
        // The clicked look is applied at start only when isClickChange is set; otherwise the
        // normal look shows even if isClickButton is true.
        if (isClickChange) {
            if (isClick) {
                chair_imgbtn_imgview.setBackground(ClickDrawable);
                chair_imgbtn_tv.setTextColor(clickTextColor);
            }
        }
    }

    public void changeText(String s) {
        chair_imgbtn_tv.setText(s);
    }

    /**
     * Toggles the image and the text colour together and returns the new state; when isClickChange
     * is false nothing changes and the current state is returned.
     */
    public boolean ClickImg() {
        if (isClickChange) {
            if (isClick) {
                isClick = false;
                chair_imgbtn_tv.setTextColor(textColor);
                chair_imgbtn_imgview.setBackground(drawable);
            } else {
                isClick = true;
                chair_imgbtn_imgview.setBackground(ClickDrawable);
                chair_imgbtn_tv.setTextColor(clickTextColor);
            }
        }
        return isClick;

    }

    /**
     * Same toggle as ClickImg, but the text colour is left alone.
     */
    public boolean Click_alterImg() {
        if (isClickChange) {
            if (isClick) {
                isClick = false;
                chair_imgbtn_imgview.setBackground(drawable);
            } else {
                isClick = true;
                chair_imgbtn_imgview.setBackground(ClickDrawable);
            }
        }
        return isClick;
    }

    /**
     * Colours the whole button from b rather than from isClick, and returns isClick unchanged:
     * false gives the menu colour and true gives the click colour.
     */
    public boolean ClickChangeBg(boolean b) {
        if (isClickChange) {
            if (!b) {
                setBackgroundColor(getResources().getColor(R.color.chair_president_home_menu_bg));
            } else {
                setBackgroundColor(getResources().getColor(R.color.chair_president_home_click_bg));
            }
        }
        return isClick;
    }

    /**
     * The sense is reversed here: true selects the home background and false the menu background.
     */
    public boolean timeClickChangeBg(boolean b) {
        if (isClickChange) {
            if (b) {
                setBackgroundColor(getResources().getColor(R.color.chair_time_home_bg));
            } else {
                setBackgroundColor(getResources().getColor(R.color.chair_time_home_menu_bg));
            }
        }
        return isClick;
    }

    /**
     * false makes the background transparent; true uses the private-screen click colour.
     */
    public boolean privateClickChangeBg(boolean b) {
        if (isClickChange) {
            if (!b) {
                setBackgroundColor(getResources().getColor(R.color.chair_transparent));
            } else {
                setBackgroundColor(getResources().getColor(R.color.chair_private_home_btnClickBg));
            }
        }
        return isClick;
    }

    /**
     * Sets the state directly without checking isClickChange; setImgState does exactly the same.
     */
    public void setState(boolean b) {
        if (b) {
            isClick = true;
            chair_imgbtn_imgview.setBackground(ClickDrawable);
            chair_imgbtn_tv.setTextColor(clickTextColor);
        } else {
            isClick = false;
            chair_imgbtn_tv.setTextColor(textColor);
            chair_imgbtn_imgview.setBackground(drawable);
        }
    }

    public void setImgState(boolean b) {
        if (b) {
            isClick = true;
            chair_imgbtn_imgview.setBackground(ClickDrawable);
            chair_imgbtn_tv.setTextColor(clickTextColor);
        } else {
            isClick = false;
            chair_imgbtn_tv.setTextColor(textColor);
            chair_imgbtn_imgview.setBackground(drawable);
        }
    }

    public boolean isClick() {
        return isClick;
    }
}
