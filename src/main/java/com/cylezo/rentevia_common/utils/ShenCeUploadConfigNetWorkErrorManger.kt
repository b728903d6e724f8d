/*
 * Builds a JSON "logger" event for a network-configuration error from the given machine code,
 * data, message and level; the JSON object stays local to the method.
 */
package com.cylezo.rentevia_common.utils

import org.json.JSONObject

object ShenCeUploadConfigNetWorkErrorManger {
    /**
     * @param machine_code 机器下机码
     * @param function_module 功能模块（未使用，固定为“配网异常”）
     * @param logger_data 用于存放上传日志的具体内容，格式不限
     * @param logger_message 用于存放上传日志的具体内容，格式不限
     * @param logger_level 用于设置该条日志的类别，有 info，warn，error，fatal 四种级别
     */
    public fun uploadConfigNetWorkError(machine_code:String,function_module:String,logger_data:String,logger_message:String,logger_level: LoggerLevel){
        // 仅组装上报数据，并未发送
        val jsonObject = JSONObject()
        val loggerData = JSONObject()
        // Colons are stripped from the machine code, e.g. "AA:BB:CC" becomes "AABBCC", both here
        // and in the top-level machine_code field.
        loggerData.put("mac", machine_code.replace(":", ""))
        loggerData.put("logger_data", logger_data)
        jsonObject.put("event", "logger")
        jsonObject.put("machine_code", machine_code.replace(":", ""))
        jsonObject.put("function_module", "配网异常")
        // The nested object is stored as a JSON string, not as a nested JSON object.
        jsonObject.put("logger_data", loggerData.toString())
        jsonObject.put("logger_message", logger_message)
        jsonObject.put("logger_level", logger_level.level)
    }

    /**
     * Each level carries the lowercase string written to the logger_level field.
     */
    public enum class LoggerLevel(val level:String){
        INFO("info"),WARN("warn"), ERROR("error"),FATAL("fatal")
    }
}
