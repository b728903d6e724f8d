/*
 * Shows albums as a swipeable cover carousel above a list of the selected album's tracks, and
 * marks which track is playing. VMMusic delivers albums into lists that the two adapters share,
 * and the page-change callback keeps currentSelAlbumPosition, the background image and musicList
 * in step with the visible page. MusicManager reports PREPARE_START through onMusicStatus, and
 * refCurrentPlayMusic then moves the carousel to the playing track's album and flags that row.
 * Tapping a row flags it and opens MusicPlayActivity with the current album.
 */
package com.rentevia.music.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.rentevia.music.R
import com.rentevia.music.adapter.MusicBannerAdapter
import com.rentevia.music.adapter.MusicListAdapter
import com.rentevia.music.bean.MusicTypeBean
import com.rentevia.music.music.MusicInfo
import com.rentevia.music.music.MusicManager
import com.rentevia.music.viewmodel.VMMusic
import com.cylezo.rentevia_common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_music_play_list.*
import kotlin.math.abs

@Route(path = "/moduleMusic/MusicPlayListActivity")
class MusicPlayListActivity : BaseActivity(), MusicManager.OnMusicStatusListener {
    override fun getContentLayout(): Int? {
        return R.layout.activity_music_play_list
    }

    /**
     * The adapters keep these same list instances, so the lists are changed in place and then
     * notified rather than reassigned.
     */
    private lateinit var bannerAdapter: MusicBannerAdapter
    private lateinit var musicAdapter: MusicListAdapter
    private var albumCoverList: MutableList<String> = mutableListOf()
    private var albumList: MutableList<MusicTypeBean.ObjBean> = mutableListOf()
    private var musicList: MutableList<MusicTypeBean.ObjBean.ChildrenMusicBean> = mutableListOf()
    /**
     * Index into albumList of the page on screen, written only by onPageSelected.
     */
    private var currentSelAlbumPosition: Int = 0
    private val vmMusic: VMMusic by viewModels()
    /**
     * Row in musicList last flagged as playing, redrawn when another row is flagged; starts at 0.
     */
    private var oldPlayPosition: Int = 0
    override fun onCreated(savedInstanceState: Bundle?) {
        // The list screen uses LOOP_QUEUE, and gotoMusicPlay switches to QUEUE before leaving.
        MusicManager.setLoopMode(MusicManager.LoopMode.LOOP_QUEUE)
        // Removed again in onDestroy.
        MusicManager.addOnMediaListener(this)
        title_view.setTitle("睡眠音乐")
        title_view.setLeftIvResAndOnClick(R.mipmap.arrows_left_w) {
            finish()
        }
        // Both adapters must exist before subData's observer runs, since it notifies them.
        initBanner()
        initRecyclerView()
        vmMusic.getMusicType()
        subData()
    }

    private fun subData() {
        vmMusic.musicData.observe(this) {
            // Each emission appends to the lists without clearing them first.
            it.obj.forEach { objBean ->
                albumCoverList.add(objBean.cover)
                albumList.add(objBean)
            }
            bannerAdapter.notifyDataSetChanged()
            // This reads albumList[currentSelAlbumPosition], so it needs a non-empty obj.
            refCurrentSelMusicList()
            // When nothing is loaded or the path is null, the observer returns here and no row is
            // flagged.
            refCurrentPlayMusic(MusicManager.getMusicInfo()?.musicPath ?: return@observe)
        }
    }

    private fun refCurrentSelMusicList() {
        val currentSelAlbumInfo: MusicTypeBean.ObjBean = albumList[currentSelAlbumPosition]
        tv_album_title.text = currentSelAlbumInfo.name
        // themeColor is used as a color int for both the title text and the icon tint.
        tv_album_title.setTextColor(currentSelAlbumInfo.themeColor)
        tv_album_introduce.text = currentSelAlbumInfo.memo
        table_ic.imageTintList = ColorStateList.valueOf(currentSelAlbumInfo.themeColor)
        musicList.clear()
        musicList.addAll(currentSelAlbumInfo.childrenMusic)
        musicAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
    }

    private fun initBanner() {
        bannerAdapter = MusicBannerAdapter(R.layout.item_music_banner, albumCoverList)
        viewpager.adapter = bannerAdapter
        // With 150 and 180, a page shifts -(2*180+150) = -510 px per unit of position, so at 0.5
        // it moves -255 px.
        viewpager.setShowSideItems(150, 180);
    }

