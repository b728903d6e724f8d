/*
 * One weekday button: its day number and whether it is checked.
 */
package com.cylezo.uikit.bean

data class ButtonStateBean(
    val btnStr: Int = 1,
    var isChecked: Boolean = false
)
