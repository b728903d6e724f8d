/*
 * Copies the given flag into the top-level isPlay property.
 */
package com.rentevia.smart_voice_control.activity

/**
 * 标记已开始试听（退出选歌页时需要暂停）
 */
fun setPlay(play: Boolean) {
    isPlay = play
}
