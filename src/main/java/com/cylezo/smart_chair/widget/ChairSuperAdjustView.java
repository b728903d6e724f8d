/*
 * Splits the view along its two diagonals into triangles and uses the top, right and bottom ones
 * as three touch buttons labelled G1, G2 and G3, each with a caption string. onSizeChanged records
 * the centre and the four corners. onDraw rebuilds the three triangle paths and their hit-test
 * regions, fills the top and bottom triangles with gradients, and draws the labels, colouring the
 * selected one according to ClickIndex. onTouchEvent reads the regions built by the last draw, so
 * it depends on onDraw having run after layout. A touch sets ClickIndex, requests a redraw and
 * calls the matching ButtonClickEvents method, whereas setState changes the selection without any
 * callback.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.R;
import com.cylezo.common.utils.DensityUtils;

/**
 * 椅子调零使用
 *
 */

public class ChairSuperAdjustView extends View {

    /**
     * Half the width and height, set in onSizeChanged; all the triangles meet at this point, and
     * the labels are placed relative to it.
     */
    private int centerX;
    private int centerY;
    private Point pointTopLeft;//上左点
    private Point pointTopRight;//上右点
    private Point pointCenter;//中心点
    private Point pointBotLeft;//下左点
    private Point pointBotRight;//下右点
    private Path pathTop;//上面路径
    private Path pathBottom;//下面路径
    private Path pathRight;//右边路径
    /**
     * Hit areas rebuilt from the paths on every draw and tested by onTouchEvent.
     */
    private Region regionTop;//上按钮
    private Region regionBottom;//下按钮
    private Region regionRight;//右按钮
    private Paint paintSel;//绘制点击后状态画笔
    private Paint paintText;//绘制文字画笔
    private Paint paintLine;//绘制线条画笔

    /**
     * Stroke width in pixels of the two diagonals.
     */
    private int lineWidth=3;//调整线条的宽度

    /**
     * Selects which onDraw branch draws the labels; a value outside 0–3 draws no labels at all.
     */
    private int ClickIndex=0;//未选中0上1右2下3

    //点击事件
    private ButtonClickEvents buttonClickEvent;
    /**
     * Callbacks fired on ACTION_DOWN inside a triangle; the left triangle has none.
     */
    public interface ButtonClickEvents{
        //上按键点击
        void topButtonClick();
        //右按键点击
        void rightButtonClick();
        //下按键点击
        void bottomButtonClick();
    }

    /**
     * 点击处理事件
     */
    public void setOnButtonClickEvent(ButtonClickEvents buttonClickEvent)
    {
        // A null listener is allowed, and touches then still change the selection.
        this.buttonClickEvent = buttonClickEvent;
    }


    public ChairSuperAdjustView(Context context) {
        this(context,null);
    }

