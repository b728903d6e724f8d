/*
 * Declares the discover module's Retrofit GET endpoints as suspend functions, each returning a
 * bean parsed from the response. Query parameters with defaults let callers pass only the values
 * that differ.
 */
package com.rentevia.discover.net

import com.rentevia.discover.bean.ArticleBean
import com.rentevia.discover.bean.ArticleListBean
import com.rentevia.discover.bean.ArticleTypeBean
import com.rentevia.discover.bean.BannerItemBean
import com.rentevia.discover.bean.MusicBean
import com.rentevia.music.bean.MusicTypeBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import retrofit2.http.GET
import retrofit2.http.Query

interface DiscoverAPI {

    /**
     * By default this asks for the first page of 20 in all categories. An empty category is still
     * sent as a query parameter.
     */
    @GET("elf/ocs/music/list")
    suspend fun getMusic(
        @Query("category") category: String = "",
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 20

    ): MusicBean

    @GET("elf/ocs/musicCategory/list")
    suspend fun getMusicType(
        @Query("code") code: String = "music"
    ): MusicTypeBean


    @GET("elf/ocs/article/list")
    suspend fun getArticle(
        @Query("category") category: String = "",
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 3
    ): ArticleBean

    @GET("elf/ocs/appArticle/category")
    suspend fun getArticleType(): ArticleTypeBean

    @GET("elf/ocs/appArticle/info/list")
    suspend fun getArticleList(
        @Query("userId") userId: Int = getIntBySp("USER_ID")
    ): ArticleListBean

    /**
     * The fixed filters are written into the path's query string, so this call takes no
     * parameters.
     */
    @GET("elf/ocs/ad/list?platform=1&count=10&position=serviceTop")
    suspend fun getBannerList(): BannerItemBean
}
