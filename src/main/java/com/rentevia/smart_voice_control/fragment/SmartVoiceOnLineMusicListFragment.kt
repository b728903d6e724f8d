/*
 * Shows the songs of one music category and lets the user play each one on a device or save it as
 * that device's configured song. onCreated asks the resource presenter for the category, and the
 * setMusicResource callback fills two parallel lists and refreshes the adapter. Click handlers
 * look up songs by adapter position in eglSongsList. The shared control presenter gets this
 * fragment as a view in onCreated and drops it in onDestroyView. Songs saved through the ViewModel
 * come back through songsIdLiveData and are marked as checked.
 */
package com.rentevia.smart_voice_control.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.activity.NETWORK_AVAILABLE
import com.rentevia.smart_voice_control.activity.ONLINE_AVAILABLE
import com.rentevia.smart_voice_control.activity.setPlay
import com.rentevia.smart_voice_control.adapter.LocalMusicAdapter
import com.rentevia.smart_voice_control.bean.MusicSongBean
import com.rentevia.smart_voice_control.model.SmartVoiceViewModel
import com.google.gson.Gson
import com.judian.support.jdplay.api.data.JdSong
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdMusicResourceContract
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter
import com.judian.support.jdplay.sdk.JdPlayControlContract
import com.judian.support.jdplay.sdk.JdPlayControlPresenter
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.showToast

/**
 * The fragment gets its data through constructor parameters, so the annotation turns off the lint
 * check about fragment constructors.
 */
@SuppressLint("ValidFragment")
class SmartVoiceOnLineMusicListFragment(
    private val bCategory: BCategory,
    private val machineCode: String,
    private val songsIdList: ArrayList<String>
) : BaseFragment(), JdMusicResourceContract.View,
    JdPlayControlContract.View {
    private lateinit var mPresenter: JdMusicResourcePresenter
    private lateinit var mControlPresenter: JdPlayControlPresenter
    private lateinit var mAdapter: LocalMusicAdapter
    private val vm: SmartVoiceViewModel by viewModels()


    //歌曲
    private val eglSongsList = ArrayList<EglSong>()
    /**
     * Kept at the same indexes as eglSongsList, so one position refers to the same song in both
     * lists. The adapter shows this list.
     */
    private val egMusicList = ArrayList<MusicSongBean>()


    override fun getContentLayout(): Int {
        return R.layout.fragment_smart_voice_on_line_music_list
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        mPresenter = JdMusicResourcePresenter(requireActivity().applicationContext, this)
        mPresenter.getMusicResource(bCategory)

        mControlPresenter =
            JdPlayControlPresenter.getInstance(requireActivity().getApplication())
        // The presenter comes from getInstance, so this registration must be undone in
        // onDestroyView.
        mControlPresenter.addJdPlayControlContractView(this)

        mAdapter = LocalMusicAdapter(egMusicList)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.rv_music)
        mRecyclerView.adapter = mAdapter
        adapterListener()
        // Each emission carries one song id and checks only the first matching bean. Nothing here
        // ever unchecks a bean.
        vm.songsIdLiveData.observe(viewLifecycleOwner, Observer {
            for (bean in egMusicList) {
                if (bean.song.songId == it) {
                    bean.isCheck = true
                    break
                }

            }
            mAdapter.notifyDataSetChanged()
        })

    }

    override fun onDestroyView() {
        // If the view is destroyed before onCreated has run, the field is still unset, and reading
        // it would throw.
        if (::mControlPresenter.isInitialized) {
            mControlPresenter.removeJdPlayControlContractView(this)
        }
        super.onDestroyView()
    }

    /**
     * 设置音乐资源
     */
    override fun setMusicResource(objs: MutableList<Any>, last: Boolean, loadMore: Boolean) {
        // Both lists are cleared every time, so each delivery replaces the list, even when
        // loadMore is true.
        eglSongsList.clear()
        egMusicList.clear()
        if (objs.size > 0) {
            for (i in 0 until objs.size) {
                // Each object is cast to EglSong, so an element of any other type throws
                // ClassCastException.
                val eglSong = objs[i] as EglSong
                val bean = MusicSongBean(eglSong)
                // For example, with songsIdList ["a","b"] and a song whose id is "b", the bean
                // starts checked.
                for (songId in songsIdList) {
                    if (eglSong.songId == songId) {
                        bean.isCheck = true
                        break
                    }
                }
                eglSongsList.add(eglSong)
                egMusicList.add(bean)

            }
        }
        mAdapter.notifyDataSetChanged()
        WaitDialog.dismiss()
    }

    /**
     * 适配器点击事件
     */
    private fun adapterListener() {
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val song = eglSongsList[position]//音乐对象
            if (!ckDeviceStatus())
                return@setOnItemChildClickListener
            when (view.id) {
                R.id.show_tv -> {//播放、暂停
                    setPlay(true)
                    // A "START" tag plays only this song as a one-item list from index 0 and
                    // records it as playing. Any other tag toggles playback and clears the
                    // recorded id.
                    if ((view.tag == "START")) {//播放
                        val songs = ArrayList<EglSong>()
                        songs.add(song)
                        mControlPresenter.play(songs, 0)
                        mAdapter.mJdPlaylistSongId = eglSongsList[position].songId
                    } else {//暂停
                        mControlPresenter.togglePlay()
                        mAdapter.mJdPlaylistSongId = ""
                    }
                    mAdapter.notifyDataSetChanged()
                }
                R.id.config_tv -> {//点击配置
                    val json = Gson().toJson(song)
                    // Only unchecked songs are saved, so a song already configured is not sent
                    // again.
                    if (!egMusicList[position].isCheck) {
                        vm.saveMusic("4:22", machineCode, json, song.name, song.songId)
                    }

                }
            }
        }
    }

    /**
     * The online check comes first, so an offline device always gets the offline message, whatever
     * the network state.
     */
    private fun ckDeviceStatus(): Boolean {
        if (!ONLINE_AVAILABLE) {
            showToast("设备已离线")
            return false
        }

        if (!NETWORK_AVAILABLE) {
            showToast("请将手机和设备连接到同一个WIFI")
            return false

        }
        return true

    }


    /**
     * This and the callbacks below are empty, so player state updates change nothing in this list.
     */
    override fun setSingerName(singerName: String?) {
    }

    override fun setSongName(songName: String?) {
    }

    override fun setPlaylist(playlist: MutableList<JdSong>?) {
    }

    override fun setDuration(duration: Int) {
    }

    override fun setAlbumPic(albumPic: String?) {
    }

    override fun onOperationFail(status: Int, reason: String?) {

    }

    override fun setPlayMode(playMode: String?) {
    }

    override fun setPlaylistPosition(position: Int) {
    }

    override fun setPosition(position: Int) {
    }

    override fun setPlayOrPause(isPlay: Boolean) {
    }

    override fun setSeekProgress(progress: Int) {
    }

    override fun setVolume(volume: Int) {
    }

    override fun onClick(v: View) {
    }


}
