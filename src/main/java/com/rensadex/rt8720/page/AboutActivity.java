/*
 * Shows a static about page in the shared bar layout. It sets the title and hides the bar's btnMan
 * button, and nothing is sent to the chair.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.view.View;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseBarActivity {

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        tvTitle.setText(R.string.about1);
        btnMan.setVisibility(View.GONE);
    }

}
