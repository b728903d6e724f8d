/*
 * Scans for chairs and lists the results: the inherited scanStart and scanFinish hooks show a
 * scanning dialog, then hide the scan image and fill the list through ChairBleScanAdapter. A tap
 * on the scan image or on a listed device sends "01" through the inherited sendCommand. A device
 * tap first stores that device's MAC in the inherited mac field. Status frames are ignored on this
 * screen.
 */
package com.cylezo.smart_chair.activity.president;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.adapter.ChairBleScanAdapter;
import com.cylezo.smart_chair.bluetoothdevice.DevicePresident;
import com.cylezo.smart_chair.utils.command.FiveCommandUtils;
import com.cylezo.smart_chair.widget.ChairTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChairPresidentBleScanActivity extends ChairNewActivity<DevicePresident> implements View.OnClickListener, ChairBleScanAdapter.OnItemClickListener, ChairTitleBar.OnClickTitleListener {
    private ImageView scanView;

    private RecyclerView scanRecyclerView;
    /**
     * Empty initial backing list for the adapter; scan results are passed to resetAdapter instead.
     */
    private List<BleDevice> bleDevices = new ArrayList<>();
    private ChairBleScanAdapter adapter;


    private Dialog mScanDialog;
    private Dialog mConnectDialog;
    private ChairTitleBar chairTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_president_blescan_layout);
        initView();


        // Both dialogs are built after initView. scanStart, scanFinish and onDestroy use
        // mScanDialog without a null check.
        mScanDialog = createLoadingDialog(this, "扫描中...");
        mConnectDialog = createLoadingDialog(this, "连接设备");
    }

    private void initView() {
        chairTitleBar = findViewById(R.id.chair_president_title);
        chairTitleBar.setOnClickTitleListener(this);
        chairTitleBar.bindTitleContent("蓝牙连接", R.drawable.chair_common_left, 1, null);


        scanView = findViewById(R.id.chair_president_scan_img);
        scanRecyclerView = findViewById(R.id.chair_president_scan_recyclerview);
        // The list stays hidden until the first scanFinish, which shows it in place of the scan
        // image.
        scanRecyclerView.setVisibility(View.GONE);


        scanView.setOnClickListener(this);


        adapter = new ChairBleScanAdapter(this, bleDevices, 1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        scanRecyclerView.setLayoutManager(linearLayoutManager);
        scanRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    protected DevicePresident createDevice() {
        return new DevicePresident(this);
    }

    /**
     * Left empty, so device frames are not read on this screen.
     */
    @Override
    protected void notifyDevice(byte[] value) {

    }

    @Override
    public void onLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.chair_president_scan_img) {
            sendCommand(FiveCommandUtils.getFiveCommand("01"));
        }

    }


    @Override
    protected void scanFinish(List<BleDevice> list) {
        super.scanFinish(list);
        // Closes the scanning dialog opened in scanStart, after super has run, and then shows the
        // new results.
        mScanDialog.dismiss();
        adapter.resetAdapter(list);
        scanView.setVisibility(View.GONE);
        scanRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void startConnect() {
        super.startConnect();

    }


    @Override
    protected void scanStart() {
        super.scanStart();
        mScanDialog.show();
    }


    @Override
    public void onItemClick(View v, BleDevice device) {
        // Sets mac before sending, so the selected device's address is already stored when
        // sendCommand runs.
        mac = device.getMac();
        sendCommand(FiveCommandUtils.getFiveCommand("01"));
    }


    public Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.chair_president_loading, null);
        // 得到加载view
        TextView tipText = view.findViewById(R.id.chair_president_loading_tv);
        // 设置加载信息
        tipText.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);


        loadingDialog.setCancelable(false);// 不可以用“返回键”取消

        loadingDialog.setContentView(view);// 设置布局


        return loadingDialog;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed so the scanning dialog isn't left attached to a destroyed activity.
        mScanDialog.dismiss();
    }
}
