/*
 * Wraps I6Api calls for the view models. Each function creates the API from
 * ServiceCreator.retrofit on every call. The execute overloads fill an ExecuteBean and turn it
 * into a request body with Params2RequestBody. Each function returns the decoded bean unchanged,
 * leaving status checks to the caller. Nothing here catches errors, so network or parsing failures
 * propagate to the caller.
 */
package com.cylezo.i6.repository

import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.i6.bean.ExecuteBean
import com.cylezo.i6.bean.HotModeListBean
import com.cylezo.i6.net.I6Api

object RepositoryI6 {

    /**
     * 查询预设 程序列表
     */
    suspend fun getHotModeList(type:String):HotModeListBean = ServiceCreator.retrofit.create(I6Api::class.java).getHotModeList(type)

    /**
     * 通过程序id执行程序
     */
    suspend fun execute(id: Int,partMacCode: String,type: String): BaseBean = ServiceCreator.retrofit.create(I6Api::class.java)
        .execute(
            ServiceCreator.Params2RequestBody().buildObject(
            ExecuteBean().
            also {
                it.machinePartCode = partMacCode
                // A new ProgramModelBean is assigned before its fields are written, so the id and
                // type go into this fresh instance.
                it.programModel = ExecuteBean.ProgramModelBean()
                // Only id and type are set, so the server picks the stored program by id rather
                // than from explicit parameters.
                it.programModel.id = id
                it.programModel.type = type
            })
    )
    /**
     * 通过程序参数执行程序
     * @param bodyPart 部位，枚举类型：_HOT_COMPRESS_BP_
     * @param temperature 程序温度，单位：度
     * @param duration 程序时间，单位：分钟
     * @param type 热敷/按摩[参数例：HotCompressDeviceConfig]
     */
    suspend fun execute(bodyPart: String,temperature:Int,duration: Int,partMacCode: String, type:String): BaseBean = ServiceCreator.retrofit.create(I6Api::class.java)
        .execute(
            ServiceCreator.Params2RequestBody().buildObject(
                ExecuteBean().also {
                    it.machinePartCode = partMacCode
                    it.programModel = ExecuteBean.ProgramModelBean()
                    // No id is set, so the program is described entirely by body part,
                    // temperature, duration and type.
                    it.programModel.bodyPart = bodyPart
                    it.programModel.temperature = temperature
                    it.programModel.duration = duration
                    it.programModel.type = type
                }))

    /**
     * 删除预设 程控
     */
    suspend fun deleteProgramModel(id: Int): BaseBean = ServiceCreator.retrofit.create(I6Api::class.java)
        .deleteProgramModel(id.toString())

    /**
     * 修改程序
     */
    suspend fun updateProgram(): BaseBean = ServiceCreator.retrofit.create(I6Api::class.java)
        .updateProgram(ServiceCreator.Params2RequestBody().buildObject(""))

}
