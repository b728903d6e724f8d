/*
 * Response holder whose obj starts as an empty ObjBean, so before parsing the strings read empty
 * and the three sizes read 0.
 */
package com.cylezo.pillowise.bean

import com.cylezo.common.bean.BaseBean

/**
 * 枕头推荐（GET elf/api/recommend/pilloWise）：obj 为推荐的枕头（颜色、芯图、尺寸 cm）
 */
class PillowiseRecommendBean : BaseBean() {
    var obj: ObjBean = ObjBean()

    class ObjBean {
        var colorName: String = ""
        var colorValue: String = ""
        var coreImageLink: String = ""
        var length: Int = 0
        var width: Int = 0
        var height: Int = 0
    }
}
