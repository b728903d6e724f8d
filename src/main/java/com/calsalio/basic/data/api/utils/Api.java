/*
 * Issues the token refresh. It reads the stored refresh token, builds a signed and timestamped
 * form with HetParamsMerge, and returns an unexecuted Retrofit Call posting to
 * RetrofitManager.REFRESH_TOKEN_PATH.
 */
package com.calsalio.basic.data.api.utils;

import com.calsalio.basic.data.api.token.HetParamsMerge;
import com.calsalio.basic.data.api.token.TokenManager;
import com.calsalio.basic.data.api.token.model.AuthModel;
import com.calsalio.basic.data.http.retrofit2.RetrofitManager;
import com.calsalio.basic.model.ApiResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 令牌接口。
 */
public class Api {
    private static Api instance;

    interface TokenService {
        @FormUrlEncoded
        @POST("{path}")
        Call<ApiResult<AuthModel>> refreshToken(@Path("path") String path, @FieldMap Map<String, String> params);
    }

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * 用刷新令牌换新的访问令牌（同步调用，需在子线程执行）。
     */
    public Call<ApiResult<AuthModel>> refreshTokenSync() {
        String path = RetrofitManager.REFRESH_TOKEN_PATH;
        AuthModel auth = TokenManager.getInstance().getAuthModel();
        // With no stored AuthModel an empty refresh token is sent.
        String refreshToken = auth == null ? "" : auth.getRefreshToken();
        Map<String, String> params = new HetParamsMerge().add("refreshToken", refreshToken)
                .setPath(path).isHttps(true).sign(true).timeStamp(true).getParams();
        // A null tag registers no progress dialog, and checkToken skips this path, so an
        // expired-token reply to the refresh never triggers another refresh.
        return RetrofitManager.getRetrofit(null).create(TokenService.class).refreshToken(path, params);
    }
}
