/*
 * String constants that serve as keys for LED, snore, relax and token settings; they are only
 * declared here and nothing in this object reads or stores them.
 */
package com.cylezo.snore_pillow.const_

object KeySp {
    const val LED_ON_OFF = "led_on_off"
    const val SNORE_LEVEL = "snore_level"
    const val STOP_SNORE = "stop_snore"
    const val SNORE_PILLOW_TOKEN = "snore_pillow_token"
    const val RELAX_DURATION = "relax_duration"
    const val RELAX_LEVEL = "relax_level"
    const val START_RELAX = "start_relax"
}
