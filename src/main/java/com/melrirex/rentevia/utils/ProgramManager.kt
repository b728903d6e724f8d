/*
 * Maps a 1-based program position to its localized name through a fixed table of string resources.
 * A zero or negative position, a null context, or a position past the table all yield null instead
 * of throwing.
 */
package com.melrirex.rentevia.utils

import android.content.Context
import com.melrirex.rentevia.R

object ProgramManager {

    /**
     * Order matters: entry n-1 names position n, so position 1 gives program_zcya and position 25
     * gives pain_recommend_program.
     */
    private val programNames = arrayOf(
        R.string.program_zcya,
        R.string.program_shsx,
        R.string.program_ydsm,
        R.string.program_tsls,
        R.string.program_gfam,
        R.string.program_sdzy,
        R.string.program_qrxt,
        R.string.program_sdfs,
        R.string.program_jjspa,
        R.string.program_jjfs,
        R.string.program_jjtn,
        R.string.program_jjzy,
        R.string.program_bbspa,
        R.string.program_jbtz,
        R.string.program_qbrp,
        R.string.program_bbfs,
        R.string.program_ybspa,
        R.string.program_ytfs,
        R.string.program_jlay,
        R.string.program_ybsh,
        R.string.musi_morning,
        R.string.musi_afternoon,
        R.string.musi_night,
        R.string.program_tjra,
        R.string.pain_recommend_program
    )

    fun getProgramName(pos: Int, context: Context?): String? {
        return if (pos > 0 && context != null) {
            try {
                context.getString(programNames[pos - 1])
            } catch (e: Exception) {
                // Position 26 or higher indexes past the 25 entries, and that exception ends up
                // here as null.
                null
            }
        } else null
    }
}
