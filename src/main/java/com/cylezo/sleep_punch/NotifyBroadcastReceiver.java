/*
 * Posts a system notification whenever a broadcast arrives; tapping it opens Activity_sleep. The
 * work uses a context taken from the application object when the class loads, not the context
 * passed to onReceive. On Android 8.0 and later it first registers a notification channel, which
 * posting requires on those versions; earlier versions build the notification directly. Both paths
 * post under one fixed id, so a new notification replaces the previous one instead of stacking.
 */
package com.cylezo.sleep_punch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.cylezo.common.base.BaseApplication;

public class NotifyBroadcastReceiver extends BroadcastReceiver {

    // 安卓8.0 的 消息通道渠道id
    private static String CHANNEL_ID = "rentevia_notify_sleep";
    // 通知唯一标示
    private static final int NOTIFY_ID = 0x6FB;
    // 上下文
    private static Context mContext = BaseApplication.getIns();

    @Override
    public void onReceive(Context context, Intent intent) {
        //此处设置通知
        sendNotify();
    }

    /**
     * 发送系统通知条
     */
    private void sendNotify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //安卓8.0（API 26）以 及 以上兼容最新特性
            NotificationManager notificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = CHANNEL_ID;
            NotificationChannel channel = new NotificationChannel(channelName, channelName,
                    NotificationManager
                    .IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setDescription("小慕精灵睡眠通知");
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(false);
            channel.setSound(null, null);
            // Registering a channel whose id already exists does not create a duplicate, and
            // settings such as sound or vibration that the user has changed are kept.
            notificationManager.createNotificationChannel(channel);

            // 点击通知跳转的路径
            Intent nfIntent = new Intent(mContext, Activity_sleep.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call
            // and refreshes its extras rather than creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, nfIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            // The builder must receive the same channel id registered above, or the notification
            // will not be shown on these versions.
            Notification notification = new Notification.Builder(mContext,
                    CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("contenttitle")
                    .setContentText("contenttext")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher))
                    .build();
            notificationManager.notify(NOTIFY_ID, notification);
        } else {
            // Before 8.0 there are no channels, so settings such as vibration and auto-cancel are
            // set on the builder for each notification.
            Notification.Builder builder = new Notification.Builder(mContext);
            // 点击通知跳转的路径
            Intent nfIntent = new Intent(mContext, Activity_sleep.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, nfIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            builder.setSmallIcon(R.mipmap.ic_launcher) // 设置顶部状态栏的小图标
                    .setContentIntent(pendingIntent) // 设置通知的点击跳转路径
                    .setContentText("contenttext") // 设置显示的内容
                    .setContentTitle("contenttitle") // 设置通知的标题
                    .setSubText("subtext")
                    .setWhen(System.currentTimeMillis()) // 设置通知栏通知的时间
                    .setVibrate(new long[100]) // 设置震动，先wait再repeat,单位是毫秒
                    .setAutoCancel(true)// 点击之后自动消失
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap
                            .ic_launcher));

            Notification notification = builder.build();// 构建Notification对象
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            manager.notify(NOTIFY_ID, notification);
        }

    }
}
