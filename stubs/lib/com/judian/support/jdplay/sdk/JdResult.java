// Stand-in for the JdPlay speaker SDK (not served by any registry here): shared "no speaker" answer of the presenters.
package com.judian.support.jdplay.sdk;

import android.os.Handler;
import android.os.Looper;

/** The speaker discovery protocol is not rebuilt: every request ends as "no speaker found". */
final class JdResult {
    static final int CODE_NO_DEVICE = -1;
    static final String MSG_NO_DEVICE = "no JdPlay speaker found";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JdResult() {
    }

    /** Answers are delivered on the main thread, after the request returns. */
    static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
