/*
 * Drives the pillow recommendation screen with typed neck and shoulder measurements and two wheel
 * picks, then checks where the app ends up. Each test creates its own AppRun inside openInput, so
 * close has to cope with a run that was never made. After the next button is pressed, a valid
 * entry must lead to PillowiseRecommendActivity with a pilloWise request in the server log. An
 * out-of-range neck height must keep the input page on top and send no such request.
 */
package com.cylezo.pillowise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.contrarywind.view.WheelView;
import com.cylezo.pillowise.ui.InputMeasureDataActivity;
import com.cylezo.pillowise.ui.PillowiseRecommendActivity;
import com.cylezo.rentevia.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Pillow recommendation (/pillowise/InputMeasureDataActivity, opened from the discover page): body measurements typed in,
 * sleep position and mattress picked on the wheel dialogs, then the recommendation page shows the pillow the server picks.
 */
@RunWith(RobolectricTestRunner.class)
public class PillowRecommendJobTest {
    private AppRun run;

    @After
    public void close() {
        // run is only assigned in openInput, so it stays null if a test fails before opening the
        // page.
        if (run != null) run.close();
    }

    @Test
    public void measurementsGiveTheRecommendedPillow() throws Exception {
        Activity input = openInput();
        assertTrue(input instanceof InputMeasureDataActivity);

        ((EditText) input.findViewById(R.id.shoulder_et)).setText("40");
        ((EditText) input.findViewById(R.id.neck_et)).setText("12");
        ((EditText) input.findViewById(R.id.neck_coll_et)).setText("35");
        pick(input, R.id.sleep_position_dr, 2);      // 平躺 -> sleepPosition 3
        pick(input, R.id.stiffness_of_mattress_dr, 0); // 中等 -> mattressFirmness 1

        input.findViewById(R.id.next_dr).performClick();
        // follow(2000) runs 20 steps of 100 ms on the main looper, starting the recommendation
        // activity once the app asks for it.
        run.follow(2000);
        Activity result = run.top();
        assertTrue(result instanceof PillowiseRecommendActivity);
        // The request is matched by method and path fragment only, so any query string it carries
        // does not matter.
        assertTrue(run.server.log.stream().anyMatch(l -> l.startsWith("GET") && l.contains("recommend/pilloWise")));
        List<String> texts = AppRun.texts(result);
        // lying on the back: the model nearest the neck height (12 cm)
        assertTrue(texts.toString(), texts.contains("墨绿色"));
        assertTrue(texts.toString(), texts.contains("规格：60*40*12cm"));
    }

    @Test
    public void aLonePointTypedAndTheShownLyingFlatPositionGiveTheBackSleeperPillow() throws Exception {
        // The shoulder field first gets a lone "." and then "40", so whatever the page does with a
        // text that is only a point must still leave a valid value to submit.
        Activity input = openInput();
        ((EditText) input.findViewById(R.id.shoulder_et)).setText(".");
        ((EditText) input.findViewById(R.id.shoulder_et)).setText("40");
        ((EditText) input.findViewById(R.id.neck_et)).setText("8");
        ((EditText) input.findViewById(R.id.neck_coll_et)).setText("35");
        // Only the mattress wheel is opened here, so the sleep position keeps the value the page
        // showed on opening.
        pick(input, R.id.stiffness_of_mattress_dr, 0); // the sleep position stays as shown: 平躺
        input.findViewById(R.id.next_dr).performClick();
        run.follow(2000);
        assertTrue(AppRun.texts(run.top()).toString(), AppRun.texts(run.top()).contains("雾霾蓝")); // the model nearest the 8 cm neck height
    }

    @Test
    public void outOfRangeMeasurementStaysOnTheInputPage() throws Exception {
        Activity input = openInput();
        // The log size is taken after the page has opened, so the check below looks only at
        // requests made from the next click on.
        int calls = run.server.log.size();
        ((EditText) input.findViewById(R.id.shoulder_et)).setText("40");
        ((EditText) input.findViewById(R.id.neck_et)).setText("30"); // neck height above 28
        ((EditText) input.findViewById(R.id.neck_coll_et)).setText("35");
        pick(input, R.id.sleep_position_dr, 0);
        pick(input, R.id.stiffness_of_mattress_dr, 0);
        input.findViewById(R.id.next_dr).performClick();
        run.follow(500);
        // The same instance still being on top means no activity was started by the click.
        assertEquals(input, run.top());
        assertTrue(run.server.log.subList(calls, run.server.log.size()).stream().noneMatch(l -> l.contains("pilloWise")));
    }

    private Activity openInput() throws Exception {
        // A fresh AppRun per test clears the server log and points the app at the server before
        // navigating.
        run = new AppRun();
        ARouter.getInstance().build("/pillowise/InputMeasureDataActivity").navigation();
        run.follow(500);
        return run.top();
    }

    private void pick(Activity input, int field, int position) throws Exception {
        // Clicking the field opens its wheel dialog; the 300 ms follow lets it show before
        // ShadowDialog.getLatestDialog picks it up.
        input.findViewById(field).performClick();
        run.follow(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wvView)).setCurrentItem(position);
        // tvNext confirms the choice and closes the dialog; the second follow lets the page apply
        // the picked value.
        dialog.findViewById(R.id.tvNext).performClick();
        run.follow(300);
    }
}
