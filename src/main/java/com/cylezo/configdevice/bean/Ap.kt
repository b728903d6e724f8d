/*
 * Pairs a fixed apName with mutable type and mac; mac defaults empty.
 */
package com.cylezo.configdevice.bean

data class Ap(val apName: String, var type: String, var mac: String = "")
