/*
 * Carries one mutable flag, isFinishParent, which defaults to false when omitted.
 */
package com.cylezo.event.eventbus

class UnBindEvent(var isFinishParent: Boolean = false)
