/*
 * Response listing the devices bound under a family. The entries sit one level down in
 * data.content, and each one carries an id and a name.
 */
package com.rentevia.family_group.bean

import com.cylezo.rentevia_common.base.NewBaseBean

/**
 * 家庭下绑定的设备 GET elf/V2.0/device/getDevices?familyId=
 */
class UserBindDeviceNewBean : NewBaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var content: List<ContentBean> = ArrayList()

        class ContentBean {
            var id: Int = 0
            var name: String = ""
        }
    }
}
