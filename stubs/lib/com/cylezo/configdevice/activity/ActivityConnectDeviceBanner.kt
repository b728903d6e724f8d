// Stand-in for kotlin-android-extensions (the compiler plugin does not run on Kotlin 2): activity_connect_device's `banner` accessor, typed as the plugin typed it (the raw Banner; build/Synthetic.java can only write Banner<*, *>, which refuses setAdapter). A same-package accessor is chosen over the star-imported one.
package com.cylezo.configdevice.activity

import android.app.Activity
import com.cylezo.rentevia.R

internal val Activity.banner get() = RawBanner.of(findViewById(R.id.banner))
