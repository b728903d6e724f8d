/*
 * Holds the massage chair's last known state as one process-wide mutable singleton, where nearly
 * every field is an Int flag or level starting at 0 and xyzState is the one String. The computed
 * properties read these fields on each access, so they always reflect the latest writes and keep
 * no state of their own. No locking is shown around any field.
 */
package com.melrirex.rentevia.ble

object MassageArmchair {

    // 整机电源按键
    var power = 0

    var xyzSpeed = 0

    // 疼痛自动检查开始/停止
    var startAcheCheck = 0

    // 揉敲速度
    var knockSpeed = 0

    var press = 0

    var other2 = 0

    var other3 = 0

    var tgCopy = 0

    // 生活复制
    var lifeCopy = 0

    // 无时间复制
    var noTimeCopy = 0

    var factoryFlag = 0

    // bodyChecked 是否检测完成
    var bodyChecked = 0

    // bodyChecking 是否检测中
    var bodyChecking = 0

    // 疼痛检测的最终结果
    var acheCheckResult = 0

    // 疼痛检测中
    var acheChecking = 0

    // 疼痛检测完成
    var acheChecked = 0

    /**
     * isPainCheck is true only while this is 0, so a running auto program hides an ache check even
     * when acheChecking or startAcheCheck is 1.
     */
    var autoProgram = 0

    var handleState = 0

    var acheCheckPos = 0

    var painCheckTime = 0

    var other1 = 0

    var gasArmLeftIO = 0

    var gasArmRightIO = 0

    var wholeSeat = 0


    // 工厂
    var factoryHandCheck = 0
    var factoryAutoCheck = 0


    var gasFoot = 0
    var welcomeLight = 0
    var clapOne = 0
    var clapTwo = 0
    var chiropractic = 0
    var chiropracticOne = 0
    var chiropracticTwo = 0
    var jxDown = 0
    var jxNarrow = 0
    var jxUp = 0
    var jxWidth = 0
    var jxHeat = 0
    var waistHeat = 0
    var leftHeadTemp = 0
    var rightHeadTemp = 0
    var rubLeg = 0
    var kneadLeg = 0
    var rubLegHand = 0
    var kneadLegHand = 0
    var shoulderAdjust = 0
    var gasHand = 0
    var jxHandProgram = 0
    var backRiseLegDown = 0
    var knead = 0
    var rub = 0
    var kneadInner = 0
    var kneadOuter = 0

    var otherFactoryCheck1 = 0

    var otherFactoryCheck2 = 0

    var otherFactoryCheck3 = 0

    var gasShoulder = 0
    var gasLev = 0
    var jxHeatIO = 0
    var waistHeatIO = 0
    var lightKnock = 0
    var otherCopy1 = 0
    var otherCopy2 = 0
    var otherCopy3 = 0
    var massageInfo = 0
    var logoLight = 0
    var _3DLev = 0
    var soundLev = 0
    var voiceLev = 0
    var voiceAddress = 0

    /**
     * 是否是气压
     */
    val isGasMassage: Boolean get() {
        // Each gas flag is compared with exactly 1, so a value such as 2 does not count. gasWaist
        // and gasLeg are declared further down, which Kotlin allows inside an object.
        return gasShoulder == 1 || gasHand == 1 || gasWaist == 1 || gasLeg == 1
    }

    val isPersonalMassage: Boolean get() {
        // Because && binds tighter than ||, the first term means xyzState is neither "0" nor
        // empty. For example, xyzState "3" with every other field 0 gives true, and "0" with
        // jxHeat 2 also gives true.
        return xyzState != "0" && xyzState != "" ||
                jxHandProgram > 0 ||
                jxHeat > 0 ||
                rubLegHand > 0 ||
                waistHeat > 0 ||
                kneadLegHand > 0
    }

    /**
     * isPersonalMassage1 and isPersonalMassage2 split the same six conditions between them, so
     * isPersonalMassage equals their OR.
     */
    val isPersonalMassage1: Boolean get() {
        return xyzState != "0" && xyzState != "" ||
                jxHandProgram > 0
    }

    val isPersonalMassage2: Boolean get() {
        return jxHeat > 0 ||
                rubLegHand > 0 ||
                waistHeat > 0 ||
                kneadLegHand > 0
    }

    /**
     * 这个是检测包括个性化设置包括非个性化的全部设置。
     */
    val isPersonalMassageAll: Boolean get() {
        // This uses the same six conditions as isPersonalMassage, so the two always return the
        // same value.
        return xyzState != "0" && xyzState != "" ||
                jxHandProgram > 0 ||
                jxHeat > 0 ||
                rubLegHand > 0 ||
                waistHeat > 0 ||
                kneadLegHand > 0
    }

    var gasLegIO = 0
    var gasSeatIO = 0
    var gasFootIO = 0
    var gasWaistIO = 0
    var gasShoulderIO = 0
    var startPlay = 0

    var led = 0

    // 是否在疼痛检测程序中
    val isPainCheck: Boolean
        get() = (autoProgram == 0 && acheChecking == 1) ||
                (autoProgram == 0 && startAcheCheck == 1)

    var isShelfAutoOutCheck: Boolean= false

    var area =0

    var spread = 0

    /**
     * Both "0" and the empty string count as no XYZ setting in the personal-massage checks.
     */
    var xyzState: String = "0"

    var xCoordinate = 0

    var yCoordinate = 0

    var zCoordinate = 0

    var knock = 0

    var manipulation = 0

    var gasLeg = 0

    var gasWaist = 0

    var backDownLegRise = 0

    var spot = 0

    var LegDown = 0

    var LegRise = 0

    var legSpread = 0

    var legShrink = 0


    var packageProgram = 0

    var stopPlay = 0

    var pause = 0

    var timeEnd = 0

    var remainMinutes = 0

    var remainSeconds = 0

    var bleState = 0

    var voiceFlag = 0

    var zeroTwo = 0

    var zeroThree = 0

    var zeroOne = 0

    var keyResponse = 0

    override fun toString(): String {
        // This reports only the body-detection, ache-check and handle flags plus autoProgram, one
        // per line, each ending in a newline. Every other field is left out.
        return "人体检测中:" + bodyChecking + "\n" +
                "人体检测完成:" + bodyChecked + "\n" +
                "启动酸痛检测功能:" + startAcheCheck + "\n" +
                "酸痛检测中:" + acheChecking + "\n" +
                "酸痛检测完成:" + acheChecked + "\n" +
                "酸痛手柄手握状态:" + handleState + "\n" +
                "autoProgram:" + autoProgram  + "\n"
    }
}
