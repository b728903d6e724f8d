package com.rentevia.electricbed.bean

//machineCode	机器编号	String
//machineEntityPartCode	分体机器编号	String
//smartAntiSnore	防止打鼾	boolean
//headState	头部升降状态	int
//backState	背部升降状态	int
//waistState	腰部升降状态	int
//legState	腿部升降状态	int
//massageGear	按摩档位	int
//lightState	灯状态	boolean
//mode	模式	String
//tgmMode	tgm  拖床 漫床 卧床 头床 提床 | 针对分体机器唯一	String
//tgmDuration	tgm  持续时间 | 针对分体机器唯一	String
//tgmPosition	tgm  床角度百分比 | 针对分体机器唯一	String
//tgmGear	tgm  档位 | 针对分体机器唯一	String
//tgmAsk	tgm  问询 | 针对分体机器唯一	Boolean
//totalState	总体状态	int
data class PartConfig(
    var machineCode: String? = null,
    var machineEntityPartCode: String? = null,
    var smartAntiSnore: Boolean? = null,
    var headState: Int? = null,
    var backState: Int? = null,
    var waistState: Int? = null,
    var legState: Int? = null,
    var massageGear: Int? = null,
    var lightState: Boolean? = null,
    var mode: String? = null,
    var tgmMode: String? = null,
    var tgmDuration: String? = null,
    var tgmPosition: String? = null,
    var tgmGear: String? = null,
    var tgmAsk: Boolean? = null,
    var totalState: Int? = null,
    var timingGearMassageMode: String? = null,
    var timingGear: String? = null,
    var Massage: String? = null,
    var TimingSwitch: String? = null,
    var MassagePart: String? = null,
    var MassagePartGear: String? = null,
    var IsRefresh: Boolean? = null,
) {
    // 智能止鼾开关（ElectricBedMainActivity 以 SmartAntiSnore 传入），即 smartAntiSnore
    constructor(SmartAntiSnore: Boolean?) : this(smartAntiSnore = SmartAntiSnore)
}
