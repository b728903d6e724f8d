package com.cylezo.weightrulerlibrary.weight.entity

/**
 * 体脂数据
 *
 * @param weight 体重 kg
 * @param bmi 身体质量指数
 * @param bfr 体脂率 %
 * @param sfr 皮下脂肪率 %
 * @param uvi 内脏脂肪指数
 * @param rom 肌肉率 %
 * @param pp 蛋白质率 %
 * @param bmr 基础代谢 kcal
 * @param bm 骨量 kg
 * @param vwc 水分率 %
 * @param bodyAge 身体年龄
 */
data class BodyFatData(
    var weight: Double,
    var bmi: Double,
    var bfr: Double,
    var sfr: Double,
    var uvi: Int,
    var rom: Double,
    var pp: Double,
    var bmr: Int,
    var bm: Double,
    var vwc: Double,
    var bodyAge: Int
)
