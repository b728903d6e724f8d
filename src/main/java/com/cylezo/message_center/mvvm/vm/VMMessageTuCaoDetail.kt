/*
 * Fetches one feedback item's detail by id and sends whether it was useful, publishing each
 * response to its own LiveData. Both calls run in separate viewModelScope coroutines, so a vote
 * can be sent before the detail has loaded.
 */
package com.cylezo.message_center.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.message_center.bean.MessageTuCaoDetailBean
import com.cylezo.message_center.net.Api

class VMMessageTuCaoDetail : BaseViewModel() {

    val feedbackTuCaoDetail = MutableLiveData<MessageTuCaoDetailBean>()

    val base = MutableLiveData<BaseBean>()

    fun getFeedbackDetail(id: String) {
        viewModelScope.launchTryCatch {
            val api = ServiceCreator.retrofit.create(Api::class.java)
            feedbackTuCaoDetail.postValue(api.getFeedbackDetail(id))
        }
    }

    fun isHaveHelp(id: String, useful: Boolean) {
        // The map is typed String to Any because it mixes a String id with a Boolean flag.
        val map = hashMapOf<String, Any>(
            "id" to id,
            "useful" to useful
        )
        viewModelScope.launchTryCatch {
            val api = ServiceCreator.retrofit.create(Api::class.java)
            val body = ServiceCreator.Params2RequestBody().buildObject(map)
            base.postValue(api.isHaveHelp(body))
        }
    }

}
