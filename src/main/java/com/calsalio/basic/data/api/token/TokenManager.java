/*
 * Holds the single current AuthModel that request building, the refresh call and the token-expiry
 * check all read; the field is volatile, so a token set on one thread is seen by request threads.
 */
package com.calsalio.basic.data.api.token;

import com.calsalio.basic.data.api.token.model.AuthModel;

/**
 * 保存当前的云端令牌，请求时取用，刷新后替换。
 */
public class TokenManager {
    private static TokenManager instance;
    private volatile AuthModel authModel;

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public void setAuthModel(AuthModel authModel) {
        this.authModel = authModel;
    }

    public AuthModel getAuthModel() {
        return authModel;
    }

    public String getAccessToken() {
        // The field is read once into a local so that a concurrent setAuthModel cannot replace it
        // between the null check and the getter.
        AuthModel model = authModel;
        return model == null ? null : model.getAccessToken();
    }
}
