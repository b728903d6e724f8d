/*
 * Keeps a map of LAN devices and talks to them over UDP, with a TCP route to remote addresses.
 * StartScan starts the socket and submits a polling loop to a thread pool. Incoming packets are
 * handled by ReceiveData, which decrypts them and fills the shared map from scan, bind, sub-list
 * and status replies. A device moves from scanned, to bound once a private key arrives, to polled,
 * and its miss counters decide whether it is online or offline. All background work is gated on
 * isScanning, so after StopScan, StartScan must run again before any work is queued.
 */
package com.talveren.greeplus.sdk.corelib;

import android.content.Context;
import android.gree.nativelib.Greelib;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talveren.greeplus.sdk.Interface.IDeviceManager;
import com.talveren.greeplus.sdk.Interface.LinkConfigListener;
import com.talveren.greeplus.sdk.Interface.OnScanDeviceListener;
import com.talveren.greeplus.sdk.Interface.OnSocketListener;
import com.talveren.greeplus.sdk.autoconfig.AutoConfigHelper;
import com.talveren.greeplus.sdk.bean.BindDeviceResultBean;
import com.talveren.greeplus.sdk.bean.ChildPackinfoResultBaean;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.bean.PackInfoBean;
import com.talveren.greeplus.sdk.bean.QueryStateResultBean;
import com.talveren.greeplus.sdk.bean.QuerySubDeviceResultBean;
import com.talveren.greeplus.sdk.bean.ScanDeviceBean;
import com.talveren.greeplus.sdk.bean.SubDeviceBean;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.IdUtil;
import com.talveren.greeplus.sdk.util.LogUtil;
import com.talveren.greeplus.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 局域网设备管理：扫描、绑定、状态查询以及数据收发。
 */
public final class DeviceManager implements IDeviceManager, OnSocketListener {

    static String TAG = "GR_DeviceManage";
    // 扫描广播的地址和设备端口（一次运行可指向本机）
    public static String broadcastHost = "255.255.255.255";
    /**
     * Used both as the scan broadcast target and as the stored port of every scanned main device,
     * so changing it affects both.
     */
    public static int devicePort = 7000;
    /**
     * Set by StartScan; each rebind method hands the whole device map to it at the end.
     */
    OnScanDeviceListener scanListener;
    private long lastScanTime = 0;
    /**
     * Gate for all background work: submitTask and ReceiveData do nothing while it is false, and
     * StopScan clears it.
     */
    boolean isScanning = false;
    private boolean debugEnabled = false;

    Greelib greeLib;
    /**
     * Main devices are keyed by mac and sub devices by submac@mainmac. It is a concurrent map
     * because pool tasks, callers and listeners all reach it.
     */
    ConcurrentHashMap<String,DeviceBean> deviceMap;
    /**
     * Maps a pack id to a reply string, where an empty string means the reply is still awaited.
     * SendDataToDeviceSync adds the entry and waitForResponse polls it.
     */
    ConcurrentHashMap<String,String> pendingResponses;
    UdpHelper socketClient;
    /**
     * Cached pool shared by all queued tasks. StopScan shuts it down and sets it to null, and
     * StartScan builds a new one.
     */
    ExecutorService executor;
    private AutoConfigHelper autoConfig;
    /**
     * Builds bind, status and sub-list query packs with the same native library instance that this
     * class uses for decryption.
     */
    private RequestBuilder packBuilder;

