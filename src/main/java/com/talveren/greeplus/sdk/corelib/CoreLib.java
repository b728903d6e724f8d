/*
 * Public entry point that hands out the SDK's shared device manager and plugin manager, all of
 * them held by Singletons.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.IDeviceManager;
import com.talveren.greeplus.sdk.Interface.IPluginsManger;

public class CoreLib {
    public static CoreLib getInstance() {
        return Singletons.coreLib;
    }

    /**
     * Package-private, so the only instance is the one that Singletons creates.
     */
    CoreLib() {
    }

    public IDeviceManager getDeviceLibInstance() {
        return Singletons.deviceManager;
    }

    public IPluginsManger getPluginsManger() {
        return Singletons.pluginsManager;
    }
}
