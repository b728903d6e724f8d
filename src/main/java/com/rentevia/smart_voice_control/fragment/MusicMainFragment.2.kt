package com.rentevia.smart_voice_control.fragment

/**
 * Top-level and mutable, so every file importing it reads and writes this one shared value.
 */
var CURRENT_SONG_NAME = ""
