package com.cylezo.weightrulerlibrary.weight.entity

/**
 * 秤上的用户：编号、性别（1 男，2 女）、年龄、身高（cm）、体重、阻抗
 */
class User(
    var id: Int,
    var sex: Int,
    var age: Int,
    var height: Int,
    var weight: Int,
    var adc: Int
)
