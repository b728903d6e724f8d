/*
 * Keeps an in-app language choice and applies it to each screen's resources. changeLanguage stores
 * the language and country in a private preferences file and updates the passed context and the
 * application context at once. The callbacks object, once registered with the Application, reads
 * that stored choice as each Activity is created and applies it to that Activity's resources.
 * getAppLocale reports the stored choice, or the system's first locale when none is stored.
 */
package com.rensadex.rt8720.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 应用内多语言：保存选择的语言，并在每个界面创建时应用到它的资源上
 */
public class MultiLanguageUtils {
    /**
     * Preferences are always opened through the application context, so every caller reads and
     * writes the same file.
     */
    private static final String SP_NAME = "rt8720_language";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    /**
     * 在 Application 中注册，界面创建时（setContentView 之前）切换到保存的语言
     */
    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Locale locale = getSavedLocale(activity);
            if (locale != null) {
                setLocale(activity, locale);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 切换语言并保存，之后创建的界面使用新语言
     */
    public static void changeLanguage(Context context, String language, String country) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a screen created right after this call already sees the new values.
        getSp(context).edit()
                .putString(KEY_LANGUAGE, language)
                .putString(KEY_COUNTRY, country)
                .apply();
        // Only the passed context and the application context change here. For example,
        // changeLanguage(ctx, "zh", "CN") stores both values and switches those two to zh_CN.
        // Screens that are already open keep their old strings until they are recreated.
        Locale locale = new Locale(language, country);
        setLocale(context, locale);
        setLocale(context.getApplicationContext(), locale);
    }

    /**
     * 当前应用语言：保存的语言，没有保存时为系统语言
     */
    public static Locale getAppLocale(Context context) {
        Locale locale = getSavedLocale(context);
        if (locale != null) {
            return locale;
        }
        // With nothing stored, this is the first entry of the current configuration's locale list.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static Locale getSavedLocale(Context context) {
        SharedPreferences sp = getSp(context);
        String language = sp.getString(KEY_LANGUAGE, null);
        // A missing or empty language counts as no choice; a missing country becomes "", giving a
        // language-only Locale.
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the Configuration object the Resources returned, then pushes it back so that
        // later resource lookups use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
