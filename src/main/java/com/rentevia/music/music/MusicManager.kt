/*
 * Runs one shared MediaPlayer over a list of MusicInfo tracks and reports each playback state to
 * registered listeners. init must run first to create the player with its completion, error and
 * prepared callbacks and a Wi-Fi lock. prepare then loads a track from the list asynchronously,
 * and the prepared callback may start it. playOrPause, pre and next act on the current list
 * position. While playing, a Timer pushes progress every second and a service is started with the
 * current track; reset tears all of this down.
 */
package com.rentevia.music.music

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.Build
import com.rentevia.music.music.MusicManager.MusicStatus.*
import com.cylezo.rentevia_common.ktx.myLog
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

object MusicManager {
    private var context: Context? = null
    private var musicInfo: MusicInfo? = null
    fun getMusicInfo() = musicInfo
    private var musicInfos = ArrayList<MusicInfo>()
    /**
     * Copy-on-write lets listeners add or remove themselves while callbackMusicStatusListener
     * iterates, including from the Timer thread.
     */
    private var onMusicStatusListeners = CopyOnWriteArrayList<OnMusicStatusListener>()
    private var mediaPlayer: MediaPlayer? = null
    private var wifiManager: WifiManager? = null
    private var wifiLock: WifiManager.WifiLock? = null
    private var isPreparing = false
    var loopMode: LoopMode = LoopMode.SINGLE
        private set
    fun setLoopMode(loopMode: LoopMode) {
        this.loopMode = loopMode
    }
    private var currentPlayPosition = 0 //当前播放的音乐是musicInfos的第几个
    /**
     * Set by each prepare call and read in the prepared callback to decide whether playback starts
     * on its own.
     */
    private var isAutoPlay = true
    /**
     * The MediaPlayer is created only once until reset, so calling init again keeps the same player and
     * listeners.
     */
    fun init(context: Context) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.applicationContext
        setMediaPlayerListener()
        lockWifi()
    }

    /**
     * After reset the player is null and the safe calls on it do nothing, so init must run again
     * before the next prepare.
     */
    fun reset() {
        stopTimer()
        mediaPlayer?.release()
        mediaPlayer = null
        isPreparing = false
        musicInfo = null
        context = null
        unlockWifi()
        try {
            stopMediaService()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private var everySecondCallbackTimer: Timer? = null
    private fun startTimer() {
        // java.util.Timer runs its task on its own background thread, firing at once and then
        // every 1000 ms, so EVERY_SECOND reaches listeners off the main thread.
        everySecondCallbackTimer = Timer()
        everySecondCallbackTimer?.schedule(object : TimerTask() {
            override fun run() {
                musicInfo?.currentPositionSecond = getCurrentSecond()
                callbackMusicStatusListener(EVERY_SECOND)
            }
        }, 0, 1000)
    }

    private fun stopTimer() {
        everySecondCallbackTimer?.cancel()
    }

    private fun resetMedia() {
        // stop then reset returns the player to the idle state, which setDataSource requires
        // before a new source is loaded.
        stopTimer()
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    private fun lockWifi() {
        // The lock is only created here; play acquires it, pause leaves it held and unlockWifi
        // releases it.
        wifiManager =
            context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiLock = wifiManager?.createWifiLock("MusicService")
    }

    private fun unlockWifi() {
        if (wifiLock?.isHeld!!) {
            wifiLock?.release()
        }
    }

    private fun getMaxSecond(): Int {
        // Duration is in milliseconds, so 185400 ms gives 185 s with the remainder dropped; this
        // needs a prepared player.
        return mediaPlayer!!.duration / 1000
    }

    internal fun getCurrentSecond(): Int {
        return mediaPlayer!!.currentPosition / 1000
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    /**
     * 注册监听
     */
    fun addOnMediaListener(onMediaListener: OnMusicStatusListener) {
        // A listener registered twice is kept once, so it gets each status only once.
        if (!onMusicStatusListeners.contains(onMediaListener)) {
            onMusicStatusListeners.add(onMediaListener)
        }
    }

    /**
     * 移除监听
     */
    fun removeOnMediaListener(onMediaListener: OnMusicStatusListener) {
        if (onMusicStatusListeners.contains(onMediaListener))
            onMusicStatusListeners.remove(onMediaListener)
    }


    /**
     * 拖动进度调用该方法
     */
    fun seekTo(second: Int) {
        // Seconds become milliseconds, so 75 seeks to 75000 ms.
        mediaPlayer?.seekTo(second * 1000)
    }

    /**
     * 设置音乐列表
     */
    fun setMusicInfos(musicInfos: ArrayList<MusicInfo>) {
        // The list is kept by reference, so later changes by the caller affect prepare, pre, next
        // and completion handling.
        this.musicInfos = musicInfos
    }

    /**
     * 准备播放
     */
    fun prepare(musicInfo: MusicInfo, isAutoPlay: Boolean = true) {
        this.isAutoPlay = isAutoPlay
        // Only tracks matched by musicPath are loaded. isPreparing blocks play and pause until the
        // prepared or error callback clears it.
        if (musicInfos.contains(musicInfo)) {
            this.musicInfo = musicInfo
            callbackMusicStatusListener(PREPARE_START)
            resetMedia()
            isPreparing = true
            mediaPlayer?.setDataSource(musicInfo.musicPath)
            mediaPlayer?.prepareAsync()
            // The index is taken from the list, so pre, next and completion step from the track
            // actually loaded.
            currentPlayPosition = musicInfos.indexOf(musicInfo)
        } else {
            myLog("未在歌曲集合中匹配到当前准备播放的歌曲")
        }
    }

    /**
     * 播放或暂停
     */
    fun playOrPause() {
        // During preparation isPlaying is false and play returns early, so this call has no effect
        // until PREPARED.
        if (isPlaying())
            pause()
        else
            play()
    }

    private fun play() {
        if (!isPreparing) {
            // The Wi-Fi lock is acquired only if it is not already held, which keeps streaming
            // alive while the screen is off.
            if (wifiLock?.isHeld == false) wifiLock?.acquire()
            mediaPlayer?.start()
            startTimer()
            startMediaService()
            callbackMusicStatusListener(PLAY)
        }
    }

    fun pause() {
        if (!isPreparing) {
            mediaPlayer?.pause()
            stopTimer()
            callbackMusicStatusListener(PAUSE)
        }
    }

    fun pre() {
        if (musicInfos.isNotEmpty()) {
            // Adding size keeps the operand non-negative: with 5 tracks at position 0, (0 - 1 + 5)
            // % 5 = 4 wraps to the last track.
            currentPlayPosition =
                (currentPlayPosition - 1 + musicInfos.size) % musicInfos.size
            // false loads the track without starting it.
            prepare(musicInfos[currentPlayPosition], false)
        }

    }

    fun next() {
        if (musicInfos.isNotEmpty()) {
            currentPlayPosition =
                (currentPlayPosition + 1) % musicInfos.size
            prepare(musicInfos[currentPlayPosition], false)
        }
    }

    private fun startMediaService() {
        // The current MusicInfo is sent as the MUSIC_INFO extra each time play runs.
        val intent = Intent(context, MusicService::class.java)
        // 通知栏相关
        intent.putExtra("MUSIC_INFO", musicInfo)
        //开启服务之后使用startForegroundService方法，设置一个一个可以在前台显示的通知，那么通知就不会消失
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.startForegroundService(intent)
        } else {
            context?.startService(intent)
        }
    }

    private fun stopMediaService() {
        val intent = Intent(context, MusicService::class.java)
        context?.stopService(intent)
    }

    private fun setMediaPlayerListener() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnCompletionListener {
                // The timer is stopped and COMPLETION sent before the loop mode decides what
                // follows.
                stopTimer()
                callbackMusicStatusListener(COMPLETION)
                when (loopMode) {
                    LoopMode.LOOP_SINGLE -> {
                        // Rewinds and restarts the same track without preparing it again.
                        it.seekTo(0)
                        play()
                    }
                    LoopMode.LOOP_QUEUE -> {
                        // Auto-play prepare of the following track wraps from last to first;
                        // prepare updates currentPlayPosition.
                        prepare(musicInfos[(currentPlayPosition + 1) % musicInfos.size])
                    }
                    LoopMode.LOOP_RANDOM -> {
                        // Any index can be picked, including the current one.
                        val nextInt = Random().nextInt(musicInfos.size)
                        currentPlayPosition=nextInt
                        prepare(musicInfos[currentPlayPosition])
                    }
                    LoopMode.QUEUE -> {
                        //判断当前播放的歌曲是否不是列表的最后一条数据
                        if (currentPlayPosition < musicInfos.size - 1) {
                            prepare(musicInfos[currentPlayPosition + 1])
                        } else {
                            // After the last track it rewinds without playing, so the queue stops.
                            it.seekTo(0)
                        }
                    }
                    LoopMode.SINGLE -> {
                    }
                }
            }
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                isPreparing = false
                callbackMusicStatusListener(ERROR)
                true
            }
            mediaPlayer?.setOnPreparedListener {
                // The flag is cleared before playOrPause, or play would return early.
                isPreparing = false
                callbackMusicStatusListener(PREPARED)
                if (isAutoPlay)
                    playOrPause()
                // maxSecond is filled only after PREPARED and, with auto-play, PLAY have been
                // dispatched, so those listeners still see its earlier value.
                musicInfo?.maxSecond = getMaxSecond()
            }
        }
    }

    /**
     * Each status carries a display label in status.
     */
    enum class MusicStatus(val status: String) {
        PREPARE_START("开始缓冲"),
        PREPARED("缓冲完毕"),
        EVERY_SECOND("播放中"),
        PLAY("开始播放"),
        PAUSE("暂停"),
        COMPLETION("播放完毕"),
        ERROR("播放错误")
    }

    enum class LoopMode {
        SINGLE,//单曲-只播放当前选择歌曲，不循环播放
        QUEUE,//列表-播放列表中所有歌曲，不循环播放
        LOOP_SINGLE,//单曲循环-循环播放当前选择歌曲
        LOOP_QUEUE,    //列表循环-循环播放列表中所有歌曲
        LOOP_RANDOM    //随机播放-随机播放列表中歌曲
    }

    /**
     * Listeners run on the caller's thread, so EVERY_SECOND arrives on the Timer thread; a current
     * track must be set.
     */
    internal fun callbackMusicStatusListener(musicStatus: MusicStatus) {
        for (onMusicStatusListener in onMusicStatusListeners) {
            onMusicStatusListener.onMusicStatus(musicStatus, musicInfo!!)
        }
    }

    interface OnMusicStatusListener {
        /**
         * The empty default body lets an implementer leave the method out.
         */
        fun onMusicStatus(musicStatus: MusicStatus, musicInfo: MusicInfo) {}
    }
}
