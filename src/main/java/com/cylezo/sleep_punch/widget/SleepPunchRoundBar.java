/*
 * Draws a sleep check-in progress dial: a centre button bitmap ringed from below by a half-circle
 * arc with eight points, and, once data is set, the checked-in part of the arc, dotted decoration,
 * a knob, status text and a date under most points. setPunchData stores a PunchUserInfo and
 * invalidates the view. onSizeChanged must run before onDraw, because it fixes the centre, radii,
 * bitmap rectangle and dot shapes that onDraw reads. onDraw rebuilds the point list every frame
 * and uses the check-in count modulo 7 to choose how far the arc is filled and which point shows
 * "今天".
 */
package com.cylezo.sleep_punch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.common.utils.DensityUtils;
import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.PunchUserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description  签到进度条
 */

public class SleepPunchRoundBar extends View {

    //圆圈居中X
    private int centerX;
    //圆圈居中Y
    private int centerY;
    //控件的宽
    private int mTotalWidth;
    //控件的高
    private int mTotalHeight;
    //最外圆的半径
    private float mMaxRadius;
    //圆的宽度
    private float roundWidth;
    //圆基准半径
    private float radius;
    //圆的小按钮半径
    private float mBtnRadius;
    //主题圆的图像
    private Bitmap mBitmap;
    //主题圆的宽
    private int mBitWidth;
    //主题圆的高
    private int mBitthread;
    //主题圆的矩阵
    private Rect mDestRect;
    //已经到达的坐标的图像
    private Bitmap mArriveBitmap;
    //已经到达的坐标的图像宽
    private int mArriveWidth;
    //已经到达的坐标的图像高
    private int mArriveHeight;
    //大虚线的点形状
    private Path pathBigDash;
    //小虚线的点形状
    private Path pathSmallDash;
    //绘制图形的画笔
    private Paint paint;
    //虚线点的间距
    private float advanceBig;
    /**
     * Spacing between stamped small dots, as advanceBig is for the large ones; both are derived in
     * initPath from the half-circumference π·mMaxRadius.
     */
    private float advanceSmall;
    //绘制文字的画笔
    private Paint mTextPaint;
    //弧线上的坐标点集合
    private List<startPoint> subActionItems = new ArrayList<>();
    //顶部圈圈内部文字
    private String mTextNum;
    //签到文字
    private String mTextPunch;
    //顶部间隔空间
    private int padding;
    //签到天数文字大小
    private float numTextSize;
    //顶部文字
    private float tipTextSize;
    //签到状态文字大小
    private float punchTextSize;
    //时间文字大小
    private float dateSize;
    //弧线颜色
    private int  lineColor;
    //已签到弧线颜色
    private int  lineBgColor;
    //虚线颜色
    private int dashColor;
    //中部文字颜色
    private int roundTextColor;
    //日期文字颜色
    private int dateColor;
    //中部按钮背景色
    private int  cycleColor;

    //签到数据
    private PunchUserInfo punchDay;

    public SleepPunchRoundBar(Context context) {
        this(context, null);
    }

