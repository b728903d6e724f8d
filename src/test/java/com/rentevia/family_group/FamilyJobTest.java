/*
 * Drives the family screens end to end under Robolectric and checks the results both on screen and
 * in the collections of `run.server`. The first test creates a family through the management
 * screen's edit dialog, then renames it through its detail and name-edit screens. It then picks
 * the family from a `FamilyListDialog` and passes the picked id to `Repository.switchFamily`, and
 * finally dissolves the family from its detail screen. Each step waits with `until` on a visible
 * text or on a finishing activity before it asserts. The second test recreates an activity that is
 * showing a `FamilyListDialog` and checks that the dialog is not restored.
 */
package com.rentevia.family_group;

import static com.rentevia.family_group.UiSteps.fragment;
import static com.rentevia.family_group.UiSteps.returnTo;
import static com.rentevia.family_group.UiSteps.stored;
import static com.rentevia.family_group.UiSteps.tap;
import static com.rentevia.family_group.UiSteps.tapRow;
import static com.rentevia.family_group.UiSteps.type;
import static com.rentevia.family_group.UiSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.uikit.dialog.DRTipsDialog;
import com.rentevia.family_group.bean.FamilyListBean;
import com.rentevia.family_group.mvvm.activity.EditNameActivity;
import com.rentevia.family_group.mvvm.activity.FamilyDetailActivity;
import com.rentevia.family_group.mvvm.activity.FamilyManagementActivity;
import com.rentevia.family_group.mvvm.dialog.FamilyEditDialog;
import com.rentevia.family_group.mvvm.dialog.FamilyListDialog;
import com.rentevia.family_group.mvvm.repository.Repository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Families: create one, rename it, switch to it from the family list, delete it (family management by its route). */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobTest {
    /**
     * A new `AppRun` is built before each test and closed after it.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void createRenameSwitchAndDeleteAFamily() throws Exception {
        // The wait needs the management screen on top and also the row "我的家" rendered, so the cast
        // and the assert below never run against a screen whose list is still empty.
        ARouter.getInstance().build("/FamilyGroup/FamilyManagementActivity").navigation();
        until(run, () -> run.top() instanceof FamilyManagementActivity && AppRun.texts(run.top()).contains("我的家"), 10000);
        FamilyManagementActivity families = (FamilyManagementActivity) run.top();
        assertTrue(AppRun.texts(families).contains("我的家"));

        // create
        tap(families.getWindow().getDecorView(), R.id.btn_title_right);
        // The title button opens the dialog through a tap, not through a wait, so
        // `run.follow(300)` lets that work advance before `fragment()` looks the dialog up.
        run.follow(300);
        FamilyEditDialog create = fragment(families, FamilyEditDialog.class);
        type(create.requireView(), R.id.family_input_et, "海边的家");
        tap(create.requireView(), R.id.confirm_btn);
        until(run, () -> AppRun.texts(families).contains("海边的家"), 10000);
        // The server must now hold a family with the typed name, and its id must match the value
        // `SpKt.getIntBySp` returns for "FAMILY_ID".
        Map<String, Object> made = stored(run, "families", "name", "海边的家");
        assertNotNull(made);
        // The id is cast to `Integer`, so a server record whose id had another numeric type would
        // throw `ClassCastException` here.
        int id = (Integer) made.get("id");
        assertEquals(id, SpKt.getIntBySp("FAMILY_ID"));
        assertTrue(AppRun.texts(families).contains("海边的家"));

        // rename, from its detail screen (the creator may edit the name)
        tapRow(families, R.id.rv_family_management, "海边的家");
        // The creator's detail screen shows "删除" on its title button, while `FamilyRoleRulesTest`
        // expects "退出" there for a plain member.
        until(run, () -> run.top() instanceof FamilyDetailActivity && AppRun.texts(run.top()).contains("删除"), 10000);
        FamilyDetailActivity detail = (FamilyDetailActivity) run.top();
        assertTrue(AppRun.texts(detail).contains("删除"));
        tap(detail.getWindow().getDecorView(), R.id.ll_family_name);
        // No wait precedes the cast on the next line, so `follow(800)` must be enough for
        // `EditNameActivity` to be on top; otherwise the cast fails.
        run.follow(800);
        EditNameActivity edit = (EditNameActivity) run.top();
        type(edit.getWindow().getDecorView(), R.id.et, "山里的家");
        tap(edit.getWindow().getDecorView(), R.id.btn_title_right);
        until(run, edit::isFinishing, 10000);
        // The record found at creation now carries the new name, so the rename reached the server.
        assertEquals("山里的家", made.get("name"));
        assertTrue(edit.isFinishing());
        // After the edit screen finishes, the detail screen is brought back and must show the new
        // name.
        returnTo(run, detail, 200);
        until(run, () -> AppRun.texts(detail).contains("山里的家"), 10000);
        assertTrue(AppRun.texts(detail).contains("山里的家"));

        // switch: the family list dialog of the home screen, its row handed to Repository.switchFamily as the home screen does
        FamilyListBean list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> Repository.INSTANCE.getFamilyList(c));
        // A one-element array lets the anonymous callback write the chosen id, since captured
        // locals must be effectively final.
        int[] picked = {-1};
        new FamilyListDialog(list.getData(), new FamilyListDialog.OnFamilyItemClick() {
            @Override
            public void onFamilyItemClick(int position) {
                // Maps the clicked position back into the same list to get the family id.
                picked[0] = list.getData().get(position).getId();
            }

            @Override
            public void onFamilyInviteClick(int position) {
            }

            @Override
            public void onFamilyCloseClick() {
            }

            @Override
            public void onNewFamilyClick() {
            }

            @Override
            public void onFamilyManagerClick() {
            }
        }).show(detail.getSupportFragmentManager(), "");
        run.follow(300);
        // Finds the row by its text in the dialog's recycler; the callback must report the id of
        // the family created above.
        tapRow(fragment(detail, FamilyListDialog.class).requireView().findViewById(R.id.family_list_rv), "山里的家");
        assertEquals(id, picked[0]);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> Repository.INSTANCE.switchFamily(picked[0], c));
        // After the switch, the server's `familySelected` entry under key "1" holds the new
        // family's id.
        assertEquals(id, run.server.collection("familySelected").get("1"));

        // delete (dissolve): the tips dialog's confirm
        tap(detail.getWindow().getDecorView(), R.id.btn_title_right);
        run.follow(300);
        tap(fragment(detail, DRTipsDialog.class).requireView(), com.cylezo.uikit.R.id.dialog_confirm_btn);
        until(run, detail::isFinishing, 10000);
        assertNull(stored(run, "families", "name", "山里的家"));
        // Once the family is dissolved, that entry falls back to 1, the id that `MembersJobTest`
        // uses for "我的家".
        assertEquals(1, run.server.collection("familySelected").get("1"));
        assertTrue(detail.isFinishing());
        assertEquals("已解散家庭", ShadowToast.getTextOfLatestToast());
        returnTo(run, families, 200);
        // The management screen must drop the dissolved row while still listing "我的家".
        until(run, () -> !AppRun.texts(families).contains("山里的家"), 10000);
        assertTrue(AppRun.texts(families).contains("我的家"));
        assertTrue(!AppRun.texts(families).contains("山里的家"));
    }

    /** The phone turns while the home screen's family list is open: the screen comes back without it (its families and callback belong to the old screen). */
    @Test
    public void familyListOpenWhenThePhoneTurnsCloses() throws Exception {
        // `setup()` takes the activity through create, start and resume, so the dialog can be
        // shown at once.
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A single empty bean is enough to list, and every callback does nothing.
        new FamilyListDialog(List.of(new FamilyListBean.DataBean()), new FamilyListDialog.OnFamilyItemClick() {
            public void onFamilyInviteClick(int position) { }
            public void onFamilyItemClick(int position) { }
            public void onFamilyCloseClick() { }
            public void onNewFamilyClick() { }
            public void onFamilyManagerClick() { }
        }).show(home.get().getSupportFragmentManager(), "");
        run.follow(300);
        // `recreate()` destroys and rebuilds the activity from saved state; the test passes only
        // if no `FamilyListDialog` comes back in the new fragment manager.
        home.recreate();
        run.follow(300);
        try {
            assertTrue(home.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof FamilyListDialog));
        } finally {
            // Tears the activity down even when the assertion fails.
            home.pause().stop().destroy();
        }
    }
}
