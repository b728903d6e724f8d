/*
 * Gives callers a thin front to DiscoverAPI. Each suspend function asks ServiceCreator's Retrofit
 * instance for a DiscoverAPI proxy and forwards the call, using the interface defaults for every
 * parameter except the article page. Network or HTTP failures are thrown to the calling coroutine.
 */
package com.rentevia.discover.net

import com.rentevia.discover.bean.ArticleBean
import com.rentevia.discover.bean.ArticleListBean
import com.rentevia.discover.bean.ArticleTypeBean
import com.rentevia.discover.bean.BannerItemBean
import com.rentevia.discover.bean.MusicBean
import com.rentevia.music.bean.MusicTypeBean
import com.cylezo.rentevia_common.net.ServiceCreator

object DiscoverNet {

    suspend fun getMusicType(): MusicTypeBean {
        // A new proxy is created on each call, and nothing here caches it.
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getMusicType()
    }

    suspend fun getMusic(): MusicBean {
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getMusic()
    }

    suspend fun getArticle(page: Int): ArticleBean {
        // Only page is passed, by name, so category stays empty and size stays 3.
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getArticle(page = page)
    }

    suspend fun getArticleType(): ArticleTypeBean {
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getArticleType()
    }

    suspend fun getArticleList(): ArticleListBean {
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getArticleList()
    }

    suspend fun getBannerList(): BannerItemBean {
        return ServiceCreator.retrofit.create(DiscoverAPI::class.java).getBannerList()
    }
}
