package com.cylezo.rentevia.fragment

/**
 * 空操作
 */
val FamilyEditDialogEmptyAction = {}
