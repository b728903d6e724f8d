/*
 * Data holder pairing an integer menu icon value with a menu name.
 */
package com.cylezo.t11.bean

data class T11MainMenuBean(var menuIcon: Int, var menuName: String)
