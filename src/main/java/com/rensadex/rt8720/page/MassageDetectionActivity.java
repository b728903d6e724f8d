/*
 * Runs the shoulder scan screen. A scan animation plays while the chair detects; once the chair
 * reports shouderAdjust == 1, the page switches to an up/down adjust panel with a start countdown
 * and an OK button. The up and down views send a motor key while held and a separate stop key on
 * release, and swap the panel background to show which one is held. All panel switching is driven
 * by onChairStateChange from ChairState, and the page closes itself when bodyDetect reaches 0.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;

/**
 * 肩部扫描
 */
public class MassageDetectionActivity extends BaseBarActivity {

    private View upDownBgLL, loading, stateCheckFL, stateUpDownFL, up, down, okBtn;
    private TextView startTimeTV;
    private Animation animation;

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_massage_detection;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        tvTitle.setText(R.string.shoulder_scan);


        //肩部扫描动画
        loading = findViewById(R.id.loading);
        animation = AnimationUtils.loadAnimation(activity, R.anim.massage_detection);
        // Started once here and cleared in onDestroy.
        loading.startAnimation(animation);

        stateCheckFL = findViewById(R.id.stateCheckFL);
        stateUpDownFL = findViewById(R.id.stateUpDownFL);
        upDownBgLL = findViewById(R.id.upDownBgLL);
        up = findViewById(R.id.up);
        down = findViewById(R.id.down);
        startTimeTV = findViewById(R.id.startTimeTV);

        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   //按下
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_1);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_UP);
                        break;
                    case MotionEvent.ACTION_MOVE:   //移动
                        break;
                    // Release and cancel both restore the neutral background and send STOP1; the
                    // down view uses STOP2, so each direction has its own stop key.
                    default:                        //松开或取消
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_0);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_STOP1);
                        break;
                }
                // Consuming the touch keeps the UP or CANCEL events coming, and those send the
                // stop key.
                return true;
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   //按下
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_2);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_DOWN);
                        break;
                    case MotionEvent.ACTION_MOVE:   //移动
                        break;
                    default:                        //松开或取消
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_0);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_STOP2);
                        break;
                }
                return true;
            }
        });
        okBtn = findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only sends the confirm key; the page stays open until the chair reports
                // bodyDetect 0.
                ChairManager.getInstance().send(ChairManager.KEY_AUTO_SHOUDER_OK);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading.clearAnimation();
    }

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();
        //按摩检测无检测状态时，需退出
        if (ChairState.getInstance().bodyDetect == 0) {
            // finish() does not return early, so the panel update below still runs on this call.
            finish();
        }

        //调整状态时，隐藏检测动画
        if (ChairState.getInstance().shouderAdjust == 1) {
            startTimeTV.setVisibility(View.VISIBLE);
            // startTime is turned into text so the same string can be found inside the formatted
            // message. For example, startTime 5 gives s = "5".
            String s = ChairState.getInstance().startTime + "";
            String start = getResources().getString(R.string.massage_starts_in_s_s, s);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(start);

            // AbsoluteSizeSpan(18, true) sets 18 dip on just the number. With s = "12" found first
            // at index k, the span covers [k, k+2).
            builder.setSpan(new AbsoluteSizeSpan(18, true), start.indexOf(s), start.indexOf(s) + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startTimeTV.setText(builder);

            upDownBgLL.setVisibility(View.VISIBLE);
            stateUpDownFL.setVisibility(View.VISIBLE);
            stateCheckFL.setVisibility(View.GONE);
        } else {
            upDownBgLL.setVisibility(View.GONE);
            stateUpDownFL.setVisibility(View.GONE);
            stateCheckFL.setVisibility(View.VISIBLE);
        }

    }
}
