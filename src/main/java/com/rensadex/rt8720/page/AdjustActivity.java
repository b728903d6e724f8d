/*
 * Lets the user drive three pairs of adjust views by press-and-hold and choose one of three
 * zero-gravity presets. Each adjust view sends a start key through ChairManager on press and the
 * pair's stop key on release or cancel, so motion lasts only while a finger is down. Preset
 * buttons only send a key on click. onChairStateChange then writes the chair's reported
 * zeroGravity back into the radio group, so the checked preset follows the chair rather than the
 * tap.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;

/**
 * 调整
 */
public class AdjustActivity extends BaseBarActivity {
    private RadioGroup zeroRG;
    private RadioButton zero1, zero2, zero3;
    private View back_1, back_2, leg_1, leg_2, foot_1, foot_2;

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_adjust;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        tvTitle.setText(R.string.back_adjustment);

        //零重力模式
        zeroRG = findViewById(R.id.zeroRG);
        zero1 = findViewById(R.id.zero1);
        zero1.setOnClickListener(this);
        zero2 = findViewById(R.id.zero2);
        zero2.setOnClickListener(this);
        zero3 = findViewById(R.id.zero3);
        zero3.setOnClickListener(this);

        //按下时推动电动推杆，松开时停止
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the start key depends on the view id. back_1/back_2 send BACK
                // up/down, leg_1/leg_2 send FLEX down/up, and foot_1/foot_2 send LEG up/down.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:   //按下
                        if (v.getId() == R.id.back_1) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_BACK_UP);
                        } else if (v.getId() == R.id.back_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_BACK_DOWN);
                        } else if (v.getId() == R.id.leg_1) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_FLEX_DOWN);
                        } else if (v.getId() == R.id.leg_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_FLEX_UP);
                        } else if (v.getId() == R.id.foot_1) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_LEG_UP);
                        } else if (v.getId() == R.id.foot_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_LEG_DOWN);
                        }
                        break;
                    // Moves are ignored, so sliding the finger never resends a start key; only the
                    // final release or cancel ends motion.
                    case MotionEvent.ACTION_MOVE:   //滑动
                        break;
                    // Every other action, ACTION_UP and ACTION_CANCEL among them, sends the one
                    // stop key shared by both views of a pair.
                    default:                        //松开或取消
                        if (v.getId() == R.id.back_1 || v.getId() == R.id.back_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_BACK_STOP);
                        } else if (v.getId() == R.id.leg_1 || v.getId() == R.id.leg_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_FLEX_STOP);
                        } else if (v.getId() == R.id.foot_1 || v.getId() == R.id.foot_2) {
                            ChairManager.getInstance().send(ChairManager.KEY_ADJUST_LEG_STOP);
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what keeps the later UP or CANCEL events coming to this
                // listener, and those events carry the stop key.
                return true;
            }
        };

        // One listener serves all six views and tells them apart only by id.
        back_1 = findViewById(R.id.back_1);
        back_1.setOnTouchListener(listener);
        back_2 = findViewById(R.id.back_2);
        back_2.setOnTouchListener(listener);
        leg_1 = findViewById(R.id.leg_1);
        leg_1.setOnTouchListener(listener);
        leg_2 = findViewById(R.id.leg_2);
        leg_2.setOnTouchListener(listener);
        foot_1 = findViewById(R.id.foot_1);
        foot_1.setOnTouchListener(listener);
        foot_2 = findViewById(R.id.foot_2);
        foot_2.setOnTouchListener(listener);
    }

    /**
     * A click only sends the preset key; which button shows as checked is decided later by
     * onChairStateChange from what the chair reports.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.zero1) {
            ChairManager.getInstance().send(ChairManager.KEY_MANUAL_ZEROGRAVITY_1);
        } else if (v.getId() == R.id.zero2) {
            ChairManager.getInstance().send(ChairManager.KEY_MANUAL_ZEROGRAVITY_2);
        } else if (v.getId() == R.id.zero3) {
            ChairManager.getInstance().send(ChairManager.KEY_MANUAL_ZEROGRAVITY_3);
        }
    }

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();

        //同步零重力模式
        zeroRG.check(-1);
        // The group was cleared just above with check(-1), so a zeroGravity of anything but 1, 2
        // or 3 (e.g. 0) leaves no preset checked.
        switch (ChairState.getInstance().zeroGravity) {
            case 1:
                zero1.setChecked(true);
                break;
            case 2:
                zero2.setChecked(true);
                break;
            case 3:
                zero3.setChecked(true);
                break;
        }

    }
}
