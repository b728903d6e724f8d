/*
 * Data holder pairing a table name with whether it is checked.
 */
package com.cylezo.t11.bean

data class AdjustTableBean(var tableName: String, var isChecked: Boolean)
