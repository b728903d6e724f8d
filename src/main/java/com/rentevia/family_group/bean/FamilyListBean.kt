package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean
import java.io.Serializable

/**
 * 家庭列表 GET /elf/v2/api/family/list
 * {"code":"OK","msg":"","data":[{"id":1,"name":"我的家","code":"F1","selected":1,"roomNum":1,"deviceNum":0,"userNum":1}]}
 */
class FamilyListBean : NewBaseBean() {
    var data: List<DataBean> = ArrayList()

    /**
     * Serializable: screens hand a family on to the next screen as an intent extra.
     */
    class DataBean : Serializable {
        var id: Int = 0
        var name: String = ""
        /** 家庭编码，存为 FAMILY_CODE */
        var code: String = ""
        /** 1 = 当前选中的家庭 */
        var selected: Int = 0
        var roomNum: Int = 0
        var deviceNum: Int = 0
        var userNum: Int = 0
    }
}
