// Stand-in for the JdPlay speaker SDK (not served by any registry here): callbacks of the speaker power switch.
package com.judian.support.jdplay.sdk;

public interface JdOnOffContract {
    interface View {
        void onDeviceStatus(boolean on);

        void onSwitchOnOrOffSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
