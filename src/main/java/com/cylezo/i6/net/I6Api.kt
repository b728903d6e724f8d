/*
 * Declares the Retrofit endpoints for executing, listing, adding, deleting and updating programs.
 * Every method is a suspend function, so it must be called from a coroutine. RepositoryI6 creates
 * this interface from ServiceCreator.retrofit and builds the request bodies passed to execute and
 * updateProgram.
 */
package com.cylezo.i6.net

import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.i6.bean.HotModeListBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface I6Api {
    /**
     * 执行程序
     */
    @POST("elf/api/i6Mattress/config/execute")
    suspend fun execute(@Body body: RequestBody):BaseBean

    /**
     * 查询热敷的程序
     */
    @GET("elf/api/programModel/list")
    suspend fun getHotModeList(@Query("type") type: String) : HotModeListBean

    /**
     * 新增程序
     */
    @POST("elf/api/programModel/add")
    suspend fun addProgramModel():BaseBean

    /**
     * 删除程序
     * @param id 需删除的程序ID值
     */
    @DELETE("elf/api/programModel/delete/{id}")
    suspend fun deleteProgramModel(@Path("id") id: String):BaseBean

    /**
     * 修改程序
     */
    @POST("elf/api/programModel/update")
    suspend fun updateProgram(@Body body: RequestBody):BaseBean

}