    public SleepPunchRoundBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initTextSize must precede initPaint, which reads dateSize, and initBitmap
     * must precede initTextDatePaint, which reads roundTextColor. Anything depending on the view's
     * size waits for onSizeChanged.
     */
    public SleepPunchRoundBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTextSize();
        initBitmap();
        initPaint();
        initTextDatePaint();
    }

    /**
     * Needs centerX, centerY and mMaxRadius, so it is only called from onSizeChanged; mDestRect is
     * the button bitmap's own size centred on the view.
     */
    private void initPath(){
        int left = centerX - mBitWidth / 2;
        int top = centerY - mBitthread / 2;
        int right = centerX + mBitWidth / 2;
        int bottom = centerY + mBitthread / 2;
        mDestRect = new Rect(left, top, right, bottom);
        //定义虚线样式
        float mDash = dp2px(1);
        pathSmallDash = new Path();
        advanceSmall = (float) ((Math.PI * mMaxRadius - mDash )/48);
        pathSmallDash.addCircle(0, 0, mDash, Path.Direction.CCW);
        //定义大虚线样式
        float largeMDash = dp2px(2.5f);
        pathBigDash = new Path();
        // π·mMaxRadius is the length of the 180° arc. E.g. with mMaxRadius 315px at 3px per dp,
        // the small advance is (989.6 − 3)/48 ≈ 20.6px and the big one is (989.6 − 7.5·20)/6 ≈
        // 140px.
        advanceBig = (float) ((Math.PI * mMaxRadius - ( largeMDash ) * 20)/6);
        pathBigDash.addCircle(0, 0, largeMDash, Path.Direction.CCW);
    }


    /**
     * Converts dp to pixels for this view's context through DensityUtils.
     */
    private float dp2px(float value){
        return DensityUtils.dip2px(getContext(),value);
    }


    /**
     * Decodes both bitmaps once and caches their pixel sizes: mBitWidth later sets the arc radius
     * and mBitthread sets the lower text baselines. All colours are resolved here too.
     */
    private void initBitmap(){
        //中部按钮背景图片的宽高
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.punch_home_topbtn_bg);
        mBitWidth = mBitmap.getWidth();
        mBitthread = mBitmap.getHeight();
        //已到打卡地点图片的高宽
        mArriveBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.punch_top_arrive_img);
        mArriveWidth =  mArriveBitmap.getWidth();
        mArriveHeight = mArriveBitmap.getHeight();
        //背景颜色
        lineColor = getColor(R.color.punch_home_topBtnLineColor);
        cycleColor = getColor(R.color.punch_home_cycleBtnColor);
        lineBgColor = getColor(R.color.punch_home_lineBgColor);
        //虚线的颜色
        dashColor = getColor(R.color.punch_home_dashColor);
        //顶部中部文字颜色
        roundTextColor= getColor(R.color.punch_home_roundTextColor);
        //底部时间文字颜色
        dateColor = getColor(R.color.punch_home_dateColor);

    }

    /**
     * Resolves a colour resource id through this view's resources.
     */
    protected int getColor(int id){
            return getResources().getColor(id);
    }

    /**
     * onDraw calls this at the start of every frame, so the brand-new Paint drops the colour,
     * stroke width, style and path effect left from the last frame.
     */
    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setTextSize(dateSize);
    }

    /**
     * Created once; onDraw sets size and colour explicitly before each drawText, so the 51dp size
     * here never reaches the screen.
     */
    private void initTextDatePaint(){
        mTextPaint = new Paint();
        mTextPaint.setColor(roundTextColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(51));
    }

    /**
     * Fixed dp sizes in pixels; called first in the constructor because initPaint reads dateSize.
     */
    private void initTextSize(){
        numTextSize = dp2px(51);
        tipTextSize = dp2px(16);
        punchTextSize = dp2px(11);
        dateSize = dp2px(9);
        padding = (int)dp2px(5);
    }

    /**
     * 计算圆心、圆弧半径等尺寸
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
        centerX = mTotalWidth / 2;
        centerY = mTotalHeight / 2;
        roundWidth = dp2px(10);
        mBtnRadius = (float) (roundWidth * 0.6); //定义小球半径
        radius = roundWidth / 2;
        // The stroke (roundWidth wide) is centred on mMaxRadius, so its inner edge lies at
        // mBitWidth/2 and hugs the bitmap. E.g. 10dp = 30px and a 600px bitmap give radius 15,
        // mMaxRadius 315 and knob radius 18.
        mMaxRadius = radius + mBitWidth / 2;
        // Must follow the radius computation because the rectangle and dot spacing depend on it.
        initPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //更新paint
        initPaint();
        // mDestRect exists only after onSizeChanged has run.
        canvas.drawBitmap(mBitmap, null, mDestRect, paint);
        paint.setColor(lineColor);

        RectF mWidgetSize = new RectF((int)(centerX-mMaxRadius),(int)( centerY-mMaxRadius),(int) (centerX+mMaxRadius),(int)(centerY+mMaxRadius));
        Path path = new Path();
        // Android measures angles clockwise from 3 o'clock with y pointing down, so this is the
        // lower half of the circle, starting at the right end and finishing at the left.
        path.addArc(mWidgetSize,0,180);
        paint.setStrokeWidth(roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path,paint);
        paint.setStyle(Paint.Style.FILL);
        //初始化一个PathMeasure对象，用于截取达到指定效果的Path
        float[] pos = new float[]{0,0};
        PathMeasure mPathMeasure = new PathMeasure(path,false);
        subActionItems.clear();
        // Point i sits at i/7 of the arc length: index 0 is the right end, index 7 the left end,
        // with seven equal segments between.
        for (int i = 0; i < 8 ; i++) {
            //获取到distance长度下对应位置的坐标(x,y)
            mPathMeasure.getPosTan(((1 * mPathMeasure.getLength()) / 7) * i, pos, null);
            subActionItems.add(new startPoint(pos[0],pos[1]));
        }
        //绘制坐标点
        if (subActionItems.size() > 0) {
            // Caps of radius roundWidth/2 round off both ends of the stroke in lineColor.
            canvas.drawCircle(subActionItems.get(subActionItems.size() - 1).x, subActionItems.get(subActionItems.size() - 1).y, radius, paint);
            canvas.drawCircle(subActionItems.get(0).x, subActionItems.get(0).y, radius, paint);
        }
        if (punchDay != null){
            paint.setColor(lineBgColor);
            int end = 0;
            Path path1 = new Path();
            int start = 0;
            //当前周期内已签到的天数
            start = punchDay.getPunchSitcom() % 7;
            //整周期时：今天已签到则显示满7天，否则显示0天
            if (start == 0) {
                end = punchDay.isPunch() ? 7 : 0;
            } else {
                end = start;
            }
            //弧度起点 视觉开始签到那一天
            int lineStart = 8 - end;
            //已签到部分的圆弧
            path1.addArc(mWidgetSize, 180 - (1 * 180f ) / 7 * end, (1 * 180f) / 7 * end);
            //弧度终点那一天
            mPathMeasure.getPosTan(((1 * mPathMeasure.getLength()) / 7) * lineStart, pos, null);
            //绘制签到起点的坐标点
            canvas.drawCircle(pos[0],pos[1], radius, paint);
            // At full length the position is the left end, repainted in lineBgColor. The lookup
            // above at lineStart/7 gives, for end 3, the point at 5/7; for end 0 lineStart is 8,
            // and PathMeasure pins distances past the length to the end.
            mPathMeasure.getPosTan(((1 * mPathMeasure.getLength()) / 1), pos, null);
            //绘制最后一个坐标点
            canvas.drawCircle(pos[0], pos[1], radius, paint);
            //绘制已签到圆弧
            paint.setStyle(Paint.Style.STROKE);
            // path1 starts at angle 180 − 180·end/7 and ends at 180°, so it covers points 7 − end
            // through 7; e.g. end 3 fills points 4 to 7. It is still drawn with the roundWidth
            // stroke.
            canvas.drawPath(path1,paint);
            // Both dot patterns are stamped along the whole arc from its right end with phase 0,
            // small dots first, then large ones on top.
            paint.setColor(dashColor);
            //绘制背景虚线
            paint.setPathEffect(new PathDashPathEffect(pathSmallDash, advanceSmall, 0, PathDashPathEffect.Style.ROTATE));
            //绘制虚线
            canvas.drawPath(path, paint);
            paint.setPathEffect(new PathDashPathEffect(pathBigDash, advanceBig, 0, PathDashPathEffect.Style.ROTATE));
            //绘制虚线
            canvas.drawPath(path, paint);
            // Cleared so the knob and text below are not stamped as dots.
            paint.setPathEffect(null);
            // Index of the current-position button; end stays within 0..7, so buttonIndex always fits
            // the 8-entry list.
            int buttonIndex = 7 - end;
            // The knob sits at the start of the filled arc and is slightly larger than the caps
            // (0.6 versus 0.5 of roundWidth).
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(cycleColor);
            //绘制当前位置的按钮
            canvas.drawCircle(subActionItems.get(buttonIndex).x, subActionItems.get(buttonIndex).y, mBtnRadius, paint);

            //按钮内部两行文字
            if (punchDay.isPunch()){
                // Layout: the label sits above centre, the count's baseline is a quarter of its
                // size below centre, "天" follows the count after padding, and the time line sits a
                // quarter of the bitmap height below centre.
                float textWidth;
                mTextPaint.setColor(Color.BLACK );
                mTextPaint.setTextSize(tipTextSize);
                float perWidth = mTextPaint.measureText("累计早睡");
                //中部状态文字（累计早睡）
                canvas.drawText("累计早睡", centerX - perWidth/2, centerY - numTextSize/2 -  tipTextSize/2 - padding, mTextPaint);

                // Shows the full count, not the modulo-7 value used for the arc.
                mTextNum = punchDay.getPunchSitcom() + "";
                if (mTextNum != null) {
                    //中部文字（天数）
                    mTextPaint.setTextSize(numTextSize);
                    textWidth = mTextPaint.measureText(mTextNum);
                    float draw = ((centerX - textWidth / 2));
                    canvas.drawText(mTextNum, draw, centerY + numTextSize/4, mTextPaint);
                    //中部文字（“天”）
                    mTextPaint.setTextSize(tipTextSize);
                    canvas.drawText("天",centerX + textWidth/2+padding,centerY + numTextSize/4, mTextPaint);
                }
                //底部第二行文字（打卡成功）
                mTextPunch = punchDay.getPunchTime()+"打卡成功";
                if (mTextPunch != null) {
                    mTextPaint.setTextSize(punchTextSize);
                    mTextPaint.setColor(roundTextColor);
                    textWidth = mTextPaint.measureText(mTextPunch);
                    canvas.drawText(mTextPunch, centerX - textWidth / 2, centerY + mBitthread / 4, mTextPaint);
                }
            }else {
                //按钮内部文字 第一行 21:00-00:00
                mTextPaint.setColor(Color.BLACK );
                // Fixed 22dp and 16dp lines placed around the centre, then "未打卡" on the same
                // baseline the checked-in branch uses for its time line.
                mTextPaint.setTextSize(dp2px(22));
                float perWidth = mTextPaint.measureText("21:00-00:00");
                //第一行文字
                canvas.drawText("21:00-00:00", centerX - perWidth/2, centerY - dp2px(22)/2 , mTextPaint);
                mTextPaint.setTextSize(dp2px(16));
                perWidth = mTextPaint.measureText("来打卡喔");
                canvas.drawText("来打卡喔", centerX - perWidth/2, centerY + dp2px(22)/2 + dp2px(16)/2 , mTextPaint);
                mTextPaint.setTextSize(punchTextSize);
                mTextPaint.setColor(roundTextColor);
                perWidth = mTextPaint.measureText("未打卡");
                canvas.drawText("未打卡", centerX - perWidth/2, centerY + mBitthread / 4, mTextPaint);
            }

            // Dates are stepped from the current date, one day per point.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            DateFormat format = new SimpleDateFormat("MM-dd");

            mTextPaint.setTextSize(dateSize);
            mTextPaint.setColor(dateColor);
            // todayIndex is the index that shows "今天". Not punched, end 3: buttonIndex 4, todayIndex 3, index 6 is
            // today-3, so index 3 lands on today.
            int todayIndex = 0;
            if (!punchDay.isPunch()){
                 todayIndex = buttonIndex - 1;
                cal.add(Calendar.DATE, - end);
            }else {
                todayIndex =  buttonIndex ;
                // When punched, today sits on buttonIndex itself; e.g. end 3 makes index 6 today-2 and
                // index 4 today.
                cal.add(Calendar.DATE, - end  + 1  );
            }
            // From here the date advances one day per point, going from index 6 down to index 0,
            // so index k shows the index-6 date plus 6 − k days. Point 7 gets no label. With a
            // non-negative count, todayIndex always falls in 0..6.
            String dateStr =  format.format(cal.getTime());
            //第6个坐标点的日期
            if(6 == todayIndex  ){
                //显示今天
                canvas.drawText("今天",subActionItems.get(6).x  - paint.measureText("今天")/2*3,subActionItems.get(6).y + dp2px(25), paint);
            }
            else {
                // The index-6 label is moved left by one and a half text widths rather than
                // centred.
                canvas.drawText(dateStr,subActionItems.get(6).x - mTextPaint.measureText(dateStr)/2*3,subActionItems.get(6).y + dp2px(25), mTextPaint);
            }
            // i runs 3 to 6, labelling positions 5, 4, 3 and 2 in that order.
            for (int i = 3; i < subActionItems.size()-1; i++) {
                //依次绘制第5到第2个坐标点的日期
                int position = 8 - i;
                cal.add(Calendar.DATE, 1);
                dateStr =  format.format(cal.getTime());
                if(position == todayIndex ){
                    //显示今天
                    canvas.drawText("今天",subActionItems.get(position).x - paint.measureText("今天")/2,subActionItems.get(position).y + dp2px(25), paint);
                }else {
                    canvas.drawText(dateStr,subActionItems.get(position).x - mTextPaint.measureText(dateStr)/2,subActionItems.get(position).y + dp2px(25), mTextPaint);
                }
            }
            cal.add(Calendar.DATE, 1);
            dateStr =  format.format(cal.getTime());
            if( 1 == todayIndex  ){
                //显示今天
                canvas.drawText("今天",subActionItems.get(1).x  + paint.measureText("今天")/2  ,subActionItems.get(1).y + dp2px(25), paint);
            }
            else {
                // The index-1 label is shifted right by half its width.
                canvas.drawText(dateStr,subActionItems.get(1).x  + mTextPaint.measureText(dateStr)/2,subActionItems.get(1).y + dp2px(25), mTextPaint);
            }

            cal.add(Calendar.DATE, 1);
            dateStr =  format.format(cal.getTime());
            if(0 == todayIndex  ){
                //显示今天
                canvas.drawText("今天",subActionItems.get(0).x + paint.measureText("今天") ,subActionItems.get(0).y , paint);
            }
            else {
                // Index 0 is the arc's right end at centre height, so its date goes 15dp to the
                // right and is roughly centred vertically on the point.
                canvas.drawText(dateStr,subActionItems.get(0).x   + dp2px(15) ,subActionItems.get(0).y + dateSize/2, mTextPaint);
            }
           float aX = subActionItems.get(0).x;
            float aY = subActionItems.get(0).y - dp2px(10);
            //绘制已到达坐标点的图片
            Rect rect = new Rect((int)(aX - mArriveWidth/2),(int)( aY - mArriveHeight),(int)(aX + mArriveWidth/2),(int)aY);
            canvas.drawBitmap(mArriveBitmap, null, rect, paint);

        }
    }

    /**
     * 更新签到数据
     * @param punchDay
     */
    public void setPunchData(PunchUserInfo punchDay){
        // invalidate schedules onDraw; with a null value onDraw draws only the bitmap, the base
        // arc and its two caps.
        this.punchDay = punchDay;
        invalidate();
    }


    /**
     * 坐标点的类
     */
    class  startPoint {
        /**
         * onDraw reads these coordinates directly; each point is rebuilt every frame from the
         * PathMeasure lookup.
         */
        private float x;
        private float y;

        public startPoint(float x, float y){
            this.x = x;
            this.y = y;
        }
    }


}
