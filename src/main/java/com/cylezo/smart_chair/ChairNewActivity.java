/*
 * Base activity for chair control screens that talk to the chair over a BluetoothChatService.
 * onCreate builds the subclass's device with createDevice, reads mac, dataSize and chairName from
 * the intent, registers one receiver for discovery and bonding broadcasts, and shows the massage
 * sign-in dialog. checkBle (spelled checekBle) creates and starts the service. Outgoing commands
 * go through sendCommand, as hex strings or raw bytes. Incoming messages reach uiHandler, which
 * forwards them to notifyDevice, connected or connectFail. onResume starts or restarts the service
 * and onPause stops it, while subclasses supply createDevice and notifyDevice and may override the
 * empty hooks.
 */
package com.cylezo.smart_chair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.cylezo.common.dialog.MassagePunchDialog;
import com.cylezo.common.utils.smartChairUtils.BleUtli;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.smart_chair.bluetoothdevice.BleDeviceBase;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.Permission.RxPermissions;
import com.cylezo.smart_chair.utils.bluetooth.BluetoothChatService;
import com.cylezo.smart_chair.utils.bluetooth.Params;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Subclasses pick the device type D and must return a non-null instance from createDevice.
 */
public abstract class ChairNewActivity<D extends BleDeviceBase> extends AppCompatActivity {
    private static final String TAG = "ChairBaseActivity1";
    private StringBuilder stringBuilder = new StringBuilder();
    private RxPermissions rxPermissions;
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Filled by the BLE scan callback in startScan, with no duplicates; sppDevices is filled the
     * same way from ACTION_FOUND broadcasts.
     */
    protected ArrayList<BleDevice> devices = new ArrayList<BleDevice>();
    protected ArrayList<BluetoothDevice> sppDevices = new ArrayList<BluetoothDevice>();
    protected D deviceChair;
    protected BluetoothChatService mChatService;
    protected String userId = "2";
    protected String modelId = "";
    protected String chairName = "";
    /**
     * Comes from the intent, or from getBondDevices when a bonded device's name equals chairName;
     * whether it is null decides which branch onResume takes.
     */
    protected String mac;
    /**
     * Defaults to 10 when the intent has no extra, then goes to the BluetoothChatService
     * constructor and is forwarded by IntentBle.
     */
    protected int dataSize;
    protected BluetoothDevice myDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createDevice runs before the null check below, so a null return fails there with the
        // "deviceChair is null!" message rather than later.
        deviceChair = createDevice();
        rxPermissions = new RxPermissions(this);
        mBluetoothAdapter = BleUtli.getBluetoothAdapter();
        Objects.requireNonNull(deviceChair, "deviceChair is null!");
        if (getIntent() != null) {
            mac = getIntent().getStringExtra("mac");
            dataSize = getIntent().getIntExtra("dataSize", 10);
            chairName = getIntent().getStringExtra("chairName");
        }
        // The same receiver is registered five times with one action each; the single
        // unregisterReceiver in onDestroy removes all of them.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);  //搜索设备
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);   //搜索开始
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);  //搜索结束
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);    //配对请求
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);  //配对设备状态改变
        registerReceiver(mReceiver, filter);

        // Runs after the intent is read, so the dialog gets the intent's mac, which may still be
        // null at this point.
        massageSign();
    }

    private void massageSign() {
        new MassagePunchDialog().massageSign(mac,getSupportFragmentManager());
    }

    /**
     * The BLE path collects results in devices and forwards start and finish to the scanStart and
     * scanFinish hooks; the classic path depends on mReceiver's ACTION_FOUND branch to fill
     * sppDevices.
     */
    private void startScan(boolean isBle) {
        if (isBle) {
            deviceChair.scanAutoBleDevice(true, new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    scanFinish(scanResultList);
                }

                @Override
                public void onScanStarted(boolean success) {
                    scanStart();
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Duplicate detection depends on BleDevice's equals.
                    if (!devices.contains(bleDevice)) {
                        devices.add(bleDevice);
                        Log.d(TAG, "onScanning: " + bleDevice.getMac());
                    }
                }
            });
        } else {
            mBluetoothAdapter.startDiscovery();
        }
    }

    protected void scanStart() {
    }

    protected void scanFinish(List<BleDevice> scanResultList) {
    }

    /**
     * 连接设备
     */
    protected void connectDevice() {
        // Does nothing until checekBle has created the service.
        if (mChatService != null) {
            mChatService.connect(true);
        }
    }

    /**
     * 发送请求
     */
    protected void sendCommand(String command) {
        // The hex string is turned into bytes by HexUtil.hexStringToBytes; with no service the
        // command is dropped.
        if (null != mChatService) {
            mChatService.write(HexUtil.hexStringToBytes(command));
        }
    }

    protected abstract D createDevice();

    protected void sendCommand(byte[] data) {
        if (null != mChatService) {
            mChatService.write(data);
        }
    }

    /**
     * Forwards dataSize, modelId and mac but not chairName, so the next screen receives a mac and
     * its onResume takes the known-mac branch.
     */
    protected void IntentBle(Class clas) {
        Intent intent = new Intent(this, clas);
        intent.putExtra("dataSize", dataSize);
        intent.putExtra("modelId", modelId);
        intent.putExtra("mac", mac);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which calls start again when getState() reports STATE_NONE.
        if (mChatService != null) {
            mChatService.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a known mac, the first resume creates the service. Later resumes restart it only
        // when getState() is STATE_NONE. Without a mac, the device is looked up among the bonded devices by
        // name.
        if (mac != null) {
            if (mChatService == null) {
                checekBle();
            } else {
                if (mChatService.getState() == BluetoothChatService.STATE_NONE) {
                    mChatService.start();
                }
            }
        } else {
            getBondDevices();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * An unsupported phone only gets a toast and mChatService stays null, so every later onResume
     * calls this method again.
     */
    protected void checekBle() {
        if (!BleUtli.isSupportBle()) {
            ToastKt.showToast("该手机不支持蓝牙");
            return;
        }
        if (!TextUtils.isEmpty(mac)) {
            // The service is created and started before Bluetooth is switched on, and only when
            // mac is non-empty.
            mChatService = new BluetoothChatService(this, uiHandler, dataSize, mac);
            mChatService.start();
            if (!BleUtli.isOpenBle()) {//未打开蓝牙则打开
                BleUtli.openBle();
            }
        }
    }


    /**
     * 获取配对的设备
     */
    protected void getBondDevices() {
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDeviceSet = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDeviceSet) {
                System.out.println(device.getName() + ":" + device.getAddress());
                // Only an exact name match counts; a null chairName matches nothing and leaves mac
                // unchanged.
                if (chairName != null && chairName.equals(device.getName())) {
                    // mac is set before the reflection runs, so even if the lookup or the call
                    // fails, the empty check after the loop sees a mac and skips openBleDialog.
                    mac = device.getAddress();
                    try {
                        Method isConnectedMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                        Method method = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                        isConnectedMethod.setAccessible(true);
                        boolean isConnected;
                        try {
                            //实际调用的时候，method的参数为空，（null会强制转化为Object类型），如果isConnected接受参数，则不能用这样的方法调用
                            isConnected = (boolean) method.invoke(device, (Object[]) null);
                            if (isConnected) {
                                checekBle();
                            } else {
                                openBleDialog();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached with an empty mac only when no bonded device's name matched, and the dialog
            // hook is then the fallback.
            if (TextUtils.isEmpty(mac)) {
                openBleDialog();
            }
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //获取到广播中蓝牙设备的信息
            BluetoothDevice devices = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //防止对同一个设备重复添加
                if (devices != null && !sppDevices.contains(devices)) {
                    sppDevices.add(devices);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                //判断蓝牙状态属性，是否为配对
                if (devices.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Log.d(TAG, "配对成功");
                }
            }
        }
    };

    /**
     * saveOrder, startConnect, openBleDialog, connected and connectFail are empty here and do
     * nothing unless a subclass overrides them.
     */
    protected void saveOrder(String mprivacy, String type) {

    }

    protected void startConnect() {

    }

    protected abstract void notifyDevice(byte[] data);

    public void openBleDialog() {

    }

    protected void connected() {

    }

    protected void connectFail() {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Messages
     * are dispatched by what. For MSG_CLIENT_REV_NEW, obj must be a byte[].
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Params.MSG_CLIENT_REV_NEW://收到设备数据
                    // Passes the bytes straight to the subclass, which checks their length and
                    // content itself.
                    byte[] data = (byte[]) msg.obj;
                    notifyDevice(data);
                    break;
                case Params.MSG_CONNECT_TO_SERVER:
                    connected();
                    break;
                case Params.CONNECT_FAILE:
                    connectFail();
                    break;

            }
        }
    };
}
