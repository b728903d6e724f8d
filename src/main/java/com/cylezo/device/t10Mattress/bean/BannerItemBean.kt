/*
 * Holds one banner page: an image resource id and two texts.
 */
package com.cylezo.device.t10Mattress.bean

data class BannerItemBean(
    var img:Int,
    var title:String,
    var msg:String
)
