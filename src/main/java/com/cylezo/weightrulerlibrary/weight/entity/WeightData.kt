package com.cylezo.weightrulerlibrary.weight.entity

/**
 * 体重数据（kg），isStable 为稳定后的读数
 */
data class WeightData(
    val weight: Double,
    val isStable: Boolean
)
