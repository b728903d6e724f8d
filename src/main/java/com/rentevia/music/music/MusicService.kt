/*
 * Runs a foreground music service that shows a custom notification with previous, play/pause, next
 * and close buttons, and passes taps on those buttons to MusicManager. onStartCommand registers
 * this service as a MusicManager listener and registers the broadcast receiver. It then builds the
 * RemoteViews and posts the notification, which is why initRemoteViews must come before the first
 * startForeground. When MusicManager reports prepare, play or pause, updateRemoteViewsInfo loads
 * the cover on the IO scope, updates the views on the main thread, then posts the notification
 * again. onDestroy undoes the listener and receiver and cancels the scope.
 */
package com.rentevia.music.music

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.util.LruCache
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.rentevia.music.R
import com.cylezo.rentevia_common.ktx.myLog

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The service itself is the coroutine scope on Dispatchers.IO, so cover downloads run off the main
 * thread, and cancel() in onDestroy stops any still pending.
 */
class MusicService : Service(), CoroutineScope by CoroutineScope(Dispatchers.IO),
    MusicManager.OnMusicStatusListener {

    companion object {
        /**
         * 额外传递MusicInfo信息
         */
        const val MUSIC_INFO = "MUSIC_INFO"

        /**
         * RemoteViews监听动作
         */
        const val ACTION_REMOTE_VIEWS_LISTENER = "com.cylezo.rentevia.MediaService"

        /**
         * 上一首
         */
        const val PRE = "PRE"

        /**
         * 下一首
         */
        const val NEXT = "NEXT"

        /**
         * 播放和暂停
         */
        const val PLAY_OR_PAUSE = "PLAY_OR_PAUSE"


        /**
         * 关闭服务
         */
        const val CLOSE = "CLOSE"
    }

    /**
     * The same id is used when creating the channel and when building the notification, so the two
     * must stay equal.
     */
    private val channelId = "music_service" // 渠道ID
    private val channelName = "music_service" // 渠道的名称

    /**
     * 通知
     */
    private var notification: Notification? = null

    /**
     * 通知管理
     */
    private var notificationManager: NotificationManager? = null


    /**
     * 通知内容
     */
    lateinit var remoteViews: RemoteViews

    /**
     * 封面bitmap缓存
     */
    private val coverBitmapCache: LruCache<String, Bitmap> =
        object : LruCache<String, Bitmap>(1024 * 1024 * 2) {
            // Size is counted in bytes, so the 2 MB limit holds about five 300x300 ARGB_8888
            // covers (300*300*4 = 360,000 bytes each) before the least recently used is evicted.
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }

    /**
     * This can run many times for one service instance, so every step here is repeated on each
     * start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //注册监听
        MusicManager.addOnMediaListener(this)
        registerRemoteViewsListenerReceiver()
        //初始化RemoteViews
        initRemoteViews()
        // createNotification reads the lateinit remoteViews, so this call must follow
        // initRemoteViews.
        startForeground()
        val serializableExtra = intent?.getSerializableExtra(MUSIC_INFO)
        if (serializableExtra != null) {
            // The extra is cast directly, so the sender must put a MusicInfo under MUSIC_INFO.
            updateRemoteViewsInfo(serializableExtra as MusicInfo)
        }

        myLog("歌曲服务创建")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        MusicManager.removeOnMediaListener(this)
        unregisterRemoteViewsListenerReceiver()
        cancel()
        myLog("歌曲服务关闭")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * 注册RemoteViews点击事件通知监听
     */
    private fun registerRemoteViewsListenerReceiver() {
        // Unregistering first keeps a repeated onStartCommand from registering the same receiver
        // twice; on the first start this throws and is caught below.
        unregisterRemoteViewsListenerReceiver()
        registerReceiver(broadcastReceiver, IntentFilter(ACTION_REMOTE_VIEWS_LISTENER))
    }

    /**
     * 注销RemoteViews点击事件通知监听
     */
    private fun unregisterRemoteViewsListenerReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // printed and ignored.
            unregisterReceiver(broadcastReceiver)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 自定义监听动作监听器
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Dispatch has two levels: the intent action, then the button name stored in an extra
            // under that same action string.
            intent?.action?.apply {
                when (this) {
                    ACTION_REMOTE_VIEWS_LISTENER -> {
                        intent.getStringExtra(ACTION_REMOTE_VIEWS_LISTENER)
                            ?.apply {
                                when (this) {
                                    PRE -> {
                                        MusicManager.pre()
                                    }
                                    NEXT -> {
                                        MusicManager.next()
                                    }
                                    PLAY_OR_PAUSE -> {
                                        MusicManager.playOrPause()
                                    }
                                    CLOSE -> {
                                        myLog("------------------CLOSE-----------------")
                                        //正在播放就不退出
                                        if (!MusicManager.isPlaying()) {
                                            // Only the foreground state and notification are
                                            // removed; the service keeps running and nothing
                                            // happens while music is playing.
                                            stopForeground(true)
                                        }
                                    }
                                }
                            }

                    }
                }
            }

        }
    }

    /**
     *  初始化RemoteViews
     */
    private fun initRemoteViews() {
        remoteViews =
            RemoteViews(packageName, R.layout.remote_view_music_notifi)
        // Each button gets its own request code because PendingIntents with the same code and
        // action count as equal, and FLAG_UPDATE_CURRENT would then overwrite the extra so every
        // button sent the last action.
        setRemoteViewsListener(R.id.iv_pre, PRE, 0)
        setRemoteViewsListener(R.id.iv_play_or_pause, PLAY_OR_PAUSE, 1)
        setRemoteViewsListener(R.id.iv_next, NEXT, 2)
        setRemoteViewsListener(R.id.iv_music_close, CLOSE, 3)
    }

    private fun setRemoteViewsListener(viewId: Int, action: String, reqCode: Int) {
        // A plain action broadcast, caught by the receiver registered with the matching
        // IntentFilter.
        val intent = Intent(ACTION_REMOTE_VIEWS_LISTENER)
        intent.putExtra(ACTION_REMOTE_VIEWS_LISTENER, action)
        val pendingIntent: PendingIntent =
            PendingIntent.getBroadcast(
                this@MusicService,
                reqCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * 更新通知
     */
    private fun updateRemoteViewsInfo(musicInfo: MusicInfo) {
        launch {
            // The cache is keyed by musicPath, while the image itself is fetched from musicCover.
            var musicCover: Bitmap? = coverBitmapCache.get(musicInfo.musicPath)
            if (musicCover == null) {
                try {
                    musicCover = URL(musicInfo.musicCover).openStream().use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                    // If decoding returns null, LruCache.put throws, the catch handles it, and
                    // nothing is cached, so the next update tries the download again.
                    coverBitmapCache.put(musicInfo.musicPath, musicCover)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // Views are changed on the main thread, then the notification is posted again so the
            // system shows the new RemoteViews.
            withContext(Dispatchers.Main) {
                remoteViews.setImageViewResource(
                    R.id.iv_play_or_pause,
                    if (MusicManager.isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
                )
                remoteViews.setTextViewText(R.id.tv_music_name, musicInfo.musicName)
                remoteViews.setTextViewText(R.id.tv_music_author, musicInfo.musicAuthor)
                // musicCover is null here when the download or decode failed.
                remoteViews.setImageViewBitmap(R.id.iv_music_cover, musicCover)
                startForeground()
            }
        }

    }


    /**
     * 开始前台服务
     */
    public fun startForeground() {
        // The fixed id 1 makes every call replace the same notification instead of adding a new
        // one.
        startForeground(1, createNotification())
    }

    /**
     * 设置通知
     */
    private fun createNotification(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            // The return value is discarded, so this line has no effect.
            channel.canBypassDnd() //可否绕过，请勿打扰模式
            channel.lockscreenVisibility = Notification.VISIBILITY_SECRET //锁屏不显示通知
            channel.setBypassDnd(true) //设置可绕过，请勿打扰模式
            // notificationManager is only assigned on API 26 and later.
            notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager?.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this@MusicService, channelId)
            .setSmallIcon(R.mipmap.app_icon)
            .setAutoCancel(true)
        builder.setCustomContentView(remoteViews)
        return builder.build()
    }

    /**
     * 播放状态改变
     */
    override fun onMusicStatus(musicStatus: MusicManager.MusicStatus, musicInfo: MusicInfo) {
        // The listener's default implementation runs first; statuses other than the three below
        // leave the notification unchanged.
        super.onMusicStatus(musicStatus, musicInfo)
        when (musicStatus) {
            MusicManager.MusicStatus.PREPARE_START -> {
                updateRemoteViewsInfo(musicInfo)
            }
            MusicManager.MusicStatus.PLAY -> {
                updateRemoteViewsInfo(musicInfo)
            }
            MusicManager.MusicStatus.PAUSE -> {
                updateRemoteViewsInfo(musicInfo)
            }
            else -> {}
        }
    }
}
