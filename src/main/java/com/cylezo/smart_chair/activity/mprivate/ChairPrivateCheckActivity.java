/*
 * Drives the body-shape check screen: it starts a ripple animation and polls the chair with the
 * "00","00" query every 500 ms. notifyDevice is empty, so replies have no effect here. The polling
 * runs from initView until onDestroy calls RxScheduler.cancel.
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.os.Bundle;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairRippleView;
import com.cylezo.smart_chair.widget.ChairTitleBar;

/**
 * description: 私人定制体型检测页面
 */
public class ChairPrivateCheckActivity extends ChairNewActivity<DevicePrivate> {

    private ChairTitleBar chairTitleBar;
    private ChairRippleView rippleView;//动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_check_layout);

        initView();
    }

    private void initView() {
        chairTitleBar = (ChairTitleBar) findViewById(R.id.chair_private_title);
        rippleView = (ChairRippleView) findViewById(R.id.chair_private_check_ripple);

        chairTitleBar.bindTitleContent("体型智能检测", R.drawable.chair_common_left, 2, null);
        rippleView.start();

        //定时查询代码
        RxScheduler.interval(500L, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long number) {
                sendCommand(PrivateCommandUtils.getPrivateCommand( "00", "00"));
            }
        });
    }

    @Override
    protected void notifyDevice(byte[] data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxScheduler.cancel();
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }
}
