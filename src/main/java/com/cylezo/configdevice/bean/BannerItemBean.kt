package com.cylezo.configdevice.bean

/**
 * Description: <轮播图bean><br>
 */
data class BannerItemBean(var img:Int, var title: String, var msg: String)
