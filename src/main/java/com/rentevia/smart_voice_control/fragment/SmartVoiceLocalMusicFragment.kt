/*
 * Shows the songs of one category on a device: it fetches them through the music resource
 * presenter, marks songs already added, and lets the user play or pause one song or save it for
 * the device. onCreated creates both presenters and the adapter, then registers for play-control
 * callbacks. setMusicResource refills eglSongsList and egMusicList in the same loop, so one
 * position indexes both the raw song and its row bean. Each click first passes ckDeviceStatus. The
 * shared control presenter keeps this view registered until onDestroyView removes it.
 */
package com.rentevia.smart_voice_control.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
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
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.fragment_smart_voice_local_music.*

/**
 * 语音对讲功能 -- 本地音乐
 */
class SmartVoiceLocalMusicFragment(
    private val bCategory: BCategory,//含有category信息
    private val machineCode: String,//设备码
    private val songsIdList:ArrayList<String> //已添加的id集合
) : BaseFragment(),
    JdMusicResourceContract.View,
    JdPlayControlContract.View {

    private lateinit var mPresenter: JdMusicResourcePresenter // 获取本地音乐资源 presenter
    private lateinit var mControlPresenter: JdPlayControlPresenter

    private lateinit var mAdapter: LocalMusicAdapter//设别音乐资源适配器

    // Results of saveMusic and newly added song ids come back through this view model's LiveData,
    // observed in onCreated.
    private val vm by viewModels<SmartVoiceViewModel>()

    private var eglSongsList = ArrayList<EglSong>() //音乐资源集合

    // Row beans shown by mAdapter, in the same order as eglSongsList; each isCheck marks a song
    // already added.
    private var egMusicList = ArrayList<MusicSongBean>()

    // Together with mPosition, recorded on a config click even when the save is skipped because
    // the row is already checked.
    private var mSongId = "" //正在配置的歌曲id
    private var mPosition = -1 //正在配置的歌曲位置

    //-------------------------------------------fragment相关接口----------------------------------------------
    override fun getContentLayout() = R.layout.fragment_smart_voice_local_music

    override fun onCreated(savedInstanceState: Bundle?) {
        mPresenter = JdMusicResourcePresenter(requireActivity().applicationContext, this)
        mPresenter.getMusicResource(bCategory)
        // A shared instance from getInstance, so this view is added here and must be removed in
        // onDestroyView.
        mControlPresenter = JdPlayControlPresenter.getInstance(requireActivity().application)
        mControlPresenter.addJdPlayControlContractView(this)
        mAdapter = LocalMusicAdapter(egMusicList)

        rv_music.adapter = mAdapter

        eglSongsList.clear()
        egMusicList.clear()
        adapterListener()

        vm.saveMusic.observe(viewLifecycleOwner){
            // Only failures show a toast; a successful save changes nothing here, and the row is
            // checked only when songsIdLiveData emits the id.
            if(!it.isOk){
                Toast.makeText(Common.context, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        vm.songsIdLiveData.observe(viewLifecycleOwner){
            // Marks the first row whose songId equals the emitted id. The adapter is refreshed
            // even when no row matches.
            for(item in egMusicList){
                if(item.song.songId == it){
                    item.isCheck = true
                    break
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    //--------------------------------------local presenter回调信息---------------------------------------------------
    override fun setMusicResource(objs: List<*>?, last: Boolean, loadMore: Boolean) {
        eglSongsList.clear()
        egMusicList.clear()
        // On a null or empty result both lists are still emptied above, but the adapter is not
        // notified.
        if (objs?.isNotEmpty() == true) {
            for (index in objs.indices) {
                val item = objs[index] as EglSong
                val bean = MusicSongBean(item)
                // Linear match against the ids passed in: with songsIdList ["a","b"], a song with
                // id "b" starts checked.
                for(songsId in songsIdList){
                    if(item.songId == songsId){
                        bean.isCheck = true
                        break
                    }
                }
                eglSongsList.add(item)
                egMusicList.add(bean)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun adapterListener() {
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ckDeviceStatus()) return@setOnItemChildClickListener
            // Valid for eglSongsList because it is filled in step with egMusicList, which backs
            // the adapter.
            val musicSong = eglSongsList[position]
            when (view.id) {
                R.id.show_tv -> {
                    //播放音乐
                    setPlay(true)
                    // A "START" tag plays a one-song list from index 0 and records its id so the
                    // adapter can mark the playing row; any other tag toggles playback and clears
                    // that id.
                    if (view.tag == "START") {
                        val list = arrayListOf<EglSong>()
                        list += musicSong
                        mControlPresenter.play(list, 0)
                        val songId = eglSongsList[position].songId
                        mAdapter.mJdPlaylistSongId = songId
                    } else {
                        //暂停播放
                        mControlPresenter.togglePlay()
                        //停止播放
                        mAdapter.mJdPlaylistSongId = ""
                    }
                    mAdapter.notifyDataSetChanged()
                }
                R.id.config_tv -> {
                    //配置相关信息
                    val json = Gson().toJson(musicSong)
                    mSongId = musicSong.songId
                    mPosition = position
                    // The song is serialized to JSON with Gson and sent with the fixed tag "4:22"
                    // and machineCode, but only when its row is not already checked.
                    if(!egMusicList[position].isCheck)vm.saveMusic("4:22",machineCode,json,musicSong.name,musicSong.songId)
                }
            }
        }
    }

    //判断设备是否在线且在同一个局域网下
    private fun ckDeviceStatus(): Boolean {
        if (!ONLINE_AVAILABLE) {
            showToast("设备已离线")
            return false
        }

        if (!NETWORK_AVAILABLE){
            showToast("请将手机和设备连接到同一个WIFI")
            return false
        }
        return true
    }

    override fun onOperationFail(code: Int, message: String?) {
    }

    override fun setPlayOrPause(mPlay: Boolean) {
    }

    override fun setSongName(name: String?) {
    }

    override fun setSingerName(name: String?) {
    }

    override fun setAlbumPic(url: String?) {
    }

    override fun setDuration(time: Int) {
    }

    override fun setPosition(position: Int) {
    }

    override fun setVolume(volume: Int) {
    }

    override fun setSeekProgress(process: Int) {
    }

    override fun setPlayMode(mode: String?) {
    }

    override fun setPlaylist(songs: MutableList<JdSong>) {
    }

    override fun setPlaylistPosition(position: Int) {
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        // The presenter is lateinit, so this guards a view destroyed before onCreated assigned it.
        if (::mControlPresenter.isInitialized) {
            mControlPresenter.removeJdPlayControlContractView(this)
        }
        super.onDestroyView()
    }

}
