/*
 * Pairs each execution kind with the type string stored in executeType.
 */
package com.cylezo.i6.i6enmu

enum class I6ExecuteType(val executeType:String){
    HOT("HotCompressDeviceConfig"),
    MASSAGE("HotCompressDeviceConfig")
}
