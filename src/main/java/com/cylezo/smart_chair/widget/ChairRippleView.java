/*
 * Draws concentric, fading circles that spread from the view's centre as a looping ripple. Each
 * ripple's alpha and extra radius are kept as decimal strings in two parallel lists that share the
 * same index. Each onDraw paints every ripple; while started, it also advances them, adds a new
 * ripple, resets the set when it is full, and calls invalidate to schedule the next frame. start()
 * begins the loop, and stop() only clears the flag, so the last frame stays on screen.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义检测界面水波纹控件
 */

public class ChairRippleView extends View {

    private Paint paint;

    /**
     * Growth limit in pixels: a ripple stops growing once its added radius reaches this value.
     */
    private int maxWidth = 220;    // 水波纹的最大宽度
    private int maxCount = 3;    // 显示的水波纹的数量

    /**
     * Base radius added to every ripple, so a fresh ripple already appears as a circle of this
     * size.
     */
    private int ripWidth;

    private final String startAlpha = "200";
    private boolean isStarting = false;   // 是否开始执行, 可以动态调整水波效果

    // 储存当前水波需要设置的Alpha 透明度
    private List<String> alphaList = new ArrayList<>();
    // 储存当前水波每次开始的宽度
    private List<String> startWidthList = new ArrayList<>();


    public ChairRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ChairRippleView);

        maxWidth = (int) mTypedArray.getDimension(R.styleable.ChairRippleView_rippleMaxWidth,220);
        // Defaults to 4 here, not the field's 3; the lists are reset once they hold this many
        // ripples.
        maxCount = mTypedArray.getInteger(R.styleable.ChairRippleView_maxCount,4);
        ripWidth = (int) mTypedArray.getDimension(R.styleable.ChairRippleView_rippleWidth,80);
        mTypedArray.recycle();

        init();
    }

    public ChairRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChairRippleView(Context context) {
        this(context, null);
    }

    private void init() {

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.chair_private_check_rippleColor));

        alphaList.add(startAlpha);
        // The lists start with one ripple so that onDraw always has a last element to read.
        startWidthList.add("0");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    	setBackgroundColor(0);

        for (int i = 0; i < alphaList.size(); i++) {

            int alpha = Integer.parseInt(alphaList.get(i));

            int startWidth = Integer.parseInt(startWidthList.get(i));

            paint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, startWidth + ripWidth, paint);

            if (isStarting) {
                // Each frame, a live ripple loses 1 alpha and grows 5 px; starting from alpha 200
                // with maxWidth 220, it stops after 44 frames (44 × 5 = 220).
                if (alpha > 0 && startWidth < maxWidth) {
                    alpha--;
                    startWidth += 5;

                    alphaList.set(i, alpha + "");
                    startWidthList.set(i, startWidth + "");

                }
            }
        }

        if (isStarting) {
            int currentWidth = Integer.parseInt(startWidthList.get(startWidthList.size() - 1));
            // A new ripple starts once the newest one passes a fifth of maxWidth: with 220, that
            // is 220/5 = 44, crossed at 45 px after 9 frames.
            if (currentWidth > (maxWidth / 5)) {
                alphaList.add(startAlpha);
                startWidthList.add("0");
            }
        }

        // With maxCount 4, the lists grow to 1, 2, 3 and then 4 ripples and are cut back to a
        // single new ripple, so older ripples disappear at once instead of fading out.
        if (isStarting && startWidthList.size() == maxCount) {
            startWidthList.clear();
            alphaList.clear();

            startWidthList.add("0");
            alphaList.add(startAlpha);
        }

        if (isStarting) {
            // Requests the next frame only while running, which forms the animation loop.
            invalidate();
        }
    }

    /**
     * 开始
     */
    public void start() {
        isStarting = true;
        invalidate();
    }

    /**
     * 停止
     */
    public void stop() {
        // Does not invalidate, so the ripples stay drawn as they were at the last frame.
        isStarting = false;
    }

    /**
     * 当前水波是否正在执行效果中
     *
     * @return
     */
    public boolean isStarting() {
        return isStarting;
    }

}
