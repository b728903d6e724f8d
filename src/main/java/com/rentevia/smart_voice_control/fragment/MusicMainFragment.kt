/*
 * Shows a device's online song list in a pull-to-refresh RecyclerView and lets the user play,
 * reorder, remove and add songs and switch the play mode. The list is fetched through
 * SmartVoiceViewModel on resume and on refresh, and the observer rebuilds three parallel lists
 * that must stay index-aligned with the adapter rows. Playback goes through
 * JdPlayControlPresenter, which calls this fragment back as its contract view. setSongName stores
 * the playing title in CURRENT_SONG_NAME, and list loads and playlist callbacks compare it against
 * song names to mark the playing row. Reorder and removal call Repository, then change the lists
 * in place instead of reloading.
 */
package com.rentevia.smart_voice_control.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.activity.DEVICE_FIND
import com.rentevia.smart_voice_control.activity.NETWORK_AVAILABLE
import com.rentevia.smart_voice_control.activity.SmartVoiceControlActivity
import com.rentevia.smart_voice_control.adapter.MusicMainAdapter
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean
import com.rentevia.smart_voice_control.dialog.OrderDialog
import com.rentevia.smart_voice_control.model.SmartVoiceViewModel
import com.rentevia.smart_voice_control.repository.Repository
import com.google.gson.Gson
import com.judian.support.jdplay.api.JdPlayMediaPlayer
import com.judian.support.jdplay.api.data.JdSong
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdPlayControlContract
import com.judian.support.jdplay.sdk.JdPlayControlPresenter
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UIButton
import java.util.Collections

/**
 * Holds the title last reported by the presenter. Rows are matched by name, so if two songs share
 * a name, the later one in the list becomes the marked row.
 */
var CURRENT_SONG_NAME = ""

