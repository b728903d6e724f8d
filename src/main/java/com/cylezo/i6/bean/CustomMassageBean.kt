package com.cylezo.i6.bean

/**
 * 自定义按摩模式(名称, 描述)
 */
data class CustomMassageBean(var title: String, var describe: String)
