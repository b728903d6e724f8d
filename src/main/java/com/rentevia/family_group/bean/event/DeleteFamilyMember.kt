/*
 * Holds a string family id and user id as an immutable, value-compared pair.
 */
package com.rentevia.family_group.bean.event

data class DeleteFamilyMember(
    val familyId: String,
    val userId: String
)
