/*
 * Response of switching family; data starts as a Data whose id is 0 until it is filled in.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 切换家庭 GET /elf/v2/api/family/switchFamily/{familyId}
 */
class SwitchFamilyBean : NewBaseBean() {
    var data: Data = Data()

    /** 切换后的家庭 */
    class Data {
        var id: Int = 0
    }
}
