/*
 * Shows a body picture beside five part buttons (upper body, shoulder, waist, hip, leg) and
 * colours the selected ones. The constructor reads the image and two colours from XML attributes
 * and inflates the layout. onFinishInflate then looks up the children, sizes the button column to
 * the image, wires the clicks and resets every button. A selected part has selectColor as its
 * background and defaultColor as its text, and an unselected part has the reverse. onClick
 * highlights one part and forwards to the listener, while checkAirState repaints all five parts
 * from external 0/1 states without calling the listener.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;

/**
 * 智能椅总裁版本自定义手动操作的身体按键
 */

public class ChairPresidentBodyBtnView extends LinearLayout implements View.OnClickListener {

    private ImageView imageView;

    private onPartClickListener onPartClickListener;
    private TextView bodyTv,shoulderTv,loinTv,haunchTv,legTv;

    /**
     * Image from the bodyImgSrc attribute; it is null when the attribute is absent, and then the
     * image keeps whatever background the layout gives it.
     */
    private Drawable mDrawable;
    /**
     * Background of a selected part and text colour of an unselected part; defaultColor plays the
     * opposite roles.
     */
    private int selectColor;
    private int defaultColor;
    /**
     * Intrinsic height in pixels of the image's background, which drives the height of the button
     * column and of the leg button.
     */
    private int imgHeight;

    /**
     * Backgrounds of the top (body) and bottom (leg) buttons, cast to GradientDrawable so setColor
     * recolours them while keeping their drawable; the three middle buttons are recoloured with
     * setBackgroundColor instead.
     */
    private GradientDrawable myTopGrad,myBottomGrad;

    // 是否在该页面只能同时选择一个
    private boolean isSinger = true;

