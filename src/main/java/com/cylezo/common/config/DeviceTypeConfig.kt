/*
 * Integer codes for the device types, kept as compile-time constants.
 */
package com.cylezo.common.config

object DeviceTypeConfig {
  const val SLEEP_MANAGRER =0
  const val T10_MATRESS =1
  const val ELECTRONIC_WEIGHT =2
  const val SMART_RULER =3
  const val T10_AI_MATRESS =17
  const val T10_AIE_MATRESS =18

}
