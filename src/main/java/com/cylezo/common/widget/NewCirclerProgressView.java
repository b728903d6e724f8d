/*
 * Draws a circular progress indicator: a white disc, a lighter disc, a gradient arc that starts at
 * the bottom and sweeps clockwise by progress * 3.6 degrees, a white dot at the arc's end, the
 * progress number in the centre and three decorative dots. progress is read as a percentage from 0
 * to 100. setProgress, setColor and refreshPaint call invalidate, while the colours from
 * setProgressColor apply on the next draw.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;

public class NewCirclerProgressView extends View{
    /**
     * Radius of the arc's stroke centre line, 70dp.
     */
    final float radius = DensityUtils.dip2px(getContext(), 70);

    RectF arcRectF = new RectF();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint scrolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint bgPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint bgPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Percent of the circle the arc covers; 0 also hides the centre number.
     */
    float progress = 0f;
    //颜色1
    private int progressColorStrat;
    //颜色2
    private int progressColorEnd;

    /**
     * Shared by all instances and loaded from the assets on the first draw.
     */
    private static Typeface sTypeface; //字体文件

    public NewCirclerProgressView(Context context) {
        super(context);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        scrolPaint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextAlign(Paint.Align.CENTER);
    }

    public NewCirclerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        scrolPaint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextAlign(Paint.Align.CENTER);
    }

    public NewCirclerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextSize(DensityUtils.dip2px(getContext(), 40));
        scrolPaint.setColor(Color.parseColor("#FFE7F3FF"));
        scrolPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress(){
        return progress;
    }

    /**
     * Fill colour of the three decorative dots; 0 is fully transparent, which refreshPaint uses to
     * hide them.
     */
    private int color;

    public void setProgress(float progress){
        this.progress = progress;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth()/2;
        float cy = getHeight()/2;

        bgPaint1.setColor(Color.parseColor("#FFE7F3FF"));
        bgPaint1.setStyle(Paint.Style.FILL);
        bgPaint2.setColor(Color.parseColor("#FFFFFFFF"));


        canvas.drawCircle(cx, cy, radius+paint1.getStrokeWidth(),bgPaint2);
        paint1.setColor(Color.parseColor("#22FFFFFF"));
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setStrokeWidth(DensityUtils.dip2px(getContext(), 15));    // 设置轨迹宽度
        // The light disc reaches half the 15dp arc stroke past radius, so its edge meets the arc's
        // outer edge.
        canvas.drawCircle(cx, cy, radius+paint1.getStrokeWidth()/2,bgPaint1);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dip2px(getContext(), 15)); // 设置进度的宽度

        /**
         * 第一个参数是色彩渐变中心点的x,
         */
        SweepGradient sweepGradient = new SweepGradient(cx, cy, progressColorStrat, progressColorEnd);
        Matrix matrix = new Matrix();
        // SweepGradient runs clockwise from 3 o'clock; turning it 84 degrees moves the colour seam
        // just before the arc's 90 degree start, so the arc goes from the start colour to the end
        // colour.
        matrix.setRotate(84, cx, cy); //角度变化
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient); //画笔颜色渐变

        arcRectF.set(cx-radius , cy - radius, cx + radius, cy+radius);
        // Starts at 90 degrees, the bottom, and sweeps clockwise: progress 25 gives a 90 degree
        // sweep that ends at the left.
        canvas.drawArc( arcRectF, 90, progress * 3.6f, false, paint);
        //获得角度
        float radians = (float) Math.toRadians(progress * 360 / 100 + 90);
        //角度转弧度，得到扇形末端弧线的xy坐标
        paint2.setColor(Color.parseColor("#ffffff"));
        // The end dot uses the same end angle: progress 25 gives 180 degrees, placing it at (cx -
        // radius, cy). Its radius of 8 is in raw pixels.
        canvas.drawCircle((float) (cx + Math.cos(radians) * (radius)), (float) (cy + Math.sin(radians) * (radius)), 8, paint2);
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/CODELight.otf");
        }
        scrolPaint.setTypeface(sTypeface);
        scrolPaint.setTextSize(DensityUtils.sp2px(getContext(), 50));
        scrolPaint.setStyle(Paint.Style.FILL);
        // At 0 an empty string is drawn, so no number shows; otherwise the value is truncated, so
        // 42.7 shows as 42.
        if(progress == 0){
            // Lowered by a quarter of the text height, measured with the 40dp paint, to sit the
            // 50sp number near the centre.
            canvas.drawText("", cx, cy + getTextBounds(""+ progress, paint).height()/4,  scrolPaint);
        } else {
            canvas.drawText("" + ((int) progress), cx,cy + getTextBounds(""+ progress, paint).height()/4,scrolPaint);
        }


        pointPaint.setColor(color);
        pointPaint.setStyle(Paint.Style.FILL);
        // Decorative dots at fixed dp offsets from the left edge, the right edge and the top,
        // whatever the progress.
        canvas.drawCircle(DensityUtils.dip2px(getContext(), 70),DensityUtils.dip2px(getContext(), 40)+cy ,  DensityUtils.dip2px(getContext(), 10),pointPaint);
        canvas.drawCircle(getWidth() -DensityUtils.dip2px(getContext(), 70),cy + DensityUtils.dip2px(getContext(), 20) ,  DensityUtils.dip2px(getContext(), 8),pointPaint);
        canvas.drawCircle(cx - DensityUtils.dip2px(getContext(), 25),DensityUtils.dip2px(getContext(), 5) ,  DensityUtils.dip2px(getContext(), 5),pointPaint);
    }

    public void setProgressColor(int progressColorStrat, int progressColorEnd){
        // The centre number takes the end colour; the arc's colour comes from the sweep shader set
        // in onDraw.
        scrolPaint.setColor(progressColorEnd);
        paint.setColor(progressColorStrat);
        this.progressColorStrat = progressColorStrat;
        this.progressColorEnd = progressColorEnd;
    }

    private Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length() , rect);

        return rect;
    }

    public void refreshPaint(){
        // Returns the arc and the number to 0, hiding the number, and makes the decorative dots
        // transparent.
        progress = 0f;
        color = 0;
        invalidate();
    }

}
