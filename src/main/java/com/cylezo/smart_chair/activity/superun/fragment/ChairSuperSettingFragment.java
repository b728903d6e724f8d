/*
 * Shows a settings screen for a chair device where the user can step volume and brightness, turn
 * each on or off, and pick one of two languages. Taps in onClick send a fixed command built by
 * SuperRunCommandUtil through the inherited sendCommand. The public update methods take status
 * bytes and redraw the level numbers and highlighted options, so the screen reflects only what
 * those bytes report. initView, run from onCreateView, must finish before any update method is
 * called, because those methods write to the views it looks up.
 */
package com.cylezo.smart_chair.activity.superun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.activity.superun.ChairSuperActivity;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.LocaleUtils;
import com.cylezo.smart_chair.utils.PreferencesHelper;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;

import java.util.Locale;

public class ChairSuperSettingFragment extends ChairBaseFragment<DeviceSuperRun> implements View.OnClickListener {
	private View mView;
	private ImageView mBgLayout;
	private TextView imgLightReduce, imgLightAdd, imgVoiceReduce, imgVoiceAdd;
	private LinearLayout mLightLayout, mVoiceLayout, mMidLayout;
	private int bgWidth, bgHeight;
	private TextView languageCn, languageEn, voiceOn, voiceOff, lightOn, lightOff;
	private int voiceColor, lightColor, selColor, defaultColor;
	private TextView tvVoiceLevel, tvLightLevel;
	/**
	 * Language code set from the user locale in initView: 0 for simplified Chinese, 1 for US
	 * English, and left at 0 for any other locale. updateLanguage compares incoming bytes against
	 * it.
	 */
	private int language = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.chair_superun_setting_layout, container, false);
		initView(mView);
		return mView;
	}

	/**
	 * Highlights the language given by the byte, where 0 means Chinese and any other value means
	 * English. It records a change in preferences when the byte differs from the locale-derived
	 * code, but it does not update the language field.
	 */
	public void updateLanguage(byte b) {

		if (language != b) {
			PreferencesHelper.setSuperLanguage(mActivity, true);
		}

		if (b == 0) {
			languageEn.setTextColor(defaultColor);
			languageCn.setTextColor(selColor);
		} else {
			languageCn.setTextColor(defaultColor);
			languageEn.setTextColor(selColor);
		}
	}

	/**
	 * Splits one byte into two levels with HexUtil and shows each multiplied by 20, so a level of
	 * 3 reads "60" and 5 reads "100". The getHeight(b, 4) value goes to the light text and the
	 * getLow4 value to the voice text.
	 */
	public void updateLevel(byte b) {
		int listenLevel = HexUtil.getHeight(b, 4);
		int strongLevel = HexUtil.getLow4(b);
		tvVoiceLevel.setText(strongLevel * 20 + "");
		tvLightLevel.setText(listenLevel * 20 + "");
	}

	public void updateVoiceSwtich(byte b) {
		// The switch state comes from the HexUtil.getHeight(b, 7) value: zero highlights off, and
		// any other value highlights on.
		if (HexUtil.getHeight(b, 7) == 0) {
			voiceOn.setTextColor(defaultColor);
			voiceOff.setTextColor(voiceColor);
		} else {
			voiceOff.setTextColor(defaultColor);
			voiceOn.setTextColor(voiceColor);
		}
	}

	public void updateLightSwtich(byte b) {
		// Only the parity of the getLow2 value matters: an even value such as 0 or 2 highlights
		// off, and an odd value such as 1 or 3 highlights on.
		if (HexUtil.getLow2(b) % 2 == 0) {
			lightOn.setTextColor(defaultColor);
			lightOff.setTextColor(lightColor);
		} else {
			lightOff.setTextColor(defaultColor);
			lightOn.setTextColor(lightColor);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch sends one fixed command. The highlighted options are not changed here; they
		// change only through the update methods. Ids that match no branch do nothing.
		int vid = v.getId();
		if (vid == R.id.chair_superun_setting_voice_add) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_volume_add));
		} else if (vid == R.id.chair_superun_setting_voice_reduce) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_volume_reduce));
		} else if (vid == R.id.chair_superun_setting_light_add) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_bright_add));
		} else if (vid == R.id.chair_superun_setting_light_reduce) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_bright_reduce));
		} else if (vid == R.id.chair_superun_setting_language_cn) {
			// Both language buttons set the preference before sending, even when the user taps the
			// language already shown.
			PreferencesHelper.setSuperLanguage(mActivity, true);
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_language_cn));
		} else if (vid == R.id.chair_superun_setting_language_en) {
			PreferencesHelper.setSuperLanguage(mActivity, true);
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_language_en));
		} else if (vid == R.id.chair_superun_setting_light_on) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_bright_on));
		} else if (vid == R.id.chair_superun_setting_light_off) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_bright_off));
		} else if (vid == R.id.chair_superun_setting_voice_on) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_volume_on));
		} else if (vid == R.id.chair_superun_setting_voice_off) {
			sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_volume_off));
		}
	}

	private void initView(View v) {
		tvVoiceLevel = (TextView) v.findViewById(R.id.chair_superun_setting_voice_tv);
		tvLightLevel = (TextView) v.findViewById(R.id.chair_superun_setting_light_tv);

		mBgLayout = (ImageView) v.findViewById(R.id.chair_super_bg_layout);
		mVoiceLayout = (LinearLayout) v.findViewById(R.id.chair_superun_setting_voice_layout);
		mMidLayout = (LinearLayout) v.findViewById(R.id.chair_superun_setting_mid_layout);
		mLightLayout = (LinearLayout) v.findViewById(R.id.chair_superun_setting_light_layout);

		imgVoiceAdd = (TextView) v.findViewById(R.id.chair_superun_setting_voice_add);
		imgVoiceReduce = (TextView) v.findViewById(R.id.chair_superun_setting_voice_reduce);

		imgLightAdd = (TextView) v.findViewById(R.id.chair_superun_setting_light_add);
		imgLightReduce = (TextView) v.findViewById(R.id.chair_superun_setting_light_reduce);

		languageCn = (TextView) v.findViewById(R.id.chair_superun_setting_language_cn);
		languageEn = (TextView) v.findViewById(R.id.chair_superun_setting_language_en);

		voiceOn = (TextView) v.findViewById(R.id.chair_superun_setting_voice_on);
		voiceOff = (TextView) v.findViewById(R.id.chair_superun_setting_voice_off);

		lightOn = (TextView) v.findViewById(R.id.chair_superun_setting_light_on);
		lightOff = (TextView) v.findViewById(R.id.chair_superun_setting_light_off);

		// The selected and default colours are used for the language pair. The voice and light
		// switches use their own highlight colours against the same white default.
		selColor = getResources().getColor(R.color.chair_superun_manual_textColor);
		defaultColor = Color.WHITE;

		voiceColor = getResources().getColor(R.color.chair_superun_setting_textColor);
		lightColor = getResources().getColor(R.color.chair_superun_setting_offColor);

		// 设置控件大小
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int phoneHeigh = dm.heightPixels;
		ViewGroup.LayoutParams params = mBgLayout.getLayoutParams();

		// The background keeps a fixed aspect ratio to the screen height: a 1080-pixel-tall screen
		// gives a width of 1920, truncated from 1920.96.
		params.width = (int) (phoneHeigh * 1.7786666f);
		params.height = phoneHeigh;
		mBgLayout.setLayoutParams(params);
		mBgLayout.setImageResource(R.drawable.chair_superun_setting_bg_img);
		mBgLayout.measure(0, 0);
		// The stored size is taken from the assigned layout params, not from the result of
		// measure.
		bgHeight = params.height;
		bgWidth = params.width;

		// Offsets are fractions of the background size, so the controls line up with the image at
		// any resolution. With a 1920 by 1080 background, the add buttons shift 787.2 px sideways
		// and 178.2 px down.
		float mvLeftAdd = bgWidth * 0.41f;
		float mvLeftReduce = bgWidth * 0.27f;

		float mvTopAdd = bgHeight * 0.165f;
		float mvTopReduce = bgHeight * 0.305f;

		float mvLeftMid = bgWidth * 0.23f;
		float mvTopMid = bgHeight * 0.2f;
		mMidLayout.setY(mvTopMid);

		mLightLayout.setX(mvLeftMid);
		// Voice controls get negative X offsets and light controls positive ones, which mirrors
		// the two columns about the centre.
		mVoiceLayout.setX(-mvLeftMid);

		imgVoiceAdd.setX(-mvLeftAdd);
		imgVoiceAdd.setY(mvTopAdd);

		imgVoiceReduce.setX(-mvLeftReduce);
		imgVoiceReduce.setY(mvTopReduce);

		imgLightAdd.setX(mvLeftAdd);
		imgLightAdd.setY(mvTopAdd);

		imgLightReduce.setX(mvLeftReduce);
		imgLightReduce.setY(mvTopReduce);
		imgVoiceAdd.setOnClickListener(this);
		imgVoiceReduce.setOnClickListener(this);

		imgLightAdd.setOnClickListener(this);
		imgLightReduce.setOnClickListener(this);
		languageCn.setOnClickListener(this);
		languageEn.setOnClickListener(this);
		voiceOff.setOnClickListener(this);
		voiceOn.setOnClickListener(this);
		lightOff.setOnClickListener(this);
		lightOn.setOnClickListener(this);

		if (LocaleUtils.getUserLocaleSuper(mActivity) == Locale.SIMPLIFIED_CHINESE) {
			language = 0;
		} else if (LocaleUtils.getUserLocaleSuper(mActivity) == Locale.US) {
			language = 1;
		}

	}

	/**
	 * Finishes the current activity and starts ChairSuperActivity again with the isChange flag
	 * plus the inherited modelId and mac values. Passing 0 to overridePendingTransition makes the
	 * switch run without animation.
	 */
	private void restartAct() {
		getActivity().finish();
		Intent intent = new Intent(getActivity(), ChairSuperActivity.class);
		intent.putExtra("isChange", true);
		intent.putExtra("modelId", modelId);
		intent.putExtra("mac", mac);
		startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}
}
