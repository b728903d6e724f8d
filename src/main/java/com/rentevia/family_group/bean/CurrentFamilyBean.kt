package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 当前家庭
 */
class CurrentFamilyBean : NewBaseBean()
