package com.rentevia.family_group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;

import java.util.Map;

/** What a user does on the family screens in a test: tap a row, find a dialog, type text; and reads of the server's store. */
public final class UiSteps {
    private UiSteps() {
    }

    /** The shown fragment (dialog) of this class, searched through child fragment managers too. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        T found = find(a.getSupportFragmentManager().getFragments(), c);
        if (found == null) throw new AssertionError("no " + c.getSimpleName() + " shown; texts " + AppRun.texts(a));
        return found;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> c) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (c.isInstance(f) && f.isAdded()) return c.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), c) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Taps the row of the list that shows this text. */
    public static void tapRow(Activity a, int listId, String text) {
        tapRow((RecyclerView) a.findViewById(listId), text);
    }

    public static void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row of the list that shows this text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Back on a screen after the one above it closed: Android pauses a screen while another covers it and resumes it
     * when that one finishes (AppRun keeps every screen it started resumed), so its onResume refreshes run again.
     */
    public static void returnTo(AppRun run, Activity screen, long millis) throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        run.follow(millis);
    }

    /**
     * Lets the app run (main looper and real time for its network and BLE threads) until the condition holds, at most
     * maxMillis of real time; then one more short step so what the condition waited for is shown.
     */
    public static void until(AppRun run, java.util.function.BooleanSupplier condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run.follow(100);
            Thread.sleep(50);
        }
        run.follow(200);
    }

    /** The stored record of this collection whose field has the value. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> stored(AppRun run, String collection, String field, Object value) {
        for (Object o : run.server.collection(collection).values()) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (value.equals(m.get(field))) return m;
        }
        return null;
    }
}
