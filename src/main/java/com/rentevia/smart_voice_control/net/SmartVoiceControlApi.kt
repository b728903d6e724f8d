package com.rentevia.smart_voice_control.net

import com.rentevia.smart_voice_control.bean.DeviceDetailBean
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean
import com.cylezo.rentevia_common.base.BaseBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit service for the voice-word and device endpoints. Every call is a suspend function, so
 * it must run in a coroutine. A non-2xx response or a network failure is thrown, not returned.
 * Paths have no leading slash, so they resolve under the base URL's path. Bodies arrive as
 * prebuilt RequestBody objects, and each doc lists the fields the body should carry.
 */
interface SmartVoiceControlApi {
    /**
     * @神词 保存语音数据
     * "name": "string",
     * "wordContent": "string",
     * "deviceCode": "string",
     */
    @POST("elf/device/aiVoice/saveWord")
    suspend fun saveWord(@Body requestBody: RequestBody): BaseBean

    /**
     * @神词 获取网络列表
     */
    @GET("elf/device/aiVoice/fileFileList/{deviceId}/{type}")
    suspend fun fileFileList(@Path("deviceId") deviceId: String, @Path("type") type: String): SmartVoiceTotalBean

    /**
     * @设备详情 根据主键或者设备码查询设备详情数据
     */
    @GET("elf/device/aiVoice/detail/{idOrCode}")
    suspend fun getDeviceDetail(@Path("idOrCode") deviceId: String): DeviceDetailBean

    /**
     * @设备信息 更新设备名称
     */
    @POST("elf/V2.0/device/update/{id}")
    suspend fun updateDeviceName(@Path("id") id: String, @Body requestBody: RequestBody): BaseBean

    /**
     * @神词 保存音乐
     * duration	number($int32)
     * 时长
     *
     * deviceCode	string
     * 设备码
     *
     * wordContent	string
     * 音乐链接
     *
     * name	string
     * 文件名称
     */
    @POST("elf/device/aiVoice/saveMusic")
    suspend fun saveMusic(@Body requestBody: RequestBody): BaseBean

    /**
     * @神词 开始前位移
     *  id	number($int32)
     *  主键
     *
     *moveUp	boolean
     * 向上位移，传false为向下
     */
    @PUT("elf/device/aiVoice/sortFile")
    suspend fun sortFile(@Body requestBody: RequestBody): BaseBean

    /**
     * @神词 移除文件
     */
    @DELETE("elf/device/aiVoice/removeFile/{id}")
    suspend fun removeFile(@Path("id") id: Int): BaseBean

    /**
     * @神词 播放文件
     */
    @PUT("elf/device/aiVoice/playFile/{idOrCode}/{fileId}")
    suspend fun playFile(@Path("idOrCode") idOrCode: String, @Path("fileId") fileId: Int): BaseBean
}
