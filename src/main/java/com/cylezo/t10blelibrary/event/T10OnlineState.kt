package com.cylezo.t10blelibrary.event

//是否在线
data class T10OnlineState(val isOnline: Boolean)
