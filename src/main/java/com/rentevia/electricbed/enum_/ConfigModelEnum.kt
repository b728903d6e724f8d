/*
 * Maps configuration-mode keys to display names. Each entry pairs a key with a name, and the
 * companion lookup converts a key string to that name, returning a fallback string when nothing
 * matches.
 */
package com.rentevia.electricbed.enum_

enum class ConfigModelEnum(var key:String,var modelName:String) {
    RELAX_MODEL("relaxModel","休闲模式"),
    READ_MODEL("readModel","阅读模式"),
    SLEEP_MODEL("sleepModel","睡眠模式"),
    RELEASE_MODEL("releaseModel","减压模式"),
    ANTISNORE_MODEL("antiSnoreModel","止鼾模式"),
    SHOWROOM_MODEL("exhibitionModel","展厅模式"),
    NURSING_MODE("nursingModel","哺乳模式"),
    YOGA_MODEL("yogaModel","瑜伽模式"),
    GY_MODEL("movieModel","观影模式"),
    TK_MODEL("spaceModel","太空模式"),
    DY_MODEL("supportWaistModel","顶腰模式"),
    YJ_MODEL("directSleepModel","一键睡眠"),
    HS_MODEL("interveneSnoreModel","鼾声干预"),
    AM_MODEL("massageModel","按摩模式"),
    /**
     * Shares its key with SHOWROOM_MODEL, so a lookup of "exhibitionModel" answers with
     * SHOWROOM_MODEL's name.
     */
    ZS_MODEL("exhibitionModel","展示模式");

    companion object{
        /**
         * Covers only RELAX_MODEL through YOGA_MODEL; a key such as "massageModel" falls through
         * to the fallback string.
         */
        fun getModelNameByKey(key: String):String{
            return when(key){
                RELAX_MODEL.key -> RELAX_MODEL.modelName
                READ_MODEL.key -> READ_MODEL.modelName
                SLEEP_MODEL.key -> SLEEP_MODEL.modelName
                RELEASE_MODEL.key -> RELEASE_MODEL.modelName
                ANTISNORE_MODEL.key -> ANTISNORE_MODEL.modelName
                SHOWROOM_MODEL.key -> SHOWROOM_MODEL.modelName
                NURSING_MODE.key -> NURSING_MODE.modelName
                YOGA_MODEL.key -> YOGA_MODEL.modelName
                else -> "暂未此模式"
            }
        }
    }
}
