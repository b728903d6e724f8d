// Stand-in for the JdPlay speaker SDK (not served by any registry here): music resources are read from the speaker; with none found the request fails.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.resource.BCategory;

public class JdMusicResourcePresenter {
    private final JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.view = view;
    }

    /** A null category asks for the top-level categories. */
    public void getMusicResource(BCategory category) {
        JdResult.post(() -> view.onOperationFail(JdResult.CODE_NO_DEVICE, JdResult.MSG_NO_DEVICE));
    }
}
