// Stand-in for MagicIndicator net.lucode.hackware.magicindicator (not served by any registry here): a line under the tab titles that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** 线宽与标题同宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线宽与标题文字同宽 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 线宽为 lineWidth */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<View> titleViews = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onTitleViewsProvide(List<View> titleViews) {
        this.titleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float[] edges(View v) {
        float left = v.getLeft();
        float right = v.getRight();
        if (mode == MODE_EXACTLY) {
            float c = (left + right) / 2f;
            return new float[]{c - lineWidth / 2f, c + lineWidth / 2f};
        }
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            // Only a TextView's text is measured here, and any other title view falls back to its
            // full width, whereas MagicIndicator takes the text edges that a measurable title view
            // reports.
            float textW = tv.getPaint().measureText(tv.getText().toString());
            float c = (left + right) / 2f;
            return new float[]{c - textW / 2f, c + textW / 2f};
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews.isEmpty()) {
            return;
        }
        int cur = Math.max(0, Math.min(titleViews.size() - 1, position));
        int next = Math.min(titleViews.size() - 1, position + 1);
        float[] a = edges(titleViews.get(cur));
        float[] b = edges(titleViews.get(next));
        float left = a[0] + (b[0] - a[0]) * startInterpolator.getInterpolation(offset);
        float right = a[1] + (b[1] - a[1]) * endInterpolator.getInterpolation(offset);
        if (!colors.isEmpty()) {
            int c1 = colors.get(cur % colors.size());
            int c2 = colors.get(next % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(offset, c1, c2));
        }
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        // The corner radius is fixed at 0 and the line always sits on the bottom edge in this
        // stub, whereas MagicIndicator's LinePagerIndicator has a settable round radius and x and
        // y offsets.
        canvas.drawRoundRect(lineRect, 0, 0, paint);
    }
}
