// Stand-in for Kongzue DialogV3 (not served by any registry here): title + message dialog with OK / cancel buttons.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * Built with build(...), shown with show(), laid out in the iOS style (centred texts, buttons
 * split by hairlines). A button closes the dialog unless its listener returns true. The cancel button appears once a cancel text or listener is given; a button
 * with empty text is labelled 确定 / 取消.
 */
public class MessageDialog extends BaseDialog {

    private DialogSettings.STYLE style = DialogSettings.STYLE.STYLE_IOS;
    private DialogSettings.THEME theme = DialogSettings.THEME.LIGHT;
    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private boolean hasCancelButton;

    private MessageDialog(Activity activity) {
        super(activity, true);
    }

    public static MessageDialog build(Activity activity) {
        return new MessageDialog(activity);
    }

    /**
     * The style is only stored: createContentView never reads it, so every dialog gets this one
     * iOS-like layout, whereas in Kongzue DialogV3 the chosen style decides how the dialog looks.
     */
    public MessageDialog setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    public MessageDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(String text) {
        okText = text;
        return this;
    }

    public MessageDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String text) {
        cancelText = text;
        hasCancelButton = true;
        return this;
    }

    public MessageDialog setCancelButton(String text, OnDialogButtonClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        hasCancelButton = true;
        return this;
    }

    public MessageDialog setCancelButton(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        hasCancelButton = true;
        return this;
    }

    @Override
    protected View createContentView(Activity activity) {
        Palette palette = Palette.of(theme);

        FrameLayout root = new FrameLayout(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(palette.background);
        background.setCornerRadius(dp(activity, 12));
        box.setBackground(background);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(activity, 20), dp(activity, 20), dp(activity, 20), dp(activity, 20));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(activity, title, 17, palette.title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(titleView, matchWrap());
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = text(activity, message, 15, palette.message);
            LinearLayout.LayoutParams lp = matchWrap();
            if (!TextUtils.isEmpty(title)) {
                lp.topMargin = dp(activity, 8);
            }
            texts.addView(messageView, lp);
        }
        box.addView(texts, matchWrap());

        box.addView(line(activity, palette.divider),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (hasCancelButton) {
            TextView cancel = button(activity, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, palette.button, false);
            cancel.setOnClickListener(v -> onButton(cancelListener, v));
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(activity, 48), 1f));
            buttons.addView(line(activity, palette.divider),
                    new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView ok = button(activity, TextUtils.isEmpty(okText) ? "确定" : okText, palette.button, true);
        ok.setOnClickListener(v -> onButton(okListener, v));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(activity, 48), 1f));
        box.addView(buttons, matchWrap());

        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private void onButton(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) {
            doDismiss();
        }
    }

    @Override
    protected void setupWindow(Window window) {
        int width = (int) (window.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private static TextView text(Context context, String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static TextView button(Context context, String label, int color, boolean bold) {
        TextView view = text(context, label, 16, color);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setClickable(true);
        return view;
    }

    private static View line(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Colours of a theme. */
    static final class Palette {
        final int background;
        final int title;
        final int message;
        final int divider;
        final int button;

        private Palette(int background, int title, int message, int divider, int button) {
            this.background = background;
            this.title = title;
            this.message = message;
            this.divider = divider;
            this.button = button;
        }

        static Palette of(DialogSettings.THEME theme) {
            switch (theme) {
                case LIGHT:
                default:
                    // white card, dark text, iOS blue buttons
                    return new Palette(0xFFFFFFFF, 0xFF000000, 0xFF333333, 0xFFDDDDDD, 0xFF007AFF);
            }
        }
    }
}
