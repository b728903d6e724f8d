package com.cylezo.snore_pillow.bean

/**
 * 止鼾档位：档位名、速度、起伏，是否选中
 */
class StopSnoreBean(var levelTitle: String, var levelSpeed: String, var levelRange: String, var isSelect: Boolean)
