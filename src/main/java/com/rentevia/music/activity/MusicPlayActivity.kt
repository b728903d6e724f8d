/*
 * Shows one album's song list and drives playback for it. onCreated reads the album from the
 * intent, turns its songs into a MusicInfo playlist for the apv view, and fills the song list;
 * this order matters because play() indexes musicInfos. The activity also listens to MusicManager
 * for status changes. When a track starts preparing, the matching song is flagged isPlaying and
 * its row is refreshed. Play, pause and completion start or stop the cover rotation. The listener
 * is removed in onDestroy.
 */
package com.rentevia.music.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.rentevia.music.R
import com.rentevia.music.adapter.MusicListAdapter
import com.rentevia.music.bean.MusicTypeBean
import com.rentevia.music.music.MusicInfo
import com.rentevia.music.music.MusicManager
import com.cylezo.rentevia_common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_music_play.*

@Route(path = "/moduleMusic/MusicPlayActivity")
class MusicPlayActivity : BaseActivity(), MusicManager.OnMusicStatusListener {
    override fun getContentLayout(): Int? {
        return R.layout.activity_music_play
    }

    private var anim: ValueAnimator? = null
    private lateinit var musicAdapter: MusicListAdapter

    //音频实体类的集合
    private val musicInfos: ArrayList<MusicInfo> = arrayListOf()
    private lateinit var album: MusicTypeBean.ObjBean

    // Row last flagged as playing, kept so refCurrentPlayMusic can redraw it to clear its marker
    // when the flag moves to another song.
    private var oldPlayPosition = 0//上一次播放的音乐position

    override fun onCreated(savedInstanceState: Bundle?) {
        album = intent.getSerializableExtra(MUSIC_LIST) as MusicTypeBean.ObjBean

        oldPlayPosition = getCurrentPlayPosition()
        initView()
        initAudioPlayer()
        initRecyclerView()
        // Registered only after initRecyclerView, because status callbacks call the lateinit
        // musicAdapter, and reading it before it is set throws.
        MusicManager.addOnMediaListener(this)

        iv_left.setOnClickListener { finish() }
    }

    /**
     * 初始化界面组件的数据
     */
    private fun initView() {
        setListTotalTime()
        Glide.with(activity).load(album.cover).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(iv_music_cover)
        Glide.with(activity).load(album.backCover).into(iv_music_list_bg)

        if (MusicManager.isPlaying()) {
            startRotateAnim()
        }
    }

    private fun startRotateAnim() {
        // Cancels any running animator first, so two animators never fight over the rotation.
        stopRotateAnim()
        // Keeps the current angle but reduces it modulo 360, so the spin resumes where it stopped
        // without growing without bound; for example, 450 becomes 90 and then animates from 90 to
        // 450 over 20 seconds.
        rl_music_cover.rotation = rl_music_cover.rotation % 360f
        anim = ValueAnimator.ofFloat(rl_music_cover.rotation, rl_music_cover.rotation + 360f)
        (anim as ValueAnimator).addUpdateListener {
            val floatValue = it.animatedValue as Float
            rl_music_cover.rotation = floatValue//根据时间因子的变化系数进行设置旋转角度
        }
        (anim as ValueAnimator).duration = 20 * 1000
        //这个是让动画循环播放的关键
        (anim as ValueAnimator).repeatCount = ValueAnimator.INFINITE//-1，表示设置动画循环播放
        (anim as ValueAnimator).interpolator = LinearInterpolator()//匀速
        (anim as ValueAnimator).start()
    }
    private fun stopRotateAnim() {
        anim?.cancel()
    }

    private fun setListTotalTime() {
        // Each time is parsed as minutes and seconds, so "3:25" gives 205. A value without an
        // integer part on both sides of a colon throws. The sum is divided down to whole minutes,
        // so 205 + 130 = 335 seconds shows as 5.
        val totalTime = album.childrenMusic.sumOf { data ->
            val s = data.time.split(":")
            var seconds = 0
            seconds += s[0].toInt() * 60
            seconds += s[1].toInt()
            seconds
        }
        tv_total_time.text = "听完列表约${totalTime / 60}分钟"
    }

