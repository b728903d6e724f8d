package com.melrirex.rentevia.ble

/**
 * Every value is an uppercase hex string: commands are two characters, frame prefixes six.
 */
object BleConstant {
    const val COMMAND_RESPONSE = "7BB001" //指令应答
    const val HEAD = "7BA003" //发送指令头

    const val DEV_STATE_ONE = "7BB10E" //按摩椅状态
    const val DEV_STATE_TWO = "7BB210" //按摩椅状态

    const val POWER = "01" //电源开/关模式
    const val PAUSE = "02" //暂停

    /**
     * Adjustable settings follow an add, reduce, order pattern, as with 03, 04 and 05 here.
     */
    const val TIME_ADD = "03" //延长时间
    const val TIME_REDUCE = "04" //缩短时间
    const val TIME_ORDER = "05" //指定时间
    const val BODY_CHECK_COMPLETE = "06" //身体检测完成
    const val RESTART_BODY_CHECK = "07" //重新进行身体检测
    const val PAIN_CHECK = "08" //疼痛检测
    const val PAIN_CHECK_PROGRAM = "09" //疼痛检测程序选择
    const val EXIT_PAIN_CHECK = "0A" //退出疼痛检测程序

    const val SOUND_ADD = "0E" //提高音量
    const val SOUND_REDUCE = "0F" //降低声音
    const val LIGHT_ON = "73" //灯光开
    const val LIGHT_OFF = "74" //灯光关
    const val AREA = "37" //区域

    const val START_PLAY = "10" //开始播放
    const val STOP_PLAY = "11" //停止播放

    /**
     * Four distinct zero-gravity codes share one description; they are separate commands and are
     * not interchangeable.
     */
    const val GRAVITY_ZERO_1 = "1C" //零重力
    const val GRAVITY_ZERO_2 = "1D" //零重力
    const val GRAVITY_ZERO_3 = "22" //零重力
    const val GRAVITY_ZERO = "1E" //零重力
    const val RESET_HOME = "1F" //复位到Home点

    const val WHOLE = "38" // 全身

    const val KNEAD = "3B" //揉捏
    const val KNOCK = "3C" //敲击
    const val CLAP = "3D" //拍打
    const val SHIATSU = "3E" //指压
    const val SWEDISH = "3F" //スウェディッシュ
    const val MANIPULATE = "3A" //搓揉

    const val POINT_SWITCH = "39" //スポット切替
    const val SPOT = "36" //切替(Spot)

    const val BACK_RISE_LEG_DOWN = "18" //背部上升腿部下降（上体起こし）
    const val BACK_DOWN_LEG_RISE = "19" //背部下降腿部上升（上体そらし）
    const val BACK_RISE = "14" //上升背部（上体起こし）
    const val BACK_DOWN = "15" //下降背部（上体そらし）
    const val LEG_RISE = "16" //上升腿部
    const val LEG_DOWN = "17" //下降腿部

    const val FOOT_SPREAD = "1A" //足部扩张
    const val FOOT_SHRINK = "1B" //足部收缩
    const val LEG_SPREAD = "20" //腿部扩张
    const val LEG_SHRINK = "21" //腿部收缩

    /**
     * Per their comments, back codes start with C, waist D, hip E, neck A and shoulder B.
     */
    const val BACK_KNEAD = "C1" //揉捏（背部）
    const val BACK_KNOCK = "C2" //敲击（背部）
    const val BACK_SHIATSU = "C5" //指压（背部）
    const val BACK_MANIPULATE = "C7" //搓揉（背部）

    const val WAIST_KNEAD = "D5" //揉捏（腰部）
    const val WAIST_SHIATSU = "D8" //指压（腰部）
    /**
     * Up and down are separate codes for the same technique, not a direction argument.
     */
    const val WAIST_MANIPULATE_UP = "D1" //搓揉（腰部）上
    const val WAIST_MANIPULATE_DOWN = "D2" //搓揉（腰部）下

    const val HIP_KNEAD = "E1" //揉捏（髋部）
    const val HIP_KNOCK = "E2" //敲击（髋部）
    const val HIP_CLAP = "E8" //拍打（髋部）
    const val HIP_SHIATSU = "E5" //指压（髋部）

    const val NECK_KNEAD = "A3" //揉捏（颈部）
    const val NECK_MANIPULATE = "A1" //搓揉（颈部）

    const val SHOULDER_SHIATSU = "B5" //指压（肩部）
    const val SHOULDER_MANIPULATE = "B1" //搓揉（肩部）

