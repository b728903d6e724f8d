package com.cylezo.snore_pillow.bean

/**
 * 优选档位
 * option: 档位名称
 * isSelected: 是否选中
 * value：档位值
 */
data class SleepOptions (val option:String, var isSelected:Boolean,val value: Int){

}
