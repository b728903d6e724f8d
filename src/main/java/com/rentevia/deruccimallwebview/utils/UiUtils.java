/*
 * Reads screen and system-bar metrics for layout and toggles the light navigation bar flag. Status
 * and navigation bar heights come from framework dimension resources; the class also converts dp
 * and px and reports screen size, keyboard height and navigation bar visibility.
 * getNavigationBarHeightIfRoom ties several methods together. getDeviceInfo picks a brand-specific
 * global setting key, navigationGestureEnabled reads it, and the result decides whether a bar
 * height or 0 is returned.
 */
package com.rentevia.deruccimallwebview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class UiUtils {
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero identifier means the framework has no such dimen, so 0 is returned.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * Scales by density. For example, density 2.0 with 10
     * dp gives 20 px.
     */
    public static int dpToPx(Activity context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.round((float) dp * metrics.density);
    }

    public static int pxToDp(int px, Context context) {
        // 将px转换为dp需要除以屏幕密度
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values. For example, 25 px
        // at density 2.0 gives 12.5 + 0.5 = 13 dp.
        return (int) (px / scale + 0.5f);
    }


    public static void setNavigationBarBlack(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // OR-ing keeps the other visibility flags; this flag asks for a light navigation bar
            // with dark icons.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static void setNavigationBarWhite(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Clearing only this bit leaves the other flags intact.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static int getSoftKeyboardHeight(Activity context) {
        int keyboardHeight = 0;
        View rootView = context.getWindow().getDecorView().getRootView();
        int rootHeight = rootView.getHeight();
        Rect visibleDisplayFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Root height minus the bottom of the visible frame. For example, 2400 - 1500 = 900 px; a
        // negative difference is clamped to 0.
        keyboardHeight = rootHeight - visibleDisplayFrame.bottom;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        return keyboardHeight;
    }

    public static int[] getScreenSize(Context context) {
        int[] widthHeight = new int[2];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        widthHeight[0] = width;
        widthHeight[1] = height;
        return widthHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        if (id > 0) {
            Log.i("底部安全区域", "" + id);
            navigationBarHeight = resources.getDimensionPixelSize(id);
        }
        else {
            Log.i("底部安全区域", "0");
        }
        return navigationBarHeight;
    }

    public static int getNavigationBarHeightIfRoom(Context context) {
        if (navigationGestureEnabled(context)) {
            Log.i("底部安全区域", "是否开启全面屏开关：关闭");
            if (TextUtils.isEmpty(Build.BRAND)) return 0;
            // When the setting is non-zero, only this one brand, compared ignoring case, gets a
            // height. An empty brand or any other brand gets 0.
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                return getNavigationBarHeight(context);
            }
            return 0;
        }
        else {
            Log.i("底部安全区域", "是否开启全面屏开关：开启");
            // This branch requires context to be an Activity. The call then resolves to the
            // Activity overload, which returns 0 when the dimen is missing.
            return getCurrentNavigationBarHeight((Activity) context);
        }
    }

    // 获取底部安全区域
    public static int getNavigationBarHeight(Context context) {
        // Unlike the Activity overload, this one passes the identifier on without checking that it
        // is non-zero. Callers whose argument has static type Context reach this overload.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        return navigationBarHeight;
    }

    public static boolean navigationGestureEnabled(Context context) {
        // A missing setting reads as the default 0, so it counts as off.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        Logger.i("是否开启全面屏开关, " + val);
        return val != 0;
    }

    public static String getDeviceInfo() {
        String brand = android.os.Build.BRAND;
        String key = "navigationbar_is_min";
        // An empty brand and any unlisted brand get the default key; two brands share one key.
        if (TextUtils.isEmpty(brand)) return key;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else {
            key = "navigationbar_is_min";
        }
        return key;
    }

    public static int getCurrentNavigationBarHeight(Activity context) {
        return getNavigationBarHeight(context);
    }

    // 判断虚拟导航栏是否显示
    public static boolean isNavigationBarShown(Activity activity) {
        //虚拟键的view
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        if (view == null) {
            return false;
        }
        //根据visibility的属性判断是否有navigation的显示。
        int visible = view.getVisibility();
        // Only VISIBLE counts as shown, and a missing background view also counts as not shown.
        return !(visible == View.GONE || visible == View.INVISIBLE);
    }

}
