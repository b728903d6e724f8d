/*
 * Shows a two-line tab label with an underline, inflated from a layout into this LinearLayout. The
 * constructor reads the texts and the gravity from XML attributes; the child views are looked up
 * and styled in onFinishInflate. The view listens to its own touches: on press the texts and line
 * take the click colour with a glow, and on release, cancel or a move outside its screen bounds
 * they return to the default colour without the glow.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;

public class ChairTabView extends LinearLayout implements View.OnTouchListener {
    private String textTop;
    private String textBot;
    private Context mContext;
    private TextView textTopTv;
    private TextView textBotTv;
    private int viewGravity;
    private View line;
    private View mView;
    private int mClickColor;
    private int mDefaultColor;

    public ChairTabView(Context context) {
        this(context, null);
    }

    public ChairTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChairTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChairTabView);
        Resources resource = context.getApplicationContext().getResources();
        textTop = typedArray.getString(R.styleable.ChairTabView_topText);
        textBot = typedArray.getString(R.styleable.ChairTabView_botText);
        // Gravity defaults to Gravity.LEFT when the attribute is absent.
        viewGravity = typedArray.getInt(R.styleable.ChairTabView_viewGravity, Gravity.LEFT);
        mClickColor = resource.getColor(R.color.chair_superun_home_tabTextColor);
        mDefaultColor = resource.getColor(R.color.chair_superun_setting_highWhiteColor);
        typedArray.recycle();
        inflateSelf();
    }

    private void inflateSelf() {
        // Passing this as root attaches the layout's children directly to this view, so mView is
        // this view itself.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.chair_home_tab_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textTopTv = (TextView) findViewById(R.id.chair_superun_home_tab_top_tv);
        textBotTv = (TextView) findViewById(R.id.chair_superun_home_tab_bot_tv);
        line = findViewById(R.id.chair_superun_home_tab_line);
        // One LayoutParams instance carries the attribute gravity for this view and both text
        // views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = viewGravity;
        this.setLayoutParams(lp);
        textTopTv.setLayoutParams(lp);
        textBotTv.setLayoutParams(lp);

        textTopTv.setGravity(viewGravity);
        textBotTv.setGravity(viewGravity);
        textTopTv.setText(textTop);
        textBotTv.setText(textBot);
        textTopTv.setTextColor(mDefaultColor);
        textBotTv.setTextColor(mDefaultColor);
        line.setBackgroundColor(mDefaultColor);
        this.setOnTouchListener(this);
    }

    /**
     * Ignores its argument; a shadow radius of 0 removes the glow that onClickImg adds.
     */
    public void cancelLongClick(View view){
        textTopTv.setTextColor(mDefaultColor);
        textBotTv.setTextColor(mDefaultColor);
        line.setBackgroundColor(mDefaultColor);
        textBotTv.setShadowLayer(0f,0,0,mDefaultColor);
        textTopTv.setShadowLayer(0f,0,0,mDefaultColor);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onClickImg(v);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both the event's raw coordinates and the bounds from getLocationOnScreen are
                // screen coordinates, so they compare directly.
                if (!isTouchPointInView(event.getRawX(), event.getRawY())) {
                    cancelLongClick(v);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongClick(v);
                break;
            default:
                break;
        }
        // Returning false leaves each event unconsumed, so the view's own touch handling still
        // runs after this listener.
        return false;
    }

    private void onClickImg(View view) {
        textTopTv.setTextColor(mClickColor);
        textBotTv.setTextColor(mClickColor);
        line.setBackgroundColor(mClickColor);
        // A 15 px radius shadow in the click colour, offset 2 px right and 2 px up, acts as a
        // glow.
        textBotTv.setShadowLayer(15f,2,-2,mClickColor);
        textTopTv.setShadowLayer(15f,2,-2,mClickColor);
    }
    /*
    判断触摸事件的位置是否还是在控件的范围内。
 */
    private boolean isTouchPointInView(float rawX, float rawY) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + this.getMeasuredWidth();
        int bottom = top + this.getMeasuredHeight();
        // The bounds are inclusive on all four edges.
        if (rawY >= top && rawY <= bottom && rawX >= left
                && rawX <= right) {
            return true;
        }
        return false;
    }

    public void setTopText(String topText){
        textTopTv.setText(topText);
    }
    public void setBotText(String botText){
        textBotTv.setText(botText);
    }

}
