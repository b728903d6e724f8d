package com.cylezo.smart_chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.R;
import com.cylezo.massage_punch.activity.MassagePunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The chairs' massage sign-in (a chair screen signs in once a day) and the check-in screen, reached from the
 * sign-in dialog and from Flutter's openMassageClockEvent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share card is drawn into a real bitmap
public class MassageSignTest {

    @Test
    public void openingAChairSignsInOnceADayAndTheCheckInScreenShowsTheRecord() throws Exception {
        ChairPhone phone = new ChairPhone();
        phone.run.server.store.remove("massageSign"); // no sign-in on record yet (the stand-in lives as long as the JVM)
        phone.open(ARouter.getInstance().build("/smartChair/president")
                .withString("chairName", "GZZ1-011").withString("mac", "80:6F:B0:17:FC:C8")
                .withString("modelId", "11").withInt("dataSize", 17));
        phone.run.follow(1500);
        assertTrue(phone.run.server.log.contains("POST /elf/api/activity/massagesign/massageSign"));
        // first day signed: the dialog shows 1 day and the day's 5 points
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.massage_punch_value_days_tv)).getText().toString());
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.current_score_tv)).getText().toString());

        dialog.findViewById(R.id.btn2).performClick();
        phone.run.follow(300);
        Activity punch = phone.run.top();
        assertTrue(punch instanceof MassagePunchActivity);
        assertEquals("1", ((TextView) punch.findViewById(R.id.massage_punch_value_days_tv)).getText().toString());
        assertEquals("5", ((TextView) punch.findViewById(R.id.massage_punch_value_score)).getText().toString());

        // share the check-in card: the system share sheet gets the card as an image
        shadowOf(phone.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        punch.findViewById(R.id.share_btn).performClick();
        phone.run.follow(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_share).performClick(); // storage already granted: shares at once
        Intent share = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".jpg"));

        // the same day another chair screen does not sign in again: no new dialog
        Dialog before = ShadowDialog.getLatestDialog();
        phone.open(ARouter.getInstance().build("/smartChair/timeMachine")
                .withString("chairName", "GZZ1-013").withString("modelId", "13")
                .withString("mac", "00:1B:10:13:01:47").withInt("dataSize", 10));
        phone.run.follow(1500);
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Flutter's check-in entry passes no record: the screen reads it from the server
        Activity fromFlutter = phone.open(ARouter.getInstance().build("/massage_punch/MassagePunchActivity")
                .withString("signDays", "").withString("totalScore", ""));
        phone.run.follow(1500);
        assertEquals("1", ((TextView) fromFlutter.findViewById(R.id.massage_punch_value_days_tv)).getText().toString());
        assertEquals("5", ((TextView) fromFlutter.findViewById(R.id.massage_punch_value_score)).getText().toString());
    }
}
