/*
 * Contract a host app implements so the mall page can get a login Intent or start a login flow,
 * read the token, app id and ENV, and get the bottom safe area as an int.
 */
package com.rentevia.deruccimallwebview.webview;

import android.content.Intent;

import com.rentevia.deruccimallwebview.config.KeyConfig;

/**
 * 宿主 App 为商城页提供的信息：登录入口、token、环境
 */
public interface IMallTemplate {
    int getBottomSafeArea();

    Intent getLoginIntent();

    void toFlutterLogin();

    String getToken();

    KeyConfig.ENV getENV();

    String getAppId();
}
