/*
 * Data holder pairing an integer image value with a text message.
 */
package com.cylezo.t11.bean

data class BannerItemBean(var img: Int, var msg: String)
