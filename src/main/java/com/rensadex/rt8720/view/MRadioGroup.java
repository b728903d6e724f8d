/*
 * A LinearLayout that makes every RadioButton beneath it mutually exclusive, at any depth of
 * nested layouts, which a plain RadioGroup cannot do. After inflation, bind walks the whole child
 * tree once and attaches one shared listener to each RadioButton. The listener keeps checkedId
 * pointing at the last button checked and unchecks the one it replaces. Buttons added after
 * inflation are not bound and take no part.
 */
package com.rensadex.rt8720.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可多层嵌套的单选组：布局中任意层级的 RadioButton 互斥选中
 */
public class MRadioGroup extends LinearLayout {
    /**
     * The id of the button currently checked, or View.NO_ID when none is; the group tracks buttons
     * by id only.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set while the listener unchecks the previous button, so the listener call that this causes
     * returns at once instead of changing checkedId.
     */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                protectFromCheckedChange = true;
                // Checking the button that is already recorded skips the lookup, so it never
                // unchecks itself.
                if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                    // findViewById searches this group's whole subtree, so the earlier button is
                    // found however deeply it is nested.
                    View old = findViewById(checkedId);
                    if (old instanceof RadioButton) {
                        ((RadioButton) old).setChecked(false);
                    }
                }
                protectFromCheckedChange = false;
                checkedId = buttonView.getId();
            } else if (checkedId == buttonView.getId()) {
                checkedId = View.NO_ID;
            }
        }
    };

    public MRadioGroup(Context context) {
        super(context);
    }

    public MRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton rb = (RadioButton) child;
                // Tracking needs ids, so each button without one gets a generated id.
                if (rb.getId() == View.NO_ID) {
                    rb.setId(View.generateViewId());
                }
                if (rb.isChecked()) {
                    // When the layout marks several buttons checked, the last one reached in
                    // depth-first order becomes checkedId.
                    checkedId = rb.getId();
                }
                // This replaces any listener already set on the button.
                rb.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    /**
     * 当前选中的 RadioButton 的 id，没有选中时为 View.NO_ID
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
