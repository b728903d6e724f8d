/*
 * Holds a member name together with integer family and user ids, immutably.
 */
package com.rentevia.family_group.bean.event

data class EditFamilyMemberName(
    val memberName: String,
    val familyId: Int,
    val userId: Int
)