    public ChairSuperAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChairSuperAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The corners are the view's own bounds, so the diagonals run from edge to edge; for
        // example, a 600×400 view has centre (300,200) and corners (0,0), (600,0), (0,400) and
        // (600,400).
        centerX=w/2;
        centerY=h/2;
        pointCenter=new Point(centerX,centerY);
        pointTopLeft=new Point(0,0);
        pointTopRight=new Point(getWidth(),0);
        pointBotLeft=new Point(0,getHeight());
        pointBotRight=new Point(getWidth(),getHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintSel=new Paint();

        paintLine=new Paint();
        paintText=new Paint();
        paintText.setTypeface(Typeface.DEFAULT);
        paintText.setAntiAlias(true);

        paintLine.setStyle(Paint.Style.FILL_AND_STROKE);

        paintSel.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paintLine.setStrokeWidth(lineWidth);
        paintLine.setAntiAlias(true);
        paintLine.setColor(getResources().getColor(R.color.chair_superun_adjust_lineColor));

        //绘制两条对角线，把画面分成上、下、左、右四个区域
        Path linePath=new Path();
        // Both diagonals are in one path; the second moveTo starts a separate segment, so the two
        // lines are not joined.
        linePath.moveTo(pointTopLeft.x, pointTopLeft.y);
        linePath.lineTo(pointBotRight.x, pointBotRight.y);

        linePath.moveTo(pointTopRight.x, pointTopRight.y);
        linePath.lineTo(pointBotLeft.x, pointBotLeft.y);
        canvas.drawPath(linePath, paintLine);

        //绘制上面区域
        pathTop=new Path();
        // Each triangle runs from the centre to two corners and closes back, in the same pattern
        // for top, bottom and right; in the 600×400 example, the top triangle is (300,200), (0,0),
        // (600,0).
        pathTop.setFillType(Path.FillType.EVEN_ODD);
        pathTop.moveTo(pointCenter.x, pointCenter.y);
        pathTop.lineTo(pointTopLeft.x, pointTopLeft.y);
        pathTop.lineTo(pointTopRight.x, pointTopRight.y);
        pathTop.close();
        //绘制的区域
        RectF rectFTop=new RectF();
        pathTop.computeBounds(rectFTop, true);

        regionTop=new Region();
        // The region is the path clipped to its integer-cast bounding box, so hit tests follow the
        // triangle's shape rather than its rectangle.
        regionTop.setPath(pathTop, new Region((int)rectFTop.left,
                (int)rectFTop.top,(int)rectFTop.right,(int) rectFTop.bottom));

        //绘制下面区域
        pathBottom =new Path();
        pathBottom.setFillType(Path.FillType.EVEN_ODD);
        pathBottom.moveTo(pointCenter.x, pointCenter.y);
        pathBottom.lineTo(pointBotLeft.x, pointBotLeft.y);
        pathBottom.lineTo(pointBotRight.x, pointBotRight.y);
        pathBottom.close();
        //绘制的区域
        RectF rectFBottom=new RectF();
        pathBottom.computeBounds(rectFBottom, true);

        regionBottom =new Region();
        regionBottom.setPath(pathBottom, new Region((int)rectFBottom.left,
                (int)rectFBottom.top,(int)rectFBottom.right,(int) rectFBottom.bottom));

        //绘制右面区域
        pathRight =new Path();
        pathRight.setFillType(Path.FillType.EVEN_ODD);
        pathRight.moveTo(pointCenter.x, pointCenter.y);
        pathRight.lineTo(pointTopRight.x, pointTopRight.y);
        pathRight.lineTo(pointBotRight.x, pointBotRight.y);
        pathRight.close();
        //绘制的区域
        RectF rectFRight=new RectF();
        pathRight.computeBounds(rectFRight, true);

        regionRight =new Region();
        regionRight.setPath(pathRight, new Region((int)rectFRight.left,
                (int)rectFRight.top,(int)rectFRight.right,(int) rectFRight.bottom));

        String text_top_title= getContext().getString(R.string.chair_superun_adjust_zero_text1);
        String text_right_title=getContext().getString(R.string.chair_superun_adjust_zero_text2);
        String text_bottom_title=getContext().getString(R.string.chair_superun_adjust_zero_text3);

        // dp values are converted to pixels; for example, if dp2px gave 3 px per dp, these would
        // be 84, 36 and 120 px, the figures used in the examples below.
        int text_seat_size=dp2px(28);//显示G1. G2. G3字体的大小
        int text_size=dp2px(12);//显示上面中文
        int text_seat_space=dp2px(40);//显示G1. G2. G3与上面文字的间隔

        paintText.setTextSize(text_size);
        //显示中文时候的文字宽度，这里主要用来计算文字和G1之间的位置，G2, G3之间的位置
        float text_top_width= paintText.measureText(text_top_title);
        float text_right_width= paintText.measureText(text_right_title);
        float text_bottom_width= paintText.measureText(text_bottom_title);

        paintText.setTextSize(text_seat_size);
        float seat1_width= paintText.measureText("G1");
        float seat2_width= paintText.measureText("G2");
        float seat3_width= paintText.measureText("G3");


        //上面填充色
        LinearGradient shader_top=new LinearGradient(centerX, centerY,centerX, 0,
                getResources().getColor(R.color.chair_superun_adjust_white), 0x00, Shader.TileMode.CLAMP );
        paintSel.setShader(shader_top);
        canvas.drawPath(pathTop, paintSel);

        //下面填充色
        LinearGradient shader_bottom=new LinearGradient(centerX, centerY,
                centerX, getHeight(), getResources().getColor(R.color.chair_superun_adjust_selColor), 0x00, Shader.TileMode.CLAMP );
        paintSel.setShader(shader_bottom);
        canvas.drawPath(pathBottom, paintSel);

        // All four branches place the labels identically and differ only in colour: the selected
        // caption and G label get the highlight colour and all the others the normal one, while
        // index 0 uses the normal colour throughout.
        if(0==ClickIndex)
        {
            paintText.setColor(Color.parseColor("#A7E0FA"));
            paintText.setTextSize(text_size);

            // With centreY 300, text 36, seat 84 and gap 120 px, the top caption's baseline is 300
            // − 120 − 18 = 162 and G1's is 300 − 120 − 36 − 42 = 102, so G1 sits above its
            // caption.
            canvas.drawText(text_top_title, centerX-text_top_width/2,
                    centerY-text_seat_space-text_size/2, paintText);//画上面的文字
            // The right caption starts 120 px right of centre at baseline centreY + 42 − 18 =
            // centreY + 24; G2 sits above it at centreY − 42, centred over the caption's width.
            canvas.drawText(text_right_title, centerX+text_seat_space,
                    centerY+text_seat_size/2-text_size/2, paintText);//画右边的文字
            // Bottom: G3's baseline is at centreY + 120 + 42 = centreY + 162, and its caption is
            // below at centreY + 120 + 84 + 18 = centreY + 222.
            canvas.drawText(text_bottom_title, centerX-text_bottom_width/2,
                    centerY+text_seat_space+text_seat_size+text_size/2, paintText);//画底部文字

            paintText.setTextSize(text_seat_size);
            canvas.drawText("G1", centerX-seat1_width/2,
                    centerY-text_seat_space-text_size-text_seat_size/2, paintText);//画上面的文字
            canvas.drawText("G2", centerX+text_seat_space+text_right_width/2-seat2_width/2,
                    centerY-text_seat_size/2, paintText);//画右边的文字
            canvas.drawText("G3", centerX-seat3_width/2,
                    centerY+text_seat_space+text_seat_size/2, paintText);//画底部文字

        }else if(1==ClickIndex)
        {

            // Top (G1) is selected, so its caption and label take the highlight colour.
            paintText.setTextSize(text_size);
            paintText.setColor(Color.parseColor("#2998F7"));
            canvas.drawText(text_top_title, centerX-text_top_width/2,
                    centerY-text_seat_space-text_size/2, paintText);//画上面的文字

            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText(text_right_title, centerX+text_seat_space,
                    centerY+text_seat_size/2-text_size/2, paintText);//画右边的文字
            canvas.drawText(text_bottom_title, centerX-text_bottom_width/2,
                    centerY+text_seat_space+text_seat_size+text_size/2, paintText);//画底部文字

            paintText.setTextSize(text_seat_size);
            paintText.setColor(Color.parseColor("#2998F7"));
            canvas.drawText("G1", centerX-seat1_width/2,
                    centerY-text_seat_space-text_size-text_seat_size/2, paintText);//画上面的文字

            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText("G2", centerX+text_seat_space+text_right_width/2-seat2_width/2,
                    centerY-text_seat_size/2, paintText);//画右边的文字
            canvas.drawText("G3", centerX-seat3_width/2,
                    centerY+text_seat_space+text_seat_size/2, paintText);//画底部文字

        }else if(2==ClickIndex)
        {
            // Right (G2) is selected.
            paintText.setTextSize(text_size);
            paintText.setColor(Color.parseColor("#2998F7"));

            canvas.drawText(text_right_title, centerX+text_seat_space,
                    centerY+text_seat_size/2-text_size/2, paintText);//画右边的文字

            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText(text_top_title, centerX-text_top_width/2,
                    centerY-text_seat_space-text_size/2, paintText);//画上面的文字
            canvas.drawText(text_bottom_title, centerX-text_bottom_width/2,
                    centerY+text_seat_space+text_seat_size+text_size/2, paintText);//画底部文字

            paintText.setTextSize(text_seat_size);
            paintText.setColor(Color.parseColor("#2998F7"));

            canvas.drawText("G2", centerX+text_seat_space+text_right_width/2-seat2_width/2,
                    centerY-text_seat_size/2, paintText);//画右边的文字
            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText("G1", centerX-seat1_width/2,
                    centerY-text_seat_space-text_size-text_seat_size/2, paintText);//画上面的文字
            canvas.drawText("G3", centerX-seat3_width/2,
                    centerY+text_seat_space+text_seat_size/2, paintText);//画底部文字

        }else if(3==ClickIndex)
        {
            // Bottom (G3) is selected.
            paintText.setTextSize(text_size);
            paintText.setColor(Color.parseColor("#2998F7"));

            canvas.drawText(text_bottom_title, centerX-text_bottom_width/2,
                    centerY+text_seat_space+text_seat_size+text_size/2, paintText);//画底部文字

            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText(text_right_title, centerX+text_seat_space,
                    centerY+text_seat_size/2-text_size/2, paintText);//画右边的文字
            canvas.drawText(text_top_title, centerX-text_top_width/2,
                    centerY-text_seat_space-text_size/2, paintText);//画上面的文字

            paintText.setTextSize(text_seat_size);
            paintText.setColor(Color.parseColor("#2998F7"));
            canvas.drawText("G3", centerX-seat3_width/2,
                    centerY+text_seat_space+text_seat_size/2, paintText);//画底部文字

            paintText.setColor(Color.parseColor("#A7E0FA"));
            canvas.drawText("G1", centerX-seat1_width/2,
                    centerY-text_seat_space-text_size-text_seat_size/2, paintText);//画上面的文字

            canvas.drawText("G2", centerX+text_seat_space+text_right_width/2-seat2_width/2,
                    centerY-text_seat_size/2, paintText);//画右边的文字

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; returning true there claims the gesture, and every other
        // action returns false.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Point point = new Point();
                point.x =(int) event.getX();
                point.y =(int) event.getY();

                // invalidate only schedules a redraw, so that redraw already shows the ClickIndex
                // set below.
                invalidate();

                // Regions are tested in the order top, bottom, right, which decides the result for
                // points on shared edges; a touch in the left triangle changes nothing but still
                // returns true.
                if(regionTop.contains(point.x, point.y)) {
                    ClickIndex=1;
                    if(null!=buttonClickEvent)
                        buttonClickEvent.topButtonClick();
                } else if ( regionBottom.contains(point.x, point.y) ) {
                    ClickIndex=3;
                    if(null!=buttonClickEvent)
                        buttonClickEvent.bottomButtonClick();
                }else if(regionRight.contains(point.x,point.y))
                {
                    ClickIndex=2;
                    if(null!=buttonClickEvent)
                        buttonClickEvent.rightButtonClick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(float dpValue) {
        return DensityUtils.dip2px(getContext(), dpValue);
    }

	public void setState(int index){
    	// Sets the selection from outside, using the same 0–3 meaning as ClickIndex, and redraws
    	// without firing any callback.
    	this.ClickIndex = index;
    	invalidate();
	}
}
