// Stand-in for the JdPlay speaker SDK (not served by any registry here): callbacks of the speaker details request.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

public interface JdDeviceDetailsContract {
    interface View {
        void onSetDeviceNameSuccess();

        void onGetJdDeviceInfoSuccess(JdDeviceInfo jdDeviceInfo);

        void onOperationFail(int errCode, String errMsg);
    }
}
