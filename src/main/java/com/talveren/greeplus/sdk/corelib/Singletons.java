/*
 * Creates the single DeviceManager, PluginManager and CoreLib eagerly, when this class is first
 * used.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.IDeviceManager;

final class Singletons {
    static  final IDeviceManager deviceManager = new DeviceManager();
    static final PluginManager pluginsManager = new PluginManager();
    static final CoreLib coreLib = new CoreLib();
}