    /**
     * 初始化音频播放器的数据:
     *      由专辑中的歌曲生成播放列表,并切换到当前选中的歌曲
     */
    private fun initAudioPlayer() {
        for (data in album.childrenMusic) {
            // Built in the same order as childrenMusic, so one position indexes both the adapter
            // rows and musicInfos.
            musicInfos.add(MusicInfo(data.title, album.cover, data.author, data.link, album.name))
        }
        apv.setMusicInfos(musicInfos)
        play(getCurrentPlayPosition())//切换列表的时候播放已选择播放的歌
    }

    private fun getCurrentPlayPosition(): Int {
        // Returns the last song flagged isPlaying, or 0 if none is flagged.
        var currentPlayPosition = 0
        album.childrenMusic.forEachIndexed { index, data ->
            if (data.isPlaying) {
                currentPlayPosition = index
            }
        }
        return currentPlayPosition
    }

    private fun initRecyclerView() {
        musicAdapter = MusicListAdapter(R.layout.item_music_list, album.childrenMusic)
        music_list.layoutManager = LinearLayoutManager(this)
        music_list.adapter = musicAdapter
        musicAdapter.setOnItemClickListener { adapter, view, position ->
            MusicManager.setLoopMode(MusicManager.LoopMode.QUEUE)
            play(position)
        }
        var footerView = View.inflate(activity, R.layout.foot_music_play, null)
        musicAdapter.addFooterView(footerView)
    }

    /**
     * 控制播放器进行切歌
     */
    private fun play(position: Int) {
        // Compared using MusicInfo's equals, so tapping the track already loaded does not prepare
        // it again.
        if (musicInfos[position] != MusicManager.getMusicInfo()) {
            apv.prepare(musicInfos[position])
        }
    }

    override fun onClick(v: View?) {

    }

    /**
    @param musicStatus: 音频状态
     */
    override fun onMusicStatus(musicStatus: MusicManager.MusicStatus, musicInfo: MusicInfo) {
        super.onMusicStatus(musicStatus, musicInfo)
        when (musicStatus) {
            MusicManager.MusicStatus.PREPARE_START -> {
                refCurrentPlayMusic(musicInfo.musicPath)
                tv_music_name.text = musicInfo.musicName
            }
            MusicManager.MusicStatus.PLAY -> {
                startRotateAnim()
            }
            MusicManager.MusicStatus.PAUSE -> {
                stopRotateAnim()
            }
            MusicManager.MusicStatus.COMPLETION -> {
                stopRotateAnim()
            }
            else -> {
            }
        }
    }

    /**
     * 保存当前播放
     */
    private fun refCurrentPlayMusic(path: String) {
        // singleOrNull gives null when no song, or more than one song, has this link, and in that
        // case no flags change.
        val bean = album.childrenMusic.singleOrNull { bean -> bean.link == path }
        bean?.let {
            album.childrenMusic.forEach { data ->
                data.isPlaying = false
            }
            it.isPlaying = true
            val playPosition = album.childrenMusic.indexOf(bean)
            musicAdapter.notifyItemChanged(playPosition)
            // Redraws the previous row so its playing marker clears; if the position has not
            // changed, the same row is just refreshed twice.
            musicAdapter.notifyItemChanged(oldPlayPosition)
            oldPlayPosition = playPosition
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRotateAnim()
        MusicManager.removeOnMediaListener(this)
    }

    companion object {
        private const val MUSIC_LIST = "MUSIC_LIST"
        fun actionStart(musicAlbum: MusicTypeBean.ObjBean) {
            // The album is passed as a Serializable under MUSIC_LIST, which onCreated reads back
            // and casts.
            ARouter.getInstance().build("/moduleMusic/MusicPlayActivity").withSerializable(MUSIC_LIST, musicAlbum).navigation()
        }
    }
}
