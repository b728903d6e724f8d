/*
 * Line chart of check-in times. Each record gets an x slot from its position in the list and a y
 * position from its minute value, clamped to 0 to 180, drawn over a guide line for each hour.
 * setDataList copies the records into its own list, so later changes to the caller's list show
 * only after it is called again.
 */
package com.cylezo.sleep_punch.widget.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.bean.PunchData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡时间折线图：横轴为最近7天（type 1）或30天（type 2）的打卡记录，纵轴为打卡时刻（21:00 起的分钟数，0~180）
 */
public class PunchLineChartView extends View {

    /** 纵轴范围：21:00 ~ 24:00 */
    private static final int MAX_MINUTE = 180;
    /**
     * Margin in pixels: left and bottom get the full value to make room for labels, while top and
     * right get half.
     */
    private static final float PADDING = 60f;

    private final List<PunchData> mDataList = new ArrayList<>();
    /**
     * Any value other than 1 is drawn with 30 slots.
     */
    private int mType = 1;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PunchLineChartView(Context context) {
        this(context, null);
    }

    public PunchLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAxisPaint.setColor(context.getColor(R.color.punch_home_lineChart_dashLineColor));
        mAxisPaint.setStrokeWidth(1f);
        mLinePaint.setColor(context.getColor(R.color.punch_home_statistics_myTextColor));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4f);
        mTextPaint.setColor(context.getColor(R.color.punch_home_lineChart_textColor));
        mTextPaint.setTextSize(24f);
    }

    /**
     * @param dataList 打卡记录，punchTime 为 21:00 起的分钟数
     * @param type     1 周，2 月
     */
    public void setDataList(List<PunchData> dataList, int type) {
        mDataList.clear();
        if (dataList != null) {
            // A null list counts as empty, which draws the no-data text instead of a line.
            mDataList.addAll(dataList);
        }
        mType = type;
        invalidate();
    }

    /** 打卡时刻在纵轴上的位置，超出 21:00~24:00 的落在边上 */
    private float yOf(int punchTime, float top, float bottom) {
        int minute = Math.max(0, Math.min(MAX_MINUTE, punchTime));
        // Example: with top 30 and bottom 330, a value of 90 lands at 180, the midpoint. A value
        // of 200 clamps to 180 and sits on the top edge, and -10 clamps to 0 on the bottom edge.
        return bottom - (bottom - top) * minute / MAX_MINUTE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = PADDING, right = getWidth() - PADDING / 2, top = PADDING / 2, bottom = getHeight() - PADDING;
        DecimalFormat df = new DecimalFormat("00");
        // Draws four guides, at 0, 60, 120 and 180 minutes, labelled 21:00 through 24:00; the
        // minutes part is always 00.
        for (int minute = 0; minute <= MAX_MINUTE; minute += 60) {
            float y = yOf(minute, top, bottom);
            canvas.drawLine(left, y, right, y, mAxisPaint);
            // The label starts at x 0 with its baseline on the guide line, so the text sits just
            // above each line.
            canvas.drawText((21 + minute / 60) + ":" + df.format(0), 0, y, mTextPaint);
        }
        if (mDataList.isEmpty()) {
            canvas.drawText("无打卡数据", (left + right) / 2 - 60, (top + bottom) / 2, mTextPaint);
            return;
        }
        int slots = mType == 1 ? 7 : 30;
        // Example: 7 slots across a plot 600 wide gives a step of 100 between points.
        float perX = (right - left) / Math.max(1, slots - 1);
        Path path = new Path();
        for (int i = 0; i < mDataList.size(); i++) {
            // Records beyond the last slot all share the final x, so in week mode any points past
            // the seventh overlap there.
            float x = left + perX * Math.min(i, slots - 1);
            float y = yOf(mDataList.get(i).getPunchTime(), top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The points use the text paint, so they share its colour.
            canvas.drawCircle(x, y, 6f, mTextPaint);
        }
        canvas.drawPath(path, mLinePaint);
    }
}
