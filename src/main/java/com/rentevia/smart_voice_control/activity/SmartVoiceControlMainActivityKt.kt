/*
 * Global flags set by the voice-control activity's device lookup and MQTT handling.
 */
package com.rentevia.smart_voice_control.activity

var DEVICE_FIND = false

var NETWORK_AVAILABLE = false

var ONLINE_AVAILABLE = true
