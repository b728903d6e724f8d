/*
 * Builds a title bar from a layout and routes clicks from its left button and its three right-side
 * controls to an optional OnClickTitleListener. The left button maps to onLeftButtonClick, and the
 * right text, the btn_right text view and the right image all map to onRightButtonClick. Each bind
 * method sets the title, shows or hides the left icon, and picks one right control while hiding
 * the other two. It then sets the background colour from a code of 1, 2 or 3.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylezo.R;

public class ChairTitleBar extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private TextView btn_right, tv_title, tv_right;
    private ImageView btn_left, btn_rightimg;
    private RelativeLayout title_view;
    public ChairTitleBar(Context context) {
        super(context);
        this.context = context;
        // The child fields are assigned in onFinishInflate, which the framework calls after this
        // view is inflated from XML; the bind and click code depend on those fields.
        inflateSelf();
    }

    public ChairTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateSelf();
    }

    private void inflateSelf() {
        LayoutInflater.from(context).inflate(R.layout.chair_common_titlebar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title_view = ((RelativeLayout) findViewById(R.id.chair_common_title_view));
        tv_right = ((TextView) findViewById(R.id.chair_common_titleview_rightbtn));
        btn_left = ((ImageView) findViewById(R.id.chair_common_titleview_leftbtn));
        tv_title = ((TextView) findViewById(R.id.chair_common_titleview_title));
        // btn_right is a TextView bound to the id chair_common_titleview_rightimg; setRightText
        // and the boolean bindTitleContent act on it.
        btn_right = ((TextView) findViewById(R.id.chair_common_titleview_rightimg));
        btn_rightimg = ((ImageView) findViewById(R.id.chair_common_title_rightimg));
        btn_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_rightimg.setOnClickListener(this);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnClickTitleListener has been called.
        if(onClickTitleListener == null){
            return;
        }
        // Dispatch is by view id; the three right-side ids share one callback, so only the passed
        // view tells them apart.
        int id = v.getId();
        if (id == R.id.chair_common_titleview_leftbtn) {
            onClickTitleListener.onLeftButtonClick(v);
        } else if (id == R.id.chair_common_titleview_rightbtn) {
            onClickTitleListener.onRightButtonClick(v);
        } else if (id == R.id.chair_common_titleview_rightimg) {
            onClickTitleListener.onRightButtonClick(v);
        } else if (id == R.id.chair_common_title_rightimg) {
            onClickTitleListener.onRightButtonClick(v);
        }
    }

    /**
     * @param title         标题内容
     * @param leftIconResId 左边图标ID，不大于0时左侧返回图片不显示出来
     * @param whiteTitle    背景类型 1、2、3
     * @param rightText     右侧文字
     */
    public void bindTitleContent(String title, int leftIconResId, int whiteTitle,
                                 String rightText) {

        // Hides the other right controls, so after this call tv_right is the only right control
        // that can be visible.
        btn_rightimg.setVisibility(View.GONE);
        btn_right.setVisibility(View.GONE);
        tv_title.setText(title);

        if (leftIconResId > 0) {
            btn_left.setVisibility(View.VISIBLE);
            // The icon is applied as the view background, not as its image content.
            btn_left.setBackgroundResource(leftIconResId);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        // An empty string still shows tv_right; only null hides it.
        if (rightText != null) {
            tv_right.setText(rightText);
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        // Codes other than 1, 2 or 3 leave the current background colour unchanged. For example,
        // bindTitleContent("X", 0, 3, null) hides the left icon and tv_right and turns the bar
        // black.
        if (whiteTitle == 1) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_president_manual_bg));
        } else if (whiteTitle == 2) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_private_dialog_bg));
        } else if (whiteTitle == 3) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_color_black));
        }
    }
    /**
     * @param title         标题内容
     * @param leftIconResId 左边图标ID，不大于0时左侧返回图片不显示出来
     * @param whiteTitle    背景类型 1、2、3
     * @param showRight     是否显示右侧文字按钮
     */
    public void bindTitleContent(String title, int leftIconResId, int whiteTitle,
                                 boolean showRight) {

        // Here btn_right is the only right control that can end up visible, chosen by showRight.
        btn_rightimg.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(title);

        if (leftIconResId > 0) {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setBackgroundResource(leftIconResId);
        } else {
            btn_left.setVisibility(View.GONE);
        }
        if (showRight) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        if (whiteTitle == 1) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_president_manual_bg));
        } else if (whiteTitle == 2) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_private_dialog_bg));
        } else if (whiteTitle == 3) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_color_black));
        }
    }


    /**
     * 右侧按钮显示为图片
     *
     * @param title
     * @param leftIconResId
     * @param whiteTitle
     * @param showRight
     */
    public void bindTitleContentImg(String title, int leftIconResId, int whiteTitle,
                                    boolean showRight) {

        // Here the image control btn_rightimg is the only right control that can end up visible.
        btn_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(title);

        if (leftIconResId > 0) {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setBackgroundResource(leftIconResId);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        if (showRight) {
            btn_rightimg.setVisibility(View.VISIBLE);
        } else {
            btn_rightimg.setVisibility(View.GONE);
        }

        if (whiteTitle == 1) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_president_manual_bg));
        } else if (whiteTitle == 2) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_private_dialog_bg));
        } else if (whiteTitle == 3) {
            title_view.setBackgroundColor(getResources().getColor(R.color.chair_color_black));
        }
    }

    /**
     * 右侧字体
     */
    public void setRightText(String text) {
        // The null check covers calls made before onFinishInflate has assigned btn_right.
        if (null != btn_right) {
            btn_right.setText(text);
        }
    }
    /**
     * Holds a single listener; each call to setOnClickTitleListener replaces the previous one.
     */
    private OnClickTitleListener onClickTitleListener;
    public void setOnClickTitleListener(OnClickTitleListener onClickTitleListener) {
        this.onClickTitleListener = onClickTitleListener;
    }
    public interface OnClickTitleListener{
        void onLeftButtonClick(View v);
        void onRightButtonClick(View v);
    }
}
