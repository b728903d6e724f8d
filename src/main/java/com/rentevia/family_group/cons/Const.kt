/*
 * Shared mutable family id and role code, with role checks: 1 creator, 2 admin, 3 member, -1 (the
 * default) error.
 */
package com.rentevia.family_group.cons

object Const {
    var familyId = -1
    var currentUserRoleType = -1

    fun isCreator() = currentUserRoleType == 1
    val isAdmin get() = currentUserRoleType == 2
    val isCreatorOrAdmin get() = isCreator() || isAdmin
    val isMember get() = currentUserRoleType == 3
    val isError get() = currentUserRoleType == -1
}
