package com.cylezo.report;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;

import org.robolectric.Robolectric;


/** The report tests' runs: the app with the server stand-in from its seed data, and small view helpers. */
public final class ReportRun {
    private ReportRun() {
    }

    /** AppRun from the stand-in's seed data. */
    public static AppRun start() throws Exception {
        AppRun run = new AppRun();
        // each test starts from the stand-in's seed data (the server lives as long as the JVM)
        for (String c : new String[]{"sleepReports", "wxSubscribe", "punchSigns", "steps", "stepLikes"}) run.server.collection(c).clear();
        return run;
    }

    /** The screen's texts (and the latest dialog's) in one line. */
    public static String texts(Activity a) {
        return String.join(" | ", AppRun.texts(a)).replaceAll("[\r\n]+", " ");
    }

    /** A tab fragment in a plain AppCompat activity (its tab host, BottomNavigationActivity, is not started here). */
    public static AppCompatActivity host(AppRun run, Fragment fragment) throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        run.follow(2000);
        return a;
    }

    /** Taps a row of a list. */
    public static void tapRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " in " + list);
        h.itemView.performClick();
    }

    /** Taps a view found by id in the activity. */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        v.performClick();
    }
}