    public ChairPresidentBodyBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ChairPresidentBodyBtnView);
        mDrawable = mTypedArray.getDrawable(R.styleable.ChairPresidentBodyBtnView_bodyImgSrc);
        selectColor = mTypedArray.getColor(R.styleable.ChairPresidentBodyBtnView_btnSelectColor, getResources().getColor(R.color.chair_president_manual_on_textColor));
        defaultColor = mTypedArray.getColor(R.styleable.ChairPresidentBodyBtnView_btnDefaultColor, getResources().getColor(R.color.chair_president_imgclick_normal_bg));
        // When true (the default), each click first clears every highlight, so only the clicked
        // part stays selected; when false, highlights from earlier clicks remain.
        isSinger = mTypedArray.getBoolean(R.styleable.ChairPresidentBodyBtnView_isSinger,true);
        mTypedArray.recycle();
        inflateSelf();
    }

    public ChairPresidentBodyBtnView(Context context) {
        this(context, null);
    }

    public ChairPresidentBodyBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflateSelf (){
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.chair_president_manual_body_btn,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are looked up here, after inflation, and the layout must supply all seven
        // ids used below.
        imageView = (ImageView) findViewById(R.id.chair_president_part_body_img);
        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.chair_president_part_body_btn_layout);
        bodyTv = (TextView) findViewById(R.id.chair_president_part_body);
        shoulderTv = (TextView) findViewById(R.id.chair_president_part_shoulder);
        loinTv = (TextView) findViewById(R.id.chair_president_part_loin);
        haunchTv = (TextView) findViewById(R.id.chair_president_part_haunch);
        legTv = (TextView) findViewById(R.id.chair_president_part_leg);

        if (mDrawable!=null){
            imageView.setBackground(mDrawable);
        }
        // The image must have a background at this point, either mDrawable or one set in the
        // layout.
        imgHeight = imageView.getBackground().getIntrinsicHeight();
        myTopGrad = (GradientDrawable) bodyTv.getBackground();
        myBottomGrad = (GradientDrawable) legTv.getBackground();
        //设置动态调整图片和按钮层的高度以及腿部按钮的高度,以适应不同的图片
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)btnLayout.getLayoutParams();
        // The button column is 15 px taller than the image; for example, a 200 px image gives 215
        // px.
        lp1.height = imgHeight + 15;
        btnLayout.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)legTv.getLayoutParams();
        // Integer division truncates first: a 205 px image gives 205/10 = 20, times 3 = 60 px for
        // the leg button rather than 61.5.
        lp2.height = imgHeight/10*3;
        legTv.setLayoutParams(lp2);

        bodyTv.setOnClickListener(this);
        shoulderTv.setOnClickListener(this);
        loinTv.setOnClickListener(this);
        haunchTv.setOnClickListener(this);
        legTv.setOnClickListener(this);

        // Every part starts unselected.
        cancelClick();
    }

    /**
     * Puts all five parts in the unselected state: defaultColor backgrounds (gradient fills for
     * body and leg) and selectColor text.
     */
    private void cancelClick(){//重置按钮状态
        myTopGrad.setColor(defaultColor);
        myBottomGrad.setColor(defaultColor);
        shoulderTv.setBackgroundColor(defaultColor);
        haunchTv.setBackgroundColor(defaultColor);
        loinTv.setBackgroundColor(defaultColor);

        bodyTv.setTextColor(selectColor);
        legTv.setTextColor(selectColor);
        shoulderTv.setTextColor(selectColor);
        haunchTv.setTextColor(selectColor);
        loinTv.setTextColor(selectColor);
    }

    @Override
    public void onClick(View v) {

        // The reset happens before the listener check, so with isSinger true even a click that has
        // no listener clears all highlights.
        if (isSinger){
            cancelClick();
        }

        // Without a listener, the clicked part is not highlighted either.
        if(onPartClickListener == null) return;
        // Dispatches on the view id; each branch swaps the clicked part's colours and then fires
        // the matching callback.
        int id = v.getId();
        if (id == R.id.chair_president_part_body) {//上身
            myTopGrad.setColor(selectColor);
            bodyTv.setTextColor(defaultColor);
            onPartClickListener.onBodyClick();
        } else if (id == R.id.chair_president_part_shoulder) {//肩部
            shoulderTv.setBackgroundColor(selectColor);
            shoulderTv.setTextColor(defaultColor);
            onPartClickListener.onShoulderClick();
        } else if (id == R.id.chair_president_part_loin) {//腰部
            loinTv.setBackgroundColor(selectColor);
            loinTv.setTextColor(defaultColor);
            onPartClickListener.onLoinClick();
        } else if (id == R.id.chair_president_part_haunch) {//臀部
            haunchTv.setBackgroundColor(selectColor);
            haunchTv.setTextColor(defaultColor);
            onPartClickListener.onHaunchClick();
        } else if (id == R.id.chair_president_part_leg) {//腿部
            myBottomGrad.setColor(selectColor);
            legTv.setTextColor(defaultColor);
            onPartClickListener.onLegClick();
        }

    }

    /**
     * 修改副气囊的工作状态
     * @param body
     * @param shoulder
     * @param loin
     * @param haunch
     * @param leg
     */
    public void checkAirState(int body, int shoulder,int loin,int haunch,int leg){

        // Starts from all-unselected, then highlights each part whose value is exactly 1, so 0, 2
        // or negative values leave it unselected. For example, (1,0,0,1,0) highlights body and hip
        // only, whatever isSinger is.
        cancelClick();

        if (body == 1){
            myTopGrad.setColor(selectColor);
            bodyTv.setTextColor(defaultColor);
        }

        if (shoulder == 1){
            shoulderTv.setBackgroundColor(selectColor);
            shoulderTv.setTextColor(defaultColor);
        }

        if (loin == 1){
            loinTv.setBackgroundColor(selectColor);
            loinTv.setTextColor(defaultColor);
        }

        if (haunch == 1){
            haunchTv.setBackgroundColor(selectColor);
            haunchTv.setTextColor(defaultColor);
        }

        if (leg == 1){
            myBottomGrad.setColor(selectColor);
            legTv.setTextColor(defaultColor);
        }

    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnPartClickListener(onPartClickListener listener){
        // Replaces any earlier listener; with null, clicks stop highlighting parts.
        this.onPartClickListener = listener;
    }

    /**
     * 分部点击监听
     */
    public interface onPartClickListener{
        void onBodyClick();//上身

        void onShoulderClick();//肩部

        void onLoinClick();//腰部

        void onHaunchClick();//臀部

        void onLegClick();//腿部
    }

}
