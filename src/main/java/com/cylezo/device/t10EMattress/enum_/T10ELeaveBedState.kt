/*
 * Pairs each left/right bed occupancy state with its integer code.
 */
package com.cylezo.device.t10EMattress.enum_

enum class T10ELeaveBedState(val value: Int) {
    LEFT_IN_BED(0),
    RIGHT_IN_BED(1),
    BOTH_IN_BED(2),
    BOTH_NOT_IN_BED(3),
}
