/*
 * A ProgressBar that both constructors force into indeterminate mode, so it spins whenever it is
 * visible. show and hide only switch visibility.
 */
package com.calsalio.ui.sdk.avloading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载动画：show 显示并转动，hide 隐藏。
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden indicator also gives up its layout space.
        setVisibility(View.GONE);
    }
}
