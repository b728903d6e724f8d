package com.calsalio.hetbleotasdk.manager;

import android.content.Context;

import com.calsalio.hetbleotasdk.callback.IOtaProcedure;
import com.calsalio.hetbleotasdk.model.OtaConfig;

/**
 * 固件升级：init、prepare(配置) 后 startOta 开始，cancel / destroy 结束。
 */
public interface IOtaManager {
    void init(Context context);

    void prepare(OtaConfig config);

    void startOta(IOtaProcedure procedure);

    /**
     * 升级类型：1 蓝牙模组固件，2 MCU 固件。
     */
    int getType();

    void cancel();

    void destroy();
}
