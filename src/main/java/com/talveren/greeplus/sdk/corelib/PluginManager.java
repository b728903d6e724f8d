/*
 * Implements IPluginsManger, but only initPluginManage and getLocalJsonHeadStatus do any work. The
 * other methods return null or false, or do nothing. getLocalJsonHeadStatus reads the context set
 * by initPluginManage, so that must be called first.
 */
package com.talveren.greeplus.sdk.corelib;

import android.content.Context;
import android.graphics.Bitmap;

import com.talveren.greeplus.sdk.Interface.IPluginsManger;

import java.util.List;

public final class PluginManager implements IPluginsManger {
    private Context context;

    @Override
    public void initPluginManage(Context pluginContext) {
        this.context = pluginContext;
    }

    @Override
    public List<String> getAllMIDlist() {
        return null;
    }

    @Override
    public String getPluginPathByMID(String deviceMID) {
        return null;
    }

    @Override
    public String getPluginVersion(String mid) {
        return null;
    }

    @Override
    public boolean isExist(String mid) {
        return false;
    }

    @Override
    public void downloadNewPlugins(List<String> midList) {
    }

    @Override
    public String getJsonforHeadStatus(String midStr) {
        return null;
    }

    @Override
    public String getJsonforControlStatus(String statusCode) {
        return null;
    }

    @Override
    public String getPluginPath() {
        return null;
    }

    @Override
    public String getLocalJsonHeadStatus(String dataText) {
        // Looks up a string-array resource named "_" plus dataText in the app's own package;
        // getIdentifier returns 0 when there is none.
        int nameResId = this.context.getResources().getIdentifier("_" + dataText, "array",
                this.context.getPackageName());
        // If the array found has no items, output stays empty instead of becoming "[]", because
        // "[" is only added at index 0.
        String output = "";
        String[] items;
        int lastIndex;
        if (nameResId != 0) {
            items = this.context.getResources().getStringArray(nameResId);
            lastIndex = items.length;

            for (int index = 0; index < lastIndex; ++index) {
                if (index == 0) {
                    output = "[";
                }

                // Items are wrapped in quotes as they are. For example, items a and b give
                // ["a","b"].
                output = output + "\"" + items[index] + "\"";
                if (index == lastIndex - 1) {
                    output = output + "]";
                } else {
                    output = output + ",";
                }
            }
        } else {
            // Fall back to the default array resource
            nameResId = this.context.getResources().getIdentifier("_10001", "array",
                    this.context.getPackageName());
            // If _10001 is missing as well, the id is 0 and getStringArray throws
            // Resources.NotFoundException.
            items = this.context.getResources().getStringArray(nameResId);
            lastIndex = items.length;

            for (int index = 0; index < lastIndex; ++index) {
                if (index == 0) {
                    output = "[";
                }

                output = output + "\"" + items[index] + "\"";
                if (index == lastIndex - 1) {
                    output = output + "]";
                } else {
                    output = output + ",";
                }
            }
        }

        return output;
    }

    @Override
    public String getDeviceNameByLang(String deviceMID) {
        return null;
    }

    @Override
    public Bitmap getDeviceIcon(String deviceMID) {
        return null;
    }

    @Override
    public Bitmap getDeviceIcon2(String deviceMID) {
        return null;
    }
}
