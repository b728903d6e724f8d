/*
 * Mutable entry for a selectable mode list, defaulting to "--" placeholders and unchecked.
 */
package com.rentevia.electricbed.bean

data class SystemModeBean(
    var modeName:String = "--",
    var modeCode:String = "--",
    var checked:Boolean = false,
    var icon: String? = ""
)
