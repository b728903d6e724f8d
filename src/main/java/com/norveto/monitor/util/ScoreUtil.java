/*
 * Computes a sleep score out of 100 for a DayData record by adding four banded parts. The parts
 * are total recorded time (up to 30), the count of stored records before sleep onset (up to 20),
 * the share of the total spent in deep or light sleep (up to 40) and score exits per hour (up to
 * 10). getScore writes the sum into the record. Each getXX_S method recomputes one part alone with
 * the same bands, and getRS_S, like getScore, queries the database through getIntoSleep.
 */
package com.norveto.monitor.util;

import android.util.Log;

import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.db.DatabaseManager;

import java.util.List;

public class ScoreUtil {
	
	/**
	 * Example: awake 30, deep 120, light 300 and leave 0 give zsc 450 and xl 420*100/450 = 93.
	 * zsc/60 = 7 earns 30 and 93 earns 40, so with a short onset and few exits the total is 100.
	 */
	public static void getScore(DayData data){
		if(data == null){
			//当天是  未佩戴  的情况，直接return，这个时候是没数据的
			return;
		}
		
		//先统计出入睡时长的min
		int rs = getIntoSleep(data.getTimeStamp());
		
		//再统计总时长
		int zsc = (int) (data.getAwakeTime() + data.getDeepSleepTime() + data.getLightSleepTime() + data.getLeaveTime());
		
		//再统计睡眠率
		int xl = zsc > 0 ? ((int)data.getDeepSleepTime() + (int)data.getLightSleepTime())*100/zsc : 0;
		
        //再统计   躯干翻转 图表显示次数
        int td_count = data.getScoreexit();
        // Exits are divided by hours as a float. With 45 exits over 450 minutes, n is 7.5 and
        // td_count becomes 6. When zsc is 0, the raw count is kept.
        float n = zsc / 60.0f;
        if (n > 0) 
            td_count = (int)(td_count / n);
		
		//再计算总分
		int s = countScore(zsc/60,rs,xl,td_count);
		
		data.setTotalScore(s);
	}
	
	/**
	 * Fetches the tmpDayData rows for that timestamp and returns how many come before the first
	 * one with lightSleepTime 1. If no row has it, all rows are counted, and a null timestamp or
	 * no rows gives 0.
	 */
	public static int getIntoSleep(String timeStamp){
		int rs = 0;
		
		if(timeStamp != null && timeStamp != ""){
			List<tmpDayData> odd = DatabaseManager.findAll(tmpDayData.class, "timestamp", "=", timeStamp);
			
			for(int i=0;odd!=null&&i<odd.size();i++){
				if(odd.get(i).lightSleepTime == 1){
					return rs;
				}else{
					rs += 1;
				}
			}
		}
		
		return rs;
	}
	
	/**
	 * zsc arrives here in whole hours because the caller divides by 60. Each part maps to a fixed
	 * band score, so the sum ranges from 15 (0+8+5+2) to 100 (30+20+40+10).
	 */
	private static int countScore(int zsc,int rs,float xl,int td_count){
		int s = 0;
		int zsc_s = 0;
		int xl_s = 0;
		int rs_s = 0;
		int td_s = 0;
		
		Log.i("MyTag", "zsc:" + zsc+", rs:" + rs+", xl:"+xl);
		
		if(zsc >= 7 ) {
			zsc_s = 30;
		}else if(zsc >= 5 ){
			zsc_s = 25;
		}else if(zsc >= 3 ){
			zsc_s = 20;
		}else if(zsc >= 1 ){
			zsc_s = 15;
		}else{
			zsc_s = 0;
		}
		
		if(rs < 15) {
			rs_s = 20;
		}else if(rs < 30){
			rs_s = 18;
		}else if(rs < 40 ){
			rs_s = 16;
		}else if(rs < 60 ){
			rs_s = 14;
		}else{
			rs_s = 8;
		}
		
		if(xl > 84) {
			xl_s = 40;
		}else if(xl > 74 ){
			xl_s = 34;
		}else if(xl > 64 ){
			xl_s = 30;
		}else if(xl > 30 ){
			xl_s = 25;
		}else{
			xl_s = 5;
		}
		
		if(td_count < 10 ){
			td_s = 10 ;
		}else if(td_count < 12 ) {
			td_s = 8 ;
		}else if(td_count < 15 ){
			td_s = 6;
		}else if(td_count < 17){
			td_s = 4;
		}else{
			td_s = 2;
		}
		
		s = zsc_s + rs_s + xl_s + td_s;
		
		Log.i("MyTag", "s:"+s+", zsc_score:" + zsc_s+", rs_score:"+rs_s+", xl_score:"+xl_s+", td_score:"+td_s);
		return s;
	}
	
	
	/***************记录******************/
	
	public static int getZSC_S(DayData data){
		int s = 0;
		
		int zsc = (int) ((data.getAwakeTime() + data.getDeepSleepTime() + data.getLightSleepTime() + data.getLeaveTime())/60);
		
		if(zsc >= 7 ) {
			s = 30;
		}else if(zsc >= 5 ){
			s = 25;
		}else if(zsc >= 3 ){
			s = 20;
		}else if(zsc >= 1 ){
			s = 15;
		}else{
			s = 0;
		}
		
		return s;
	}
	
	public static int getXL_S(DayData data){
		int s = 0;
		
		int n = (int)(data.getAwakeTime() + data.getDeepSleepTime() + data.getLightSleepTime() + data.getLeaveTime());
		int xl = n > 0 ? ((int)data.getDeepSleepTime() + (int)data.getLightSleepTime())*100/ n : 0;
		
		if(xl > 84) {
			s = 40;
		}else if(xl > 74 ){
			s = 34;
		}else if(xl > 64 ){
			s = 30;
		}else if(xl > 30 ){
			s = 25;
		}else{
			s = 5;
		}
		
		return s;
	}
	
	public static int getRS_S(DayData data){
		int s = 0;
		
		int rs = getIntoSleep(data.getTimeStamp());
		
		if(rs < 15) {
			s = 20;
		}else if(rs < 30){
			s = 18;
		}else if(rs < 40 ){
			s = 16;
		}else if(rs < 60 ){
			s = 14;
		}else{
			s = 8;
		}
		
		return s;
	}
	
	public static int getTD_S(DayData data){
		int s = 0;

		// This uses the same per-hour normalisation as getScore, with n being the total time in
		// hours.
		float n = (int)(data.getAwakeTime() + data.getDeepSleepTime() + data.getLightSleepTime() + data.getLeaveTime())/60.0f;
        int td_count = data.getScoreexit();
        if (n > 0) 
            td_count = (int)(td_count / n);
                
		if(td_count < 10 ){
			s = 10 ;
		}else if(td_count < 12 ) {
			s = 8 ;
		}else if(td_count < 15 ){
			s = 6;
		}else if(td_count < 17){
			s = 4;
		}else{
			s = 2;
		}
		
		return s;
	}

}
