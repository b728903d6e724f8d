/*
 * Drives a discovery screen that combines a rotating image banner, a tabbed pager of article
 * categories, and a small music player fed by the shared MusicManager. Network loads run through
 * launchTryCatch on getMainScope(). Banner and article data are requested only when the network is
 * available at creation, while the music catalogue is fetched again on every resume. Album data
 * flows from getMusicType into setMusicInfo, which flattens it into musicInfos for MusicManager,
 * and then into refreshMusicItems, which picks consecutive tracks for the quick-play rows.
 * Playback changes come back through onMusicStatus, which redraws icons and records the current
 * album, and onDestroy drops both the EventBus and MusicManager registrations.
 */
package com.rentevia.discover.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.discover.R
import com.rentevia.discover.adapter.ArticleAdapter
import com.rentevia.discover.adapter.DiscoverImageBannerAdapter
import com.rentevia.discover.bean.ArticleBean
import com.rentevia.discover.bean.ArticleListBean
import com.rentevia.discover.bean.BannerItemBean
import com.rentevia.discover.databinding.FragmentDiscoverBinding
import com.rentevia.discover.net.DiscoverNet
import com.rentevia.music.activity.MusicPlayActivity
import com.rentevia.music.bean.MusicTypeBean
import com.rentevia.music.music.MusicInfo
import com.rentevia.music.music.MusicManager
import com.rentevia.music.music.MusicManager.LoopMode
import com.rentevia.music.music.MusicManager.MusicStatus
import com.rentevia.music.music.MusicManager.OnMusicStatusListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.event.eventbus.EvbLogin
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

/**
 * Implements OnMusicStatusListener so MusicManager can push playback state; the listener is added
 * in initMusicManager, which runs only when the network check in onCreated passes.
 */