    const val MOVEMENT_WIDTH = "2E" //运动幅扩大
    const val MOVEMENT_NARROW = "2F" //运动幅收小
    const val MOVEMENT_NARROW_ORDER = "30" //运动幅指定
    const val MOVEMENT_UP = "31" //运动幅上方
    const val MOVEMENT_DOWN = "32" //运动幅下方
    const val MOVEMENT_3D_ADD = "33" //3D幅增强
    const val MOVEMENT_3D_REDUCE = "34" //3D幅减弱
    const val MOVEMENT_3D_ORDER = "35" //3D幅指定

    const val KNOCK_SPEED_ADD = "2B" //拍打速度快
    const val KNOCK_SPEED_REDUCE = "2C" //拍打速度慢
    const val KNOCK_SPEED_ORDER = "2D" //拍打速度指定

    const val XYZ_ACTION = "44" //XYZ行程动作
    const val XYZ_SPEED_ADD = "28" //XYZ速度增强
    const val XYZ_SPEED_REDUCE = "29" //XYZ速度减弱
    const val XYZ_SPEED_ORDER = "2A" //XYZ速度指定

    const val SHAKE_ADD = "5A" //摇动加强
    const val SHAKE_REDUCE = "5B" //摇动减弱
    const val SHAKE_ORDER = "5C" //摇动指定
    const val WAIST_BACK_SHAKE = "5D" //腰背摇动
    const val HIP_SHAKE = "5E" //髋部摇动
    const val LEG_SHAKE = "5F" //腿部摇动
    const val FOOT_SHAKE = "60" //足部摇动

    const val HEAT_ADD = "64" //加温
    const val HEAT_REDUCE = "65" //减温
    const val HEAT_ORDER = "66" //加温指定
    const val HEAT_WAIST_BACK = "67" //腰背温热
    const val HEAT_HIP = "68" //髋温热
    const val HEAT_LEG = "69" //腿温热
    const val HEAT_FOOT = "6A" //足温热
    const val HEAT_MOVEMENT = "6B" //运动幅温热

    const val LEG_ROLL = "6E" //腿部辗
    const val FOOT_ROLL = "6F" //足滚摇

    /**
     * Air codes span 46 to 54 with no 53 defined; declaration order does not follow value, as 4E
     * precedes 4D.
     */
    const val GAS_ADD = "46" //空气加
    const val GAS_REDUCE = "47" //空气减量
    const val GAS_ORDER = "48" //空气指定
    const val GAS_HEAD = "49" //头部空气
    const val GAS_SHOULDER = "4A" //肩部空气
    const val GAS_HAND = "4B" //空气手
    const val GAS_WAIST = "4C" //腰空气
    const val GAS_WAIST_HIP = "4E" //腰髋部空气
    const val GAS_HIP = "4D" //髋空气
    const val GAS_LEG = "4F" //腿部空气
    const val GAS_FOOT = "50" //足部空气
    const val GAS_LEG_FOOT = "51" //腿足部空气
    const val GAS_WHOLE = "52" //整体空气
    const val GAS_FAST = "54" //空气快速

    /**
     * Program codes are not in numeric order and share the 7B value with HEAD's first byte; check
     * a new code against every constant here.
     */
    const val PROGRAM_JJSPA = "80"
    const val PROGRAM_NECK_SDZY = "83"
    const val PROGRAM_JJFS = "81"
    const val PROGRAM_JJTN = "82"
    const val PROGRAM_BBSPA = "84"
    const val PROGRAM_QBRP = "86"
    const val PROGRAM_JBTZ = "85"
    const val PROGRAM_BBFS = "87"
    const val PROGRAM_YBSPA = "88"
    const val PROGRAM_YTFS = "89"
    const val PROGRAM_JLAY = "8A"
    const val PROGRAM_YBSH = "8B"
    const val PROGRAM_MSZA = "8C"
    const val PROGRAM_MSNOOM = "8D"
    const val PROGRAM_MSNIGHT = "8E"
    const val PROGRAM_TJRA = "8F"
    const val PROGRAM_TSLA = "7B"
    const val PROGRAM_ZCYA = "78"
    const val PROGRAM_SHSX = "79"
    const val PROGRAM_YDZM = "7A"
    const val PROGRAM_SDZY = "7D"
    const val PROGRAM_SDFS = "7F"
    const val PROGRAM_QRXT = "7E"
    const val PROGRAM_GFAM = "7C"

    /**
     * Described like SOUND_ADD and SOUND_REDUCE but with distinct codes 0C and 0D.
     */
    const val VOICE_ADD = "0C" //提高音量
    const val VOICE_REDUCE = "0D" //降低声音
}
