// Stand-in for MMKV (served, but its storage engine is a native Android library that the host JVM cannot load): the one call the app makes, initialize, which sets up its folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public final class MMKV {
    private static String rootDir;

    private MMKV() {
    }

    /** Creates the storage folder under the app's files and returns its path, as MMKV does. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
