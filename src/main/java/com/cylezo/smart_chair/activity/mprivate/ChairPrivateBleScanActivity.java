/*
 * Drives the private-custom chair's Bluetooth connection screen. Tapping the scan image sends the
 * "00","07" private command. The inherited scanStart and scanFinish callbacks show a loading
 * dialog and then swap the image for a list of found devices. Tapping a list item stores that
 * device's MAC in the inherited mac field and calls connectDevice. Status frames are ignored here.
 */
package com.cylezo.smart_chair.activity.mprivate;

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
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 私人定制蓝牙连接页面
 */
public class ChairPrivateBleScanActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener, ChairBleScanAdapter.OnItemClickListener {

    private ChairTitleBar chairTitleBar;
    private ImageView scanView;
    private RecyclerView scanRecyclerView;
    private List<BleDevice> bleDevices = new ArrayList<>();
    private ChairBleScanAdapter adapter;
    private Dialog mScanDialog;
    private Dialog mConnectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_blescan_layout);
        initView();

        //用于扫描提示的dialog
        mScanDialog = createLoadingDialog(ChairPrivateBleScanActivity.this, "扫描中...");
        //用于连接蓝牙的dialog
        mConnectDialog = createLoadingDialog(ChairPrivateBleScanActivity.this, "连接设备");
    }

    private void initView() {
        chairTitleBar = (ChairTitleBar) findViewById(R.id.chair_private_title);
        chairTitleBar.bindTitleContent("蓝牙连接", R.drawable.chair_common_left, 2, null);
        scanView = (ImageView) findViewById(R.id.chair_private_scan_img);
        scanRecyclerView = (RecyclerView) findViewById(R.id.chair_private_scan_recyclerview);
        // The list stays hidden until scanFinish has results to show.
        scanRecyclerView.setVisibility(View.GONE);

        scanView.setOnClickListener(this);

        // The adapter shares the bleDevices list, and scanFinish refills it through resetAdapter.
        adapter = new ChairBleScanAdapter(this, bleDevices, 2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        scanRecyclerView.setLayoutManager(manager);
        scanRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void notifyDevice(byte[] data) {

    }


    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chair_private_scan_img:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "00", "07"));
                break;
        }

    }

    @Override
    protected void scanFinish(List<BleDevice> bleDevices) {
        // The scan dialog opened in scanStart is closed here. The scan image is then hidden and
        // the list shown, so after one scan the image cannot be tapped again.
        super.scanFinish(bleDevices);
        mScanDialog.dismiss();
        adapter.resetAdapter(bleDevices);
        scanView.setVisibility(View.GONE);
        scanRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void scanStart() {
        super.scanStart();
        mScanDialog.show();
    }


    @Override
    public void onItemClick(View view, BleDevice bleDevice) {
        //点击,连接该设备
        mac = bleDevice.getMac();
        connectDevice();
    }


    /**
     * Builds a dialog from the shared loading layout with the given message. Because it cannot be
     * cancelled with the back key, it stays up until the code dismisses it.
     */
    public Dialog createLoadingDialog(Context context, String msg) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.chair_president_loading, null);// 得到加载view
        TextView loadingText = (TextView) v.findViewById(R.id.chair_president_loading_tv);
        loadingText.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the scan dialog in case the screen closes while a scan is still showing it.
        mScanDialog.dismiss();
    }
}
