/*
 * Holds a family name together with its integer family id, immutably.
 */
package com.rentevia.family_group.bean.event

data class EditFamilyName(
    val familyName: String,
    val familyId: Int
)
