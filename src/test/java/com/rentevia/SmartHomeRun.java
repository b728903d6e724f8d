package com.rentevia;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.ktx.SpKt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.Map;

/** The smart-home tests' runs: the app with the server stand-in, ARouter ready to navigate, the family the app has chosen, view helpers. */
public final class SmartHomeRun {
    private SmartHomeRun() {
    }

    /** The app as it is behind the splash: server stand-in, ARouter with its interceptor service, family 1 chosen. */
    public static AppRun start() throws Exception {
        AppRun run = new AppRun();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Class<? extends IRouteGroup> g : groups.values()) ARouter.getInstance().addRouteGroup(g.newInstance());
        Class<?> arouter = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Method afterInit = arouter.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        // ARouter keeps the Application of its first init (static); each test has its own
        Field context = arouter.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, run.app());
        // FlutterAction's refreshFamilyIdEvent stores the family the home page shows
        SpKt.putIntToSp("FAMILY_ID", 1);
        return run;
    }

    /** Lets the app run (main looper and real time for the network) until the condition holds, for at most 10 s. */
    public static void until(AppRun run, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) run.follow(100);
    }

    /** The screen's texts (and the latest dialog's) in one line. */
    public static String texts(Activity a) {
        return String.join(" | ", AppRun.texts(a)).replaceAll("[\r\n]+", " ");
    }

    public static void tapRow(RecyclerView list, int position) {
        holder(list, position).itemView.performClick();
    }

    public static void longTapRow(RecyclerView list, int position) {
        holder(list, position).itemView.performLongClick();
    }

    /** A child view of a row, found by id. */
    public static View inRow(RecyclerView list, int position, int id) {
        View v = holder(list, position).itemView.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id + " in row " + position);
        return v;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), Math.max(list.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " in " + list);
        return h;
    }

    /** A view of the dialog (DialogFragment) the screen shows, found by id. */
    public static View dialogView(Activity a, int id) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        throw new AssertionError("no dialog view " + id);
    }

    /** The row of a list whose item has this code (BaseQuickAdapter rows of device beans). */
    public static int rowOf(RecyclerView list, java.util.function.Predicate<Object> item) {
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (item.test(data.get(i))) return i;
        throw new AssertionError("no such row in " + data);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + id);
        v.performClick();
    }
}
