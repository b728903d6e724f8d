/*
 * Makes two network calls for the message center: one fetches the message groups and the other
 * marks groups as read. Each call runs in viewModelScope through launchTryCatch. It builds the Api
 * from ServiceCreator's Retrofit instance and posts the reply to its own LiveData, messageGroup or
 * base.
 */
package com.cylezo.message_center.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.message_center.bean.MessageGroupBean
import com.cylezo.message_center.net.Api

class VMMessageCenterMain : BaseViewModel(){

    val messageGroup = MutableLiveData<MessageGroupBean>()
    val base = MutableLiveData<BaseBean>()

    fun fetchMessageGroup(){
        launchTryCatch(viewModelScope){
            val apiService = ServiceCreator.retrofit.create(Api::class.java)
            val baseBean = apiService.getMessageGroup()
            // postValue can be called from a background thread and delivers the value to observers
            // on the main thread.
            messageGroup.postValue(baseBean)
        }
    }

    fun markerAllRead(groupCodeList : List<Int>){
        // The codes are sent under the key groupCodeList, for example [5] for InviteFragment's
        // default group.
        val map = hashMapOf<String, Any>("groupCodeList" to groupCodeList)
        launchTryCatch(viewModelScope){
            val apiService = ServiceCreator.retrofit.create(Api::class.java)
            val requestBody = ServiceCreator.Params2RequestBody().buildObject(map)
            val clearReadBean = apiService.clearReadStatus(requestBody)
            base.postValue(clearReadBean)
        }
    }

}
