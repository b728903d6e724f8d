package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

/**
 * Errors are only logged. The other two callbacks ignore completion and values.
 */
final class SyncSubscriber extends a.m {
    @Override
    public final void a(Throwable err) {
        LogUtil.i("TAG", err.toString());
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Object value) {
    }
}
