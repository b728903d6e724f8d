/*
 * Holds an integer family id, which defaults to 0 when none is passed.
 */
package com.rentevia.family_group.bean.event

data class RefreshFamilyId(
    val familyId: Int = 0
)
