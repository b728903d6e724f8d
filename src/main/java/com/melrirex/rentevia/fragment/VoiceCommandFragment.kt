/*
 * Shows voice-command help as 14 images paged with left/right arrows, kept in step with a row of
 * 11 tabs. Several images share one tab, so tabOf and refreshCurrentState map between currentIndex
 * (an image position) and the selected tab position. onTabSelected jumps to the first image of the
 * chosen tab. In English only a tip text is shown, and no tabs, tab listener or arrow listeners
 * are set up.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.tabs.TabLayout
import com.melrirex.rentevia.R
import com.cylezo.rentevia_common.ktx.getStringBySp

class VoiceCommandFragment : BaseProjectFragment() {
    override fun getContentLayout(): Int = R.layout.fragment_voice_command

    /**
     * One title per tab. Tab 4 covers four images and every other tab covers one.
     */
    private val tabTexts = arrayOf(
        R.string.voice_power,
        R.string.voice_seat_adjust,
        R.string.voice_strength,
        R.string.voice_auto_massage,
        R.string.voice_any_program_1,
        R.string.voice_jx_war,
        R.string.voice_warm_switch,
        R.string.voice_voice_adjust_1,
        R.string.voice_voice_adjust_2,
        R.string.voice_auto_program,
        R.string.voice_help
    )

    /**
     * Images in paging order. Indices 0..3 belong to the tab with the same number, 4..7 to tab 4,
     * and 8..13 to tabs 5..10.
     */
    private val voiceImg = arrayOf(
        R.drawable.img_voice_power,
        R.drawable.img_voice_seat_adjust,
        R.drawable.img_voice_strength,
        R.drawable.img_voice_auto_massage,
        R.drawable.img_voice_any_program_1,
        R.drawable.img_voice_any_program_2,
        R.drawable.img_voice_any_program_3,
        R.drawable.img_voice_any_program_4,
        R.drawable.img_voice_jx_war,
        R.drawable.img_voice_warm_switch,
        R.drawable.img_voice_voice_adjust_1,
        R.drawable.img_voice_voice_adjust_2,
        R.drawable.img_voice_auto_program,
        R.drawable.img_voice_help
    )

    /**
     * Index into voiceImg, not a tab position. It starts at 0 to match the first image shown
     * below.
     */
    private var currentIndex = 0
    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<Group>(R.id.group_cn).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_en_tip).visibility = View.VISIBLE
        } else {
            for (tabText in tabTexts) {
                requireView().findViewById<TabLayout>(R.id.tb_voice)
                    .addTab(
                        requireView().findViewById<TabLayout>(R.id.tb_voice).newTab()
                            .setText(tabText)
                    )
            }
            requireView().findViewById<TabLayout>(R.id.tb_voice)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // This check prevents a loop. refreshCurrentState selects a tab, which
                        // calls back here, but then tabOf(currentIndex) already equals the
                        // selected position. Example: currentIndex 6 maps to tab 4, so
                        // re-selecting tab 4 keeps image 6.
                        if (tabOf(currentIndex) != requireView().findViewById<TabLayout>(R.id.tb_voice).selectedTabPosition) {
                            // A newly chosen tab maps to its first image: tab 2 gives 2, tab 4
                            // gives 4, and tab 7 gives 10.
                            currentIndex =
                                if (requireView().findViewById<TabLayout>(R.id.tb_voice).selectedTabPosition in 0..3) {
                                    requireView().findViewById<TabLayout>(R.id.tb_voice).selectedTabPosition
                                } else if (requireView().findViewById<TabLayout>(R.id.tb_voice).selectedTabPosition == 4) {
                                    4
                                } else {
                                    requireView().findViewById<TabLayout>(R.id.tb_voice).selectedTabPosition + 3
                                }
                            refreshCurrentState()
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                })
            // The first added tab was selected before the listener existed, so image 0 is set here
            // directly instead of through onTabSelected.
            requireView().findViewById<ImageView>(R.id.iv_command).setImageResource(voiceImg[0])
            requireView().findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.voice_title))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> {
                if (currentIndex > 0) {
                    currentIndex--
                    refreshCurrentState()
                }
            }

            R.id.iv_right -> {
                // Right stops at the last image (13) and left stops at 0, so currentIndex always
                // stays inside voiceImg.
                if (currentIndex < voiceImg.size - 1) {
                    currentIndex++
                    refreshCurrentState()
                }
            }
        }
    }

    /**
     * Maps an image index to its tab position, for example 5 -> 4, 11 -> 8 and 2 -> 2.
     */
    private fun tabOf(index: Int): Int = when (index) {
        in 4..7 -> 4
        in 8 until voiceImg.size -> index - 3
        else -> index
    }

    private fun refreshCurrentState() {
        Log.e("tag", "------------refreshCurrentState---------${currentIndex}------------")
        requireView().findViewById<ImageView>(R.id.iv_command).setImageResource(voiceImg[currentIndex])
        // Selecting the tab that holds the new image fires onTabSelected. The guard there sees
        // that the tab already matches and leaves currentIndex unchanged.
        when (currentIndex) {
            in 4..7 -> {
                requireView().findViewById<TabLayout>(R.id.tb_voice).getTabAt(4)?.select()
            }

            in 8 until voiceImg.size -> {
                requireView().findViewById<TabLayout>(R.id.tb_voice).getTabAt(currentIndex - 3)
                    ?.select()
            }

            else -> {
                requireView().findViewById<TabLayout>(R.id.tb_voice).getTabAt(currentIndex)
                    ?.select()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses view? rather than requireView, so nothing is cleared and nothing is thrown when the
        // view is already null.
        view?.findViewById<TabLayout>(R.id.tb_voice)
            ?.clearOnTabSelectedListeners()
    }
}
