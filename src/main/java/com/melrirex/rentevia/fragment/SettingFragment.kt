/*
 * Builds the chair's settings page, where the light and music buttons send fixed BLE commands
 * through BleTransferController, and the two AdjustView rows get add/reduce command pairs. The
 * language buttons ask the hosting activity to switch locale. A click never changes what is shown
 * as selected. Selection and levels are redrawn from the shared MassageArmchair fields each time
 * the onDevState2Reply hook runs, so the page mirrors the stored chair state, not the last tap.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.widget.AdjustView
import com.cylezo.rentevia_common.ktx.getStringBySp

class SettingFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_setting

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // Preselects Chinese until the stored language is read a few lines below and overwrites
        // this.
        requireView().findViewById<TextView>(R.id.tv_chinese).isSelected = true
        // Each level row gets its increase command first and its decrease command second.
        requireView().findViewById<AdjustView>(R.id.adv_voice_lev).setCommand(BleConstant.VOICE_ADD, BleConstant.VOICE_REDUCE)
        requireView().findViewById<AdjustView>(R.id.adv_sound_lev).setCommand(BleConstant.SOUND_ADD, BleConstant.SOUND_REDUCE)
        // Zero is displayed on both rows, since onDevState2Reply can pass "0" when a level is 0.
        requireView().findViewById<AdjustView>(R.id.adv_voice_lev).setShowZero(true)
        requireView().findViewById<AdjustView>(R.id.adv_sound_lev).setShowZero(true)
        requireView().findViewById<TextView>(R.id.tv_led_on).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_led_off).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_music_on).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_music_off).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_chinese).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_english).setOnClickListener(this)
        // Only "en_US" selects English; any other stored value selects Chinese, so exactly one
        // language button is selected.
        val sp = getStringBySp("language")
        requireView().findViewById<TextView>(R.id.tv_chinese).isSelected = sp != "en_US"
        requireView().findViewById<TextView>(R.id.tv_english).isSelected = sp == "en_US"
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.settings))
    }

    /**
     * LED and music buttons only write a command here; their selected state is redrawn in
     * onDevState2Reply from MassageArmchair.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_led_on -> {
                BleTransferController.INSTANCE.writeData(BleConstant.LIGHT_ON)
            }

            R.id.tv_led_off -> {
                BleTransferController.INSTANCE.writeData(BleConstant.LIGHT_OFF)
            }

            R.id.tv_music_on -> {
                BleTransferController.INSTANCE.writeData(BleConstant.START_PLAY)
            }

            R.id.tv_music_off -> {
                BleTransferController.INSTANCE.writeData(BleConstant.STOP_PLAY)
            }

            R.id.tv_chinese -> {
                // Tapping the language that is already selected returns early, so switchLanguage
                // is not called for the current locale.
                if (requireView().findViewById<TextView>(R.id.tv_chinese).isSelected) return
                activityMassageChair?.switchLanguage("zh_CN")
            }

            R.id.tv_english -> {
                if (requireView().findViewById<TextView>(R.id.tv_english).isSelected) return
                activityMassageChair?.switchLanguage("en_US")
            }
        }
    }

    override fun onDevState2Reply() {
        super.onDevState2Reply()
        // Voice level is capped at 10 before being multiplied by 10: voiceLev 7 shows "70" and 13
        // shows "100". Sound level is multiplied without a cap.
        val voiceLev = if (MassageArmchair.voiceLev > 10) 10 else MassageArmchair.voiceLev
        requireView().findViewById<AdjustView>(R.id.adv_voice_lev).setValue("${10 * voiceLev}")
        requireView().findViewById<AdjustView>(R.id.adv_sound_lev).setValue("${10 * MassageArmchair.soundLev}")
        // welcomeLight equal to 1 selects "on" and any other value selects "off". The music
        // buttons follow two separate fields, startPlay and stopPlay.
        requireView().findViewById<TextView>(R.id.tv_led_on).isSelected = MassageArmchair.welcomeLight == 1
        requireView().findViewById<TextView>(R.id.tv_led_off).isSelected = MassageArmchair.welcomeLight != 1
        requireView().findViewById<TextView>(R.id.tv_music_on).isSelected = MassageArmchair.startPlay == 1
        requireView().findViewById<TextView>(R.id.tv_music_off).isSelected = MassageArmchair.stopPlay == 1
    }
}
