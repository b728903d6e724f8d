/*
 * Wraps each SmartVoiceControlApi call in a suspend function and builds request bodies from key
 * maps where the endpoint takes a body. Every call makes a fresh service through createService
 * from ServiceCreator's shared Retrofit instance. The parsed response bean is returned as is, and
 * errors are not handled here.
 */
package com.rentevia.smart_voice_control.repository

import com.rentevia.smart_voice_control.bean.DeviceDetailBean
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean
import com.rentevia.smart_voice_control.net.SmartVoiceControlApi
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.net.ServiceCreator
import okhttp3.RequestBody

object Repository {

    suspend fun saveWord(machineCode: String, name: String, wordContent: String, id: String = ""): BaseBean {
        val newParam: HashMap<String, Any> = hashMapOf(
            "deviceCode" to machineCode,
            "name" to name,
            "wordContent" to wordContent
        )
        // The id key is sent only when it is non-empty, so with the default empty id the body
        // carries no id field.
        if (id.isNotEmpty()) newParam["id"] = id
        val build = buildBody(newParam)
        return createService().saveWord(build)
    }

    suspend fun fileFileList(deviceId: String, type: String): SmartVoiceTotalBean =
        createService().fileFileList(deviceId, type)

    suspend fun getDeviceDetail(deviceId: String): DeviceDetailBean = createService().getDeviceDetail(deviceId)

    suspend fun updateDeviceName(deviceId: String, requestBody: RequestBody): BaseBean =
        createService().updateDeviceName(deviceId, requestBody)

    suspend fun saveMusic(duration: String, deviceCode: String, wordContent: String, name: String): BaseBean =
        createService().saveMusic(buildBody(hashMapOf(
            "duration" to duration,
            "deviceCode" to deviceCode,
            "wordContent" to wordContent,
            "name" to name
        )))

    /**
     * The map holds Any values, so id and moveUp go to buildBody as an Int and a Boolean.
     */
    suspend fun sortFile(id: Int, moveUp: Boolean): BaseBean = createService().sortFile(buildBody(hashMapOf(
        "id" to id,
        "moveUp" to moveUp
    )))

    suspend fun removeFile(id: Int): BaseBean = createService().removeFile(id)
    suspend fun playFile(deviceId: String, id: Int): BaseBean = createService().playFile(deviceId, id)

    /**
     * Converts the parameter map into a request body using ServiceCreator's Params2RequestBody
     * helper.
     */
    private fun buildBody(any: Any): RequestBody {
        return ServiceCreator.Params2RequestBody().buildObject(any)
    }

    /**
     * Creates a new service proxy on each call instead of keeping one.
     */
    private fun createService(): SmartVoiceControlApi =
        ServiceCreator.retrofit.create(SmartVoiceControlApi::class.java)
}
