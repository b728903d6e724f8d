// Stand-in for the Gree+ SDK's ProGuard-renamed, repackaged RxAndroid 1 (vendor jar, not served by any registry here): AndroidSchedulers, handing on to the served rx.android.
package com.talveren.greeplus.sdk.b.a.a.b;

public final class a_2 {
    private a_2() {
    }

    /** AndroidSchedulers.mainThread() */
    public static a.k a() {
        return new a.k(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
