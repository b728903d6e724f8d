/*
 * Loads a group's feedback messages and marks one message read through Api, each call in its own
 * viewModelScope coroutine. Only the list result is published, via messageList; the read call's
 * response is dropped, so the view gets no signal that marking took effect.
 */
package com.cylezo.message_center.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.net.Api

//吐槽
class VMMessageTuCao : BaseViewModel() {
    val messageList = MutableLiveData<MessageListBean>()

    /**
     * Unlike the diary model, page has no default and must be given; size still defaults to 1000.
     */
    fun getMessageList(messageGroupCode: Int, page: Int, size: Int = 1000) {
        val map = hashMapOf(
            "messageGroupCode" to messageGroupCode,
            "page" to page,
            "size" to size
        )
        viewModelScope.launchTryCatch {
            val api = ServiceCreator.retrofit.create(Api::class.java)
            val body = ServiceCreator.Params2RequestBody().buildObject(map)
            messageList.postValue(api.getMessageList(body))
        }
    }

    fun markerRead(messageId: String, type: String){
        viewModelScope.launchTryCatch {
            val api = ServiceCreator.retrofit.create(Api::class.java)
            api.markerRead(messageId,type)
        }
    }

}
