/*
 * Settings screen for the chair: each on/off row pairs a radio group with chair key codes, and
 * taps send those codes through ChairManager. Rows are kept as Line objects in a list.
 * onChairStateChange walks that list so each row re-checks the button matching the chair's current
 * value, then writes the volume number. The volume buttons send add and minus keys and never
 * change the label themselves. The two language buttons switch the app locale, call the app's exit
 * and start RTMainActivity with the connected MAC.
 */
package com.rensadex.rt8720.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.RT8720PApp;
import com.rensadex.rt8720.ble.BleState;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;
import com.rensadex.rt8720.util.MultiLanguageUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends BaseBarActivity {
    private static final String TAG = "SettingActivity";
    /**
     * Binds one radio group: the button at position k in the id array is matched on click and
     * turned into index k, which onSendKey maps to keys[k]; each subclass decides how chair state
     * checks a button.
     */
    abstract class Line implements View.OnClickListener{
        RadioGroup rg;
        RadioButton[] rbs;
        int[] keys;
        /**
         * Button ids and key codes are parallel arrays, so keys needs at least as many entries as
         * rbIds.
         */
        public Line(int rgId, int[] rbIds, int[] keys) {
            rg = findViewById(rgId);
            rbs = new RadioButton[rbIds.length];
            for (int k = 0; k < rbIds.length; k++) {
                rbs[k] = rg.findViewById(rbIds[k]);
                rbs[k].setOnClickListener(this);
            }
            this.keys = keys;
        }

        /**
         * Leaves keys null, so rows built this way override onSendKey; the default would read
         * keys[index].
         */
        public Line(int rgId, int[] rbIds) {
            rg = findViewById(rgId);
            rbs = new RadioButton[rbIds.length];
            for (int k = 0; k < rbIds.length; k++) {
                rbs[k] = rg.findViewById(rbIds[k]);
                rbs[k].setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Matches by id rather than view reference; every button whose id equals the clicked
            // one fires onSendKey.
            for (int k = 0; k < rbs.length; k++){
                if (v.getId() == rbs[k].getId()) {
                    onSendKey(k);
                }
            }
        }

        /**
         * Default mapping, e.g. tapping the second music button sends keys[1], which is
         * KEY_SETTING_MUSIC_OFF.
         */
        protected void onSendKey(int index){
            ChairManager.getInstance().send(keys[index]);
        }

        abstract void onChairStateChange();

    }

    /**
     * Filled in onCreated; the order here is the order rows are refreshed.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    private TextView volume;
    @Override
    public Integer getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        tvTitle.setText(R.string.settings);
        btnMan.setVisibility(View.GONE);
        volume = findViewById(R.id.volume);
        findViewById(R.id.volumeMinus).setOnClickListener(this);
        findViewById(R.id.volumePlus).setOnClickListener(this);
        // Light row: button 0 means on (light == 1), button 1 means off.
        lines.add(new Line(R.id.lightRG, new int[]{R.id.lightRG_rb1, R.id.lightRG_rb2}) {
            @Override
            void onChairStateChange() {
                if (ChairState.getInstance().light == 1) {
                    rbs[0].setChecked(true);
                } else {
                    rbs[1].setChecked(true);
                }
            }

            @Override
            protected void onSendKey(int index) {
                // The light key toggles, so it is only sent when the state has to change
                if (ChairState.getInstance().light == 1 && index == 1) {
                    ChairManager.getInstance().send(ChairManager.KEY_SETTING_LIGHT);
                } else if (ChairState.getInstance().light == 0 && index == 0) {
                    ChairManager.getInstance().send(ChairManager.KEY_SETTING_LIGHT);
                } else {
                    Log.w(TAG, "onSendKey: 无需切换彩灯开关");
                }
            }
        });
        // Music has separate on and off keys, so the default onSendKey sends them with no state
        // check.
        lines.add(new Line(R.id.musicRG, new int[]{R.id.musicRG_rb1, R.id.musicRG_rb2}, new int[] {ChairManager.KEY_SETTING_MUSIC_ON, ChairManager.KEY_SETTING_MUSIC_OFF}) {
            @Override
            void onChairStateChange() {
                if (ChairState.getInstance().music == 1) {
                    rbs[0].setChecked(true);
                } else {
                    rbs[1].setChecked(true);
                }
            }
        });
        findViewById(R.id.voiceRG_rb1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both language buttons follow the same order: store the new locale, build the
                // intent carrying the BLE MAC under "mac", call the app's exit, then start the
                // main screen.
                MultiLanguageUtils.changeLanguage(activity, "zh", "CN");
                Intent intent = new Intent(activity, RTMainActivity.class);
                intent.putExtra("mac", BleState.getInstance().getMac());
                RT8720PApp.getInstance().exit();
                startActivity(intent);
            }
        });

        findViewById(R.id.voiceRG_rb3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiLanguageUtils.changeLanguage(activity, "en", "US");
                Intent intent = new Intent(activity, RTMainActivity.class);
                intent.putExtra("mac", BleState.getInstance().getMac());
                RT8720PApp.getInstance().exit();
                startActivity(intent);
            }
        });
        // Checks the button for the locale already in effect; any language other than "zh" checks
        // the English button.
        Locale currentLocale = MultiLanguageUtils.getAppLocale(activity);
        if (currentLocale.getLanguage().equals("zh")) {
            ((RadioButton)findViewById(R.id.voiceRG_rb1)).setChecked(true);
        } else {
            ((RadioButton)findViewById(R.id.voiceRG_rb3)).setChecked(true);
        }
        // Voice row driven by offlineVoice: button 0 is on, button 1 is off.
        lines.add(new Line(R.id.awakeRG,  new int[]{R.id.awakeRG_rb1, R.id.awakeRG_rb2}) {
            @Override
            void onChairStateChange() {
                if (ChairState.getInstance().offlineVoice == 1) {
                    rbs[0].setChecked(true);
                } else {
                    rbs[1].setChecked(true);
                }
            }

            @Override
            protected void onSendKey(int index) {
                // The voice key toggles, so it is only sent when the state has to change
                if (ChairState.getInstance().offlineVoice == 1 && index == 1) {
                    ChairManager.getInstance().send(ChairManager.KEY_SETTING_VOICE_OFF);
                } else if (ChairState.getInstance().offlineVoice == 0 && index == 0) {
                    ChairManager.getInstance().send(ChairManager.KEY_SETTING_VOICE_ON);
                } else {
                    Log.w(TAG, "onSendKey: 无需切换语音开关");
                }
            }
        });
    }

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();
        // Each row re-checks its button from ChairState, so when this runs the checked button
        // matches the chair's value even if a tap sent nothing.
        for (Line line : lines){
            line.onChairStateChange();
        }
        // Shown as a plain number from ChairState; the plus and minus buttons only send keys and
        // rely on this refresh.
        volume.setText("" + ChairState.getInstance().volume);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the volume buttons were registered with this activity as
        // listener in onCreated.
        super.onClick(v);
        if (v.getId() == R.id.volumePlus) {
            ChairManager.getInstance().send(ChairManager.KEY_SETTING_VOLUME_ADD); // 音量加
        } else if (v.getId() == R.id.volumeMinus) {
            ChairManager.getInstance().send(ChairManager.KEY_SETTING_VOLUME_MINUS); // 音量减
        }
    }
}