    public DeviceManager() {
        // Construction only prepares the objects; the socket is started later, by StartScan.
        greeLib = new Greelib();
        deviceMap = new ConcurrentHashMap<String,DeviceBean>();
        pendingResponses = new ConcurrentHashMap<String, String>();
        socketClient = new UdpHelper();
        packBuilder = new RequestBuilder(greeLib);
        socketClient.addListener(this);

        // 统一的线程池
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Returns the live map itself, not a copy, so callers see the manager's state and can change
     * it.
     */
    @Override
    public final ConcurrentHashMap<String,DeviceBean> getAllDeviceList(){
        return deviceMap;
    }

    // ========== 异步任务提交 ==========

    void submitTask(Runnable task) {
        // Reads the field once, so a concurrent StopScan that sets it to null cannot break things
        // between the check and the execute.
        ExecutorService currentExecutor = executor;
        // A task submitted while not scanning, or after shutdown, is dropped silently rather than
        // queued.
        if (isScanning && currentExecutor != null && !currentExecutor.isShutdown()) {
            currentExecutor.execute(task);
        }
    }

    // ========== 主要API实现 ==========

    @Override
    public final boolean StartScan(OnScanDeviceListener listener) {
        // isScanning must be true before submitTask runs, otherwise the poll loop would be
        // dropped.
        isScanning = true;
        scanListener = listener;
        socketClient.start();

        // Rebuilds the pool after StopScan set it to null, so scanning can restart on the same
        // manager.
        if (executor == null) executor = Executors.newCachedThreadPool();
        submitTask(new PollLoop(this));
        return false;
    }

    @Override
    public final String SendDataSync(String ip, int port, String data) {

        LogUtil.i(TAG, "SendDataSync:" + ip+":"+port + " data:" + data);

        // Blocks the caller while the helper waits for a reply, with 8000 passed as the limit.
        return socketClient.sendAndReceive(ip,port,data,8000);
    }

    @Override
    public final String DecryptData(String proto) {
        // Empty key and mode 1, the same call ReceiveData makes for packs whose i is 1.
        return greeLib.strDecrypt(proto,"",1);
    }

    //接收并解析设备数据包
    @Override
    public final void ReceiveData(final String data, final String ip, final int port, final boolean fromWan) {
        // Routes a received envelope. It decrypts pack, reads the inner type, and sends dev
        // replies to onDevicePack, bind replies to key storage, dat replies to onStatusPack and
        // subList replies to addSubDevices. Any exception along the way is logged and the packet
        // is dropped.
        LogUtil.i(TAG, "接收数据：" + data + "   Ip:" + ip+ "  port:" + port);
        ExecutorService currentExecutor = executor;
        // Packets that arrive after StopScan are ignored.
        if (!isScanning || currentExecutor == null || currentExecutor.isShutdown()) return;
        try {
            PackInfoBean packinfo = ApiClient.fromJson(data, PackInfoBean.class);
            if (packinfo != null) {
                DeviceBean deviceBean = null;
                String jSon = "";
                // When i is 1, the pack is decrypted with an empty key in mode 1 and needs no
                // device lookup; any other value needs the stored private key.
                if (packinfo.getI() == 1) {
                    jSon = greeLib.strDecrypt(packinfo.getPack(), "", 1);
                } else {
                    // An empty cid cannot be looked up, so the device is matched by source IP and
                    // port among devices with sub devices; if several match, the last one iterated
                    // wins.
                    if("".equals(packinfo.getCid())){
                        for (Iterator<Map.Entry<String, DeviceBean>> iterators = deviceMap.entrySet().iterator(); iterators.hasNext(); ) {
                            Map.Entry<String, DeviceBean> entry = iterators.next();
                            DeviceBean temp = entry.getValue();
                            if (ip.equals(temp.getIP()) && port == temp.getPort() && temp.getSubCnt() > 0){
                                deviceBean = temp;
                            }
                        }
                    }
                    else {
                        // Otherwise the cid is used as the map key; for a main device onDevicePack
                        // sets the cid to the mac, which is also its key.
                        deviceBean = deviceMap.get(packinfo.getCid());
                    }
                    if (deviceBean == null) {
                        LogUtil.e(TAG, "解析数据包找不到设备列表：" + data);
                        // Throwing jumps to the catch below, which only logs, so the packet is
                        // dropped.
                        throw new Exception("找不到设备列表");
                    }
                    jSon = greeLib.strDecrypt(packinfo.getPack(), deviceBean.getPrivateKey(), 0);
                }
                ChildPackinfoResultBaean childPackinfoResultBaean = ApiClient.fromJson(jSon, ChildPackinfoResultBaean.class);
                if (childPackinfoResultBaean != null) {
                    // Starts from a value that no case below handles, so an unknown type is
                    // ignored. A null t throws inside the string switch and ends up in the catch.
                    char cType = 65535;
                    switch (childPackinfoResultBaean.getT()) {
                        case "dev":
                            cType = 0;
                            break;
                        case "bindok":
                            cType = 1;
                            break;
                        // Both spellings, bindok and bindOk, take the same path.
                        case "bindOk":
                            cType = 2;
                            break;
                        case "dat":
                            cType = 3;
                            break;
                        case "subList":
                            cType = 4;
                            break;
                        default:
                            break;
                    }
                    switch (cType) {
                        case 0:
                            onDevicePack(jSon, ip);
                            break;
                        case 1:
                        case 2:
                            LogUtil.d(TAG, "bindok pack received");
                            BindDeviceResultBean bindDeviceResultBean = ApiClient.fromJson(jSon, BindDeviceResultBean.class);
                            LogUtil.d(TAG, "deviceList.size:" + deviceMap.size() + " mac:" + bindDeviceResultBean.getMac());
                            // Looked up by the plain mac, so only main-device entries can match;
                            // sub-device keys contain @.
                            DeviceBean dev = deviceMap.get(bindDeviceResultBean.getMac());
                            if (dev == null) break;
                            // A reply whose key equals this fixed literal is logged and discarded,
                            // and the earlier key stays in place.
                            if ("a3K8Bx%2r8Y7GREE".equals(bindDeviceResultBean.getKey())) {
                                LogUtil.e(TAG, "收到bind默认秘钥");
                                break;
                            }
                            // The key is stored before the empty check, so an empty key still
                            // overwrites the old one but stops the follow-up queries.
                            dev.setPrivateKey(bindDeviceResultBean.getKey());
                            if (StringUtil.isEmpty(bindDeviceResultBean.getKey()))break;
                            LogUtil.d(TAG, "收到bind发送查询状态" + bindDeviceResultBean.getMac());
                            // Once it has a key, the device gets an immediate status query. A
                            // device with sub devices also gets its sub-device list requested.
                            queryStatuesSingle(bindDeviceResultBean.getMac());
                            if (dev.getSubCnt() > 0) {
                                sendStatusQueries(dev, dev.getSubCnt());
                            }
                            break;
                        case 3:
                            // deviceBean is the device found above; onStatusPack uses it to decide
                            // whether the reply is for one of its sub devices.
                            onStatusPack(jSon, ip, deviceBean,fromWan);
                            break;
                        case 4:
                            // New sub-device entries copy the address, cid and key of the device
                            // found above.
                            addSubDevices(deviceBean, jSon);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    // ========== 内部处理方法 ==========

    private void onDevicePack(String jSon, String ip) {
        // Creates or refreshes a main-device entry from a dev reply. A new mac gets a full
        // DeviceBean. A known one keeps its key, mid, brand, catalog and vender, but gets a fresh
        // address, lock, sub count and bar code. In both cases its sub devices are then moved to
        // the same address.
        LogUtil.d(TAG, ip + "dev pack:" + jSon);
        try {
            ScanDeviceBean scanDeviceBean = ApiClient.fromJson(jSon, ScanDeviceBean.class);
            if (scanDeviceBean == null) return;
            DeviceBean deviceBean = deviceMap.get(scanDeviceBean.getMac());

            if (deviceBean == null) {
                // A new device whose lock equals ProtocolVersion.protocolVersion is not added at
                // all; a known device is refreshed whatever its lock.
                if (scanDeviceBean.getLock() == ProtocolVersion.protocolVersion) return;
                deviceBean = new DeviceBean();
                // cid is set to the mac, so ReceiveData's cid lookup finds this same map entry.
                deviceBean.setCid(scanDeviceBean.getMac());
                deviceBean.setMac(scanDeviceBean.getMac());
                deviceBean.setDeviceLock(scanDeviceBean.getLock());
                deviceBean.setIP(ip);
                deviceBean.setPort(devicePort);
                // A null mid throws here, and the catch below drops the reply.
                if (scanDeviceBean.getMid().startsWith("90")) {
                    scanDeviceBean.setMid("9000");
                }
                deviceBean.setMid(scanDeviceBean.getMid());
                deviceBean.setDeviceLock(scanDeviceBean.getLock());
                deviceBean.setMainMac("");
                deviceBean.setBrand(scanDeviceBean.getBrand());
                deviceBean.setCatalog(scanDeviceBean.getCatalog());
                deviceBean.setVender(scanDeviceBean.getVender());
                deviceBean.queryUdpCount = 0;
                deviceBean.setSubCnt(scanDeviceBean.getSubCnt());
                deviceBean.setIsSubDev(false);
                String bc = scanDeviceBean.getBc();
                // bc needs at least 26 characters for the 13 pairs read below; anything shorter,
                // or a missing bc, gives the zero fallback.
                if (bc == null || bc.length() < 26) {
                    deviceBean.setBarCode("0000000000000");
                } else {
                    StringBuilder sb = new StringBuilder();
                    // i runs 0, 2, ..., 24, which is 13 pairs; for example, the pairs 31 and 32
                    // give the characters 1 and 2. A pair that is not hex throws, so a new device
                    // is not stored.
                    for (int i = 0; i < 25; i += 2) {
                        sb.append((char) Integer.parseInt(bc.substring(i, i + 2), 16));
                    }
                    String barcode = sb.toString();
                    // The decoded text must itself consist only of hex digits; otherwise the zero
                    // fallback is used.
                    if (barcode.matches("[0-9A-Fa-f]+$")) {
                        deviceBean.setBarCode(barcode);
                    } else {
                        deviceBean.setBarCode("0000000000000");
                    }
                }

                deviceMap.put(deviceBean.getMac(), deviceBean);
            } else {
                // For a known device the mid is changed only on the reply and never copied over,
                // so the stored mid does not change.
                if (scanDeviceBean.getMid().startsWith("90")) {
                    scanDeviceBean.setMid("9000");
                }
                deviceBean.setDeviceLock(scanDeviceBean.getLock());
                deviceBean.setIP(ip);
                deviceBean.setPort(devicePort);
                deviceBean.setMainMac("");
                deviceBean.setSubCnt(scanDeviceBean.getSubCnt());
                deviceBean.setIsSubDev(false);
                String bc = scanDeviceBean.getBc();
                if (bc == null || bc.length() < 26) {
                    deviceBean.setBarCode("0000000000000");
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 25; i += 2) {
                        sb.append((char) Integer.parseInt(bc.substring(i, i + 2), 16));
                    }
                    String barcode = sb.toString();
                    if (barcode.matches("[0-9A-Fa-f]+$")) {
                        deviceBean.setBarCode(barcode);
                    } else {
                        deviceBean.setBarCode("0000000000000");
                    }
                }
                // Hearing from the device resets its LAN miss counter, so polling will not mark it
                // offline.
                deviceBean.queryUdpCount = 0;
            }

            // Runs for both new and known devices, so sub devices follow a change of IP.
            refreshSubDevicesAddress(deviceBean);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Applies a status reply to the matching map entry. It sets the MasSub flag, stores the padded
     * values as JSON, sets state 3 for WAN or 2 for LAN, and resets the matching miss counter. The
     * reply's mac becomes the key mac@sender when the sender has sub-device entries, and the plain
     * mac otherwise.
     */
    private void onStatusPack(String jSon, String ip, DeviceBean deviceBean,boolean isMqtt) {
        LogUtil.d(TAG, ip + "prase status pack:" + jSon);

        QueryStateResultBean queryStateResultBean = ApiClient.fromJson(jSon, QueryStateResultBean.class);
        String mac = queryStateResultBean.getMac();
        String MainMac = deviceBean.getMac();
        LogUtil.e(TAG, "prase status pack" + deviceMap);
        int subCnt = 0;
        // Counts the entries whose mainMac is the sender's mac; only whether any exist is used.
        for (Iterator<Map.Entry<String, DeviceBean>> iterator2 = deviceMap.entrySet().iterator(); iterator2.hasNext(); ) {
            Map.Entry<String, DeviceBean> entry2 = iterator2.next();
            DeviceBean temp2 = entry2.getValue();
            if (MainMac.equals(temp2.getMainMac())) {
                subCnt++;
            }
        }

        if (subCnt > 0) {
            // Example: reply mac aa from main device bb, which has sub devices, gives the key
            // aa@bb, the same form addSubDevices uses.
            mac = queryStateResultBean.getMac() + "@" + MainMac;
        } else {
            mac = queryStateResultBean.getMac();
        }
        // If no entry has that key, the reply is discarded without a message.
        deviceBean = deviceMap.get(mac);
        if (deviceBean != null) {
            try {
                //多联机
                deviceBean.setMasSub(false);
                List<String> tempCols = queryStateResultBean.getCols();
                List<Object> tempDat = queryStateResultBean.getDat();
                for (int i = 0; i < tempCols.size(); i++) {
                    if ("MasSub".equals(tempCols.get(i))) {
                        // The value must equal the Double 1.0; an Integer 1 would not match.
                        if (tempDat.get(i).equals(1.0)) {
                            deviceBean.setMasSub(true);
                        }
                    }
                }
                //商用的一拖多
                JsonObject qJson = ApiClient.fromJson(deviceBean.getStatusJsonParameter(), JsonObject.class);
                // Inserts empty strings into dat wherever the stored request columns are missing
                // from the reply, so positions line up with the cols in statusJsonParameter. A
                // missing or malformed statusJsonParameter throws here and is only logged; the
                // state update below still runs.
                JsonArray colsJson = qJson.getAsJsonArray("cols");
                for (int i = 0; i < colsJson.size(); i++) {
                    if (!tempCols.contains(colsJson.get(i).getAsString())) {
                        // Example: requested cols A, B, C and a reply with cols A, C and dat 1, 3
                        // gives 1, empty, 3.
                        tempDat.add(i, "");
                    }
                }
            } catch (Exception ex) {
                LogUtil.e(TAG, "商用多连接解析状态出错:" + ex.toString());
            }
            // Stores the padded values, because tempDat is the reply's own list, changed in place.
            deviceBean.setStatusJsonForH5(ApiClient.toJson(queryStateResultBean.getDat()));
            // isMqtt carries ReceiveData's fromWan flag.
            if (isMqtt){
                deviceBean.setDeviceState(3);
            }else {
                deviceBean.setDeviceState(2);
            }
            if (isMqtt){
                deviceBean.queryTcpCount = 0;
            }else {
                deviceBean.queryUdpCount = 0;
            }

        }
    }

    /**
     * Turns each element of a subList reply into an entry keyed submac@parentmac that copies the
     * parent's address, cid and key, then queues a status query for it. A null list or a null mid
     * throws, and the rest of the reply is lost in ReceiveData's catch.
     */
    private void addSubDevices(DeviceBean parentDevice, String jSon) {
        QuerySubDeviceResultBean resultBean = ApiClient.fromJson(jSon, QuerySubDeviceResultBean.class);
        for (SubDeviceBean resultBeanList : resultBean.getList()) {
            DeviceBean tempDevice = new DeviceBean();
            tempDevice.queryUdpCount = 0;
            tempDevice.setDeviceName(resultBeanList.getName());
            tempDevice.setSubCnt(0);
            tempDevice.setMac(resultBeanList.getMac());
            tempDevice.setMid(resultBeanList.getMid());
            LogUtil.d(TAG,"子设备 ："+tempDevice.getMid());
            String mid = tempDevice.getMid();
            // Example: 6012 and 1260 become 6000, while 60 and 605d stay as they are.
            if (!"60".equals(mid) && ((mid.startsWith("60") && !mid.equals("605d")) || mid.endsWith("60"))) {
                tempDevice.setMid("6000");
            }
            tempDevice.setDeviceLock(resultBeanList.getLock());
            tempDevice.setIsSubDev(true);
            tempDevice.setIP(parentDevice.getIP());
            tempDevice.setPort(parentDevice.getPort());
            // Sub devices share the parent's cid, so replies about them are looked up as the
            // parent and decrypted with the parent's key.
            tempDevice.setCid(parentDevice.getCid());
            tempDevice.setModel(resultBeanList.getModel());
            tempDevice.setMainMac(parentDevice.getMac());
            tempDevice.setPrivateKey(parentDevice.getPrivateKey());

            String key = tempDevice.getMac() + "@" + tempDevice.getMainMac();
            DeviceBean deviceBean = deviceMap.get(key);
            if (deviceBean == null) {
                deviceMap.put(key, tempDevice);
            } else {
                // For an existing entry the same rule is applied, except that a raw 0000 does not
                // replace the stored mid.
                String mid2 = resultBeanList.getMid();
                if (!"60".equals(mid2) && ((mid2.startsWith("60") && !mid2.equals("605d")) || mid2.endsWith("60"))) {
                    deviceBean.setMid("6000");
                } else if (!"0000".equals(mid2)) {
                    deviceBean.setMid(mid2);
                }
                deviceBean.setDeviceName(resultBeanList.getName());
                deviceBean.setPrivateKey(tempDevice.getPrivateKey());
                deviceBean.setIP(tempDevice.getIP());
                deviceBean.setIsSubDev(true);
                deviceBean.setMainMac(parentDevice.getMac());
                deviceBean.queryUdpCount = 0;
            }
            // Every listed sub device is queued for a status query right away, including ones
            // already known.
            queryStatuesSingle(key);
        }
    }

    @Override
    public final void queryStatuesAll() {
    }

    @Override
    public final void queryStatuesSingle(String deviceId) {
        // Like all submitted work, this query is dropped when scanning is not active.
        submitTask(new DeviceUpdateTask(this, deviceId));
    }

    void sendStatusQuery(DeviceBean device){
        // Sends one poll. Without a key it sends a bind query over LAN instead. With a key it
        // sends the status query over LAN and, if a remote address is known, also over TCP on a
        // new thread, so the caller does not block.
        String data = "";

        // Only null counts as missing here; an empty key still takes the status path.
        if (device.getPrivateKey() == null){
            data  = packBuilder.buildBindQuery(0L,device);
            socketClient.send(device.getIP(), device.getPort(), data);
            LogUtil.d(TAG, device.getIP() + "mac:" + device.getMac() + "mid:" + device.getMid() + " key is null not get state: mac" + device.getMac());
            return;
        }
        data  = packBuilder.buildStatusQuery(0L,device);
        if (device.getRemoteIP() != null){
            LogUtil.i(TAG,"定时查询状态 to "+" Wan IP:"+device.getRemoteIP()+" port:"+device.getRemotePort()+" data:"+data);
            new Thread(new TcpSendTask(socketClient, device.getRemoteIP(), device.getRemotePort(),data,8000)).start();
        }
        LogUtil.i(TAG,"定时查询状态 to "+" Lan IP:"+device.getIP()+" port:"+device.getPort()+" data:"+data);
        socketClient.send(device.getIP(), device.getPort(), data);
    }

    /**
     * 当主设备被重新扫描到，则更新关联的子设备的IP地址端口号，避免IP地址变化导致数据发送异常
     */
    private void refreshSubDevicesAddress(DeviceBean deviceBean) {
        if (deviceBean.getSubCnt() > 0) {
            for (Iterator<Map.Entry<String, DeviceBean>> iterator = deviceMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, DeviceBean> entry = iterator.next();
                DeviceBean temp = entry.getValue();
                // Each matched sub device also has its LAN miss counter reset.
                if (deviceBean.getMac().equals(temp.getMainMac())) {
                    temp.setIP(deviceBean.getIP());
                    temp.setPort(deviceBean.getPort());
                    temp.queryUdpCount = 0;
                }
            }
        }
    }

    // 按每5个一组查询子设备列表
    private void sendStatusQueries(DeviceBean deviceBean, int subCnt) {
        // Requests the sub-device list in pages of five. For example, subCnt 12 gives 12 / 5 = 2
        // full pages plus 1 for the remainder of 2, so the start offsets are 0, 5 and 10; a subCnt
        // of 0 sends nothing.
        String data = "";
        int idLoopCnt = subCnt / 5;
        int idRemainingCnt = subCnt % 5;

        if (idRemainingCnt != 0) {
            idLoopCnt = idLoopCnt + 1;
        }
        for (int i = 0; i < idLoopCnt; i++) {
            data = packBuilder.buildSubDeviceQuery(0L, i * 5, deviceBean
            );
            socketClient.send(deviceBean.getIP(), deviceBean.getPort(), data);
        }
    }

    @Override
    public final void startAutoConfig(Context context, String SSID, String key, boolean needScan, LinkConfigListener listener) {
        // The helper is created on first use and reused until stopAutoConfig clears it. In both
        // branches start is called once more if the first call throws, and a second exception
        // reaches the caller.
        if ( autoConfig == null){
            autoConfig = new AutoConfigHelper();
            try {
                autoConfig.start(context, SSID, key, needScan, listener);
            }catch (Exception ex){
                // 失败后再尝试一次
                autoConfig.start(context, SSID, key, needScan, listener);
            }

        }else {
            try {
                autoConfig.start(context, SSID, key, needScan, listener);
            }catch (Exception ex){
                // 失败后再尝试一次
                autoConfig.start(context, SSID, key, needScan, listener);
            }

        }
    }

    @Override
    public final void stopAutoConfig() {
        if (autoConfig!=null){
            // Setting the helper to null makes the next startAutoConfig build a new one.
            autoConfig.stop();
            autoConfig = null;
        }
    }

    @Override
    public final String SendDataToDeviceSync(String mac, String data) {

        LogUtil.i(TAG, "SendDataToDeviceSync:" + mac + " data:" + data);
        // Sends a command and waits for the reply. The data is encrypted with the device key,
        // wrapped in a pack and sent; the decrypted reply is returned. An unknown mac or empty
        // data returns null, and a device without a key returns an empty string.
        DeviceBean deviceBean = deviceMap.get(mac);

        if (socketClient == null || deviceBean == null
                || TextUtils.isEmpty(data)) {
            return null;
        }
        String strResult = "";
        String key = deviceBean.getPrivateKey();
        if (StringUtil.isEmpty(key)) {
            LogUtil.e(TAG, "SendDataToDeviceSync:" + mac + " key is null:" + data);
            return  "";
        }
        String dataCmd = greeLib.strEncrypt(data, key, 0);
        String packId = IdUtil.getUUid();
        String dataPackStr = RequestBuilder.buildPack(0L,deviceBean,dataCmd,0);
        // The pack id is registered with an empty value before sending, so waitForResponse can
        // tell a filled reply apart from none.
        pendingResponses.put(packId, "");
        // Example: with queryUdpCount at 0 or 1 the command goes over LAN with a 2000 wait; from 2
        // on, it goes over TCP to the remote address with 3500.
        if (deviceBean.queryUdpCount < 2) {
            LogUtil.e(TAG, "SendDataToDeviceSync:local"
                    + " Mac " + mac + " ip:" + deviceBean.getIP()  + " port" + deviceBean.getPort());
            strResult = socketClient.sendAndReceive(deviceBean.getIP(), deviceBean.getPort(), dataPackStr, 2000);
            LogUtil.e(TAG, "UDP_sendData_Sync:" + strResult);
        } else {
            LogUtil.e(TAG, "SendDataToDeviceSync:remote"
                    + " Mac " + mac + "  ip:" + deviceBean.getRemoteIP()  + " port" + deviceBean.getRemotePort() );
            strResult = UdpHelper.tcpRequest(deviceBean.getRemoteIP(),deviceBean.getRemotePort(),dataPackStr,3500);
            LogUtil.e(TAG, "TCP_sendData_Sync:" + strResult);
        }
        if (!TextUtils.isEmpty(strResult)) {
            pendingResponses.remove(packId);
            return decodeDeviceResponse(data,strResult, key);
        } else {
            // With no direct reply, it falls back to polling pendingResponses while a
            // StatusPollTask is given the same pack.
            return waitForResponse(packId, data, dataPackStr, deviceBean, 0);
        }
    }

    /**
     * Decrypts a reply envelope with the key. For a dat reply it returns only the values, as a
     * JSON array padded to the cols of the request body, so callers rely on the request's column
     * order. Other reply types return the decrypted text, and an empty reply or a missing pack
     * returns an empty string.
     */
    final String decodeDeviceResponse(String body, String strResult, String key) {
        String jSon = "";
        if(!TextUtils.isEmpty(strResult)) {
            PackInfoBean packinfo = ApiClient.fromJson(strResult, PackInfoBean.class);
            if(packinfo.getPack() != null) {
                jSon = greeLib.strDecrypt(packinfo.getPack(), key, 0);
                LogUtil.i(TAG, "SendDataToDeviceSync result:" + jSon);
                ChildPackinfoResultBaean childPackinfoResultBaean = ApiClient.fromJson(jSon, ChildPackinfoResultBaean.class);
                if(childPackinfoResultBaean != null) {
                    if("dat".equals(childPackinfoResultBaean.getT())) {
                        QueryStateResultBean queryStateResultBean = ApiClient.fromJson(jSon, QueryStateResultBean.class);
                        // body must be a JSON object with a cols array whenever the reply is dat;
                        // otherwise an exception reaches the caller.
                        JsonObject qJson = ApiClient.fromJson(body, JsonObject.class);
                        JsonArray colsJson = qJson.getAsJsonArray("cols");
                        List<String> tempCols = queryStateResultBean.getCols();
                        List<Object> tempDat = queryStateResultBean.getDat();
					/**
					 * 请求中有而返回中缺少的列，用空字符串占位
					 * */
                        for (int i = 0;i < colsJson.size(); i++) {
                            if(!tempCols.contains(colsJson.get(i).getAsString())) {
                                tempDat.add(i,"");
                            }
                        }
                        jSon = ApiClient.toJson(tempDat);
                        return jSon;
                    }
                }
            }
        }
        return jSon;
    }

    /**
     * Checks pendingResponses for the pack id once a second, recursing with errorId one higher
     * each time; the task is submitted only on the first call. It gives up after 9 unanswered
     * checks, errorId 0 to 8, about 9 seconds in all, and returns an empty string.
     */
    private String waitForResponse(String packId, String body, String dataPackStr, DeviceBean deviceBean, int errorId) {
        String jSon = "";
        if (errorId == 0) {
            submitTask(new StatusPollTask(this,packId,deviceBean,dataPackStr));
        }

        try {
            Thread.sleep(1000);
            jSon = pendingResponses.get(packId);
            // If the entry is gone, get returns null, which counts as a reply here and decodes to
            // an empty string.
            if (!"".equals(jSon)) {
                pendingResponses.remove(packId);
                return decodeDeviceResponse(body,jSon, deviceBean.getPrivateKey());
            }
            errorId = errorId + 1;
            if (errorId > 8) {
                return "";
            } else {
                jSon = waitForResponse(packId, body, dataPackStr, deviceBean,  errorId);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so callers can see the interruption; the method then
            // returns an empty string.
            Thread.currentThread().interrupt();
        }

        return jSon;
    }

    @Override
    public final boolean StopScan() {
        // Clearing the flag first makes ReceiveData and submitTask reject work before the pool is
        // torn down.
        isScanning = false;
        socketClient.stop();

        if (executor != null) {
            executor.shutdownNow(); // submitTask 会拒绝新任务
            executor = null;
        }
        return false;
    }

    @Override
    public final void removeDevice(String deviceId) {
        // Removes only this exact key; the submac@mainmac entries of a removed main device stay.
        deviceMap.remove(deviceId);
    }

    @Override
    public final void reBindDevices() {
        // Runs only while scanning. It sends the scan JSON to the broadcast host and waits a
        // second for dev replies to refresh the map. It then sends a bind query to every entry,
        // sub devices included, waits another second for bind replies, and hands the live map to
        // the scan listener. The caller is blocked for about two seconds.
        if(isScanning) {
            try {
                LogUtil.d(TAG, "scan isRun reBindDevices" + isScanning);
                String data = "{\"t\":\"scan\"}";
                final String TARGET_ADDRESS = broadcastHost;
                final int TARGET_PORT = devicePort;
                socketClient.send(TARGET_ADDRESS, TARGET_PORT, data);
                Thread.sleep(1000);

                if (deviceMap.size() != 0) {
                    for (Iterator<Map.Entry<String, DeviceBean>> iterator = deviceMap.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, DeviceBean> entry = iterator.next();
                        DeviceBean temp = entry.getValue();
                        data = packBuilder.buildBindQuery(0L,temp
                        );
                        socketClient.send( temp.getIP(), temp.getPort(), data);

                    }
                }
                Thread.sleep(1000);
                scanListener.OnScanDevice(deviceMap);
            }catch (Exception ex){
                LogUtil.e(TAG, ex.toString());
                if (ex instanceof InterruptedException) {
                    // Restores the interrupt flag after an interrupted sleep.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void reBindDeviceByMac(String mac) {
        // Follows the same sequence as reBindDevices, but bind-queries only the entry stored under
        // the exact key mac. An unknown mac still triggers the scan, the waits and the listener
        // call.
        if(isScanning) {
            try {
                LogUtil.d(TAG, "scan isRun reBindDeviceByMac" + isScanning);
                String data = "{\"t\":\"scan\"}";
                final String TARGET_ADDRESS = broadcastHost;
                final int TARGET_PORT = devicePort;

                socketClient.send(TARGET_ADDRESS, TARGET_PORT, data);
                Thread.sleep(1000);


                DeviceBean temp = deviceMap.get(mac);
                if (temp != null) {
                    data = packBuilder.buildBindQuery(0L,temp);
                    socketClient.send( temp.getIP(), temp.getPort(), data);

                }

                Thread.sleep(1000);
                scanListener.OnScanDevice(deviceMap);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void queryBarCode(String deviceId) {
        // Queues two separate BarCodeTask instances for the same id.
        for (int i = 0; i < 2; i++) {
            Runnable barCodeTask = new BarCodeTask(this, deviceId);
            submitTask(barCodeTask);
        }
    }

    @Override
    public final void refreshDeviceList() {
        // reBindDevices blocks for about two seconds before queryStatuesAll is reached.
        if(isScanning) {
            reBindDevices();
            queryStatuesAll();
        }
    }

    @Override
    public final void reBindDeviceByLikeMac(String mac) {
        // Like reBindDeviceByMac, but it picks the first main-device entry whose mac contains the
        // given text, skipping keys that contain @. With several matches, iteration order decides
        // which single one is queried.
        if(isScanning) {
            try {
                LogUtil.d(TAG, "scan isRun reBindDeviceByLikeMac");
                String data = "{\"t\":\"scan\"}";
                final String TARGET_ADDRESS = broadcastHost;
                final int TARGET_PORT = devicePort;
                socketClient.send(TARGET_ADDRESS, TARGET_PORT, data);
                Thread.sleep(1000);
                DeviceBean temp = null;
                for (Iterator<Map.Entry<String, DeviceBean>> iterator = deviceMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, DeviceBean> entry = iterator.next();
                    if (entry.getKey().contains("@")) {
                        continue;
                    }
                    temp = entry.getValue();
                    if (temp != null && temp.getMac().contains(mac)) {

                        data = packBuilder.buildBindQuery(0L,temp
                        );
                        socketClient.send( temp.getIP(), temp.getPort(), data);
                        break;
                    }
                }
                Thread.sleep(1000);
                scanListener.OnScanDevice(deviceMap);
            }catch (Exception ex){
                LogUtil.e(TAG, ex.toString());
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void setDeviceStates(String deviceId, int state) {
        // An unknown id is ignored.
        DeviceBean device = deviceMap.get(deviceId);
        if (device != null) {
            device.setDeviceState(state);
        }
    }

    // 收集已加入家庭的主设备MAC列表
    static void queryLongList(DeviceManager manager) {
        // Collects only main-device keys marked addHome; an empty result is replaced by a single
        // fixed literal entry.
        ArrayList<String> macList = new ArrayList<>();
        for (Map.Entry<String, DeviceBean> entry : manager.deviceMap.entrySet()) {
            DeviceBean device = entry.getValue();
            if (!entry.getKey().contains("@") && device.isAddHome() && !device.getIsSubDev()) {
                macList.add(device.getMac());
            }
        }
        LogUtil.d(TAG, "QueryLongList:" + ApiClient.toJson(macList));
        if (macList.size() == 0) {
            macList.add("1234567890");
        }
    }

    // 轮询已加入家庭设备的状态，连续6次无响应则标记为离线
    static void queryDeviceStatues(DeviceManager manager, boolean keepRetryCounts) {
        // Polls devices that have both a statusJsonParameter and addHome. Each poll raises both
        // miss counters, capped at 6, unless keepRetryCounts is true, and replies reset them in
        // onStatusPack and onDevicePack. Example: a device unanswered on both LAN and TCP reaches
        // 6 on the sixth pass and is marked -1 and skipped on the seventh.
        LogUtil.d(TAG, "queryDeviceStatues count:" + manager.deviceMap.size() + "mDeviceList" + manager.deviceMap);
        for (Map.Entry<String, DeviceBean> entry : manager.deviceMap.entrySet()) {
            DeviceBean device = entry.getValue();
            String statusJsonParameter = device.getStatusJsonParameter();
            if (!TextUtils.isEmpty(statusJsonParameter) && device.isAddHome()) {
                LogUtil.i(TAG, "查询状态：" + device.getMac() + " col:" + statusJsonParameter
                        + " queryUdpCount:" + device.queryUdpCount + " queryTcpCount:" + device.queryTcpCount);
                if (device.queryTcpCount >= 6 && device.queryUdpCount >= 6) {
                    device.setDeviceState(-1);
                    continue;
                }
                manager.sendStatusQuery(device);
                if (!keepRetryCounts) {
                    device.queryTcpCount++;
                    device.queryUdpCount++;
                }
                if (device.queryTcpCount > 6) {
                    device.queryTcpCount = 6;
                }
                if (device.queryUdpCount > 6) {
                    device.queryUdpCount = 6;
                }
                try {
                    // A 150 ms pause follows each polled device, so 20 polled devices add about 3
                    // seconds to one pass. An interrupt here is only printed.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These static accessors give other code in the package read access to private fields.
     */
    static boolean isDebugEnabled(DeviceManager manager) {
        return manager.debugEnabled;
    }

    static long getLastScanTime(DeviceManager manager) {
        return manager.lastScanTime;
    }
}
