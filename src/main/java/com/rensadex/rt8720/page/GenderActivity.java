/*
 * Asks the user to pick the chair's voice gender, and first makes sure the chair is powered on. If
 * the chair is already on and running, power is cycled; if it is off, it is switched on. A pick
 * sends the matching speaker key, closes this page and opens RTMainActivity. Meanwhile
 * onChairStateChange keeps the radio buttons in line with the chair's reported gender.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;

/**
 * 性别选择
 */
public class GenderActivity extends BaseBarActivity {

    private RadioGroup genderRG;
    private RadioButton genderMaleRB, genderFemaleRB;

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_gender;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // The title is blanked and the bar's button and bottom bar are hidden, so only the two
        // choices remain on screen.
        tvTitle.setText(null);
        btnMan.setVisibility(View.GONE);
        llBottombar.setVisibility(View.GONE);

        genderRG = findViewById(R.id.genderRG);
        genderMaleRB = findViewById(R.id.genderMaleRB);
        genderFemaleRB = findViewById(R.id.genderFemaleRB);
        genderMaleRB.setOnClickListener(this);
        genderFemaleRB.setOnClickListener(this);

        //根据椅子电源与运行状态发送初始指令，运行中时先发送7，2秒后再发送1
        if (ChairState.getInstance().chairPower == 1 && ChairState.getInstance().chairRunState == 1) {
            ChairManager.getInstance().send(ChairManager.KEY_POWER_OFF);
            handlerUI.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChairManager.getInstance().send(ChairManager.KEY_POWER_ON);
                }
            }, 2000);
        } else if (ChairState.getInstance().chairPower == 0) {
            ChairManager.getInstance().send(ChairManager.KEY_POWER_ON);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.genderMaleRB) {
            ChairManager.getInstance().send(ChairManager.KEY_SETTING_SPEAKER_MALE);
            // Finishing before starting RTMainActivity means back from the main page does not
            // return here.
            finish();
            startActivity(RTMainActivity.class);
        } else if (v.getId() == R.id.genderFemaleRB) {
            ChairManager.getInstance().send(ChairManager.KEY_SETTING_SPEAKER_FEMALE);
            finish();
            startActivity(RTMainActivity.class);
        }
    }

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();
        // Any gender value other than 0 checks the female button.
        if (ChairState.getInstance().gender == 0) {
            genderMaleRB.setChecked(true);
        } else {
            genderFemaleRB.setChecked(true);
        }

    }

}
