/*
 * Holds a configuration request made of a machine code and a list of per-part settings. Every
 * field is nullable and mutable, so it can be filled through the two-argument constructor or by
 * assigning fields after using the empty one.
 */
package com.rentevia.smart_bedside.bean

class ConfigSetupRequestBean {
    constructor() {}

    constructor(machineCode:String?, partConfigs:MutableList<PartConfigsBean>?){
        this.machineCode = machineCode
        this.partConfigs = partConfigs
    }

    var machineCode: String? = null
    var partConfigs: MutableList<PartConfigsBean>? = null

    /**
     * Settings for one part; it carries its own machine code and part code besides the outer
     * machineCode, and isReset is an Int while the other on/off flags are Boolean.
     */
    class PartConfigsBean {
        var isSmartAdjust : Boolean? = null
        var isReset : Int? = null
        var isLightOn : Boolean? = null
        var lightBrightness : Int? = null
        var waistEffort : Int? = null
        var neckEffort : Int? = null
        var angleEffort : Int? = null
        var magneticPulseStatus : Int? = null
        var machineCode : String? = null
        var machineEntityPartCode : String? = null
    }
}
