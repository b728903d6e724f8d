/*
 * Fetches a message group's list and deletes single messages through Api, publishing each response
 * to its own LiveData for the view to observe. Each call starts its own coroutine in
 * viewModelScope, so it ends when the ViewModel is cleared, and calls never wait for one another.
 */
package com.cylezo.message_center.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.message_center.bean.MessageListBean
import com.cylezo.message_center.net.Api

//消息记录
class VMMessageDiary : BaseViewModel() {

    val messageList = MutableLiveData<MessageListBean>()

    val delete = MutableLiveData<NewBaseBean>()

    /**
     * With the defaults, a caller passing only the group code asks for page 0 with up to 1000
     * items.
     */
    fun getMessageList(messageGroupCode:Int,page: Int = 0, size: Int = 1000) {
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

    fun deleteMessage(msgType:String,messageId:String){
        viewModelScope.launchTryCatch {
            val api = ServiceCreator.retrofit.create(Api::class.java)
            // Api.deleteMessage takes messageId before msgType, the reverse of this method's
            // parameter order.
            delete.postValue(api.deleteMessage(messageId,msgType))
        }
    }

}
