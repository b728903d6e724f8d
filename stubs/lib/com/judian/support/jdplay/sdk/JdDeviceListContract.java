// Stand-in for the JdPlay speaker SDK (not served by any registry here): callback of speaker discovery.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public interface JdDeviceListContract {
    interface View {
        void onJdDeviceInfoChange(List<JdDeviceInfo> infos);
    }
}
