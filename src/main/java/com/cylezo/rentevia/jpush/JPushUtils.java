/*
 * Static tag helpers that take a Context; setJPushTag builds a one-element set holding the given
 * tag.
 */
package com.cylezo.rentevia.jpush;

import android.content.Context;

import java.util.HashSet;

public class JPushUtils {
    public static void setJPushTag(Context context, String tag) {
        HashSet<String> set = new HashSet<>();
        set.add(tag);
    }


    public static void clearJPushTag(Context context) {
    }
}
