package com.cylezo.i6.bean

/**
 * 选择项(标题, 是否选中)
 */
data class SelectItemBean(var title: String, var isSelect: Boolean)
