/*
 * Shows nine auto-program buttons, with at most one selected at a time. A click first unselects
 * all nine. Then, if the clicked button's ClickImg returns true, a type "01" command with that
 * program's code is sent and the same string is passed to saveOrder with a label. setAutoMode
 * highlights a button from a device mode number. Click codes and mode numbers follow different
 * orders: sleep sends "41" but is selected by mode 3.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairImageButton;

public class ChairTimeAutoFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener {
    private ChairImageButton mBtnBack;
    private ChairImageButton mBtnBlue;
    private ChairImageButton mBtnHealthy;
    private ChairImageButton mBtnRelax;
    private ChairImageButton mBtnShoulder;
    private ChairImageButton mBtnSleep;
    private ChairImageButton mBtnSpa;
    private ChairImageButton mBtnTaiji;
    private ChairImageButton mBtnTun;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.chair_time_fragment_auto, container, false);
        initView(this.mView);
        return this.mView;
    }

    private void initView(View view) {
        this.mBtnRelax = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_relax);
        this.mBtnTun = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_tun);
        this.mBtnSleep = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_sleep);
        this.mBtnShoulder = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_shoulder);
        this.mBtnBack = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_back);
        this.mBtnTaiji = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_taiji);
        this.mBtnBlue = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_blue);
        this.mBtnHealthy = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_healthy);
        this.mBtnSpa = (ChairImageButton) view.findViewById(R.id.chair_time_auto_btn_spa);
        this.mBtnRelax.setOnClickListener(this);
        this.mBtnTun.setOnClickListener(this);
        this.mBtnSleep.setOnClickListener(this);
        this.mBtnShoulder.setOnClickListener(this);
        this.mBtnBack.setOnClickListener(this);
        this.mBtnTaiji.setOnClickListener(this);
        this.mBtnBlue.setOnClickListener(this);
        this.mBtnHealthy.setOnClickListener(this);
        this.mBtnSpa.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // The same type argument, "01", is used for all nine programs; only the second argument
        // differs.
        String cmd = "01";
        // Every button is reset before the clicked one's ClickImg is consulted. When ClickImg
        // returns false, nothing is sent and every button stays unselected.
        cleanModeState();
        if (id == R.id.chair_time_auto_btn_relax) {
            if (this.mBtnRelax.ClickImg()) {
                String data = TimeCommandUtils.getTimeCommand(cmd, "45");
                sendCommand(data);
                // saveOrder gets exactly the command string that was just sent, paired with the
                // label shown for that program.
                saveOrder(data, "舒经活络");
            }
        } else if (id == R.id.chair_time_auto_btn_tun) {
            if (this.mBtnTun.ClickImg()) {
                String data2 = TimeCommandUtils.getTimeCommand(cmd, "44");
                sendCommand(data2);
                saveOrder(data2, "美臀塑型");
            }
        } else if (id == R.id.chair_time_auto_btn_sleep) {
            if (this.mBtnSleep.ClickImg()) {
                String data3 = TimeCommandUtils.getTimeCommand(cmd, "41");
                sendCommand(data3);
                saveOrder(data3, "慕思助眠");
            }
        } else if (id == R.id.chair_time_auto_btn_shoulder) {
            if (this.mBtnShoulder.ClickImg()) {
                String data4 = TimeCommandUtils.getTimeCommand(cmd, "42");
                sendCommand(data4);
                saveOrder(data4, "肩部放松");
            }
        } else if (id == R.id.chair_time_auto_btn_back) {
            if (this.mBtnBack.ClickImg()) {
                String data5 = TimeCommandUtils.getTimeCommand(cmd, "43");
                sendCommand(data5);
                saveOrder(data5, "腰背舒展");
            }
        } else if (id == R.id.chair_time_auto_btn_taiji) {
            if (this.mBtnTaiji.ClickImg()) {
                String data6 = TimeCommandUtils.getTimeCommand(cmd, "46");
                sendCommand(data6);
                saveOrder(data6, "气息调理");
            }
        } else if (id == R.id.chair_time_auto_btn_blue) {
            if (this.mBtnBlue.ClickImg()) {
                String data7 = TimeCommandUtils.getTimeCommand(cmd, "47");
                sendCommand(data7);
                saveOrder(data7, "蓝光治疗");
            }
        } else if (id == R.id.chair_time_auto_btn_healthy) {
            if (this.mBtnHealthy.ClickImg()) {
                String data8 = TimeCommandUtils.getTimeCommand(cmd, "48");
                sendCommand(data8);
                saveOrder(data8, "香道养生");
            }
        } else if (id == R.id.chair_time_auto_btn_spa && this.mBtnSpa.ClickImg()) {
            String data9 = TimeCommandUtils.getTimeCommand(cmd, "49");
            sendCommand(data9);
            saveOrder(data9, "音乐spa");
        }
    }

    private void cleanModeState() {
        this.mBtnRelax.setState(false);
        this.mBtnTun.setState(false);
        this.mBtnSleep.setState(false);
        this.mBtnShoulder.setState(false);
        this.mBtnBack.setState(false);
        this.mBtnTaiji.setState(false);
        this.mBtnBlue.setState(false);
        this.mBtnHealthy.setState(false);
        this.mBtnSpa.setState(false);
    }

    /**
     * Clears every button, then selects one for modes 1 to 9. Mode 1 selects relax, 2 tun, 3
     * sleep, up to 9 for spa. Any other value, including 0, leaves all nine unselected.
     */
    public void setAutoMode(int mode) {
        cleanModeState();
        switch (mode) {
            case 1:
                this.mBtnRelax.setState(true);
                return;
            case 2:
                this.mBtnTun.setState(true);
                return;
            case 3:
                this.mBtnSleep.setState(true);
                return;
            case 4:
                this.mBtnShoulder.setState(true);
                return;
            case 5:
                this.mBtnBack.setState(true);
                return;
            case 6:
                this.mBtnTaiji.setState(true);
                return;
            case 7:
                this.mBtnBlue.setState(true);
                return;
            case 8:
                this.mBtnHealthy.setState(true);
                return;
            case 9:
                this.mBtnSpa.setState(true);
                return;
            default:
                return;
        }
    }
}
