/*
 * Exercises the pillow settings screen against the AppRun fake server. The first test opens the
 * pillow's home through ARouter and moves to settings with the more button. It then renames the
 * pillow through the input dialog and unbinds it, waiting with until between steps and checking
 * the fake server's collections. The second test hosts the intensity options dialog in a bare
 * activity, recreates it and checks that the dialog is gone.
 */
package com.cylezo.snore_pillow;

import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.snore_pillow.bean.SleepOptions;
import com.cylezo.snore_pillow.mvvm.activity.NewSnorePillowMainActivity;
import com.cylezo.snore_pillow.mvvm.activity.NewSnorePillowSettingActivity;
import com.cylezo.snore_pillow.widget.ItemView;
import com.cylezo.snore_pillow.widget.SleepSettingOptionsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The pillow's settings (the more button of /snore_pillow/NewSnorePillowMainActivity, which FlutterAction opens with the
 * pillow's device id clife-A1B2C3D4E5F6): the app's server knows the pillow by that id, a rename is kept there, and unbind
 * removes it from the app's server and the vendor cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SnorePillowSettingsJobTest {
    private static final String PILLOW = "clife-A1B2C3D4E5F6";
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsRenameThePillowAndUnbindIt() throws Exception {
        ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity").withString("deviceId", PILLOW).navigation();
        // Waits, with a 5000 ms limit, for the router to bring the home screen to the top before
        // its more button is used.
        until(run, () -> run.top() instanceof NewSnorePillowMainActivity, 5000);
        Activity main = run.top();
        main.findViewById(R.id.iv_right).performClick();
        until(run, () -> run.top() instanceof NewSnorePillowSettingActivity, 5000);
        Activity settings = run.top();
        ItemView name = settings.findViewById(R.id.item_device_name);
        // The default name only shows once the settings screen has loaded the pillow from the
        // server, so the rename starts after that.
        until(run, () -> "智能助眠止鼾枕".equals(name.getMsg()), 5000);

        name.performClick();
        run.follow(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("卧室止鼾枕");
        input.findViewById(R.id.tv_positive).performClick();
        // The rename is done when the server's stored record for PILLOW carries the new name. This
        // unchecked cast is why the method suppresses warnings.
        until(run, () -> "卧室止鼾枕".equals(((Map<String, Object>) run.server.collection("devices").get(PILLOW)).get("name")), 5000);

        settings.findViewById(R.id.unbind_cv).performClick();
        // Unbind ends by finishing settings. Then the pillow must be gone from both the app
        // server's and the cloud's device collections, the home screen must be finishing too, and
        // the item keeps the last name it showed.
        until(run, settings::isFinishing, 5000);
        assertFalse(run.server.collection("devices").containsKey(PILLOW));
        assertFalse(run.server.collection("clifeDevices").containsKey(PILLOW));
        assertTrue(main.isFinishing());
        assertEquals("卧室止鼾枕", name.getMsg());
    }

    /** The phone turns while an intensity list of the settings is open: the screen comes back without it (its options and listener belong to the old screen). */
    @Test
    public void intensityListOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<AppCompatActivity> settings = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A dialog with two options and a third argument of 1, shown through the host's fragment
        // manager so that recreate has a fragment to deal with.
        new SleepSettingOptionsDialog("酣睡强度", new ArrayList<>(List.of(new SleepOptions("低", false, 1), new SleepOptions("高", false, 2))), 1)
                .show(settings.get().getSupportFragmentManager(), "");
        run.follow(300);
        // recreate rebuilds the activity as a rotation does. The check that follows reads the new
        // activity's fragment manager.
        settings.recreate();
        run.follow(300);
        try {
            assertTrue(settings.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SleepSettingOptionsDialog));
        } finally {
            // The controller's activity is torn down even when the assertion fails.
            settings.pause().stop().destroy();
        }
    }
}
