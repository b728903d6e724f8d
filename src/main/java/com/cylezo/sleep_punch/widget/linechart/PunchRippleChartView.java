/*
 * Draws a line chart of how many people signed in at each time from 21:00 to 24:00, with grid
 * lines, axis labels, a "no data" placeholder and a long-press crosshair with an info bubble.
 * setDataList finds the largest count, rounds it up to the y-axis top and works out pixels per
 * unit on each axis. onMeasure sets the size and recomputes those scales once data exists. Each
 * onDraw pass stores every point's screen position in its PunchData, and nearestPoint reads those
 * positions later. Touch down and move events pick the point nearest the finger's x, report its
 * date and index to the listener, and trigger a redraw.
 */
package com.cylezo.sleep_punch.widget.linechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.PunchData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @description 签到人数走势View
 */
public class PunchRippleChartView extends View {

    //view宽度
    protected int mWidth;
    //view高度
    protected int mHeight;

    //数据集合
    List<PunchData> mPunchDataList;
    //最大值对象
    PunchData mMaxPunchData;
    //最小值对象
    PunchData mMinPunchData;
    //y轴人数最大刻度
    int mPeopleY;

    //坐标系
    Paint mXYPaint;

    //画折线
    Paint mBrokenPaint;

    //画基准横线
    Paint mInnerXPaint;

    //长按查看something
    Paint mLongPressPaint;

    /**************************整体边距************************************/
    //图内容距顶部的距离
    float mPaddingTop = 100.0F;

    //图内容距离底部的距离
    float mPaddingBottom = 70.0F;

    //图内容距离开始的距离
    float mPaddingLeft = 125.0F;
    //图内容距离尾部的距离
    float mPaddingRight = 30.0F;
    /***********************************************************************/

    /********************宽度变化数据标志*********************************/
    //文字部分距离左侧的距离
    float mTextPaddingLeft = 175.0F;
    //文字部分距离右侧的距离
    float mTextPaddingRight = 80.0F;
    /***********************************************************************/
    /***********************长按查看人数paint******************************/
    //顶部左右距离
    float mTextPaddingH = 70.0F;
    float mPerX; // 横向一个单位占多少
    float mPerY; // 纵向一个单位占多少

    /**************************加载中*********************************************/
    final float mLoadingTextSize = 40.0F;
    Paint mLoadingPaint;
    final String mLoadingText = "无签到数据";
    private Bitmap mBitmap;
    /**
     * Starts true so the placeholder text shows until setDataList calls hiddenLoadingPaint;
     * nothing here sets it back to true.
     */
    boolean mDrawLoadingPaint = true;

    /**
     * X Y paint size
     */
    final float mXYTextSize = 24.0F;

    //文字距离左侧的距离
    final float mLeftTxtPadding = 25.0F;
    //文字距离底部的距离
    final float mBottomTxtPadding = 40.0F;
    /***********************展示基准***************************************************/
    //基准线宽度
    float mInnerXStrokeWidth = 1.0F;

    /*********************数据变换监听*************************************************/
    private OnLongPressListener onLongPressListener;

    /**
     * Set by every touch down or move and cleared only by setDataList, so the crosshair and bubble
     * stay on screen after the finger lifts.
     */
    boolean mDrawLongPressPaint = false;
    boolean mCurPaint = false;
    //按下事件
    float mPressX;
    float mPressY;
    //按下了多久位移超过 0 则为长按
    final long DEF_LONGPRESS_LENGTH = 0;
    /**
     * Down time of the current gesture. Each move's event time is compared with it, so any move
     * after the down counts as a long press.
     */
    long mPressTime;
    //按下的日期
    Long mDownDate;
    //按下的数据下标
    int mDownIndex;
    //长按显示字体大小
    final float mLongPressTextSize = convertDp2Px(12.0F);
    //长按显示日期paint
    Paint mDateBubbPaint;
    /*************************************************************************************/

    /**
     * DEF
     */
    protected float DEF_WIDTH = 650.0F;
    /**
     * Fallback size in pixels that onMeasure uses for any dimension measured AT_MOST.
     */
    protected float DEF_HIGHT = 400.0F;


