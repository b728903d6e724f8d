package com.cylezo.t11.bean.event

/**
 * Description : 电压变动后用的切换UI
 */
class VoltageUISwitch {
}
