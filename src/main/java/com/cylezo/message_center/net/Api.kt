/*
 * Declares the Retrofit endpoints for the message center: unread groups, paged messages per group,
 * deleting, clearing read status, marking one message read, and loading or rating a feedback
 * detail. Each method is a suspend function, so callers invoke it from a coroutine and Retrofit
 * returns the parsed bean directly.
 */
package com.cylezo.message_center.net

import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.message_center.bean.MessageGroupBean
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.bean.MessageTuCaoDetailBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths with a leading slash resolve from the host root while the others append to the base URL
 * path; deleteMessage puts type before messageId in its path, markerRead the reverse.
 */
interface Api {

    /**
     * 消息分组
     */
    @GET("/elf/V2.0/message/unread-count-first-msg/all")
    suspend fun getMessageGroup(): MessageGroupBean

    /**
     * 获取组列表下消息列表数据
     */
    @POST("elf/V2.0/message/pageData4Group")
    suspend fun getMessageList(@Body body: RequestBody): MessageListBean

    /**
     * 删除消息
     */
    @DELETE("/elf/V2.0/message/{type}/{messageId}")
    suspend fun deleteMessage(@Path(value = "messageId") messageId: String, @Path(value = "type") type: String): NewBaseBean

    /**
     * 清空已读消息
     */
    @POST("elf/V2.0/message/clearReadStatus")
    suspend fun clearReadStatus(@Body body: RequestBody): BaseBean

    /**
     * 标记消息为已读
     */
    @POST("/elf/V2.0/message/messageReadStatus/{messageId}/{type}")
    suspend fun markerRead(@Path(value = "messageId") messageId: String, @Path(value = "type") type: String): BaseBean


    /**
     * 查看吐槽详情
     */
    @GET("/elf/ocs/feedback/detail/{id}")
    suspend fun getFeedbackDetail(@Path(value = "id") id: String): MessageTuCaoDetailBean


    /**
     * 提交吐槽反馈是否有帮助
     */
    @POST("/elf/ocs/feedback/chooseUsefulOrNot")
    suspend fun isHaveHelp(@Body body: RequestBody): BaseBean
}