    /**
     * The other constructors all delegate here, so every paint and the icon bitmap exist before
     * the first measure or draw.
     */
    public PunchRippleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttrs();
    }

    public PunchRippleChartView(Context context) {
        this(context, null);
    }

    public PunchRippleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn before the empty check so the placeholder still shows when there is no data.
        showLoadingPaint(canvas);
        if (null == mPunchDataList || mPunchDataList.size() == 0) return;

        drawInnerXPaint(canvas);
        // Must run before drawLongPress, because it stores the screen positions that nearestPoint
        // reads later in the same pass.
        drawBrokenPaint(canvas);
        drawXYPaint(canvas);
        drawLongPress(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting to 0 means the listener gets 0 as the date when there are no points to
                // pick from.
                mPressTime = event.getDownTime();
                mDownDate = (long) 0;
                mPressX = event.getX();
                mPressY = event.getY();

                showLongPressView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event time minus down time is positive for any later move, so each move re-picks
                // the nearest point.
                if (event.getEventTime() - mPressTime > 0) {
                    //时间大于0则为长按事件
                    mPressX = event.getX();
                    mPressY = event.getY();

                    showLongPressView();
                }
                break;
            default:
                break;
        }

        // Returning true for every action keeps the rest of the gesture's move events coming to
        // this view.
        return true;
    }

    private void initAttrs() {
        //loading paint
        initLoadingPaint();
        //initInnerXpaint
        initInnerXPaint();
        //initXYpaint
        initXYPaint();
        //initBrokenPaint
        initBrokenPaint();
        //初始化长按提示日期的paint
        initTextDatePaint();
        //init long press paint
        initLongPressPaint();
        //顶部文字
        initTopTxt();
        //图标
        initBitmap();
    }

    /**
     * Icon drawn in the long-press bubble between the people count and the time.
     */
    private void initBitmap() {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.punch_chart_alarm_white);
    }


    private void initTextDatePaint() {
        mDateBubbPaint = new Paint();
        mDateBubbPaint.setStyle(Paint.Style.FILL);
        mDateBubbPaint.setAntiAlias(true);
        mDateBubbPaint.setTextSize(mLongPressTextSize);
    }

    private void initLoadingPaint() {
        mLoadingPaint = new Paint();
        mLoadingPaint.setColor(getColor(R.color.punch_home_lineBgColor));
        mLoadingPaint.setTextSize(mLoadingTextSize);
        mLoadingPaint.setAntiAlias(true);
    }

    /**
     * Also switches the whole view to a software layer, which affects every draw, not just the
     * grid lines.
     */
    private void initInnerXPaint() {
        mInnerXPaint = new Paint();
        mInnerXPaint.setColor(getColor(R.color.punch_home_lineChart_dashLineColor));
        mInnerXPaint.setStrokeWidth(convertDp2Px(mInnerXStrokeWidth));
        mInnerXPaint.setStyle(Paint.Style.STROKE);

        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    private void initXYPaint() {
        mXYPaint = new Paint();
        mXYPaint.setColor(getColor(R.color.punch_home_lineChart_dashLineColor));
        mXYPaint.setTextSize(mXYTextSize);
        mXYPaint.setAntiAlias(true);
    }

    private void initBrokenPaint() {
        mBrokenPaint = new Paint();
        mBrokenPaint.setAntiAlias(true);
        mBrokenPaint.setColor(getColor(R.color.punch_home_ripperChart_brokeBg));
        mBrokenPaint.setStrokeWidth(convertDp2Px(4));
        // Rounds each joint of the polyline with a 20 px corner radius.
        mBrokenPaint.setPathEffect(new CornerPathEffect(20));
        mBrokenPaint.setStyle(Paint.Style.STROKE);
    }

    private void initLongPressPaint() {
        mLongPressPaint = new Paint();
        mLongPressPaint.setColor(getColor(R.color.punch_home_lineChart_dashLineColor));
        mLongPressPaint.setStyle(Paint.Style.FILL);
        mLongPressPaint.setAntiAlias(true);
        mLongPressPaint.setTextSize(mLongPressTextSize);
        //虚线model
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        // Dashes of 5 on and 5 off with phase 1 apply to the crosshair lines; FILL style makes the
        // marker circle solid.
        mLongPressPaint.setPathEffect(effects);
    }

    /**
     * Fills mLongPressTxtPaint, which is declared further down the class.
     */
    private void initTopTxt() {
        mLongPressTxtPaint = new Paint();
        mLongPressTxtPaint.setColor(getColor(R.color.punch_home_minBgColor));
        mLongPressTxtPaint.setTextSize(mLongPressTextSize);
        mLongPressTxtPaint.setAntiAlias(true);
    }

    private void showLoadingPaint(Canvas canvas) {
        if (!mDrawLoadingPaint) return;

        // x is half the view width minus half the text width, so the text is centred; y is the
        // text baseline at mid-height.
        canvas.drawText(mLoadingText, mWidth / 2 - mLoadingPaint.measureText(mLoadingText) / 2f, mHeight / 2, mLoadingPaint);
    }

    /**
     * 画内部的基准线
     */
    private void drawInnerXPaint(Canvas canvas) {
        // Splits the plot height into 5 bands. Example: height 400 gives (400-70-100)/5 = 46, so
        // lines fall at 100, 146, 192, 238 and 284, plus the bottom line at 330.
        float perPadding = (mHeight - mPaddingBottom - mPaddingTop) / 5;

        int i = 0;
        for (; i < 5; i++) {
            canvas.drawLine(mPaddingLeft + 0, mPaddingTop + i * perPadding, mWidth - mPaddingRight, mPaddingTop + i * perPadding, mInnerXPaint);
        }

        // Bottom line of the plot, where a count of zero is drawn.
        canvas.drawLine(mPaddingLeft + 0, mHeight - mPaddingBottom, mWidth - mPaddingRight, mHeight - mPaddingBottom, mInnerXPaint);
    }

    /**
     * Writes floatX and floatY into the caller's PunchData objects; nearestPoint and drawLongPress
     * depend on these values.
     */
    private void drawBrokenPaint(Canvas canvas) {
        PunchData punchData = mPunchDataList.get(0);
        Path path = new Path();
        // Example: height 400 and mPeopleY 400 give mPerY = 230/400, so 200 people sit at 330 -
        // 115 = 215.
        float y = mHeight - mPaddingBottom - mPerY * punchData.numPeople;
        // punchTime counts minutes after 21:00. Example: width 650 gives mPerX = 395/180 ≈ 2.19,
        // so punchTime 90 lands at about 175 + 197.5 = 372.5.
        punchData.floatX = mTextPaddingLeft + (mPerX * punchData.punchTime);
        punchData.floatY = y;
        path.moveTo(punchData.floatX, y);

        // Points are joined in list order; nothing here sorts them by time.
        for (int i = 1; i < mPunchDataList.size(); i++) {
            punchData = mPunchDataList.get(i);
            float tmpX = mTextPaddingLeft + mPerX * punchData.punchTime;
            float tmpY = mHeight - mPaddingBottom - mPerY * punchData.numPeople;

            punchData.floatX = tmpX;
            punchData.floatY = tmpY;

            path.lineTo(tmpX, tmpY);
        }
        canvas.drawPath(path, mBrokenPaint);
    }

    private void drawXYPaint(Canvas canvas) {
        drawYPaint(canvas);
        drawXPaint(canvas);
    }

    /**
     * 展示长按View包括，长按人数和时间，
     *
     * @param canvas
     */
    private void drawLongPress(Canvas canvas) {
        if (!mDrawLongPressPaint)
            return;

        // Picks the point by the last press x, using positions stored by the drawBrokenPaint call
        // earlier in this same draw pass.
        PunchData tmpData = nearestPoint();
        //上下线
        canvas.drawLine(mPaddingLeft, tmpData.floatY, mWidth - mPaddingRight, tmpData.floatY, mLongPressPaint);
        //左右线
        canvas.drawLine(tmpData.floatX, mPaddingTop, tmpData.floatX, mHeight - mPaddingBottom, mLongPressPaint);
        //画圆
        canvas.drawCircle(tmpData.floatX, tmpData.floatY, 5, mLongPressPaint);
        // Resets the bubble colour on every draw, because the text below leaves this paint set to
        // white.
        mDateBubbPaint.setColor(getColor(R.color.punch_home_ripperChart_topBgColor));

        // Turns minutes after 21:00 into a clock time. Example: 95 gives hour offset 1 and minute
        // 35, so the label reads "22:35".
        int rotate = tmpData.punchTime / 60;
        int tick = Integer.valueOf(tmpData.punchTime) % 60;
        DecimalFormat format = new DecimalFormat("00");
        String formatTick = format.format(tick);
        StringBuilder peopleNum = new StringBuilder().append(tmpData.numPeople).append("人");
        StringBuilder builder = new StringBuilder().append(rotate + 21).append(":").append(formatTick);

        // Measured with mLongPressPaint, which has the same text size as mDateBubbPaint.
        float timeX = (mLongPressPaint.measureText(builder.toString()));
        float peopleNumX = (mLongPressPaint.measureText(peopleNum.toString()));
        float peopleNumY = mPaddingTop - 20;

        //总X
        float allX = timeX + peopleNumX;

        // Half the bubble width: both texts, the icon and mTextPaddingH of horizontal padding.
        float half = (allX + mBitmap.getWidth() + mTextPaddingH) / 2;
        float allXwithbitmap = allX + mBitmap.getWidth();
        // If a centred bubble would run past the right edge, it is drawn to the left of the point
        // instead.
        if (tmpData.floatX + half > getWidth()) {
            // The right edge sits mTextPaddingH/2 (35 px) right of the point, and the left edge
            // sits a full content width plus 35 left of it. The bubble spans y from 10 to
            // mPaddingTop - 20 = 80.
            RectF rectF = new RectF(tmpData.floatX - allXwithbitmap - mTextPaddingH / 2, 10, tmpData.floatX + mTextPaddingH / 2, mPaddingTop - 20);
            // Corner radius is 80/6, about 13.3 px.
            canvas.drawRoundRect(rectF, peopleNumY / 6, peopleNumY / 6, mDateBubbPaint);
            mDateBubbPaint.setColor(Color.WHITE);
            // Baseline at 40 plus half the text size, so the text sits roughly centred in the 10
            // to 80 band.
            canvas.drawText(peopleNum.toString(), tmpData.floatX - allXwithbitmap - mTextPaddingH / 4, peopleNumY / 2 + mLongPressTextSize / 2, mDateBubbPaint);
            canvas.drawBitmap(mBitmap, tmpData.floatX - allXwithbitmap + peopleNumX, peopleNumY / 2 - mBitmap.getHeight() / 2 + 5, mDateBubbPaint);
            canvas.drawText(builder.toString(), tmpData.floatX - allXwithbitmap + mTextPaddingH / 4 + peopleNumX + mBitmap.getWidth(), peopleNumY / 2 + mLongPressTextSize / 2, mDateBubbPaint);

        } else {
            // Normal case: the bubble is centred horizontally on the point.
            RectF rectF = new RectF(tmpData.floatX - half, 10, tmpData.floatX + half, mPaddingTop - 20);
            canvas.drawRoundRect(rectF, peopleNumY / 6, peopleNumY / 6, mDateBubbPaint);
            mDateBubbPaint.setColor(Color.WHITE);
            canvas.drawText(peopleNum.toString(), tmpData.floatX - half + mTextPaddingH / 4, peopleNumY / 2 + mLongPressTextSize / 2, mDateBubbPaint);
            // Count text, then the icon, then the time, with mTextPaddingH/4 of spacing between
            // each.
            canvas.drawBitmap(mBitmap, tmpData.floatX - half + mTextPaddingH / 2 + peopleNumX, peopleNumY / 2 - mBitmap.getHeight() / 2 + 5, mDateBubbPaint);
            canvas.drawText(builder.toString(), tmpData.floatX - half + mTextPaddingH / 4 * 3 + peopleNumX + mBitmap.getWidth(), peopleNumY / 2 + mLongPressTextSize / 2, mDateBubbPaint);

        }
    }

    /**
     * Assigned in initTopTxt.
     */
    Paint mLongPressTxtPaint;

    /**
     * 画x时间
     *
     * @param canvas
     */
    private void drawXPaint(Canvas canvas) {
        int wPading = (int) (mTextPaddingLeft);
        // Six intervals over the same span as mPerX: 180 minutes / 6 = 30 minutes per label.
        float perX = (mWidth - mTextPaddingLeft - mTextPaddingRight) / 6;

        float y = mHeight - mPaddingBottom + mBottomTxtPadding;

        String start = "21:00";
        canvas.drawText(start, wPading - mXYPaint.measureText(start) / 2, y, mXYPaint);

        int rotate = 21;

        // Odd i adds ":30" and even i moves to the next hour first, giving 21:30, 22:00, 22:30,
        // 23:00, 23:30, 24:00.
        for (int i = 1; i < 7; i++) {
            StringBuilder builder = new StringBuilder();
            if (i % 2 == 0) {
                if (i != 0) {
                    rotate++;
                }
                builder.append(rotate).append(":").append("00");
            } else {
                builder.append(rotate).append(":").append("30");
            }
            String txt = builder.toString();
            canvas.drawText(txt, wPading + i * perX - (mXYPaint.measureText(txt) / 2), y, mXYPaint);
        }
    }

    /**
     * 画y人数
     *
     * @param canvas
     */
    private void drawYPaint(Canvas canvas) {

        // Places the right edge of "0" mLeftTxtPadding to the left of the plot edge.
        float xt = mXYPaint.measureText("0") + mLeftTxtPadding;
        String str = "0";
        canvas.drawText(str, mPaddingLeft - xt, mHeight - mPaddingBottom, mXYPaint);

        // Dividing by 5 always gives a terminating decimal, so this BigDecimal division never
        // throws.
        BigDecimal yStep = new BigDecimal(mPeopleY).divide(new BigDecimal(5));
        // The five labels sit on the same 1/5 steps as the grid lines in drawInnerXPaint. Example:
        // mPeopleY 400 gives a step of 80 and labels 80 to 400. A top of 11 gives a step of 2.2.
        float perY = (mHeight - mPaddingBottom - mPaddingTop) / 5;

        for (int i = 1; i <= 5; i++) {
            StringBuilder builder = new StringBuilder();
            // The label is 0 + i × step, so label i sits on the i-th grid line up from the bottom.
            builder.append(new BigDecimal(str).add(yStep.multiply(new BigDecimal(i))));
            String string = builder.toString();
            // Right-aligned by subtracting the text width; the baseline sits on the matching grid
            // line.
            canvas.drawText(string, mPaddingLeft - mXYPaint.measureText(string) - mLeftTxtPadding, mHeight - mPaddingBottom - perY * i, mXYPaint);
        }
    }

    /**
     * 以长按X为准，寻找最近的数据X作为当前值。Starts from the first point, so a press always picks
     * some point, even a press left of all data.
     */
    private PunchData nearestPoint() {
        float distX = Integer.MAX_VALUE;
        PunchData tmpData = mPunchDataList.get(0);
        for (int i = 0; i < mPunchDataList.size(); i++) {
            PunchData tmp = mPunchDataList.get(i);
            float dist = Math.abs(mPressX - tmp.floatX);
            // A strict less-than keeps the earlier point in the list when two points are equally
            // near.
            if (dist < distX) {
                distX = dist;
                tmpData = tmp;
            }
        }
        return tmpData;
    }

    /**
     * Runs on each down and qualifying move. It marks the crosshair for drawing, records the
     * nearest point's date and index, and fires the listener.
     */
    private void showLongPressView() {
        mDrawLongPressPaint = true;

        if (null != mPunchDataList && mPunchDataList.size() > 0) {
            PunchData tmpData = nearestPoint();
            mDownDate = tmpData.dataLong;
            mDownIndex = tmpData.getIndex();
        }

        // The listener fires even with no data, passing 0 as the date and the previous index.
        if (null != onLongPressListener) {
            onLongPressListener.OnLongPress(mDownDate, mDownIndex);
        }

        // Asks for a redraw; onDraw draws no crosshair while the list is empty.
        invalidate();
    }

    /**********************************监听**************************/
    public void setOnLongPressListener(OnLongPressListener listener) {
        onLongPressListener = listener;
    }

    /**
     * Gets the picked point's dataLong and getIndex() on every down and qualifying move.
     */
    public interface OnLongPressListener {
        void OnLongPress(Long downDate, int index);
    }
    /*****************************************************************/

    private void hiddenLoadingPaint() {
        // Both hides the text and stops showLoadingPaint from drawing it at all.
        mLoadingPaint.setColor(Color.TRANSPARENT);
        mDrawLoadingPaint = false;
    }


    /**
     * 处理日期
     *
     * @param timeSeconds 毫秒时间戳
     * @return
     */
    private String processDateTime(long timeSeconds) {
        // Formats the long as epoch milliseconds into month-day, using the default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(timeSeconds);
    }

    private float convertDp2Px(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;

        // The 0.5 is added but the result is not truncated. Example: density 3 and 4 dp give 12.5.
        return dp * density + 0.5f;
    }

    /**
     * 根据当前文字大小 和画笔paint 获取文字高度
     *
     * @param textSize
     * @param mPaintXY
     * @return
     */
    public float getFontHeight(float textSize, Paint mPaintXY) {
        Paint p = mPaintXY;
        // Changes the text size of the paint that is passed in, so it keeps the new size after
        // this call.
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Height from the top to the descent, rounded up, plus 2 px.
        return (float) (Math.ceil(fm.descent - fm.top) + 2);
    }


    /**
     * @description 设置签到数据
     */
    public void setDataList(List<PunchData> dataList) {
        //异常处理
        if (null == dataList || dataList.size() == 0) return;

        // Keeps the caller's list by reference; each draw writes screen positions into its items.
        mPunchDataList = dataList;
        mDrawLongPressPaint = false;
        mCurPaint = true;

        // Ties keep the first item, because the comparisons are strict.
        mMinPunchData = dataList.get(0);
        mMaxPunchData = mPunchDataList.get(0);

        //计算最大最小
        for (PunchData mode : mPunchDataList) {
            if (mode.numPeople < mMinPunchData.numPeople)
                mMinPunchData = mode;
            if (mode.numPeople > mMaxPunchData.numPeople)

                mMaxPunchData = mode;
        }

        //吧y轴数据填满
        int maxPeople = mMaxPunchData.numPeople;
        int magnitude = 1;
        while (maxPeople > 10) {
            maxPeople = maxPeople / 10;
            magnitude *= 10;
        }
        // Rounds the busiest point up to the next step of its leading digit. Example: max 347
        // gives magnitude 100 and a top of 400; max 7 gives 8, raised to 10. The loop runs only while
        // above 10, so a max of exactly 10 gives 11.
        mPeopleY = (mMaxPunchData.numPeople / magnitude + 1) * magnitude;
        if (mPeopleY < 10) {
            mPeopleY = 10;
        }
        //最大x = 10 * 18 = 180
        mPerX = (mWidth - mTextPaddingLeft - mTextPaddingRight) / (18 * 10);
        // mPeopleY is at least 10, so this never divides by zero. Both scales use the size from
        // the last onMeasure; before the first measure that size is 0, and onMeasure recomputes
        // them.
        mPerY = (mHeight - mPaddingTop - mPaddingBottom) / mPeopleY;
        hiddenLoadingPaint();
        invalidate();
    }

    /**
     * Reads a colour from the app resources, used by every paint set up here.
     */
    protected int getColor(int resId) {
        return getResources().getColor(resId);
    }

    protected String getString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST (for example wrap_content) on a side uses the 650×400 fallback for that side;
        // other modes take the given size.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) DEF_WIDTH, (int) DEF_HIGHT);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) DEF_WIDTH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, (int) DEF_HIGHT);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Recomputes the scales when data was set before this measure or the size has changed;
        // mPeopleY is at least 10 once data is set.
        if (null != mPunchDataList) {
            mPerX = (mWidth - mTextPaddingLeft - mTextPaddingRight) / (18 * 10);
            mPerY = (mHeight - mPaddingTop - mPaddingBottom) / mPeopleY;
        }
    }
}
