/*
 * Mutable device-type tab model whose isChecked flag decides which tab is highlighted.
 */
package com.cylezo.device.bean

data class NewDeviceType(
    var typeName : String,
    var typeCode : String,
    var isChecked : Boolean,
)
