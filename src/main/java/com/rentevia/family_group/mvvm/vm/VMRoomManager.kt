/*
 * Loads and changes a family's rooms and bound devices. Each public method starts a coroutine in
 * viewModelScope, awaits one Repository call and posts the returned bean to its own LiveData for
 * observers. No method reads another's state, and results may arrive in any order.
 */
package com.rentevia.family_group.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.UserBindDeviceNewBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMRoomManager : BaseViewModel() {

    val newRoomData = MutableLiveData<NewRoomBean>()

    val updateInfo = MutableLiveData<NewBaseBean>()


    val userBindDevices = MutableLiveData<UserBindDeviceNewBean>()

    val createRoom = MutableLiveData<NewBaseBean>()
    val removeRoom = MutableLiveData<NewBaseBean>()

    fun getRoomList(familyId: Int) {
        viewModelScope.launchTryCatch {
            val bean = Repository.getRoomListForFamilyId(familyId)
            // postValue can be called from any thread, but if several posts land before the main
            // thread runs, observers see only the last.
            newRoomData.postValue(bean)
        }
    }

    fun updateRoomInfo(familyId: Int, roomId: Int, roomName: String) {
        viewModelScope.launchTryCatch {
            val bean = Repository.updateRoomInfo(familyId, roomId, roomName)
            updateInfo.postValue(bean)
        }
    }

    fun getUserBindDevice(familyId: Int) {
        viewModelScope.launchTryCatch {
            val bean = Repository.getUserBindDevices(familyId)
            // Unlike the other methods, a bean failing isOk is dropped, so observers keep the
            // previous device list and get no signal.
            if (bean.isOk()) userBindDevices.postValue(bean)
        }
    }

    fun createRoom(roomName: String) {
        viewModelScope.launchTryCatch {
            val bean = Repository.createRoom(roomName)
            // The property and this method share the name createRoom, and the call on postValue
            // resolves to the property.
            createRoom.postValue(bean)
        }
    }

    fun removeRoom(roomId: Int) {
        viewModelScope.launchTryCatch {
            val bean = Repository.removeRoom(roomId)
            removeRoom.postValue(bean)
        }
    }
}
