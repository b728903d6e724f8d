// Stand-in for kotlin-android-extensions (the compiler plugin does not run on Kotlin 2): the plugin typed a generic view as its Java raw type, which only a Java return type gives Kotlin.
package com.cylezo.configdevice.activity;

import android.view.View;

import com.youth.banner.Banner;

final class RawBanner {
    private RawBanner() {
    }

    /** The view as the raw Banner, so Banner.setAdapter takes any adapter, as with the plugin. */
    static Banner of(View view) {
        return (Banner) view;
    }
}
