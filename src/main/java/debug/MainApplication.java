/*
 * Runs the base application setup first, then initializes BleUtli once at process start.
 */
package debug;

import com.cylezo.common.base.BaseApplication;
import com.cylezo.common.utils.smartChairUtils.BleUtli;

public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BleUtli.init();
    }
}
