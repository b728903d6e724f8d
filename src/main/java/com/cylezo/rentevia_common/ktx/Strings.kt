package com.cylezo.rentevia_common.ktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

// 扩展函数的普通调用形式

fun checkIsContainsSymbols(str: String): Boolean = str.checkIsContainsSymbols()

fun isContainChinese(str: String): Boolean = str.isContainChinese()

fun isPhoneNo(str: String): Boolean = str.isPhoneNo()

fun md5(str: String): String = str.md5()

fun secondToDateStr(seconds: String): String = seconds.secondToDateStr()

/**
 * url为空时清空图片
 */
fun showImage(url: String?, imageView: ImageView) {
    Glide.with(imageView)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade(600))
        .into(imageView)
}
