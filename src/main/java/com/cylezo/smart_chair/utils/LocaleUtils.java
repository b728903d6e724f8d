/*
 * Stores a chosen language for each chair type under its own key in one private preferences file,
 * and applies it to the app's resources. Each update method saves first, then rewrites the
 * resource configuration. The getters turn the saved string back into a Locale and return null
 * until something was saved.
 */
package com.cylezo.smart_chair.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 按摩椅页面语言：时光机（updateLocale）与超跑（updateLocaleSuper）各自保存用户选择的语言
 */
public class LocaleUtils {

    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_US = Locale.US;

    private static final String NAME = "smart_chair_locale";
    private static final String USER_LOCALE = "user_locale";
    private static final String USER_LOCALE_SUPER = "user_locale_super";

    /**
     * 时光机保存的语言，未选择过时为 null
     */
    public static Locale getUserLocale(Context context) {
        return read(context, USER_LOCALE);
    }

    /**
     * 超跑保存的语言，未选择过时为 null
     */
    public static Locale getUserLocaleSuper(Context context) {
        return read(context, USER_LOCALE_SUPER);
    }

    /**
     * 当前资源的语言与 locale 不同时为 true
     */
    public static boolean needUpdateLocale(Context context, Locale locale) {
        // A null locale gives false, so a caller that has nothing saved leaves the resources
        // alone.
        return locale != null && !locale.equals(context.getResources().getConfiguration().locale);
    }

    public static void updateLocale(Context context, Locale locale) {
        save(context, USER_LOCALE, locale);
        apply(context, locale);
    }

    public static void updateLocaleSuper(Context context, Locale locale) {
        save(context, USER_LOCALE_SUPER, locale);
        apply(context, locale);
    }

    /**
     * Changes the Configuration held by these Resources and pushes it back with
     * updateConfiguration; views that are already inflated are not redrawn by this call.
     */
    private static void apply(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static void save(Context context, String key, Locale locale) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // locale must not be null, because its toString() is what gets stored, for example
        // "en_US".
        sp.edit().putString(key, locale.toString()).apply();
    }

    /**
     * 保存的是 Locale.toString()；中文与英文返回 LOCALE_CHINESE / LOCALE_US 本身（调用方按引用比较）
     */
    private static Locale read(Context context, String key) {
        String value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        if (LOCALE_CHINESE.toString().equals(value)) {
            return LOCALE_CHINESE;
        }
        if (LOCALE_US.toString().equals(value)) {
            return LOCALE_US;
        }
        // Other values are split on "_": "en_GB" becomes language en with country GB, "fr" becomes
        // language fr alone, and anything after the second part is dropped.
        String[] parts = value.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
