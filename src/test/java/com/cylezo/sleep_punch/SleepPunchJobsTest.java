package com.cylezo.sleep_punch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.cylezo.report.ReportRun;
import com.cylezo.sleep_punch.widget.PunchCalendarView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepPunchJobsTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    /** The daily sleep reminder opens the check-in menu; the check-in screen shows the server's records; a day's poster is shared. */
    @Test
    public void reminderOpensCheckInRecordsAndSharesPoster() throws Exception {
        run = ReportRun.start();
        shadowOf(run.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric creates manifest receivers before Application.onCreate, so the receiver's static context
        // (BaseApplication.getIns() at class load) would be null; on a device the class loads at the first broadcast
        Field context = NotifyBroadcastReceiver.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, run.app());
        run.app().sendBroadcast(new Intent("com.rentevia.ACTION_NOTIFY_SLEEP")); // MainWorkService's daily reminder
        run.follow(300);
        NotificationManager nm = (NotificationManager) run.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        Activity menu = run.launch(shadowOf(reminder.contentIntent).getSavedIntent(), 300);
        ReportRun.tap(menu, R.id.punch_to_punch_btn);
        run.follow(2500);
        Activity punch = run.top();
        assertEquals(PunchManageActivity.class, punch.getClass());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 21) { // outside the 21:00-24:00 window (inside it the screen checks in by itself)
            String shown = ReportRun.texts(punch);
            assertTrue(shown, shown.contains("平均打卡时间22:05") && shown.contains("距离下次打卡还有"));
        }

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            ReportRun.tap(punch, R.id.punch_calendar_last_month);
        }
        tapDay((PunchCalendarView) punch.findViewById(R.id.punch_home_calendar_view), yesterday);
        run.follow(500);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime());
        String poster = ReportRun.texts(punch);
        assertTrue(poster, poster.contains(day + " 22:30:00打卡成功 | 连续打卡 | 3 | 天  排名 | 1 | 早睡早起身体好"));

        ShadowDialog.getLatestDialog().findViewById(R.id.punch_poster_share_btn).performClick();
        Intent share = null; // the poster is drawn and saved on a background thread, then handed to the system share sheet
        for (int i = 0; i < 50 && share == null; i++) {
            run.follow(200);
            ShadowActivity.IntentForResult started = shadowOf(punch).getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.intent.getAction())) share = started.intent;
        }
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        byte[] image = Files.readAllBytes(Paths.get(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertTrue(image.length > 1000 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8); // a JPEG of the poster
    }

    /** A user with no check-ins yet still gets the week average line. */
    @Test
    public void newUserSeesWeekAverage() throws Exception {
        run = ReportRun.start();
        // another user's old record only, so the seed stays out and user 1 has none
        run.server.collection("punchSigns").put("s1", new HashMap<>(Map.of("userId", 7, "sign_time", "2000-01-01 21:30:00")));
        Activity menu = run.launch(new Intent(run.app(), Activity_sleep.class), 300);
        ReportRun.tap(menu, R.id.punch_to_punch_btn);
        run.follow(2500);
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 21) { // inside 21:00-24:00 the screen checks in by itself
            String shown = ReportRun.texts(run.top());
            assertTrue(shown, shown.contains("平均打卡时间") && shown.contains("距离下次打卡还有"));
        }
    }

    /** Taps a day cell of the month grid (weeks start on Sunday, 7 columns, 6 rows). */
    static void tapDay(PunchCalendarView calendar, Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f, y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Sleep articles: channels from the server as tabs, a channel's articles, an article's page. */
    @Test
    public void articles() throws Exception {
        run = ReportRun.start();
        Activity menu = run.launch(new Intent(run.app(), Activity_sleep.class), 300);
        ReportRun.tap(menu, R.id.punch_to_article_btn);
        run.follow(2000);
        Activity articles = run.top();
        TabLayout tabs = articles.findViewById(R.id.article_home_tablayout);
        assertEquals("睡眠科普 助眠方法", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        RecyclerView list = articles.findViewById(R.id.article_home_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        run.follow(1500);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.article_bannar_bg_img).performClick();
        run.follow(500);
        String page = ReportRun.texts(run.top());
        assertTrue(page, page.startsWith("4-7-8 呼吸法 | 助眠小组"));
    }
}
