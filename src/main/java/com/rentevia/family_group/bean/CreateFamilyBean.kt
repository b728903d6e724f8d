package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 创建家庭 POST /elf/v2/api/family/add {"familyName"}
 */
class CreateFamilyBean : NewBaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        /** 新家庭的 id */
        var id: Int = 0
    }
}
