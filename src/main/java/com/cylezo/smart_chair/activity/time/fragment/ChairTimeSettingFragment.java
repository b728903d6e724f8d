/*
 * Offers language choice and voice controls for the chair. The language buttons use the same
 * two-color swap as a selection marker. Choosing a language different from the one LocaleUtils
 * holds stores it and restarts ChairTimeActivity, so the screen is rebuilt in that language. The
 * voice buttons only send commands. The shown level changes only when setVoiceData receives a
 * frame.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.activity.time.ChairTimeActivity;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.LocaleUtils;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;

public class ChairTimeSettingFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener {


    private View mView;
    private TextView mBtnCN,mBtnEN;
    private TextView mVoiceAdd,mVoiceReduce,mVoiceTv;
    private ChairClickImageView mBtnVoice;


    private int defaultColor,selColor;
    private GradientDrawable mGradCn,mGradEn;
    /**
     * Holds the last level read from byte 4. It is only written in setVoiceData and shown at once.
     */
    private int VoiceLevel=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_time_fragment_setting, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View contentView){

        defaultColor = getResources().getColor(R.color.chair_time_home_bg);
        selColor = getResources().getColor(R.color.chair_time_manual_tact_bg);

        mBtnCN = (TextView)contentView.findViewById(R.id.chair_time_setting_language_cn);
        mBtnEN = (TextView)contentView.findViewById(R.id.chair_time_setting_language_en);
        mVoiceAdd = (TextView) contentView.findViewById(R.id.chair_time_setting_voice_add);
        mVoiceTv = (TextView) contentView.findViewById(R.id.chair_time_setting_voice_tv);
        mVoiceReduce = (TextView) contentView.findViewById(R.id.chair_time_setting_voice_reduce);
        mBtnVoice = (ChairClickImageView) contentView.findViewById(R.id.chair_time_setting_voice_switch);

        // These must be fetched before cleanLanguageState runs below, because that method colors
        // both drawables.
        mGradCn = (GradientDrawable) mBtnCN.getBackground();
        mGradEn = (GradientDrawable) mBtnEN.getBackground();

        cleanLanguageState();
        // The starting highlight goes to English only when the stored locale's string is exactly
        // "en_US". Any other stored locale, such as "en_GB", or no stored locale at all highlights
        // Chinese.
        if(LocaleUtils.getUserLocale(getActivity())!=null){

            if("en_US".equals(LocaleUtils.getUserLocale(getActivity()).toString())){
                mBtnEN.setTextColor(defaultColor);
                mGradEn.setColor(selColor);
            }else{
                mBtnCN.setTextColor(defaultColor);
                mGradCn.setColor(selColor);
            }
        }else{
            mBtnCN.setTextColor(defaultColor);
            mGradCn.setColor(selColor);
        }


        mBtnCN.setOnClickListener(this);
        mBtnEN.setOnClickListener(this);
        mVoiceAdd.setOnClickListener(this);
        mVoiceReduce.setOnClickListener(this);
        mBtnVoice.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sets both language buttons to idle, so only the one highlighted afterwards shows as
     * selected.
     */
    private void cleanLanguageState() {
        mGradCn.setColor(defaultColor);
        mGradEn.setColor(defaultColor);

        mBtnCN.setTextColor(selColor);
        mBtnEN.setTextColor(selColor);
    }



    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.chair_time_setting_voice_switch) {

            // Only the command is sent; the switch's own image is not changed in this branch.
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_voice_switch));

        } else if (id == R.id.chair_time_setting_language_cn) {
            // The highlight moves right away. If the stored locale already matches,
            // needUpdateLocale returns false, so nothing is stored and there is no restart.
            cleanLanguageState();
            mBtnCN.setTextColor(defaultColor);
            mGradCn.setColor(selColor);



            if (LocaleUtils.needUpdateLocale(getActivity(), LocaleUtils.LOCALE_CHINESE)) {
                LocaleUtils.updateLocale(getActivity(), LocaleUtils.LOCALE_CHINESE);
                restartAct();
            }
        } else if (id == R.id.chair_time_setting_language_en) {
            cleanLanguageState();
            mBtnEN.setTextColor(defaultColor);
            mGradEn.setColor(selColor);
            // This is the same path as the Chinese branch, but with LOCALE_US.
            if (LocaleUtils.needUpdateLocale(getActivity(),LocaleUtils.LOCALE_US)) {
                LocaleUtils.updateLocale(getActivity(),LocaleUtils.LOCALE_US);
                restartAct();
            }
        } else if (id == R.id.chair_time_setting_voice_add) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_voice_up));

        } else if (id == R.id.chair_time_setting_voice_reduce) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_voice_down));
        }
    }


    /**
     * The array needs at least five bytes. The signed byte is shown in decimal, so a level of 7
     * appears as "7".
     */
    public void setVoiceData(byte[] data){
        VoiceLevel =data[4];
        mVoiceTv.setText(""+VoiceLevel);
    }
    /**
     * Finishes the current activity and opens a new ChairTimeActivity. The new one gets isChange
     * set to true, plus the inherited dataSize, modelId and mac values. It runs only from a click,
     * when the fragment is attached, so getActivity() is non-null here.
     */
    private void restartAct() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), ChairTimeActivity.class);
        intent.putExtra("isChange",true);
        intent.putExtra("dataSize",dataSize);
        intent.putExtra("modelId",modelId);
        intent.putExtra("mac",mac);
        startActivity(intent);
        // Zero for both animations makes the swap to the new activity happen with no transition.
        getActivity().overridePendingTransition(0,0);
    }
}
