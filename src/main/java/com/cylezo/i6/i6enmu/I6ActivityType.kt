/*
 * Enumerates three activity kinds used by the i6 module: Massage, AlarmClock, HOT.
 */
package com.cylezo.i6.i6enmu

enum class I6ActivityType {
    Massage,
    AlarmClock,
    HOT
}
