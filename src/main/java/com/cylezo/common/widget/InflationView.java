/*
 * Draws a white card over the lower 70 percent of the view, with a circle bulging above it. On top
 * go a two-colour ring centred 5 dp above the view's middle, a bitmap inside the ring and a
 * caption below it. Each onDraw recomputes the centre from the current size and fills rectF and
 * centerPoint. drawBgRect and progressCircle then read those values in that order. The bitmap is
 * decoded once in init and reused on every frame.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.R;
import com.cylezo.common.utils.DensityUtils;

/**
 * @Description: 充气
 */
public class InflationView extends View {

    private Paint mPiant = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgPint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rectPiant = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = DensityUtils.dip2px(getContext(), 24);
    private float bgCircleRadius = DensityUtils.dip2px(getContext(), 35);
    private RectF rectF = new RectF();
    private RectF smallRectF = new RectF();
    private Path bgPath = new Path();
    private Bitmap mBitmap;
    // 中点坐标
    private float centerX;
    private float centerY;
    private Point centerPoint = new Point();

    public InflationView(Context context) {
        super(context);
        init();
    }

    public InflationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InflationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw recomputes these before use, so drawing does not rely on the size known at
        // measure time.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

    }

    private void init() {
        mPiant.setColor(Color.parseColor("#19AC7C"));
        mPiant.setStyle(Paint.Style.STROKE);
        mPiant.setStrokeWidth(DensityUtils.dip2px(getContext(), 4));

        bgPint.setColor(Color.parseColor("#C1EEDF"));
        bgPint.setStyle(Paint.Style.STROKE);
        bgPint.setStrokeWidth(DensityUtils.dip2px(getContext(), 5));

        textPint.setColor(Color.parseColor("#19AC7C"));
        textPint.setTextSize(DensityUtils.sp2px(getContext(), 13));

        rectPiant.setColor(Color.parseColor("#ffffff"));
        // The card fill casts a soft shadow with a 10 px radius and no offset, so it spreads
        // evenly on all sides.
        rectPiant.setShadowLayer(10, 0, 0, Color.parseColor("#22000000"));

        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ten_greena);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        centerPoint.x = (int) centerX;
        // The ring centre is raised 5 dp above the vertical middle.
        centerPoint.y = (int) (centerY - DensityUtils.dip2px(getContext(), 5));


        // 左上点
        rectF.left = 0;
        // 右下点
        rectF.right = getWidth();
        rectF.top = getHeight() * 0.3f;
        // 右下点
        rectF.bottom = getHeight();

        // 绘制白色背景
        drawBgRect(canvas);
        // 进度条
        progressCircle(canvas);
    }

    private void drawBgRect(Canvas canvas) {
        // 每次绘制前清空，避免路径重复叠加
        bgPath.reset();
        bgPath.moveTo(0, getHeight());
        // Outline of the card from the bottom-left corner up to the top edge and across. Together
        // with the added circle, both shapes are filled by rectPiant, and the part of the circle
        // above rectF.top shows as a bump on the card.
        bgPath.lineTo(0, rectF.top);
        bgPath.lineTo(rectF.right, rectF.top);
        bgPath.lineTo(getWidth(), getHeight());
        bgPath.addCircle(centerPoint.x, centerPoint.y, bgCircleRadius, Path.Direction.CW);


        canvas.drawPath(bgPath, rectPiant);
    }


    private void progressCircle(Canvas canvas) {
        // Square bounds extending radius on each side of the centre, used by drawArc.
        smallRectF.left = centerPoint.x - radius;
        smallRectF.right = centerPoint.x + radius;
        smallRectF.top = centerPoint.y - radius;
        smallRectF.bottom = centerPoint.y + radius;

        // 绘制初始圆
        canvas.drawCircle(centerPoint.x, centerPoint.y, radius, bgPint);
        // A 360-degree sweep from angle 0 covers the whole background ring in the foreground
        // colour; its 4 dp stroke is narrower than the 5 dp ring beneath.
        canvas.drawArc(smallRectF, 0, 360, false, mPiant);

        // The bitmap is scaled into a square of side radius centred on the ring, half the ring's
        // diameter. The caption that follows is centred on centerX, with its baseline half a text
        // height plus 10 dp below the ring's bounds.
        RectF rctf = new RectF(centerPoint.x - radius / 2, centerPoint.y - radius / 2, centerPoint.x + radius / 2, centerPoint.y + radius / 2);
        canvas.drawBitmap(mBitmap, null, rctf, bgPint);

        // 写字
        canvas.drawText("气压检测", centerX - DensityUtils.getTextBounds("气压检测", textPint).width() / 2, smallRectF.bottom + DensityUtils.getTextBounds("气压检测", textPint).height() / 2 + DensityUtils.dip2px(getContext(), 10), textPint);

    }
}
