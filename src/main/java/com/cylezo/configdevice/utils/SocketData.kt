package com.cylezo.configdevice.utils

/**
 * 自定义需要写入socket的数据
 */
class SocketData(private var str:String)
