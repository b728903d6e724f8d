/*
 * Maps adjustable bed-part keys to display labels. Each entry pairs a key with a label, and the
 * companion lookup turns a key string into that label. When no key matches, it returns a fixed
 * fallback string instead of throwing, so callers never receive null.
 */
package com.rentevia.electricbed.enum_

enum class AdjustPartEnum(var key:String,var partName:String) {
    AdjustPartEnumHEAD("head","头部"),
    AdjustPartEnumHEADLEFT("head_left","头部左"),
    AdjustPartEnumHEADRIGHT("head_right","头部右"),
    AdjustPartEnumBACK("back","背部"),
    AdjustPartEnumBACKLEFT("back_left","背部左"),
    AdjustPartEnumBACKRIGHT("back_right","背部右"),
    AdjustPartEnumWAIST("waist","腰部"),
    AdjustPartEnumWAISTLEFT("waist_left","腰部左"),
    AdjustPartEnumWAISTRIGHT("waist_right","腰部右"),
    AdjustPartEnumLEG("leg","腿部"),
    AdjustPartEnumLEGLEFT("leg_left","腿部左"),
    AdjustPartEnumLEGRIGHT("leg_right","腿部右"),
    /**
     * totalState has no arm in getPartName, so looking up its key yields the fallback label, not
     * this entry's partName.
     */
    AdjustPartTotalState("totalState","整体");

    companion object{
        /**
         * Compares the key exactly and case-sensitively against each entry's key in turn; "head"
         * gives the head label, while "Head" or an unknown key gives the fallback.
         */
        fun getPartName(key: String):String{
            return when(key){
                AdjustPartEnumHEAD.key -> AdjustPartEnumHEAD.partName
                AdjustPartEnumBACK.key -> AdjustPartEnumBACK.partName
                AdjustPartEnumHEADLEFT.key -> AdjustPartEnumHEADLEFT.partName
                AdjustPartEnumHEADRIGHT.key -> AdjustPartEnumHEADRIGHT.partName
                AdjustPartEnumBACKLEFT.key -> AdjustPartEnumBACKLEFT.partName
                AdjustPartEnumBACKRIGHT.key -> AdjustPartEnumBACKRIGHT.partName
                AdjustPartEnumWAIST.key -> AdjustPartEnumWAIST.partName
                AdjustPartEnumWAISTLEFT.key -> AdjustPartEnumWAISTLEFT.partName
                AdjustPartEnumWAISTRIGHT.key -> AdjustPartEnumWAISTRIGHT.partName
                AdjustPartEnumLEG.key -> AdjustPartEnumLEG.partName
                AdjustPartEnumLEGLEFT.key -> AdjustPartEnumLEGLEFT.partName
                AdjustPartEnumLEGRIGHT.key -> AdjustPartEnumLEGRIGHT.partName
                else -> "暂无此部位"
            }
        }
    }
}
