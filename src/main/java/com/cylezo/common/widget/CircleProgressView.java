/*
 * Draws a circular progress gauge. Two faint 300-degree tracks, at radius and 1.2 times radius,
 * sit around the view centre. A blurred gradient arc over the inner track grows with progress, and
 * the integer progress is drawn in the middle. setProgress stores the value and invalidates the
 * view, and onSizeChanged records the centre. onDraw then recomputes both rectangles and all
 * shaders from those fields on every draw.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

public class CircleProgressView extends View {

    //画笔：圆弧,       流星，     光点，    文字
    private Paint mPaint, mMeteorPaint,mLightPaint,textPaint ;

    //圆弧
    private RectF arcRectF = new RectF();
    //外圈圆弧
    private RectF arcOutRectF = new RectF();

    //渐变
    private Shader shader;

    //圆心坐标
    private float centerX,centerY;

    //半径
    final float radius = DensityUtils.dip2px(getContext(),80);

    /**
     * Expected range is 0 to 100. setProgress does not clamp it, and onDraw maps it linearly onto
     * the 300-degree track.
     */
    private float progress = 0.0f;

    /**
     * All three constructors repeat the same paint setup, so a change to one must be copied to the
     * others.
     */
    public CircleProgressView(Context context) {
        super(context);
        // A software layer is needed because BlurMaskFilter, used for the glowing arc, is not
        // supported under hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMeteorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //设置画笔和文字相关属性
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),0.8F));
        mMeteorPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),2));
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMeteorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //设置画笔和文字相关属性
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),0.8F));
        mMeteorPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),2));
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMeteorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //设置画笔和文字相关属性
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStyle(Paint.Style.STROKE);
        mMeteorPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),0.8F));
        mMeteorPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),2));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * invalidate schedules onDraw, which redraws the arc sweep and the number from the new value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // getWidth()/2 is integer division before the float store, so a width of 301 px gives a
        // centre of 150.
        super.onSizeChanged(w, h, oldw, oldh);
        //获取中心点坐标
        centerX = getWidth()/2;
        centerY = getHeight()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //矩形，绘制圆,
        //第一个参数为 圆心x坐标 - 半径，以此画出一个圆的圆心所在的坐标系
        //第二个参数为 圆心y坐标 - 半径，
        //第三个参数为	圆心x坐标 + 半径，
        //第四个参数为	圆心y坐标 + 半径，
        arcRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The outer box is 1.2 times the radius on each side, for example 96 dp when the radius is
        // 80 dp.
        arcOutRectF.set(centerX - radius*1.2F, centerY - radius*1.2F, centerX + radius*1.2F, centerY + radius*1.2F);

        //绘制内层底部圆弧
        shader = new LinearGradient(centerX,centerY - radius,centerX,centerY + radius,
                Color.parseColor("#66ffffff"), Color.parseColor("#00000000"), Shader.TileMode.MIRROR);
        // The track fades vertically from translucent white at the top to transparent at the
        // bottom. Each arc starts at 120 degrees, measured clockwise from the positive x axis, and
        // sweeps 300 degrees to end at 60 degrees. This leaves a 60-degree gap at the bottom.
        mPaint.setShader(shader);
        //画弧线
        // 第一个参数为 弧线所在的矩形(就是一个正方形，弧形就画在此正方形中)
        // 第二个参数为 弧线起始的角度值，角度是以x轴的正方向为0
        // 第三个参数为 弧线扫描角度，从起始点沿顺时针方向
        // 第四个参数为 是否链接到圆心，这里没有
        // 第五个参数为 画笔的工具
        //这里，如果第四个参数设置为true，会连接圆心
        canvas.drawArc(arcRectF, 120, 300, false, mPaint); //画弧线

        //绘制外层圆弧
        shader = new LinearGradient(centerX,centerY - radius,centerX,centerY + radius,
                Color.parseColor("#22ffffff"), Color.parseColor("#00000000"), Shader.TileMode.MIRROR);
        // Same arc angles as the inner track, but the outer track uses a fainter starting colour
        // so it reads as a second, dimmer ring.
        mPaint.setShader(shader);
        //画弧线
        canvas.drawArc(arcOutRectF, 120, 300, false, mPaint); //画弧线

        //绘制流星形状的圆弧
        //渐变过渡
        //上下两个的渐变
        Shader verticalGradient = new LinearGradient(centerX,centerY - radius,centerX,centerY + radius,
                Color.parseColor("#ffffffff"),Color.parseColor("#00000000"),Shader.TileMode.MIRROR);
        //左右两边的渐变
        Shader linearGradient=new LinearGradient(centerX - radius,centerY - radius, centerX, centerY, Color.parseColor("#FF7543E2"),Color.parseColor("#FF18ABD1"), Shader.TileMode.CLAMP);
        // MULTIPLY combines the vertical white-to-transparent fade with a two-colour diagonal
        // gradient. The diagonal runs from the top-left corner of the circle's box to the centre
        // and is clamped beyond that, so the arc both fades downward and shifts colour.
        Shader shader1 = new ComposeShader(verticalGradient,linearGradient,PorterDuff.Mode.MULTIPLY);
        mMeteorPaint.setShader(shader1);
        // A blur of 4 px softens the arc edges into a glow; it depends on the software layer set
        // in the constructors.
        mMeteorPaint.setMaskFilter(new BlurMaskFilter(4,BlurMaskFilter.Blur.NORMAL));
        // The sweep is progress / 100 * 300, so 50 gives 150 degrees and ends at 270 degrees,
        // straight up. The number drawn next is progress cast to int, with its baseline shifted by
        // -(ascent + descent) / 2 so the text sits vertically centred on centerY.
        canvas.drawArc(arcRectF, 120, progress / 100 * 300, false, mMeteorPaint);

        //绘制成绩
        canvas.drawText((int) progress+"", centerX,centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);

    }

}
