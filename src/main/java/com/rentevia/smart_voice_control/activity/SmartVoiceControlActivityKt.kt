@file:JvmName("SmartVoiceControlActivityKt")

package com.rentevia.smart_voice_control.activity

//用于停止当前的音乐
var isPlay = false
