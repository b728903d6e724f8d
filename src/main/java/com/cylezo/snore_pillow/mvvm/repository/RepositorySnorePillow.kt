/*
 * Wraps the network Api as suspend functions that callers run from coroutines. Each call builds a
 * fresh Api proxy from ServiceCreator.retrofit and returns the decoded bean directly, so a failure
 * reaches the caller as an exception. getToken adds the stored family id to the device code. The
 * day report chooses between an endpoint with no time range and a ranged one. Week and month
 * reports share one endpoint and differ only in a leading type flag.
 */
package com.cylezo.snore_pillow.mvvm.repository

import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.snore_pillow.bean.DeviceInfoBean
import com.cylezo.snore_pillow.bean.FindReportDaysBean
import com.cylezo.snore_pillow.bean.SnoreDayReportBean
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.snore_pillow.bean.TokenBean
import com.cylezo.snore_pillow.net.Api
import okhttp3.RequestBody
import java.util.HashMap

object RepositorySnorePillow {
    suspend fun getToken(deviceCode:String): TokenBean {
        val map = HashMap<String,String>()
        // The stored FAMILY_ID integer is read through getIntBySp and sent as its decimal string,
        // so 42 becomes "42".
        map["familyId"] = "FAMILY_ID".getIntBySp().toString()
        map["deviceCode"] = deviceCode
        return ServiceCreator.retrofit.create(Api::class.java).getToken(map)
    }
    suspend fun getBindDevice(requestBody: RequestBody):BaseBean{
        return ServiceCreator.retrofit.create(Api::class.java).bindDevice(requestBody)
    }
    suspend fun unBindDevice(machineCode:String):BaseBean{
        return ServiceCreator.retrofit.create(Api::class.java).unbindDevice(machineCode)
    }
    suspend fun getDevice(machineCode:String):DeviceInfoBean{
        return ServiceCreator.retrofit.create(Api::class.java).getDeviceInfo(machineCode)
    }

    suspend fun getSnoreDayReport(machineCode:String,startTime:String?,endTime:String?):SnoreDayReportBean{
        // The no-range overload is used only when both bounds are null or empty. If exactly one
        // bound is null, the !! below throws NullPointerException. An empty but non-null bound is
        // sent as is.
        return if (startTime.isNullOrEmpty() && endTime.isNullOrEmpty()){
            ServiceCreator.retrofit.create(Api::class.java).getSnoreDayReport(machineCode)
        }else{
            ServiceCreator.retrofit.create(Api::class.java).getSnoreDayReport(machineCode,startTime!!,endTime!!)
        }
    }
    suspend fun getSnoreWeekReport(machineCode:String,date:String):SnoreWeekOrMouthBean{
        // Flag 0 separates this call from getSnoreMouthReport, which passes 1 to the same endpoint
        // with the same machine code and date.
        return ServiceCreator.retrofit.create(Api::class.java).getSnoreWeekReport(0,machineCode,date)
    }
    suspend fun getSnoreMouthReport(machineCode:String,date:String):SnoreWeekOrMouthBean{
        return ServiceCreator.retrofit.create(Api::class.java).getSnoreWeekReport(1,machineCode,date)
    }
    suspend fun findReportDays(machineCode: String):FindReportDaysBean{
        return ServiceCreator.retrofit.create(Api::class.java).findReportDays(machineCode)
    }
    suspend fun updateDeviceInfo(id:String,requestBody: RequestBody):BaseBean{
        return ServiceCreator.retrofit.create(Api::class.java).updateDeviceInfo(id,requestBody)
    }
}