    private fun initRecyclerView() {
        musicAdapter = MusicListAdapter(R.layout.item_music_list, musicList)
        music_list.layoutManager = LinearLayoutManager(this)
        music_list.adapter = musicAdapter
        // Clears the playing flag on every track of every album, but redraws only the tapped row
        // and the previous one.
        musicAdapter.setOnItemClickListener { adapter, view, position ->
            albumList.forEach {
                it.childrenMusic.forEach { music ->
                    music.playing = false
                }
            }
            musicList[position].playing = true
            musicAdapter.notifyItemChanged(position)
            musicAdapter.notifyItemChanged(oldPlayPosition)
            oldPlayPosition = position
            gotoMusicPlay()
        }
    }

    private fun gotoMusicPlay() {
        MusicManager.setLoopMode(MusicManager.LoopMode.QUEUE)
        // Passes the whole selected album, not the tapped track.
        MusicPlayActivity.actionStart(albumList[currentSelAlbumPosition])
    }

    /**
     * 需要配合android:clipChildren="false"和父容器的的android:clipToPadding="false"使用
     */
    private fun ViewPager2.setShowSideItems(pageMarginPx: Int, offsetPx: Int) {
        clipToPadding = false
        clipChildren = false
        // Keeps up to three pages on each side attached so that the side items are drawn.
        offscreenPageLimit = 3
        registerOnPageChangeCallback(onParameterChangeListener)
        setPageTransformer { page, position ->
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (position >= -1 && position <= 1) { // [-1,1]
                page.translationX = offset
                // Modify the default slide transition to shrink the page as well
                val scaleFactor: Float = 1 - abs(position)
                // Scale is 1 - |position| floored at 0.7, so at 0.5 it is 0.7 and only |position|
                // under 0.3 gives more.
                page.scaleX = scaleFactor.coerceAtLeast(0.7f)
                page.scaleY = scaleFactor.coerceAtLeast(0.7f)

                when {
                    // Rotation is 20 * position on both sides: -0.5 gives -10 degrees and 0.5
                    // gives 10; pages outside [-1,1] keep their last values.
                    position>-1&&position<0->{//right slide
                        page.rotationY=20*position
                    }
                    position>0&&position<=1->{//left slide
                        page.rotationY = 20*abs(position)
                    }
                }

                page.alpha = scaleFactor.coerceAtLeast(0.7f)
            }
        }
    }


    override fun onMusicStatus(musicStatus: MusicManager.MusicStatus, musicInfo: MusicInfo) {
        super.onMusicStatus(musicStatus, musicInfo)
        when (musicStatus) {
            MusicManager.MusicStatus.PREPARE_START -> refCurrentPlayMusic(musicInfo.musicPath)
            else -> {}
        }
    }

    private fun refCurrentPlayMusic(path: String?) {
        // Without albums there is no musicList row to flag below.
        if (albumList.isEmpty()) return
        // If no track link matches path, albumPosition and musicPosition stay 0 and the first track
        // of the first album is marked. If several match, the last one wins.
        var albumPosition: Int = 0
        var musicPosition: Int = 0
        albumList.forEachIndexed { index, objBean ->
            objBean.childrenMusic.forEachIndexed { musicIndex, childrenMusicBean ->
                if (childrenMusicBean.link == path) {
                    albumPosition = index
                    musicPosition = musicIndex
                }
            }
        }
        // Changing the page fires onPageSelected, which reloads musicList from album albumPosition,
        // so musicPosition then indexes the right album's tracks.
        viewpager.currentItem = albumPosition
        albumList.forEach {
            it.childrenMusic.forEach { music ->
                music.playing = false
            }
        }
        // Flags the row only in the list now shown; rows in other albums were cleared above.
        musicList[musicPosition].playing = true
        musicAdapter.notifyItemChanged(musicPosition)
        musicAdapter.notifyItemChanged(oldPlayPosition)
        oldPlayPosition = musicPosition
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setShowSideItems.
        viewpager.unregisterOnPageChangeCallback(onParameterChangeListener)
        MusicManager.removeOnMediaListener(this)
    }

    /**
     * Created with the activity, before onCreated registers it with the pager.
     */
    private var onParameterChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@MusicPlayListActivity.currentSelAlbumPosition = position
            // Loads the selected album's backCover as the screen background.
            Glide.with(this@MusicPlayListActivity.activity)
                .load(this@MusicPlayListActivity.albumList[this@MusicPlayListActivity.currentSelAlbumPosition].backCover)
                .into(iv_music_list_bg)
            // Reloads the track list, which also resets the playing row shown to that album's
            // flags.
            this@MusicPlayListActivity.refCurrentSelMusicList()
        }
    }
}
