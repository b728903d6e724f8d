// Stand-in for Kongzue DialogV3 (not served by any registry here): short toast-like dialog with an icon that closes itself.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Only one tip or wait dialog is on screen: showing a new one closes the previous one. A tip
 * closes itself after 1.5 s; a wait dialog (showWait) stays until dismissed.
 */
public class TipDialog extends BaseDialog {

    public enum TYPE {
        WARNING, SUCCESS, ERROR
    }

    private static final long TIP_DURATION = 1500L;

    /** The tip or wait dialog currently on screen (or about to be). */
    static volatile BaseDialog shown;

    private final String message;
    private final TYPE type;
    final boolean waiting;
    private int tipTextSize = 14;
    private TextView messageView;
    private final Runnable autoDismiss = this::doDismiss;

    private TipDialog(Activity activity, String message, TYPE type, boolean waiting) {
        super(activity, false);
        this.message = message;
        this.type = type;
        this.waiting = waiting;
    }

    public static TipDialog show(Activity activity, String message, TYPE type) {
        return present(new TipDialog(activity, message, type, false));
    }

    /** A text-only tip. */
    public static TipDialog show(Activity activity, String message) {
        return present(new TipDialog(activity, message, null, false));
    }

    /** A spinner with the message, open until dismissed. */
    public static TipDialog showWait(Activity activity, String message) {
        return present(new TipDialog(activity, message, null, true));
    }

    /** Closes the tip or wait dialog on screen. */
    public static void dismiss() {
        BaseDialog dialog = shown;
        if (dialog != null) {
            dialog.doDismiss();
        }
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        setDismissHandler(listener);
        return this;
    }

    public TipDialog setOnBackClickListener(OnBackClickListener listener) {
        setBackHandler(listener);
        return this;
    }

    public int getTipTextSize() {
        return tipTextSize;
    }

    /** Text size of the message in sp. */
    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
        runOnMain(() -> {
            if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.tipTextSize);
            }
        });
    }

    static <D extends BaseDialog> D present(D dialog) {
        BaseDialog previous = shown;
        shown = dialog;
        if (previous != null && previous != dialog) {
            previous.doDismiss();
        }
        dialog.show();
        return dialog;
    }

    static void released(BaseDialog dialog) {
        if (shown == dialog) {
            shown = null;
        }
    }

    @Override
    protected View createContentView(Activity activity) {
        View icon = null;
        if (waiting) {
            icon = spinner(activity);
        } else if (type != null) {
            icon = new TipIconView(activity, type);
        }
        messageView = new TextView(activity);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tipTextSize);
        return buildTipBox(activity, icon, message, messageView);
    }

    @Override
    protected void setupWindow(Window window) {
        setupTipWindow(window);
    }

    @Override
    protected void onShown() {
        if (!waiting) {
            runOnMainDelayed(autoDismiss, TIP_DURATION);
        }
    }

    @Override
    protected void onDismissed() {
        cancelOnMain(autoDismiss);
        released(this);
    }

    // ------------------------------------------------------------------ shared with WaitDialog

    static ProgressBar spinner(Context context) {
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        return progress;
    }

    /** Dark rounded box with the icon above the message; an empty message is left out. */
    static View buildTipBox(Context context, View icon, String message, TextView messageView) {
        FrameLayout root = new FrameLayout(context);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(context, 110));
        box.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        boolean hasMessage = !TextUtils.isEmpty(message);
        if (icon != null) {
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
            if (hasMessage) {
                iconLp.bottomMargin = dp(context, 10);
            }
            box.addView(icon, iconLp);
        }
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMaxWidth(dp(context, 220));
        messageView.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        box.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    static void setupTipWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /** Circle with a tick (SUCCESS), an exclamation mark (WARNING) or a cross (ERROR). */
    private static final class TipIconView extends View {
        private final TYPE type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        TipIconView(Context context, TYPE type) {
            super(context);
            this.type = type;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(dp(context, 2.5f));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy) - paint.getStrokeWidth();
            canvas.drawCircle(cx, cy, r, paint);
            switch (type) {
                case SUCCESS:
                    path.reset();
                    path.moveTo(cx - r * 0.45f, cy);
                    path.lineTo(cx - r * 0.1f, cy + r * 0.35f);
                    path.lineTo(cx + r * 0.5f, cy - r * 0.3f);
                    canvas.drawPath(path, paint);
                    break;
                case ERROR:
                    canvas.drawLine(cx - r * 0.35f, cy - r * 0.35f, cx + r * 0.35f, cy + r * 0.35f, paint);
                    canvas.drawLine(cx + r * 0.35f, cy - r * 0.35f, cx - r * 0.35f, cy + r * 0.35f, paint);
                    break;
                case WARNING:
                default:
                    canvas.drawLine(cx, cy - r * 0.5f, cx, cy + r * 0.15f, paint);
                    canvas.drawPoint(cx, cy + r * 0.45f, paint);
                    break;
            }
        }
    }
}
