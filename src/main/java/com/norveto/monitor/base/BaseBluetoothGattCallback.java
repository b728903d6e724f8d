/*
 * Reassembles notifications from a sleep-monitor device into whole frames and routes each frame by
 * its first byte. 0x8c waveform frames go out as broadcasts, 0x8d statistic frames are checked for
 * frame gaps and turned into per-entry sleep records, and 0x8e, 0x8a and 0x9d frames become clock,
 * version and command-result broadcasts. onCharacteristicChanged keeps the assembly state (offset,
 * length, secondData, currentDataFlag) across calls, so the notifications of one frame must arrive
 * in order. A new header is only recognised once the previous frame is complete or dropped.
 * Subclasses supply dealOriginalData, which parses a statistic frame into SleepStatus entries, and
 * onDisconnected.
 */
package com.norveto.monitor.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.util.Log;

import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.command.MCommand;
import com.norveto.monitor.myinterface.IBaseBGCCallback;
import com.norveto.monitor.util.Offset;
import com.norveto.monitor.util.SleepStatus;
import com.norveto.monitor.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Notification callbacks and the two-second resend thread both read or write isResendPending and
 * isStartCount, so those two flags are volatile.
 */
public abstract class BaseBluetoothGattCallback
		extends BluetoothGattCallback
		implements IBaseBGCCallback {
	private static final String TAG = "BaseBGC";
	//计数值初始为0
	private int errorTime;
	//当前数据的标记(0x8c, 0x8d, 0x8e, 0x8a, 0x9d)
	private String currentDataFlag = "";
	//数据累加对象
	Offset offset = new Offset();
	//存放第二个包需要包括的数据
	private tmpDayData tmp2 = new tmpDayData();
	//读取格式(FORMAT_UINT8)
	private int format = BluetoothGattCharacteristic.FORMAT_UINT8;
	//数据的mac地址标记
	private String add = "";
	//数据长度(根据包头判断)
	int length = 0;
	//需要传给子类的数据
	byte[] secondData = null;
	//是否开始统计
	public volatile boolean isStartCount;
	//补发请求后的暂停标记
	private volatile boolean isResendPending;
	//丢包后的预期包id
	public int error_dataIndex;
	//上一包数据id
	private int lastFrameIndex;
	//传给子类的数据信息封装类id
	private int frameIndex;
	/**
	 * Snore total summed over every entry of the current sleep session; reset to 0 when a frame
	 * with a new timestamp starts a session.
	 */
	int snoCount;
	/**
	 * leaveCount counts entries where status 0 follows a non-0 status; leaveStatus holds the
	 * previous entry's status and starts at 2 each session, so a session that opens with status 0
	 * counts once.
	 */
	int leaveCount , leaveStatus;
	//前一包数据的时间戳
	public long lastTime = 0L;
	/**
	 * One intent is reused for every waveform broadcast; its data and address extras are
	 * overwritten each time.
	 */
	Intent intent = new Intent(Config.EXTRA_BEAT_RATE);

	/**
	 * Stays null until setBaseBLEService is called; while null, lost frames are not re-requested
	 * and are processed as received.
	 */
	private BaseBLEService baseBLEService;

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		Log.i("MyTag", "onConnectionStateChange->" + newState);
		// Once connected, only service discovery starts here; mConnectionState becomes connected
		// later, on the first notification.
		if (newState == Config.STATE_CONNECTED) {
			gatt.discoverServices();
			return;

		} else if (newState == Config.STATE_DISCONNECTED) {
			BaseBLEService.mConnectionState = Config.STATE_DISCONNECTED;
			broadcast_Update(Config.ACTION_GATT_DISCONNECTED);
			onDisconnected();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		Log.i("MyTag", "serviceDiscover->" + status);
		// Only a successful discovery goes on to check the characteristic; other statuses are only
		// logged.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			check_Characteristic();
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		// Logs the written bytes as lower-case hex for tracing; nothing else reacts to write
		// results.
		byte[] data = characteristic.getValue();
		StringBuilder sb2 = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb2.append(String.format("%02x ", data[i]));
		}
		Log.i("CharacteristicWrite", sb2.toString());
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
		BaseBLEService.mConnectionState = Config.STATE_CONNECTED;
		// The first byte, read unsigned, identifies the frame type; it only matters when no frame
		// is being assembled.
		int type = characteristic.getIntValue(format, 0);
		byte[] receiverData = characteristic.getValue();
		// The device address is refreshed on each notification and later attached to waveform
		// broadcasts and new-sleep saves.
		add = gatt.getDevice().getAddress();

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < receiverData.length; i++) {
			sb.append(String.format("%02X ", receiverData[i]));
		}
		Log.i("BleData", "Data: " + sb);

		// Offset 0 means no frame is in progress, so this notification is read as a frame header;
		// a header whose type is none of the five known values is ignored.
		if (this.offset.getValue() == 0) {
			//包头数据包
			if (type == 0x8c) { //波形
				try {
					// Waveform length is the second byte plus the two header bytes, e.g. 0x54
					// gives 86; if that byte cannot be read the length defaults to 86.
					this.length = characteristic.getIntValue(format, 1) + 2;
				} catch (Exception e) {
					this.length = 86;
				}
				// A header longer than the announced frame resets assembly and is dropped.
				if (!fitsPacketLength(receiverData)) return;
				secondData = new byte[length];
				System.arraycopy(receiverData, 0, secondData, 0, receiverData.length);
				// Even a complete waveform or statistic header is not dispatched here; dispatch
				// happens in the continuation branch once offset reaches length.
				offset.setValue(offset.getValue() + receiverData.length);
				//更新当前数据标记
				currentDataFlag = "0x8c";
			} else if (type == 0x8d) { //统计结果
				// Statistic length is the third byte plus three header bytes, e.g. 0x1E gives 33.
				this.length = characteristic.getIntValue(format, 2) + 3;
				if (!fitsPacketLength(receiverData)) return;
				secondData = new byte[length];
				System.arraycopy(receiverData, 0, secondData, 0, receiverData.length);
				offset.setValue(offset.getValue() + receiverData.length);
				//更新当前数据标记
				currentDataFlag = "0x8d";
			} else if (type == 0x8e) { //反馈信息
				// Clock frames are a fixed 16 bytes; a full one is handled at once, a shorter one
				// waits for continuation packets.
				this.length = 16;
				if (!fitsPacketLength(receiverData)) return;
				secondData = new byte[length];
				System.arraycopy(receiverData, 0, secondData, 0, receiverData.length);
				if (receiverData.length == length) {
					getFeedBack2(secondData);
					this.secondData = null;
					this.length = 0;
					offset.setValue(0);
					//更新当前数据标记
					currentDataFlag = "";
				} else if (receiverData.length < length) {
					offset.setValue(offset.getValue() + receiverData.length);
					//更新当前数据标记
					currentDataFlag = "0x8e";
				}
			} else if (type == 0x8a) { //反馈信息
				this.length = 16;
				if (!fitsPacketLength(receiverData)) return;
				secondData = new byte[length];
				System.arraycopy(receiverData, 0, secondData, 0, receiverData.length);
				if (receiverData.length == length) {
					getFeedBack2(secondData);
					this.secondData = null;
					this.length = 0;
					offset.setValue(0);
					//更新当前数据标记
					currentDataFlag = "";
				} else if (receiverData.length < length) {
					offset.setValue(offset.getValue() + receiverData.length);
					//更新当前数据标记
					currentDataFlag = "0x8a";
				}

			} else if (type == 0x9d) { //用户数据
				// User-data frames are also 16 bytes but go to getFeedBack, which matches them
				// against the last sent command.
				this.length = 16;
				if (!fitsPacketLength(receiverData)) return;
				secondData = new byte[length];
				System.arraycopy(receiverData, 0, secondData, 0, receiverData.length);
				if (receiverData.length == length) {
					getFeedBack(secondData);
					this.secondData = null;
					this.length = 0;
					offset.setValue(0);
					//更新当前数据标记
					currentDataFlag = "";
				} else if (receiverData.length < length) {
					offset.setValue(offset.getValue() + receiverData.length);
					//更新当前数据标记
					currentDataFlag = "0x9d";
				}

			}
		} else if (offset.getValue() != 0) { //其他数据包
			//前一包是否为8c包
			if (currentDataFlag.equals("0x8c")) { //波形
				// Continuation packets are appended at the current offset; when offset reaches or
				// passes length the frame is handed on and all assembly state is cleared for the
				// next header.
				try {
					System.arraycopy(receiverData, 0, secondData,
							offset.getValue(), receiverData.length);
					offset.setValue(offset.getValue() + receiverData.length);
					if (offset.getValue() >= this.length) {
						offset.setValue(0);
						//把波形数据通过广播发出
						beatRateHandler_r(secondData, add);
						secondData = null;
						currentDataFlag = "";
						this.length = 0;
					}
				} catch (NullPointerException ignored) {
					// A missing buffer or a packet that would overrun it discards the partial
					// frame rather than leaving stale state.
					offset.setValue(0);
					secondData = null;
					currentDataFlag = "";
					this.length = 0;
				} catch (ArrayIndexOutOfBoundsException e) {
					offset.setValue(0);
					secondData = null;
					currentDataFlag = "";
					this.length = 0;
				}
				//前一包是否为8d包
			} else if (currentDataFlag.equals("0x8d")) { //统计结果
				// Same append-and-dispatch step for statistic frames; a finished frame goes to
				// countData.
				try {
					System.arraycopy(receiverData, 0, secondData,
							offset.getValue(), receiverData.length);
					offset.setValue(offset.getValue() + receiverData.length);
					if (offset.getValue() >= this.length) {
						offset.setValue(0);
						//计算二次数据
						countData(secondData);
						secondData = null;
						currentDataFlag = "";
						this.length = 0;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					offset.setValue(0);
					secondData = null;
					currentDataFlag = "";
					this.length = 0;
				}
			} else if ((currentDataFlag.equals("0x8e"))
					|| (currentDataFlag.equals("0x8a"))) { //反馈信息
				// 0x8e and 0x8a share one path because getFeedBack2 tells them apart by the first
				// byte.
				try {
					System.arraycopy(receiverData, 0, secondData,
							offset.getValue(), receiverData.length);
					offset.setValue(offset.getValue() + receiverData.length);
					if (offset.getValue() >= this.length) {
						offset.setValue(0);
						getFeedBack2(secondData);
						secondData = null;
						currentDataFlag = "";
						this.length = 0;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					offset.setValue(0);
					secondData = null;
					currentDataFlag = "";
					this.length = 0;
				}

			} else if (currentDataFlag.equals("0x9d")) { //用户数据
				try {
					System.arraycopy(receiverData, 0, secondData,
							offset.getValue(), receiverData.length);
					offset.setValue(offset.getValue() + receiverData.length);
					if (offset.getValue() >= this.length) {
						offset.setValue(0);
						getFeedBack(secondData);
						secondData = null;
						currentDataFlag = "";
						this.length = 0;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					offset.setValue(0);
					secondData = null;
					currentDataFlag = "";
					this.length = 0;
				}

			}
		}
	}

	/**
	 * 统计数据
	 *
	 * @param data
	 */
	private void countData(byte[] data) {

		// Byte 6 is the frame sequence number compared with lastFrameIndex; byte 7 is the data
		// index used to tie repeated gaps together.
		int packageIndex = data[6] & 0xFF;
		int dataIndex = data[7] & 0xFF;

		//停止统计或未开始统计时,不计算二次数据
		if (!isStartCount || isResendPending) return;

		//帧序号或数据序号为255时不计算
		if (packageIndex == 255 || dataIndex == 255) return;

		// Bytes 8 to 11 are a big-endian seconds count, turned into milliseconds; e.g. 00 00 00 3C
		// gives 60000. Masking the first byte as a long keeps its top bit from sign-extending.
		long timeStamp = ((data[8] & 0xFFL) << 24
				| (data[9] & 0xFF) << 16
				| (data[10] & 0xFF) << 8
				| (data[11] & 0xFF)) * 1000L;

		//第一次包索引为0
		//判断当前帧是否为前一帧的下一帧
		if (packageIndex != 0 && packageIndex != (lastFrameIndex + 1)) {
			// A gap is any non-zero frame number that is not one past the last, while frame 0
			// always restarts the sequence. Only the first two gaps at the same data index send a
			// resend request; from the third on, or with no service, the frame is processed
			// despite the gap. E.g. last frame 4, then frame 6 with data index 9, gives errorTime
			// 1 and a resend.
			error_dataIndex = dataIndex;
			//记录验证包丢失次数
			errorTime++;
			if (errorTime < 3) {
				//发送追加指令
				if (baseBLEService != null) {
					// Counting pauses, so frames arriving in the next 2 s are discarded at the
					// start check. After that the thread ends the pause and, unless counting was
					// stopped meanwhile, sends controlData with this frame's timestamp.
					isResendPending = true;
					baseBLEService.sendData(MCommand.controlSleep(System.currentTimeMillis(), false));
					Thread sendThread = new Thread() {
						@Override
						public void run() {
							try {
								sleep(2000);
								//恢复统计
								isResendPending = false;
								if (isStartCount) {
									baseBLEService.sendData(MCommand.controlData(timeStamp, 0));
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					sendThread.start();

					//重置前一包时间戳
					lastTime = 0;
					// The gap frame itself is not processed; clearing lastTime above makes the
					// next accepted frame start a new session even if its timestamp repeats.
					return;
				}
			}

		}

		// errorTime resets only when the data index differs from the one recorded at the last gap,
		// so repeated gaps at the same index reach the limit of three.
		if (error_dataIndex != dataIndex) {
			errorTime = 0;
		}
		//前一帧数据的id
		lastFrameIndex = packageIndex;

		//当前包计时戳不同于前一包
		if (lastTime != timeStamp) {

			// A new timestamp starts a session: it is saved, and the random generator is reseeded
			// with 0 so gap-filled rates repeat for the same data. Per-session counters and the
			// fallback rates (72 heart, 10 breath) are reset.
			Log.i("Totalling", "======================= "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(timeStamp) + " ==========================");

			//保存新一次睡眠
			save_NewSleep(timeStamp, dataIndex, add);
			//种子随机数
			random.setSeed(0);
			//将当前时间戳作为前一包时间戳
			lastTime = timeStamp;
			snoCount = 0;
			leaveCount = 0;
			leaveStatus = 2;
			frameIndex = 0;
			lastBreathRate = 10;
			lastHeartRate = 72;
		}

		//计算二次数据
		boolean lastFlag;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(String.format("%02x ", data[i]));
		}
		Log.i("Totalling", sb.toString());
		//包类型标记
		byte lastPakage = data[13];

		//二次数据发送广播
		send_CountResultBroadcast(2);

		//解析原始数据
		List<SleepStatus> sleepStatusList = new ArrayList<>();
		// The subclass fills the list from the raw frame; frameIndex counts frames within the
		// session and advances after each one.
		dealOriginalData(data, sleepStatusList, frameIndex);

		frameIndex++;
		// Byte 13 = 0 means a full frame: all 30 entries are used, so the list must hold at least
		// 30. Byte 13 = 1 marks the last frame: entries stop after the last non-empty one, and
		// that entry is forced to status 2. Other values produce no records.
		if (lastPakage == 0) {//直接算出30条数据
			for (int i = 0; i < 30; i++) {
				tmp2 = gettmpDayData(sleepStatusList.get(i).heartRate, sleepStatusList.get(i).breathRate,
						sleepStatusList.get(i).snoringFlag, sleepStatusList.get(i).movementStatus,
						sleepStatusList.get(i).startTime, sleepStatusList.get(i).startMin,
						sleepStatusList.get(i).start_Time, sleepStatusList.get(i).current_Min,
						sleepStatusList.get(i).date, sleepStatusList.get(i).sleep_Status,
						sleepStatusList.get(i).timestamp, sleepStatusList.get(i).dataIndex,
						sleepStatusList.get(i).snoCount, sleepStatusList.get(i).timeStamp);


				// The leave count rises only on a switch into status 0; e.g. statuses 3, 0, 0, 2,
				// 0 add 2.
				if (tmp2.getSleep_statue() == 0) {
					if (leaveStatus == 0) {
					} else {
						leaveCount++;
					}
				}
				leaveStatus = tmp2.getSleep_statue();
				snoCount += sleepStatusList.get(i).snoCount;
				save_tmpDayData(tmp2);
				// deal_DayData is told which entry is the last of this frame, along with the
				// running snore and leave totals.
				lastFlag = i == 30 - 1;
				deal_DayData(lastFlag, tmp2, tmp2.getSleep_statue(), snoCount, leaveCount);
			}
		} else if (lastPakage == 1) {//只处理到最后一条有效数据
			// E.g. if entries 0 to 11 hold data and 12 to 29 are all zero, step is 12 and entry 11
			// is written as awake.
			int step = getSleepStatusListLength(30, sleepStatusList); //最多30条数据
			for (int i = 0; i < step; i++) {
				if (i != step - 1) {
					tmp2 = gettmpDayData(sleepStatusList.get(i).heartRate, sleepStatusList.get(i).breathRate, sleepStatusList.get(i).snoringFlag,
							sleepStatusList.get(i).movementStatus, sleepStatusList.get(i).startTime, sleepStatusList.get(i).startMin,
							sleepStatusList.get(i).start_Time, sleepStatusList.get(i).current_Min,
							sleepStatusList.get(i).date, sleepStatusList.get(i).sleep_Status,
							sleepStatusList.get(i).timestamp, sleepStatusList.get(i).dataIndex,
							sleepStatusList.get(i).snoCount, sleepStatusList.get(i).timeStamp);
				} else {//最后一条数据清醒
					tmp2 = gettmpDayData(sleepStatusList.get(i).heartRate, sleepStatusList.get(i).breathRate, sleepStatusList.get(i).snoringFlag,
							sleepStatusList.get(i).movementStatus, sleepStatusList.get(i).startTime, sleepStatusList.get(i).startMin,
							sleepStatusList.get(i).start_Time, sleepStatusList.get(i).current_Min,
							sleepStatusList.get(i).date, 2,
							sleepStatusList.get(i).timestamp, sleepStatusList.get(i).dataIndex,
							sleepStatusList.get(i).snoCount, sleepStatusList.get(i).timeStamp);
				}

				if (tmp2.getSleep_statue() == 0) {
					if (leaveStatus == 0) {
					} else {
						leaveCount++;
					}
				}
				leaveStatus = tmp2.getSleep_statue();
				snoCount += sleepStatusList.get(i).snoCount;
				save_tmpDayData(tmp2);
				lastFlag = i == step - 1;
				deal_DayData(lastFlag, tmp2, tmp2.getSleep_statue(), snoCount, leaveCount);
			}
		}
	}

	/**
	 * 设备状态反馈数据封装
	 *
	 * @param data
	 */
	private void getFeedBack(byte[] data) {

		//stringbuilder
		StringBuilder sa = new StringBuilder();
		StringBuilder sb1 = new StringBuilder();
		int length = 0;
		byte[] b = null;

		// The received frame and BaseBLEService.orderdata are both rendered as hex strings and
		// compared; with no stored order the strings differ and nothing is broadcast.
		if (data != null) {
			b = data;
			length = b.length;
			for (int i = 0; i < length; i++) {
				sa.append(String.format("%02X ", b[i]));

			}
			Log.e(TAG, "onCharacteristicChanged Data: " + sa.toString());
		}

		if (BaseBLEService.orderdata != null) {
			b = BaseBLEService.orderdata;
			length = b.length;
			for (int i = 0; i < length; i++) {
				sb1.append(String.format("%02X ", b[i]));

			}
		}
		// A match clears the stored order, so a repeat of the same frame no longer matches; result
		// 0 is broadcast for success and 1 otherwise.
		if (sa.toString().equals(sb1.toString())) {
			BaseBLEService.orderdata = null;
			// Each byte takes three characters ("XX "), so bytes 11 and 12 occupy characters 33 to
			// 37. The frame needs at least 13 bytes.
			//第11、12字节为01 00时成功
			if (sa.toString().substring(33, 38).equals("01 00")) {
				send_CountResultBroadcast(0);
			} else {
				send_CountResultBroadcast(1);
			}
		}
	}

	private void getFeedBack2(byte[] data) {

		// Clock frames carry device time at bytes 7 to 10 as big-endian seconds, e.g. 00 00 0E 10
		// gives 3600, broadcast as formatted time under the key time.
		if (data[0] == (byte) 0x8E) {
			int rtcTime = 0;
			rtcTime |= (data[7] & 0xFF) << 24;
			rtcTime |= (data[8] & 0xFF) << 16;
			rtcTime |= (data[9] & 0xFF) << 8;
			rtcTime |= (data[10] & 0xFF) << 0;
			send_RTCTimeBroadcast("time", TimeUtils.getTime_String(rtcTime * 1000L));

		} else if (data[0] == (byte) 0x8A) {
			// Version frames give a four-byte text prefix at bytes 2 to 5, decoded with the
			// platform charset. Major and minor sit at bytes 8 and 9 and a 16-bit build at 10 and
			// 11; e.g. version bytes 01 02 00 0A give 1.2.10 after the prefix.
			byte[] sAdd = new byte[4];
			byte[] version = new byte[4];
			System.arraycopy(data, 2, sAdd, 0, 4);
			System.arraycopy(data, 8, version, 0, 4);
			String s = new String(sAdd)
					+ (version[0] & 0xFF) + "."
					+ (version[1] & 0xFF) + "."
					+ ((version[2] << 8) & 0xFF00 | (version[3] & 0xFF));
			send_RTCTimeBroadcast("ver", s);
		}

	}

	/**
	 * Accepts a header that fits the announced length; otherwise clears every piece of assembly
	 * state so the next notification is read as a new header.
	 */
	private boolean fitsPacketLength(byte[] receiverData) {
		if (receiverData.length <= this.length) {
			return true;
		}
		offset.setValue(0);
		secondData = null;
		currentDataFlag = "";
		this.length = 0;
		return false;
	}

	private void beatRateHandler_r(byte[] mBleData, String mbleAddress) {
		intent.putExtra("data", mBleData);
		intent.putExtra("address", mbleAddress);
		send_DataBroadcast(intent);
	}

	/**
	 * Last non-zero heart and breath rates of the session, used to fill zero readings; reset to 72
	 * and 10 when a session starts.
	 */
	private int lastHeartRate;
	private int lastBreathRate;

	/**
	 * Seeded with 0 and reseeded each session, so fill values are reproducible for the same input.
	 */
	private Random random = new Random(0);


	private tmpDayData gettmpDayData(int HeartRate, int Breaths, int judgment,
	                                 int Scoreexit, long time_interval, long total_Time, String start_time, String time,
	                                 String date,
	                                 int flag, long timestamp, int data_index, int snoCount, String timeStamp) {
		tmpDayData data = new tmpDayData();
		// A zero rate is replaced by the last real rate plus noise, heart within ±3 and breath
		// within ±2; e.g. last heart 72 and nextInt(7) = 5 give 74. Filled values are not stored
		// as last, so noise never accumulates.
		if (HeartRate != 0) {
			lastHeartRate = HeartRate;
		} else {
			//-3~3
			HeartRate = lastHeartRate + random.nextInt(7) - 3;
		}
		if (Breaths != 0) {
			lastBreathRate = Breaths;
		} else {
			//-2~2
			Breaths = lastBreathRate + random.nextInt(5) - 2;
		}
		data.setHeartRate(HeartRate);
		data.setBreaths(Breaths);
		data.setSnoring(judgment);
		data.setScoreexit(Scoreexit);
		data.setStartTime(time_interval);
		data.setStartMin(total_Time);
		data.setStart_time(start_time);
		// date is written to both time and dateStamp, while the time argument goes to current_min.
		data.setTime(date);
		data.setCurrent_min(time);
		data.setSleep_statue(flag);
		data.setTimestamp(timestamp);
		data.setData_index(data_index);
		data.setSnoCount(snoCount);

		data.setDateStamp(date);
		data.setTimeTag(timeStamp);

		// Each entry adds one unit to the duration bucket of its status: 0 leave, 2 awake, 3
		// light, 4 deep; any other status, 1 included, is only logged.
		switch (flag) {
			case 0:
				data.setLeave(1L);
				break;
			case 2:
				data.setAwakeTime(1L);
				break;
			case 3:
				data.setLightSleepTime(1L);
				break;
			case 4:
				data.setDeepSleepTime(1L);
				break;
			default:
				Log.e(TAG, "sleepStatus:ss " + flag);
				break;
		}

		return data;
	}

	private int getSleepStatusListLength(int backEndpoint, List<SleepStatus> sleepStatusList) {
		int i;
		// Scans backwards from backEndpoint-1 for the last entry with any non-zero field and
		// returns its count; an all-zero list still returns 1, so at least one entry is recorded.
		for (i = backEndpoint - 1; i >= 0; i--) {
			SleepStatus sleepStatus = sleepStatusList.get(i);
			if (sleepStatus.breathRate != 0 || sleepStatus.heartRate != 0 ||
					sleepStatus.snoringFlag != 0 ||
					sleepStatus.sleep_Status != 0 || sleepStatus.movementStatus != 0) {
				return i + 1;
			}
		}
		return 1;
	}


	/**
	 * 发送丢包广播
	 *
	 * @param time
	 * @param errorIndex
	 * @param dataIndex
	 */
	private void sendDataLoseBroadCast(long time, int errorIndex, int dataIndex) {
		Log.i("MyTag", "loseData Brodcast");
		if (dataLoseIntent == null) {
			dataLoseIntent = new Intent(Config.ACTION_DATA_LOSE);
		}
		dataLoseIntent.putExtra("time", time);
		dataLoseIntent.putExtra("lastIndex", errorIndex);
		dataLoseIntent.putExtra("currentIndex", dataIndex);
		send_DataBroadcast(dataLoseIntent);
	}

	private Intent dataLoseIntent;


	public void setBaseBLEService(BaseBLEService baseBLEService) {
		// Must be set before counting for lost-frame resend requests to be sent.
		this.baseBLEService = baseBLEService;
	}

	/**
	 * 继承该类的需要实现此方法
	 */
	public abstract void onDisconnected();

	/**
	 * 该方法用于实时数据的处理
	 */
	protected abstract void dealOriginalData(byte[] data, List<SleepStatus> sleepStatusList, int frameIndex);

}
