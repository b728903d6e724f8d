/*
 * Serves as a hub screen. It inflates a layout with three buttons and registers itself as their
 * shared click listener. Each click starts the punch, step or article management screen. This
 * activity is also the screen that the sleep notification opens when tapped.
 */
package com.cylezo.sleep_punch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_sleep extends AppCompatActivity implements View.OnClickListener{

    private Button punchBtn;
    private Button articleBtn;
    private Button stepBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_test_layout);
        punchBtn = findViewById(R.id.punch_to_punch_btn);
        stepBtn = findViewById(R.id.punch_to_step_btn);
        articleBtn = findViewById(R.id.punch_to_article_btn);
        punchBtn.setOnClickListener(this);
        articleBtn.setOnClickListener(this);
        stepBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; a view whose id matches none of the three buttons
        // is ignored.
        int i = v.getId();
        if (i == R.id.punch_to_punch_btn) {
            // 打卡
            startActivity(new Intent(Activity_sleep.this, PunchManageActivity.class));
        } else if (i == R.id.punch_to_step_btn) {
            // 运动

            startActivity(new Intent(Activity_sleep.this, StepManageActivity.class));
        } else if (i == R.id.punch_to_article_btn) {
            // 文章
            startActivity(new Intent(Activity_sleep.this, ArticleManageActivity.class));
        }
    }
}
