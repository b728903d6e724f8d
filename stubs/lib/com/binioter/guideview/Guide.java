// Stand-in for GuideView com.binioter.guideview (not served by any registry here): an overlay on the decor view that dims all but the target and shows the components.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private static final int ANCHOR_LEFT = 1;
    private static final int ANCHOR_TOP = 2;
    private static final int ANCHOR_RIGHT = 3;
    private static final int ANCHOR_BOTTOM = 4;
    private static final int FIT_END = 32;
    private static final int FIT_CENTER = 48;

    private final GuideBuilder config;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        if (maskView != null || activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : config.components) {
            View v = c.getView(inflater);
            maskView.addComponent(v, c);
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    /**
     * Private in this stub, and the mask's touch handler calls it on every finger lift, so any tap
     * anywhere closes the guide at once with no exit animation; the GuideView library's Guide
     * exposes a public dismiss() for closing the guide from code.
     */
    private void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF target = new RectF();
        private final List<Component> components = new ArrayList<>();
        private final float density;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        }

        void addComponent(View v, Component c) {
            components.add(c);
            addView(v);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = child.getLayoutParams();
                child.measure(childSpec(lp.width, w), childSpec(lp.height, h));
            }
        }

        private int childSpec(int size, int max) {
            if (size >= 0) {
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
            if (size == LayoutParams.MATCH_PARENT) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            computeTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component c = components.get(i);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                float x;
                float y;
                int anchor = c.getAnchor();
                int fit = c.getFitPosition();
                if (anchor == ANCHOR_TOP || anchor == ANCHOR_BOTTOM) {
                    y = anchor == ANCHOR_TOP ? target.top - ch : target.bottom;
                    x = fit == FIT_END ? target.right - cw
                            : fit == FIT_CENTER ? target.centerX() - cw / 2f : target.left;
                } else if (anchor == ANCHOR_LEFT || anchor == ANCHOR_RIGHT) {
                    x = anchor == ANCHOR_LEFT ? target.left - cw : target.right;
                    y = fit == FIT_END ? target.bottom - ch
                            : fit == FIT_CENTER ? target.centerY() - ch / 2f : target.top;
                } else {
                    x = target.centerX() - cw / 2f;
                    y = target.centerY() - ch / 2f;
                }
                x += c.getXOffset() * density;
                y += c.getYOffset() * density;
                int left = Math.round(x);
                int top = Math.round(y);
                child.layout(left, top, left + cw, top + ch);
            }
        }

        private void computeTarget() {
            View tv = config.targetView;
            if (tv == null) {
                target.setEmpty();
                return;
            }
            int[] me = new int[2];
            int[] it = new int[2];
            getLocationOnScreen(me);
            tv.getLocationOnScreen(it);
            float left = it[0] - me[0];
            float top = it[1] - me[1];
            target.set(left - config.padding, top - config.padding,
                    left + tv.getWidth() + config.padding,
                    top + tv.getHeight() + config.padding + config.paddingBottom);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!target.isEmpty()) {
                path.addRoundRect(target, config.corner, config.corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