@Suppress("PrivatePropertyName")
@SuppressLint("NotifyDataSetChanged")
class MusicMainFragment(private val deviceId: String,
                        private val machineCode: String,
                        private val onlineStatus: Boolean) : BaseFragment(),
    JdPlayControlContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    private val vm: SmartVoiceViewModel by viewModels()

    override fun getContentLayout(): Int = R.layout.fragment_music_main

    private lateinit var mAdapter: MusicMainAdapter
    /**
     * eglSongsList, idList and songIdList are parallel: index i in each describes the same row.
     * Any insert, removal or swap must be applied to all three, or sortUp and removeFile act on
     * the wrong record.
     */
    private val eglSongsList = ArrayList<EglSong>()
    /**
     * Record ids used by Repository.sortFile and Repository.removeFile. They come from the list
     * DTOs, not from the parsed songs.
     */
    private val idList = ArrayList<Int>()
    /**
     * Song ids of the current rows, handed to the add-music screen.
     */
    private val songIdList = ArrayList<String>()

    private lateinit var mPresenter: JdPlayControlPresenter

    /**
     * mAdapter must exist before addListener runs, because addListener attaches the adapter's
     * click listeners. mPresenter is only used inside click handlers, so assigning it afterwards
     * is enough.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setColorSchemeColors(resources.getColor(R.color.themeColor, null))
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        // 在线列表数据
        mAdapter = MusicMainAdapter(eglSongsList)
        requireView().findViewById<RecyclerView>(R.id.rv_music_device).adapter = mAdapter

        addListener()  // 事件监听
        addObserver()  // vm数据监听

        // 初始化控制器
        mPresenter = JdPlayControlPresenter.getInstance(requireActivity().application)
        // Registering makes the presenter deliver play state, mode and song name to the overrides
        // below.
        mPresenter.addJdPlayControlContractView(this)

    }

    /**
     * Keeps the most recent reorder/remove dialog; each config click replaces it.
     */
    private var orderDialog: OrderDialog? = null

    /**
     * The list reloads on every resume, so songs added on the selection screen appear after
     * returning.
     */
    override fun onResume() {
        super.onResume()

        // 获取设备歌曲列表数据
        vm.getMusicList(deviceId)
    }

    /**
     * The presenter is destroyed and unregistered together with the view, matching its setup in
     * onCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 销毁presenter
        mPresenter.destroy()
        // 解除presenter绑定
        mPresenter.removeJdPlayControlContractView(this)

    }

    // 排序
    fun sortUp(songId: Int, moveUp: Boolean, position: Int) {

        // The server call runs in a coroutine from getMainScope, so the list and adapter updates
        // after it happen on the main thread.
        launchTryCatch(getMainScope()) {

            val bean = Repository.sortFile(songId, moveUp)
            if (bean.isOk()) {

                // The row is swapped with its neighbour instead of reloading. Moving position 3 up
                // swaps indices 3 and 2 in all three lists, so each list keeps matching the
                // adapter.
                if (moveUp) {
                    mAdapter.notifyItemMoved(position, position - 1)
                    Collections.swap(eglSongsList, position, position - 1)
                    Collections.swap(idList, position, position - 1)
                    Collections.swap(songIdList, position, position - 1)
                } else {
                    mAdapter.notifyItemMoved(position, position + 1)
                    Collections.swap(eglSongsList, position, position + 1)
                    Collections.swap(idList, position, position + 1)
                    Collections.swap(songIdList, position, position + 1)
                }

                showToast("排序成功")

            } else {
                // On failure, the lists are left unchanged and the server message is shown.
                WaitDialog.dismiss()
                showToast(bean.message)
            }

        }
    }

    // 删除
    fun removeFile(id: Int, position: Int) {

        launchTryCatch(getMainScope()) {

            // Uses the record id from idList, not the songId, to delete on the server.
            val bean = Repository.removeFile(id)

            if (bean.isOk()) {

                showToast("移除成功")

                // 重新刷新列表数据
                eglSongsList.removeAt(position)   // 删除对应position的歌曲
                // The same position is removed from every parallel list. Removing index 1 of three
                // rows leaves two rows, so the empty page stays hidden.
                idList.removeAt(position)   // 删除移除歌曲的id
                songIdList.removeAt(position)  // songId
                mAdapter.notifyItemRemoved(position)  // 通知刷新

                // 数据为空时显示没有设备的页面
                // The empty page is shown only when the last song has been removed.
                requireView().findViewById<LinearLayout>(R.id.ll_no_device).visibility =
                    if (eglSongsList.size == 0) View.VISIBLE
                    else View.GONE

            } else {
                WaitDialog.dismiss()
                showToast(bean.message)
            }

        }
    }

    // 事件监听
    private fun addListener() {
        // Both add controls open the selection screen with the current songIdList. Any exception
        // from actionStart is swallowed, so a failed launch does nothing.
        requireView().findViewById<UIButton>(R.id.btn_add_music).setOnClickListener {
            // 去选择页面 (设备在线并且网络可用时可用)
            if (!ckDeviceStatus()) return@setOnClickListener
            try {
                SmartVoiceControlActivity.actionStart(machineCode, songIdList)
            } catch (ignored: Exception) {
            }
        }

        requireView().findViewById<TextView>(R.id.add_music_tv).setOnClickListener {
            if (!ckDeviceStatus()) return@setOnClickListener
            try {
                SmartVoiceControlActivity.actionStart(machineCode, songIdList)
            } catch (ignored: Exception) {
            }
        }

        // 播放全部
        requireView().findViewById<ImageView>(R.id.stop_text_iv).setOnClickListener {

            if (!ckDeviceStatus()) return@setOnClickListener

            // Play-all hands the whole list to the presenter starting at index 0. An empty list
            // does nothing.
            if (eglSongsList.size > 0) {

                // 获取第一首歌曲的songId播放
                val songId = eglSongsList[0].songId

                playMusic(0, songId)
            }

        }

        // 模式切换
        requireView().findViewById<TextView>(R.id.play_mode_tv).setOnClickListener {

            if (!ckDeviceStatus()) return@setOnClickListener

            // Each tap advances ORDER → REPEAT_ALL → REPEAT_ONE → SHUFFLE → ORDER. The label is
            // not changed here; setPlayMode below redraws it from the mode it receives.
            val playMode = mPresenter.getPlayMode()
            when (playMode) {
                "ORDER" -> JdPlayMediaPlayer.setPlayMode("REPEAT_ALL")  // 顺序
                "REPEAT_ALL" -> JdPlayMediaPlayer.setPlayMode(
                    "REPEAT_ONE")  // 循环
                "REPEAT_ONE" -> JdPlayMediaPlayer.setPlayMode("SHUFFLE")  // 单曲
                "SHUFFLE" -> JdPlayMediaPlayer.setPlayMode("ORDER")  // 随机
                else -> {
                    if ("REPEAT_ONE" == mPresenter.playMode) {
                        JdPlayMediaPlayer.setPlayMode("SINGLE")
                    } else {
                        JdPlayMediaPlayer.setPlayMode("REPEAT_ALL")
                    }
                }
            }

        }

        // 在线列表播放
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->

            try {
                // The play icon's tag decides the action. STOP toggles playback and clears the
                // adapter's marked songId; any other tag starts the list at the tapped position.
                val imgPlay = view.findViewById<ImageView>(R.id.play_music)

                if (!ckDeviceStatus()) return@setOnItemClickListener

                if (imgPlay.tag == "STOP") {

                    mPresenter.togglePlay()
                    mAdapter.mJdPlaylistSongId = ""
                    mAdapter.notifyDataSetChanged()

                } else {
                    val songId = eglSongsList[position].songId
                    playMusic(position, songId)
                }

            } catch (ignored: Exception) {
            }

        }

        // Child clicks mirror the row click for the play icon and the row body, but read the tag
        // from the clicked view itself. config_tv opens the reorder/remove dialog without the
        // device check.
        mAdapter.setOnItemChildClickListener { _, view, position ->

            try {

                val song = eglSongsList[position]
                when (view.id) {

                    R.id.play_music, R.id.item_ll -> {

                        if (!ckDeviceStatus()) return@setOnItemChildClickListener

                        if (view.tag == "STOP") {
                            mPresenter.togglePlay()
                            mAdapter.mJdPlaylistSongId = ""
                            mAdapter.notifyDataSetChanged()
                        } else {

                            val songId = song.songId
                            playMusic(position, songId)
                        }

                    }

                    R.id.config_tv -> {  // 配置

                        // 0-上移 1-下移 3-移除
                        val name = song.name
                        val imgPath = song.imgPath
                        val top = position == 0
                        // Flags the first and last rows for the dialog. Position 0 of five gives
                        // top true and bottom false; a one-song list sets both to true.
                        val bottom = position == eglSongsList.size-1

                        orderDialog = OrderDialog(name, imgPath,false,top,bottom, 0, object : OrderDialog.OnChangeListener {
                            override fun onChangeClick(index: Int) {
                                super.onChangeClick(index)

                                // The position is captured when the dialog is built, and the
                                // record id is read only when an option is chosen. Option codes 0,
                                // 1 and 3 are handled; any other index does nothing.
                                val id = idList[position]

                                // 排序或删除选中的歌曲
                                when (index) {
                                    0 -> sortUp(id, true, position)  // 上移
                                    1 -> sortUp(id, false, position)  // 下移
                                    3 -> removeFile(id, position)  // 移除
                                }

                            }
                        })
                        orderDialog?.show(childFragmentManager, "")

                    }

                }

            } catch (ignored: Exception) {
            }


        }

    }


    // vm数据监听
    @SuppressLint("NotifyDataSetChanged")
    private fun addObserver() {

        // 歌曲列表监听
        vm.mMainList.observe(viewLifecycleOwner) {

            // 关闭刷新
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false

            // A null value only stops the refresh spinner. A non-ok response clears all three
            // lists and shows the empty page.
            if (it != null) {

                if (it.isOk()) {

                    setDataList(it)

                } else {
                    // 清空列表数据
                    idList.clear()
                    eglSongsList.clear()
                    songIdList.clear()
                    mAdapter.setNewData(null)

                    // 显示没有设备的页面
                    requireView().findViewById<LinearLayout>(R.id.ll_no_device).visibility = View.VISIBLE
                }

                // 列表刷新
                mAdapter.notifyDataSetChanged()
            }

        }

    }

    /**
     * Rebuilds the parallel lists from the response. The lists are cleared first, so a reload
     * never appends to old rows.
     */
    private fun setDataList(it: SmartVoiceTotalBean) {

        idList.clear()
        eglSongsList.clear()
        songIdList.clear()

        if (it.data == null || it.data.size == 0) {

            // 清空列表数据
            mAdapter.setNewData(null)

            // 显示没有设备的页面
            requireView().findViewById<LinearLayout>(R.id.ll_no_device).visibility = View.VISIBLE

        } else {

            // The marked songId is reset before matching, so a song missing from the new list is
            // no longer shown as playing.
            mAdapter.mJdPlaylistSongId = ""

            for (dto in it.data) {

                // wordContent为EglSong的json字符串, 转换为EglSong对象
                idList.add(dto.id)
                // Each DTO's wordContent is parsed by Gson into an EglSong. The record id and the
                // parsed song are added at the same index.
                val song = Gson().fromJson(dto.wordContent, EglSong::class.java)
                songIdList.add(song.songId)
                eglSongsList.add(song)

                // 列表歌曲在刷新或加载后播放状态显示
                if (CURRENT_SONG_NAME == song.name) {
                    mAdapter.mJdPlaylistSongId = song.songId
                    mAdapter.notifyDataSetChanged()
                }

            }

            mAdapter.setNewData(eglSongsList)

            // 显示正常列表
            requireView().findViewById<LinearLayout>(R.id.ll_no_device).visibility = View.GONE
        }

        // 刷新列表
        mAdapter.notifyDataSetChanged()
    }



    override fun setPlaylistPosition(position: Int) {
        try {
            // The position value is only checked for sign. The playing row is found again by
            // comparing names with CURRENT_SONG_NAME.
            if (position >= 0 && eglSongsList.size >= 0) {
                for (i in eglSongsList.indices) {

                    // 在线列表-歌曲名比较-显示正在播放图标
                    val song = eglSongsList[i]
                    if (CURRENT_SONG_NAME == song.name) {
                        mAdapter.mJdPlaylistSongId = eglSongsList[i].songId
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    // 下拉刷新
    override fun onRefresh() {
        // 重新获取歌曲列表数据
        vm.getMusicList(deviceId)
    }


    /**
     * Passes the full list and start index to the presenter. It sets the marked songId without
     * notifying, so the marker appears on the adapter's next notifyDataSetChanged.
     */
    private fun playMusic(position: Int, songId: String) {
        mPresenter.play(eglSongsList, position)
        mAdapter.mJdPlaylistSongId = songId
    }

    // 检查设备在线及网络状态
    private fun ckDeviceStatus(): Boolean {

        Thread.sleep(500)

        // Checks run in order: stored online flag, then NETWORK_AVAILABLE, then DEVICE_FIND. The
        // first failure shows its toast and returns false.
        if (!onlineStatus) {
            showToast("设备已离线") // 本地离线标识判断
            return false
        }

        // 判断当前网络状态是否可用
        if (!NETWORK_AVAILABLE) {
            showToast("请将手机和设备连接到同一个WIFI")
            return false
        }

        // 判断设备是否已发现
        if (!DEVICE_FIND) {
            showToast("智能语控连接失败, 请退出重试")
            return false
        }

        return true

    }


    /**
     * The empty overrides here and below are required by JdPlayControlContract.View; this screen
     * does not use those callbacks.
     */
    override fun setPosition(position: Int) {

    }

    override fun setPlaylist(songs: MutableList<JdSong>) {

    }

    /**
     * Every row is redrawn so the adapter can show the playing or paused icon on the marked row.
     */
    override fun setPlayOrPause(play: Boolean) {

        // 暂停或播放时通知刷新显示音乐播放标识
        mAdapter.mIsPlay = play  // 播放状态
        mAdapter.notifyDataSetChanged()
    }

    override fun setSeekProgress(progress: Int) {

    }

    override fun setDuration(duration: Int) {

    }

    override fun onClick(v: View?) {

    }

    override fun setVolume(volume: Int) {

    }

    override fun setPlayMode(mode: String) {
        // 模式显示
        try {

            // REPEAT_ONE, SHUFFLE and REPEAT_ALL each get their own label and icon. Every other
            // mode, including ORDER and SINGLE, shows the sequence label.
            if ("REPEAT_ONE" == mode) {
                requireView().findViewById<TextView>(R.id.play_mode_tv).text = "单曲循环"
                val drawable = resources.getDrawable(R.mipmap.ic_mode_single, null)
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // intrinsic minimum size first, or the icon would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.play_mode_tv)
                    .setCompoundDrawables(drawable, null, null, null)
            } else if ("SHUFFLE" == mode) {
                requireView().findViewById<TextView>(R.id.play_mode_tv).text = "随机播放"
                val drawable = resources.getDrawable(R.mipmap.ic_mode_random, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.play_mode_tv)
                    .setCompoundDrawables(drawable, null, null, null)
            } else if ("REPEAT_ALL" == mode) {
                requireView().findViewById<TextView>(R.id.play_mode_tv).text = "循环播放"
                val drawable = resources.getDrawable(R.mipmap.ic_mode_loop, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.play_mode_tv)
                    .setCompoundDrawables(drawable, null, null, null)
            } else {
                requireView().findViewById<TextView>(R.id.play_mode_tv).text = "顺序播放"
                val drawable = resources.getDrawable(R.mipmap.ic_mode_sequence, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.play_mode_tv)
                    .setCompoundDrawables(drawable, null, null, null)
            }

        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun setAlbumPic(albumPic: String?) {

    }

    override fun setSongName(name: String) {
        // Only stores the name. Rows are re-marked on the next setPlaylistPosition call or list
        // load.
        CURRENT_SONG_NAME = name
    }

    override fun setSingerName(singerName: String?) {

    }

}
