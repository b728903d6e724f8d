/*
 * Declares lookups keyed by a model ID, such as existence, path, version, icons, status JSON and a
 * localized device name. It also covers listing every ID, downloading a list of plugins and
 * initializing with a Context.
 */
package com.talveren.greeplus.sdk.Interface;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public interface IPluginsManger {
    boolean isExist(String mid);

    String getPluginPathByMID(String mid);

    String getPluginVersion(String mid);

    String getPluginPath();

    Bitmap getDeviceIcon(String midStr);


    String getJsonforHeadStatus(String modelIdStr);

    String getJsonforControlStatus(String modelIdStr);

    Bitmap getDeviceIcon2(String modelIdStr);

    String getDeviceNameByLang(String midStr);

    void downloadNewPlugins(List<String> list);

    List<String> getAllMIDlist();

    void initPluginManage(Context context);

    String getLocalJsonHeadStatus(String modelIdStr);
}
