/*
 * Retrofit endpoint that fetches music categories, passing a default code as the query parameter.
 */
package com.rentevia.music.net

import com.rentevia.music.bean.MusicTypeBean
import retrofit2.http.GET
import retrofit2.http.Query

interface MusicApi {

    @GET("elf/ocs/musicCategory/list")
    suspend fun getMusicType(@Query("code")code: String ="music-0324"):MusicTypeBean
}
