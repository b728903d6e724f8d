/*
 * Drives a BLE jump-rope device through the jump-rope protocol and turns its notifications into
 * skip records. initWorker either reports connected and scans (broadcast devices) or connects; the
 * connect path then runs onConnectState, onDiscoverServices and onDiscoverCharacteristics, which
 * enables notifications and sends the phone's time. Incoming bytes flow from onUploadData into the
 * protocol handler and then handlePacketData. Live frames update a shared _skipData and are posted
 * as unstable; a summary frame is posted as stable, clears _skipData and is acknowledged. All
 * outgoing commands go through one queue that sends a single packet at a time and advances on each
 * write result.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICSkipWorker extends ICBaseWorker {
    boolean _bStabilized;
    private ICBleProtocol _protocolHandler;
    private ICTimer _delayTimer;

    /**
     * In-progress session record: created by the first frame, updated by each live frame, and set
     * to null after a summary frame so the next session starts fresh.
     */
    ICSkipData _skipData;
    /**
     * Queue of pending write batches. _writeIndex points at the packet inside the head batch, and
     * _isWriting is true while a packet waits for its write result.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _isWriting;
    boolean _isCall;

    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";

    /**
     * Resets the queue and the protocol handler before any traffic. Broadcast devices report
     * connected at once and are only scanned; other devices continue in onConnectState after
     * connect.
     */
    public void initWorker() {
        _bStabilized = false;
        _isCall = false;
        _isWriting = false;
        _writeDatas = new ArrayList();
        _writeIndex = 0;
        // The handler buffers notification bytes until a packet is complete, so each worker keeps
        // one instance for its whole life.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRope);
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Internal commands are not tied to a settings request, so their batches carry event id 0.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas) {
        ICBleWriteDataObject writeDataObject = new ICBleWriteDataObject();
        writeDataObject.eventId = 0;
        writeDataObject.datas = datas;
        addWriteDatas(writeDataObject);
    }

    /**
     * Appends a batch and starts sending only when the queue was empty and nothing is in flight;
     * otherwise writeNext reaches the batch later. Example: with an empty queue, a 2-packet batch
     * has packet 0 written here and packet 1 written after its write result.
     */
    private void addWriteDatas(ICBleWriteDataObject data) {
        // Rejecting empty batches keeps every queued batch non-empty, which both this method and
        // writeNext rely on when they read index 0.
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(device.macAddr, "write data is empty");
            return;
        }
        Integer lastCount = _writeDatas.size();
        _writeDatas.add(data);
        if (_isWriting == false && lastCount == 0) {
            _writeIndex = 0;
            List<byte[]> writeData = _writeDatas.get(0).datas;
            _isWriting = true;
            byte[] bytes = writeData.get(_writeIndex);
            writeData(bytes, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Runs after each write result. It moves to the next packet of the head batch, removes the
     * batch once all of its packets are sent, and then starts the following batch at index 0.
     * Example: head batch of 3 packets at index 2 → index 3 ≥ 3 → batch removed → next batch's
     * packet 0 is written.
     */
    private void writeNext() {
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        _writeIndex++;
        // Cleared before the next send is chosen, so it stays true only when a packet was actually
        // issued.
        _isWriting = false;
        List<byte[]> writeData = _writeDatas.get(0).datas;
        if (_writeIndex >= writeData.size()) {
            _writeIndex = 0;
            _writeDatas.remove(0);
            if (_writeDatas.size() != 0) {
                writeData = _writeDatas.get(0).datas;
            } else {
                writeData = null;
            }
        }
        if (writeData != null) {
            _isWriting = true;
            byte[] bytes = writeData.get(_writeIndex);
            writeData(bytes, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Only Perfect packets are decoded. Each decoded map is dispatched on its package_type, and
     * the other statuses only log or wait for more bytes.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String uuid) {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> list = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> map : list
            ) {
                Integer type = (Integer) map.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list));
                // Live progress frame carrying mode, param, count_time and count; it is posted
                // with isStabilized false.
                if (type == 0xA0) {
                    int mode = (int) map.get("mode");
                    int setting = (int) map.get("param");
                    int time = (int) map.get("count_time");
                    int count = (int) map.get("count");
                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                        // The -1 start means a first frame with count 0 and time 0 does not match
                        // the duplicate check below and is still posted.
                        _skipData.skip_count = -1;
                    }
                    // A frame whose count and elapsed time both match the previous one is dropped. The
                    // return also skips any later maps in the same decoded list.
                    if (_skipData.skip_count == count && _skipData.elapsed_time == time) {
                        return;
                    }
                    // Live frames are stamped with the phone clock in epoch seconds; summary
                    // frames instead take the time field sent by the device.
                    _skipData.time = (int) (System.currentTimeMillis() / 1000);
                    // Mode values other than 1–3 leave the previous mode unchanged.
                    switch (mode) {
                        case 1:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }
                    _skipData.elapsed_time = time;
                    _skipData.skip_count = count;
                    _skipData.setting = setting;
                    _skipData.isStabilized = false;
                    // A clone is posted because _skipData itself keeps being updated by later
                    // frames.
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                } else if (type == 0xA1) {
                    int mode = (int) map.get("mode");
                    int setting = (int) map.get("setting");
                    int jumptime = (int) map.get("jumptime");
                    int time = (int) map.get("time");
                    int jump = (int) map.get("jump");
                    int avg = (int) map.get("avg");
                    int fast = (int) map.get("fast");
                    List<Integer> durations = (List<Integer>) map.get("durations");
                    // No -1 start is needed here, because the record is discarded right after this
                    // frame is posted.
                    if (_skipData == null) {
                        _skipData = new ICSkipData();
                    }
                    _skipData.time = time;
                    _skipData.isStabilized = true;
                    switch (mode) {
                        case 1:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            _skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }
                    // Example: durations [30, 50, 20, 40] gives two entries, (30, 50) and (20,
                    // 40).
                    List<ICSkipFreqData> freqs = new ArrayList<>();
                    // durations holds (duration, skip_count) pairs
                    for (int i = 0; i < durations.size(); i += 2) {
                        ICSkipFreqData data = new ICSkipFreqData();
                        data.duration = durations.get(i);
                        data.skip_count = durations.get(i + 1);
                        freqs.add(data);
                    }
                    _skipData.freqs = freqs;
                    _skipData.avg_freq = avg;
                    _skipData.fastest_freq = fast;
                    _skipData.elapsed_time = jumptime;
                    _skipData.skip_count = jump;
                    _skipData.setting = setting;
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _skipData.clone());
                    // Clearing the record makes the next live frame open a new session and restart
                    // the duplicate check.
                    _skipData = null;
                    // Acknowledges the summary with a 0xC2 command whose cmd value 161 equals
                    // 0xA1, the summary's package type.
                    writeResp();
                }
            }
            // A Perfect packet that decodes to no maps is logged with its raw bytes in hex.
            if (list.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // incomplete packet, nothing to do yet
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Sends the phone time in epoch seconds and the default zone's raw UTC offset in seconds,
     * which excludes daylight saving. Example: UTC+8 gives 28800.
     */
    private void updateInfo(int mode, int param) {
        int time = (int) (System.currentTimeMillis() / 1000);
        int zone = TimeZone.getDefault().getRawOffset() / 1000;
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", 0x60);
        map.put("time", time);
        map.put("mode", mode);
        map.put("param", param);
        map.put("utc_offset", zone);
        List<byte[]> writeData = _protocolHandler.encodeData(map, 0xC0);
        if (writeData != null && writeData.size() > 0) {
            addWriteDatasNoEventId(writeData);
        }
    }

    /**
     * Builds a 0xC1 command with ota_flag 1 and queues it like every other command.
     */
    private void enterOTA() {
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", 0x60);
        map.put("ota_flag", 1);
        List<byte[]> writeData = _protocolHandler.encodeData(map, 0xC1);
        if (writeData != null && writeData.size() > 0) {
            addWriteDatasNoEventId(writeData);
        }
    }

    private void writeResp() {
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", 0x60);
        map.put("type", 0);
        map.put("cmd", 161);
        List<byte[]> writeData = _protocolHandler.encodeData(map, 0xC2);
        if (writeData != null && writeData.size() > 0) {
            addWriteDatasNoEventId(writeData);
        }
    }

    /**
     * Any Bluetooth adapter state change ends the worker.
     */
    public void onBleStateChange(ICConstant.ICBleState state) {
        postWorkerOver();
    }

    /**
     * A connected state moves on to service discovery. Any other state stops the timer, ends the
     * worker and reports a disconnect.
     */
    public void onConnectState(ICConstant.ICDeviceConnectState connectState, Exception error) {
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    public void onDiscoverServices(List<String> serviceUUIDs, Exception error) {
        // The discovered list is not checked; characteristics of SERVICE_UUID are always
        // requested.
        discoverCharacteristics(SERVICE_UUID);
    }

    public void onDiscoverCharacteristics(String serviceUUID, List<ICBleCharacteristicModel> characteristics, Exception error) {
        // Setup runs only when the callback is for this worker's service.
        if (serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel model : characteristics
            ) {
                if (model.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID)) {
                    if ((model.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }
            // Notifications are enabled before the first command so the device's replies are
            // received. The 100 ms sleep blocks the callback thread before the time sync is
            // queued.
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The initial sync sends mode 0 and param 0, together with the current time and
            // offset.
            updateInfo(0, 0);
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    public void onUploadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        // Data from other services is ignored; chunks accumulate in the protocol handler, which
        // reports the packet status.
        if (!serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            return;
        }
        ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
        handlePacketData(packetData, characteristic.characteristic);
    }

    public void onUpdateUserInfo(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(newUserInfo, oldUserInfo);
    }

    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode type, Object value) {
        // Broadcast devices are never connected and cannot receive commands, so every setting
        // request is answered as not supported.
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> map = (Map<String, Object>) value;
            ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode) map.get("mode");
            int setting = (int) map.get("setting");
            // The enum's declaration index is what gets sent, so reordering ICSkipMode changes the
            // value written to the device.
            updateInfo(mode.ordinal(), setting);
        }
    }

    public void onWriteResult(String sUUID, ICBleCharacteristicModel characteristic, Exception error) {
        // Every write result advances the queue, including failed ones, because the error is not
        // checked.
        writeNext();
    }

    /**
     * Broadcast workers set bStop, stop scanning and end the worker. Connected workers first turn
     * notifications off, only when in the connected state, and then use the base stop.
     */
    public void stop() {
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.bStop = true;

            this.stopScan();

            this.postWorkerOver();
        } else {
            if (this.state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            }
            super.stop();
        }
    }
}
