/*
 * Keeps two boolean flags in the private preferences file "smart_chair", which is separate from
 * the "smart_chair_locale" file used for languages. Each getter returns false when its flag was
 * never written. Each setter saves with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.cylezo.smart_chair.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 超跑椅的本地设置：是否需要体型检测、是否从语言切换返回
 */
public class PreferencesHelper {

    private static final String NAME = "smart_chair";
    private static final String SUPER_CHECK = "super_check";
    private static final String SUPER_LANGUAGE = "super_language";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSuperCheck(Context context) {
        return sp(context).getBoolean(SUPER_CHECK, false);
    }

    public static void setSuperCheck(Context context, boolean check) {
        sp(context).edit().putBoolean(SUPER_CHECK, check).apply();
    }

    public static boolean getSuperLanguage(Context context) {
        return sp(context).getBoolean(SUPER_LANGUAGE, false);
    }

    public static void setSuperLanguage(Context context, boolean change) {
        sp(context).edit().putBoolean(SUPER_LANGUAGE, change).apply();
    }
}
