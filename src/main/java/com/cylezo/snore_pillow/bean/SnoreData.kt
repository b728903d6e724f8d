package com.cylezo.snore_pillow.bean

/**
 * 日报汇总列表的一项：名称与值
 */
class SnoreData(var key: String, var value: String)
