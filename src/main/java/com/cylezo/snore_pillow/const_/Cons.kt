/*
 * Holds one process-wide, nullable device bean that any code can read or replace.
 */
package com.cylezo.snore_pillow.const_

import com.calsalio.deruccibind.bean.RenteviaDeviceBean

object Cons{
    var renteviaDeviceBean: RenteviaDeviceBean? = null
}
