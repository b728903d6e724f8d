/*
 * Covers T10 settings for the seeded mattress in one test, opened by the same ARouter route the
 * home screen uses. The test checks that the shown name comes from the server, that renaming
 * through the input dialog updates the devices record and the screen, and that confirming unbind
 * deletes the record and finishes the activity. Dialog buttons are found by id or, for the confirm
 * dialog, by visible text through click().
 */
package com.cylezo.device.t10Mattress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.R;
import com.cylezo.device.t10Mattress.activity.T10SettingActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.net.ServiceCreator;
import com.cylezo.common.net.RetrofitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** T10 settings (the seeded T10 C300021234 of family 1), opened as the T10 home screen opens them: /moduleDevice/T10SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class T10SettingsJobTest {
    private static final String T10 = "C300021234";
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit();
        ServiceCreator.INSTANCE.addHead("Authorization", "Bearer signed-in");
        RetrofitHelper.getInstance().addHead("Authorization", "Bearer signed-in");
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsShowTheServersRecordARenameIsStoredAndUnbindRemovesTheDevice() throws Exception {
        // The deviceName extra deliberately differs from the name expected below. The assertion on
        // t10_device_name_tv therefore proves the shown name is the server record's, not the route
        // argument.
        ARouter.getInstance().build("/moduleDevice/T10SettingActivity").withString("machineCode", T10)
                .withString("deviceName", "云眠AI床垫").withBoolean("isUpdate", false).navigation();
        run.follow(1500);
        Activity a = run.top();
        assertTrue(a instanceof T10SettingActivity);
        assertEquals("主卧床垫", text(a, R.id.t10_device_name_tv));
        assertEquals(T10, text(a, R.id.t10_machine_code_tv));

        a.findViewById(R.id.t10_device_name_rl).performClick();
        run.follow(300);
        // getLatestDialog returns the most recently shown dialog, here the rename input.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("儿童房床垫");
        input.findViewById(R.id.tv_positive).performClick();
        run.follow(1500);
        // devices is keyed by machine code, and each value is a map whose "name" holds the stored
        // name.
        assertEquals("儿童房床垫", ((Map<String, Object>) run.server.collection("devices").get(T10)).get("name"));
        assertEquals("儿童房床垫", text(a, R.id.t10_device_name_tv));

        // unbind: confirm, the server forgets the device, the success tip closes the screen
        a.findViewById(R.id.unbind_cv).performClick();
        run.follow(300);
        // The confirm button is found by its label, searching the dialog's whole view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        run.follow(2000);
        assertFalse(run.server.collection("devices").containsKey(T10));
        // Polls up to 50 times at 100 each (5000 in all) for the success tip to finish the screen.
        for (int i = 0; i < 50 && !a.isFinishing(); i++) run.follow(100);
        assertTrue(a.isFinishing());
    }

    /** Clicks the view showing the given text. */
    private static boolean click(View v, String label) {
        // contentEquals compares against any CharSequence, including styled text. The first match
        // in depth-first order is clicked, and performClick's result is returned.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            // Stops at the first child subtree that produced a click.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
