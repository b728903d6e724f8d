package com.cylezo.event.eventbus

/**
 * 切换家庭成功
 */
class SwitchFamilyEvent
