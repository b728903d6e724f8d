/*
 * Creates a MusicApi from the shared Retrofit instance on every call and fetches categories using
 * the default code.
 */
package com.rentevia.music.repository

import com.rentevia.music.bean.MusicTypeBean
import com.rentevia.music.net.MusicApi
import com.cylezo.rentevia_common.net.ServiceCreator

/**
 * 描述：music
 */
object RepositoryMusic {
    suspend fun getMusicTypeList(): MusicTypeBean {
       return ServiceCreator.retrofit.create(MusicApi::class.java).getMusicType()
    }
}
