/*
 * Wraps a single integer roleType in an immutable, value-compared data class.
 */
package com.rentevia.family_group.bean.event

data class EditAuthority(
    val roleType: Int
)
