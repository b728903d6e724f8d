/*
 * Plain data record of sleep-monitor values with public mutable fields, filled in by one of two
 * constructors.
 */
package com.norveto.monitor.util;

public class SleepStatus {
	public int snoringFlag;
	public int heartRate;
	/**
	 * sleepStatus and sleep_Status, startTime and start_Time, and timestamp and timeStamp are
	 * separate fields, each set from its own argument.
	 */
	public int sleepStatus;
	public int movementStatus;
	public int breathRate;
	public long startTime;
	public String start_Time;
	public String current_Min;
	public String date;
	public int sleep_Status;
	public long startMin;
	public long timestamp;
	public int dataIndex;
	public int snoCount;
	public String timeStamp;

	/**
	 * Sets every field, including snoCount and timeStamp.
	 */
	public SleepStatus(int snoringFlag, int heartRate, int sleepStatus, int movementStatus,
					   int breathRate, long startTime, long startMin, String start_Time,
					   String current_Min, String date,
					   int sleep_Status, long timestamp, int dataIndex,int snoCount,String timeStamp) {
		this.snoringFlag = snoringFlag;
		this.heartRate = heartRate;
		this.sleepStatus = sleepStatus;
		this.movementStatus = movementStatus;
		this.breathRate = breathRate;
		this.startTime = startTime;
		this.start_Time = start_Time;
		this.current_Min = current_Min;
		this.date = date;
		this.sleep_Status = sleep_Status;
		this.startMin = startMin;
		this.timestamp = timestamp;
		this.dataIndex = dataIndex;
		this.snoCount = snoCount;
		this.timeStamp = timeStamp;
	}

	/**
	 * This constructor takes timeStamp before current_Min, unlike the first one, so a call written
	 * for one order puts strings in the wrong fields if it reaches the other. snoCount stays 0.
	 */
	public SleepStatus(int snoringFlag, int heartRate, int sleepStatus, int movementStatus,
					   int breathRate, long startTime, long startMin, String start_Time,
					   String timeStamp, String current_Min, String date,
					   int sleep_Status, long timestamp, int dataIndex) {
		this.snoringFlag = snoringFlag;
		this.heartRate = heartRate;
		this.sleepStatus = sleepStatus;
		this.movementStatus = movementStatus;
		this.breathRate = breathRate;
		this.startTime = startTime;
		this.start_Time = start_Time;
		this.current_Min = current_Min;
		this.date = date;
		this.sleep_Status = sleep_Status;
		this.startMin = startMin;
		this.timestamp = timestamp;
		this.dataIndex = dataIndex;
	}

}