class DiscoverFragment : BaseMvvmFragment<FragmentDiscoverBinding>(),
    OnMusicStatusListener {
    /**
     * 随机数据源
     */
    private var randomIndex = 0

    /**
     * 音乐功能相关的数据源
     */
    private var currentAlbumPosition = 0
    /**
     * Filled in getMusicType with each album's cover value, one entry per album in response order,
     * and cleared before each refill.
     */
    private val albumNameList = ArrayList<String>()
    /**
     * Albums from the last non-empty getMusicType response; currentAlbumPosition indexes into it,
     * and onMusicStatus rewrites the isPlaying flags of its tracks.
     */
    private val albumList = ArrayList<MusicTypeBean.ObjBean>() //专辑列表
    /**
     * Rebuilt alongside musicInfos in setMusicInfo from the same childrenMusic lists.
     */
    private val musicItemList = ArrayList<MusicTypeBean.ObjBean.ChildrenMusicBean>()
    /**
     * Flattened track list shared with MusicManager; refreshMusicItems samples its quick-play rows
     * from it, so it must be rebuilt before those rows are redrawn.
     */
    private val musicInfos = ArrayList<MusicInfo>() //所有音乐
    /**
     * True when the stored TOKEN string is non-empty; recomputed in each onResume and read only by
     * the two action icons, while the banner and classroom gates read the LOGIN shared boolean
     * instead.
     */
    private var isLogin = false

    /**
     * 文章展示相关
     */
    private var articleAdapter: ArticleAdapter? = null
    private var articlePage = 0
    private val articleList = ArrayList<ArticleBean.ObjBean.ContentBean>()

    /**
     * 顶部轮播Banner
     */
    private lateinit var bannerAdapter: DiscoverImageBannerAdapter
    /**
     * Backing list handed to the banner adapter; the click listener indexes it by the clicked
     * position, so it must stay in the same order as the adapter's data.
     */
    private val bannerList = ArrayList<BannerItemBean.ObjDTO>()

    /**
     * 课堂部分菜单栏
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * Article categories from the last successful response; its size drives both the pager item
     * count and the tab titles.
     */
    private val articleTypeList = ArrayList<ArticleListBean.ObjBean>()

    override fun getContentLayout(): Int? = R.layout.fragment_discover

    /**
     * Wires the screen once: data loads are gated on network availability, but every click
     * listener is installed regardless, so the listeners exist even when no data was requested.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeat call
        // from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Without network none of the three loads starts, and the music listener is not added
        // either, because initMusicManager sits inside this branch.
        if (Common.isNetworkAvailable()) {
            getArticleList()
            initMusicManager() //初始化音乐播放相关
            getBanner() //请求Banner数据
        }
        // Draws a new window of tracks from musicInfos on each tap.
        requireView().findViewById<ConstraintLayout>(R.id.refresh_cv).setOnClickListener {
            refreshMusicItems()
        }
        // Opens the web view with the stored token appended to the page address; logged-out users
        // go to toLoginAndRegisterWx instead.
        requireView().findViewById<ImageView>(R.id.action_iv1).setOnClickListener {
            if (isLogin) {
                ARouter.getInstance().build("/moduleMain/WebViewActivity")
                    .withString(
                        "url",
                        NetUrl.getWebHostUrl() + "/#/pccd?token=" + getStringBySp(
                            "TOKEN"
                        )
                    )
                    .withString("title", "")
                    .navigation(context)
            } else {
                toLoginAndRegisterWx()
            }
        }
        // Opens the punch screen with empty signDays and totalScore extras, behind the same
        // isLogin gate.
        requireView().findViewById<ImageView>(R.id.action_iv2).setOnClickListener {
            if (isLogin) {
                ARouter.getInstance()
                    .build("/massage_punch/MassagePunchActivity")
                    .withString("signDays", "")
                    .withString("totalScore", "")
                    .navigation(context)
            } else {
                toLoginAndRegisterWx()
            }
        }
        // Opens the play-list screen with no login check, navigating from the application context
        // rather than the fragment's.
        requireView().findViewById<RelativeLayout>(R.id.sleeping_music_rl)
            .setOnClickListener {
                ARouter.getInstance().build("/moduleMusic/MusicPlayListActivity")
                    .navigation(Common.getContext())
            }
        // Toggles whatever track MusicManager currently holds; the icon itself is redrawn later in
        // onMusicStatus on PLAY or PAUSE.
        requireView().findViewById<ImageView>(R.id.play_or_pause_tv).setOnClickListener {
            MusicManager.playOrPause()
        }
        requireView().findViewById<CardView>(R.id.music_player_cv).setOnClickListener {
            // Passes the album recorded in the last PLAY or PAUSE callback; it indexes albumList
            // directly, so it relies on at least one album having loaded.
            MusicPlayActivity.actionStart(albumList[currentAlbumPosition])

        }
        // This gate reads the LOGIN shared flag rather than isLogin.
        requireView().findViewById<Banner<*, *>>(R.id.banner_cv).setOnClickListener {
            if (getBooleanByShared("LOGIN")) {
                ARouter.getInstance().build("/pillowise/InputMeasureDataActivity").navigation(
                    context
                )
            } else {
                toLoginAndRegisterWx()
            }
        }
        requireView().findViewById<TextView>(R.id.recommend_more_tv).setOnClickListener {
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "优选内容")
                .withString("url", NetUrl.getWebHostUrl() + "/#/article")
                .navigation(context)
        }
        requireView().findViewById<ImageView>(R.id.classroom_iv1).setOnClickListener {
            if (getBooleanByShared("LOGIN")) {
                // The service_ip integer is sent as a string under serviceType to the Flutter
                // VideoMainPage route; the banner handler builds the same map for its
                // sleepExpertVideos link.
                val params: HashMap<String, Any> = HashMap<String, Any>().apply {
                    put(
                        "serviceType",
                        getIntBySp("service_ip").toString()
                    )
                }
                postEvent(GoToFlutterPageEvent("", "VideoMainPage", params))

            } else {
                toLoginAndRegisterWx()
            }

        }
        // Binds the three quick-play rows, whose taps go through refreshPlayIcon.
        addPlayIconChange()
    }

    /**
     * Navigates with requireActivity, so it must only be called while the fragment is attached.
     */
    private fun toLoginAndRegisterWx() { //微信登录
        ARouter.getInstance()
            .build("/moduleMain/LoginAndRegisterWxActivity")
            .navigation(requireActivity())
    }

    private fun toLogin() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterActivity").navigation(context)
    }

    /**
     * Toggles the tapped row and clears the rest by replacing each randomList entry with a new
     * MusicInfo carrying the six copied fields. For example, with row 0 playing and rows 1 and 2
     * idle, tapping row 1 sets row 0 to false and prepares row 1 with autoplay, setting it true,
     * so the icons read player, suspend, player. A position past the list's end toggles nothing
     * and just marks every row as not playing.
     */
    private fun refreshPlayIcon(position: Int) {
        for ((index, musicInfo) in randomList.withIndex()) {
            if (position == index) {
                // A row flagged as playing is stopped with playOrPause, which acts on
                // MusicManager's current track rather than on musicInfo.
                if (musicInfo.isPlaying) {
                    MusicManager.playOrPause()
                    randomList[index] = MusicInfo(
                        musicName = musicInfo.musicName,
                        musicCover = musicInfo.musicCover,
                        musicAuthor = musicInfo.musicAuthor,
                        musicPath = musicInfo.musicPath,
                        album = musicInfo.album,
                        isPlaying = !musicInfo.isPlaying
                    )
                } else {
                    // An idle row is prepared with the second argument true, the same call
                    // setMusicInfo makes with false for its initial track.
                    MusicManager.prepare(musicInfo, true)
                    randomList[index] = MusicInfo(
                        musicName = musicInfo.musicName,
                        musicCover = musicInfo.musicCover,
                        musicAuthor = musicInfo.musicAuthor,
                        musicPath = musicInfo.musicPath,
                        album = musicInfo.album,
                        isPlaying = !musicInfo.isPlaying
                    )
                }

            } else {
                // Every other row is reset to not playing, so at most one entry is flagged after
                // the loop.
                randomList[index] = MusicInfo(
                    musicName = musicInfo.musicName,
                    musicCover = musicInfo.musicCover,
                    musicAuthor = musicInfo.musicAuthor,
                    musicPath = musicInfo.musicPath,
                    album = musicInfo.album,
                    isPlaying = false
                )
            }
            // Only indices 0 to 2 have icons; the flag just written decides suspend versus player.
            when (index) {
                0 -> {
                    if (randomList[index].isPlaying) {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                            .setImageResource(R.drawable.findtab_ic_suspend)
                    } else {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                            .setImageResource(R.drawable.findtab_ic_player)
                    }
                }
                1 -> {
                    if (randomList[index].isPlaying) {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                            .setImageResource(R.drawable.findtab_ic_suspend)
                    } else {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                            .setImageResource(R.drawable.findtab_ic_player)
                    }

                }
                2 -> {
                    if (randomList[index].isPlaying) {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                            .setImageResource(R.drawable.findtab_ic_suspend)
                    } else {
                        requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                            .setImageResource(R.drawable.findtab_ic_player)
                    }
                }
            }
        }
    }

    /**
     * Each row first switches MusicManager to LoopMode.SINGLE, which is the mode under which
     * COMPLETION also hides the player card in onMusicStatus.
     */
    private fun addPlayIconChange() {
        requireView().findViewById<ImageView>(R.id.item_play_or_pause1).setOnClickListener {
            MusicManager.setLoopMode(LoopMode.SINGLE)
            refreshPlayIcon(0)
        }
        requireView().findViewById<ImageView>(R.id.item_play_or_pause2).setOnClickListener {
            MusicManager.setLoopMode(LoopMode.SINGLE)
            refreshPlayIcon(1)
        }
        requireView().findViewById<ImageView>(R.id.item_play_or_pause3).setOnClickListener {
            MusicManager.setLoopMode(LoopMode.SINGLE)
            refreshPlayIcon(2)
        }

    }

    /**
     * Refreshes login state and the music catalogue on every return to the screen, so a token
     * stored while away is picked up here.
     */
    override fun onResume() {
        super.onResume()
        isLogin = getStringBySp("TOKEN").isNotEmpty()
        myLog("isLogin:${getStringBySp("TOKEN")}")
        // Fetches again even when onCreated already did; a non-empty response rebuilds albumList,
        // musicInfos and the quick-play rows.
        getMusicType()
        // Hands the tracks already in memory to MusicManager right away, before the new fetch
        // completes.
        if (musicInfos.isNotEmpty()) {
            myLog("onResume init musicInfos")
            MusicManager.setMusicInfos(musicInfos)
        }
    }

    /**
     * The listener is added before the fetch whose setMusicInfo call makes the first prepare, so
     * statuses from that preparation can reach onMusicStatus.
     */
    private fun initMusicManager() {
        MusicManager.addOnMediaListener(this)
        getMusicType()
    }

    /**
     * Builds the banner only when the response reports isOk; otherwise the banner keeps whatever
     * it showed before.
     */
    private fun getBanner() {
        launchTryCatch(getMainScope()) {
            val bannerListBean = DiscoverNet.getBannerList()
            if (bannerListBean.isOk) {
                initBanner(bannerListBean)
            }
        }
    }

    /**
     * Replaces articleTypeList only on isOk and then rebuilds the pager and tabs; a failed
     * response leaves the previous categories in place.
     */
    private fun getArticleList() {
        launchTryCatch(getMainScope()) {
            val articleList = DiscoverNet.getArticleList()
            if (articleList.isOk) {
                articleTypeList.clear()
                articleTypeList.addAll(articleList.obj)
                initTableLayout()
            }
        }

    }

    /**
     * Acts only on a non-empty obj list, so an empty response leaves albums, tracks and rows as
     * they were. setMusicInfo must run before refreshMusicItems because the rows are sampled from
     * the rebuilt musicInfos.
     */
    private fun getMusicType() {
        launchTryCatch(getMainScope()) {
            val result = DiscoverNet.getMusicType()
            if (result.obj.isNotEmpty()) {
                albumNameList.clear()
                albumList.clear()
                result.obj.forEach {
                    albumNameList.add(it.cover)
                    albumList.add(it)
                }
                setMusicInfo()
                refreshMusicItems()
            }
        }
    }

    /**
     * Flattens every album's childrenMusic into musicInfos. Each entry carries its album's cover
     * and name, and album order is kept. For example, albums with 2 and 3 tracks give 5 entries,
     * and, when no track is loaded yet, the first track of the first album is prepared without
     * autoplay (false).
     */
    private fun setMusicInfo() {
        musicInfos.clear()
        musicItemList.clear()
        albumList.forEach { albumItem ->
            musicItemList.addAll(albumItem.childrenMusic)
            albumItem.childrenMusic.forEach { albumMusicItem ->
                musicInfos.add(
                    MusicInfo(
                        albumMusicItem.title,
                        albumItem.cover,
                        albumMusicItem.author,
                        albumMusicItem.link,
                        albumItem.name
                    )
                )
            }
        }
        // MusicManager receives the full list before the prepare check, so the prepared first
        // track is part of the list it holds.
        MusicManager.setMusicInfos(musicInfos)
        if (MusicManager.getMusicInfo() == null) {
            MusicManager.prepare(musicInfos[0], false)
        }
    }

    private fun initRecyclerView() {
    }

    /**
     * Sticky subscription on the main thread: an EvbLogin posted sticky before this fragment
     * registers is still delivered on registration, and each delivery re-fetches articles and
     * banner.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginEvent(event: EvbLogin) {
        getArticleList()
        getBanner()
    }

    /**
     * 一键换播功能相关
     */
    private val randomList = ArrayList<MusicInfo>()
    /**
     * Picks a window of up to three consecutive tracks and draws it. With fewer than three tracks
     * the whole list is used; otherwise the start is drawn from 0 to size minus 3, so the window
     * never runs past the end. For example, 10 tracks give nextInt(8), a start from 0 to 7, and
     * start 7 covers indices 7, 8 and 9.
     */
    private fun refreshMusicItems() {
        randomList.clear()
        if (musicInfos.size < 3) {
            randomList.addAll(musicInfos)
        } else {
            randomIndex = Random().nextInt(musicInfos.size - 2)
            randomList.add(musicInfos[randomIndex])
            randomList.add(musicInfos[randomIndex + 1])
            randomList.add(musicInfos[randomIndex + 2])
        }
        // An empty catalogue leaves the cover and name untouched; one or two tracks update only
        // the cover and name before the size check below returns.
        if (randomList.isEmpty()) return
        //正在播放的音乐封面
        GlideUtils.loadRoundedImageView(
            requireView().findViewById<ImageView>(R.id.music_cover_iv),
            randomList[0].musicCover,
            20,
            R.drawable.find_music_forest
        )
        requireView().findViewById<TextView>(R.id.music_name_tv).text = randomList[0].musicName
        // The three rows below need three tracks.
        if (randomList.size < 3) return
        GlideUtils.loadImageViewAnim(requireView().findViewById<ImageView>(R.id.item_music_bg1), randomList[0].musicCover)
        GlideUtils.loadImageViewAnim(requireView().findViewById<ImageView>(R.id.item_music_bg2), randomList[1].musicCover)
        GlideUtils.loadImageViewAnim(requireView().findViewById<ImageView>(R.id.item_music_bg3), randomList[2].musicCover)
        requireView().findViewById<TextView>(R.id.item_music_title1).text = randomList[0].musicName
        requireView().findViewById<TextView>(R.id.item_music_title2).text = randomList[1].musicName
        requireView().findViewById<TextView>(R.id.item_music_title3).text = randomList[2].musicName
        // Row icons follow the flags carried in randomList, which on a fresh draw are those stored
        // in musicInfos.
        if (randomList[0].isPlaying) {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                .setImageResource(R.drawable.findtab_ic_suspend)
        } else {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                .setImageResource(R.drawable.findtab_ic_player)
        }
        if (randomList[1].isPlaying) {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                .setImageResource(R.drawable.findtab_ic_suspend)
        } else {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                .setImageResource(R.drawable.findtab_ic_player)
        }
        if (randomList[2].isPlaying) {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                .setImageResource(R.drawable.findtab_ic_suspend)
        } else {
            requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                .setImageResource(R.drawable.findtab_ic_player)
        }
    }

    /**
     * 播放状态监听
     */
    override fun onMusicStatus(musicStatus: MusicStatus, musicInfo: MusicInfo) {
        // Calls the interface's default body first, then updates the views by status; statuses not
        // listed fall into the empty else branch.
        super.onMusicStatus(musicStatus, musicInfo)
        when (musicStatus) {
            MusicStatus.PREPARE_START -> {
                // Cover and name come from MusicManager's current track, so they show the track
                // being prepared rather than the first row of the window.
                GlideUtils.loadRoundedImageView(
                    requireView().findViewById<ImageView>(R.id.music_cover_iv),
                    MusicManager.getMusicInfo()?.musicCover,
                    20,
                    R.drawable.find_music_forest
                )
                requireView().findViewById<TextView>(R.id.music_name_tv).text =
                    MusicManager.getMusicInfo()?.musicName
            }
            MusicStatus.COMPLETION -> {
                // Under LoopMode.SINGLE, which every row tap sets, a finished track also hides the
                // player card; in other modes only the icons reset.
                if (MusicManager.loopMode == LoopMode.SINGLE) {
                    requireView().findViewById<CardView>(R.id.music_player_cv).visibility = View.INVISIBLE
                }
                requireView().findViewById<ImageView>(R.id.play_or_pause_tv)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                    .setImageResource(R.drawable.findtab_ic_player)
            }
            MusicStatus.PLAY -> {
                // Playing shows the player card and the pause icon, the reverse of what PAUSE does
                // below.
                requireView().findViewById<CardView>(R.id.music_player_cv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.play_or_pause_tv)
                    .setImageResource(R.drawable.findtab_ic_suspend)
                // Matching is by name against each row's displayed title text, not by position in
                // randomList.
                if(MusicManager.getMusicInfo()?.musicName == requireView().findViewById<TextView>(R.id.item_music_title1).text){
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause1).setImageResource(R.drawable.findtab_ic_suspend)
                }else{
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause1).setImageResource(R.drawable.findtab_ic_player)
                }
                if(MusicManager.getMusicInfo()?.musicName == requireView().findViewById<TextView>(R.id.item_music_title2).text){
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause2).setImageResource(R.drawable.findtab_ic_suspend)
                }else{
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause2).setImageResource(R.drawable.findtab_ic_player)
                }
                if(MusicManager.getMusicInfo()?.musicName == requireView().findViewById<TextView>(R.id.item_music_title3).text){
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause3).setImageResource(R.drawable.findtab_ic_suspend)
                }else{
                    requireView().findViewById<ImageView>(R.id.item_play_or_pause3).setImageResource(R.drawable.findtab_ic_player)
                }
                // Finds the album whose name equals the current track's album, stores its index
                // for the player card click, and sets each of that album's tracks to playing only
                // if its title matches the current name; tracks in other albums keep their flags.
                albumList.forEachIndexed { index, objBean ->
                    if(MusicManager.getMusicInfo()?.album == objBean.name){
                        currentAlbumPosition = index
                        for (childrenIndex in objBean.childrenMusic.indices) {
                            albumList[index].childrenMusic[childrenIndex].isPlaying =
                                objBean.childrenMusic[childrenIndex].title == MusicManager.getMusicInfo()?.musicName
                        }
                    }
                }
            }
            // Pausing hides the player card and resets every play icon; the album bookkeeping that
            // follows is the same as in PLAY.
            MusicStatus.PAUSE -> {
                requireView().findViewById<CardView>(R.id.music_player_cv).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.play_or_pause_tv)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause1)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause2)
                    .setImageResource(R.drawable.findtab_ic_player)
                requireView().findViewById<ImageView>(R.id.item_play_or_pause3)
                    .setImageResource(R.drawable.findtab_ic_player)
                albumList.forEachIndexed { index, objBean ->
                    if(MusicManager.getMusicInfo()?.album == objBean.name){
                        currentAlbumPosition = index
                        for (childrenIndex in objBean.childrenMusic.indices) {
                            albumList[index].childrenMusic[childrenIndex].isPlaying =
                                objBean.childrenMusic[childrenIndex].title == MusicManager.getMusicInfo()?.musicName
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 初始化课堂栏目
     */
    private fun initTableLayout() {
        // Creates one ArticleFragment per category up front; the adapter hands out these same
        // instances by position rather than building new ones.
        mFragments.clear()
        if (articleTypeList.isNotEmpty()) {
            articleTypeList.forEach {
                mFragments.add(ArticleFragment(it))
            }
        }
        requireView().findViewById<ViewPager2>(R.id.article_vp).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps every category page alive by making the offscreen limit equal the page count.
        requireView().findViewById<ViewPager2>(R.id.article_vp).offscreenPageLimit =
            mFragments.size

        requireView().findViewById<ViewPager2>(R.id.article_vp).adapter =
            object :
                FragmentStateAdapter(childFragmentManager, lifecycle) {
                // Counts categories, which equals mFragments.size because mFragments was rebuilt
                // from articleTypeList just above.
                override fun getItemCount(): Int {
                    return articleTypeList.size
                }

                override fun createFragment(position: Int): Fragment {
                    return mFragments[position]
                }
            }
        //菜单栏数据更新机制
        TabLayoutMediator(
            requireView().findViewById(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.article_vp)
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = articleTypeList[position].categoryName
        }.attach()
    }

    /**
     * Banner数据初始化方法
     */
    private fun initBanner(banner: BannerItemBean) {
        // Copies the response items into bannerList in order and builds a fresh adapter on it for
        // each call, so a second load replaces both the data and the click listener.
        bannerList.clear()
        val bannerSize = banner.obj.size
        for (position in 0 until bannerSize) {
            bannerList.add(banner.obj[position])
        }
        bannerAdapter = DiscoverImageBannerAdapter(bannerList)
        requireView().findViewById<Banner<BannerItemBean.ObjDTO, DiscoverImageBannerAdapter>>(R.id.banner_cv).setAdapter(bannerAdapter)
        // Slides advance every 5000 ms, that is every five seconds.
        requireView().findViewById<Banner<*, *>>(R.id.banner_cv).setLoopTime(5000)
        requireView().findViewById<Banner<*, *>>(R.id.banner_cv).setIndicator(RectangleIndicator(requireActivity()))
        // Routes a banner tap by its linkType: 3 does nothing, 2 opens a web page or the Flutter
        // video page, 1 opens the measure-data screen, and any other value is ignored. reqLogin
        // gates types 1 and 2 on the LOGIN shared flag.
        bannerAdapter.setOnBannerListener { data, position ->
            val needLogin = bannerList[position].reqLogin
            when (bannerList[position].linkType) {
                3 -> {
                    //不跳转
                }
                2 -> {  //跳转h5链接
                    if (needLogin && !getBooleanByShared("LOGIN")) {
                        toLoginAndRegisterWx()
                    } else {
                        // The exact link value sleepExpertVideos is treated as a route name, not
                        // an address, and goes to the same Flutter page as the classroom icon.
                        if (bannerList[position].link == "sleepExpertVideos"){
                            val params: HashMap<String, Any> = HashMap<String, Any>().apply {
                                put(
                                    "serviceType",
                                    getIntBySp("service_ip").toString()
                                )

                            }
                            postEvent(GoToFlutterPageEvent("", "VideoMainPage", params))
                        }else{
                            val link = bannerList[position].link
                            // Only links on the configured web host get the stored token and
                            // height=30 appended; links to any other host open unchanged, so the
                            // token is not added to them.
                            val url = if (isWebHostLink(link)) {
                                link + "?token=" + getStringBySp(
                                    "TOKEN"
                                )+"&height=30"
                            } else {
                                link
                            }
                            ARouter.getInstance()
                                .build("/moduleMain/WebViewActivity")
                                .withString(
                                    "url",
                                    url
                                )
                                .withString("title", "")
                                .navigation(context)
                        }

                    }

                }
                1 -> {
                    //跳转智清数据页面
                    if (needLogin && !getBooleanByShared("LOGIN")) {
                        toLoginAndRegisterWx()
                    } else {
                        ARouter.getInstance()
                            .build("/pillowise/InputMeasureDataActivity")
                            .navigation(context)
                    }
                }
            }
        }


    }

    /**
     * Treats a link as on the web host only when host, scheme and port all match, with host and
     * scheme compared ignoring case. Uri.getPort returns -1 when no port is written, so a link
     * spelling out port 443 does not match a host URL without one (443 versus -1). A relative link
     * has no host and returns false.
     */
    private fun isWebHostLink(link: String?): Boolean {
        if (link.isNullOrEmpty()) return false
        val linkUri = Uri.parse(link)
        val hostUri = Uri.parse(NetUrl.getWebHostUrl())
        val linkHost = linkUri.host
        return !linkHost.isNullOrEmpty() &&
                linkHost.equals(hostUri.host, ignoreCase = true) &&
                linkUri.scheme.equals(hostUri.scheme, ignoreCase = true) &&
                linkUri.port == hostUri.port
    }

    /**
     * MusicManager is reached statically, so its listener list is not tied to this fragment;
     * removing the listener here keeps later status callbacks from calling requireView after the
     * view is gone, which would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicManager.removeOnMediaListener(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View?) {

    }
}
