/*
 * Loads music categories through RepositoryMusic inside launchTryCatch on viewModelScope and
 * publishes the result to musicData for observers.
 */
package com.rentevia.music.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.rentevia.music.bean.MusicTypeBean
import com.rentevia.music.repository.RepositoryMusic
import com.cylezo.rentevia_common.base.BaseViewModel
import com.cylezo.rentevia_common.ktx.launchTryCatch

class VMMusic : BaseViewModel() {
    var musicData = MutableLiveData<MusicTypeBean>()

    fun getMusicType() {
        launchTryCatch(viewModelScope) {
            val bean = RepositoryMusic.getMusicTypeList()
            // postValue lets the coroutine publish from any thread; if several values arrive
            // quickly, observers may see only the latest.
            musicData.postValue(bean)
        }
    }
}
