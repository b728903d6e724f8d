/*
 * Holds a single isRefresh flag, which is false unless the caller passes true.
 */
package com.rentevia.family_group.bean.event

data class RefreshRoomList(
    val isRefresh: Boolean = false
)
