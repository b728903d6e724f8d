// Stand-in for Kongzue DialogV3 (not served by any registry here): list of menu texts sliding up from the bottom, with a cancel row.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Tapping a menu text reports it with its index and closes the menu; 取消 only closes it.
 */
public class BottomMenu extends BaseDialog {

    private DialogSettings.STYLE style = DialogSettings.STYLE.STYLE_IOS;
    private DialogSettings.THEME theme = DialogSettings.THEME.LIGHT;
    private final List<String> menuTexts = new ArrayList<>();
    private OnMenuItemClickListener onMenuItemClickListener;

    private BottomMenu(Activity activity) {
        super(activity, true);
    }

    public static BottomMenu build(Activity activity) {
        return new BottomMenu(activity);
    }

    /**
     * The style is only stored: createContentView never reads it, so the menu always has this one
     * iOS-like layout, whereas in Kongzue DialogV3 the chosen style decides how the menu looks.
     */
    public BottomMenu setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    public BottomMenu setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public BottomMenu setMenuTextStringList(List<String> menuTexts) {
        this.menuTexts.clear();
        if (menuTexts != null) {
            this.menuTexts.addAll(menuTexts);
        }
        return this;
    }

    public BottomMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
        return this;
    }

    @Override
    protected View createContentView(Activity activity) {
        MessageDialog.Palette palette = MessageDialog.Palette.of(theme);
        int gap = dp(activity, 8);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap, gap, gap);

        LinearLayout items = card(activity, palette.background);
        for (int i = 0; i < menuTexts.size(); i++) {
            final String text = menuTexts.get(i);
            final int index = i;
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(palette.divider);
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = row(activity, text, palette.button);
            item.setOnClickListener(v -> {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onClick(text, index);
                }
                doDismiss();
            });
            items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52)));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(items);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout cancelCard = card(activity, palette.background);
        TextView cancel = row(activity, "取消", palette.button);
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        cancel.setOnClickListener(v -> doDismiss());
        cancelCard.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52)));
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = gap;
        root.addView(cancelCard, cancelLp);
        return root;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private static LinearLayout card(Context context, int color) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 12));
        card.setBackground(background);
        return card;
    }

    private static TextView row(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        return view;
    }
}
