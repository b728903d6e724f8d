/*
 * Checks that I6 massage controls and heat programs reach the server's execute endpoint. Each test
 * hosts fragments in a bare BaseActivity and clears i6Executions first, so only its own runs are
 * counted. It then clicks a card, taps a sector of the round menu, or picks a heat program from a
 * RecyclerView, and inspects the stored programModel entries. close() tears the host down before
 * closing the AppRun.
 */
package com.cylezo.i6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.base.BaseActivity;
import com.cylezo.i6.fragment.I6HotFragment;
import com.cylezo.i6.fragment.I6MassageFragment;
import com.cylezo.i6.fragment.MassageAdjustFragment;
import com.cylezo.i6.widget.I6MassageControlView;
import com.cylezo.rentevia.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * I6 mattress programs: a preset card of the massage screen and a sector of the round menu send their massage program,
 * and the heat screen lists the server's heat programs and runs the chosen one, each to the mattress through the server
 * (POST elf/api/i6Mattress/config/execute), which keeps what was run.
 */
@RunWith(RobolectricTestRunner.class)
public class I6MassageJobTest {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own AppRun.
     */
    private final AppRun run = new AppRun();
    private ActivityController<BaseActivity> host;

    @After
    public void close() {
        // host stays null if a test fails before building it. The lifecycle is ended before
        // run.close() so the fragments stop first.
        if (host != null) host.pause().stop().destroy();
        run.close();
    }

    @Test
    public void presetCardAndRoundMenuSendTheirProgram() throws Exception {
        run.server.collection("i6Executions").clear();
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        Fragment massage = new I6MassageFragment();
        Fragment adjust = new MassageAdjustFragment();
        // Both fragments share android.R.id.content, and commitNow attaches them synchronously, so
        // requireView works right after.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, massage).add(android.R.id.content, adjust).commitNow();
        run.follow(300);

        // the "zero gravity" card runs program 7
        massage.requireView().findViewById(R.id.zero_g_cl).performClick();
        run.follow(1000);
        // the round menu's sector 2 (legs) runs program 12
        I6MassageControlView menu = adjust.requireView().findViewById(R.id.dl_rmv);
        // The menu is given an explicit 400×400 frame so the tap coordinates map to sectors. Its
        // centre is then (200,200), and (200,330) is 130 px straight below it, which the test uses
        // for sector 2.
        menu.layout(0, 0, 400, 400);
        tap(menu, 200, 330);
        run.follow(1000);

        // The server's request log is the failure message, showing what was actually called.
        assertTrue(run.server.log.toString(), run.server.log.contains("POST /elf/api/i6Mattress/config/execute"));
        List<Object> ids = new ArrayList<>();
        for (Object e : run.server.collection("i6Executions").values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> model = (Map<String, Object>) ((Map<String, Object>) e).get("programModel");
            assertEquals("HotCompressDeviceConfig", model.get("type"));
            // Read as Number and converted to int, so the check against 7 and 12 holds whatever
            // numeric type the stored value has.
            ids.add(((Number) model.get("id")).intValue());
        }
        assertTrue(ids.toString(), ids.contains(7));
        assertTrue(ids.toString(), ids.contains(12));
    }

    @Test
    public void heatModeListsTheServersProgramsAndRunsTheChosenOne() throws Exception {
        run.server.collection("i6Executions").clear();
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        Fragment hot = new I6HotFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        run.follow(1500);

        // the server's two system programs and the user's own one are listed apart
        RecyclerView system = hot.requireView().findViewById(R.id.rv_system_mode);
        RecyclerView custom = hot.requireView().findViewById(R.id.rv_custom_mode);
        assertEquals(2, system.getAdapter().getItemCount());
        assertEquals(1, custom.getAdapter().getItemCount());
        assertTrue(run.server.log.contains("GET /elf/api/programModel/list"));

        // choosing the second system program (腿部热敷, id 2) runs it as a heat program
        system.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        system.layout(0, 0, 400, 800);
        system.findViewHolderForAdapterPosition(1).itemView.performClick();
        run.follow(1000);
        // Exactly one execution is expected, since the collection was cleared at the start and
        // only one item was clicked.
        assertEquals(1, run.server.collection("i6Executions").size());
        @SuppressWarnings("unchecked")
        Map<String, Object> model = (Map<String, Object>) ((Map<String, Object>) run.server.collection("i6Executions").values().iterator().next()).get("programModel");
        assertEquals(2, ((Number) model.get("id")).intValue());
        assertEquals("HotCompressDeviceConfig", model.get("type"));
    }

    private static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make a tap the view's touch
        // handling can recognise.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
