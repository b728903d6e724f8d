/*
 * Picks the app's server base addresses from one mutable index, SERVICE_TYPE. getHostUrl maps the
 * index to a REST base, getWebHostUrl maps it to a web base, and getHuiDangWebUrl maps it to one
 * of two fixed addresses. Unmapped values fall back to the release entries. Index 7 reads
 * customUrl, which setCustomUrl fills. ServiceCreator calls getHostUrl only when it builds its
 * Retrofit, so changing SERVICE_TYPE afterwards needs ServiceCreator.reset().
 */
package com.cylezo.rentevia_common.net

import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putIntToSp

/*
* 配置项目环境
* */
object NetUrl {
    /**
     * Each entry only holds a base address; the mapping from index to entry lives in getHostUrl
     * and getWebHostUrl, not in the enum order.
     */
    enum class WorkEnvironment(val baseUrl:String){
        RELEASE("https://www.vendor.example"),//正式环境


        UAT("https://test.vendor.example"),//UAT环境

        DEVELOP("http://dev.vendor-lan.example"),//内网个人开发环境

        DEBUG("http://testdev.vendor.example:880"),//内网服务网关

        DEBUG_DEVICE("http://testdev-gateway-device.vendor.example:880"),//内网设备模块服务

        DEBUG_ADMIN("http://testdev-gateway-admin.vendor.example:880"),//内网管理后台服务

        DEBUG_BACKUP("http://testdev-gateway-backup.vendor.example:880"),//服务备份

        HW_CLOUD_URL("https://hw.vendor.example"),

        HT_CLOUD_URL("https://ht.vendor.example"),

        WEB_RELEASE("https://web.vendor.example"),

        WEB_UAT("http://test-web.vendor.example"),

        WEB_DEVELOP("http://dev-web.vendor-lan.example"),

        WEB_DEBUG("http://test-web.vendor-lan.example"),

        HW_WEB("https://hw-mall.vendor.example")


    }

    /*
    * 服务地址选择变量
    * */
    var SERVICE_TYPE = 0

    var test = false

    fun getHostUrl():String{

        // Values outside 0 to 9 fall back to RELEASE; 7 returns customUrl as stored, which stays
        // empty until setCustomUrl runs.
        return when(SERVICE_TYPE){
            0 -> WorkEnvironment.RELEASE.baseUrl
            1 -> WorkEnvironment.UAT.baseUrl
            2 -> WorkEnvironment.DEVELOP.baseUrl
            3 -> WorkEnvironment.DEBUG.baseUrl
            4 -> WorkEnvironment.DEBUG_DEVICE.baseUrl
            5 -> WorkEnvironment.DEBUG_ADMIN.baseUrl
            6 -> WorkEnvironment.DEBUG_BACKUP.baseUrl
            7->customUrl
            8->WorkEnvironment.HW_CLOUD_URL.baseUrl
            9->WorkEnvironment.HT_CLOUD_URL.baseUrl
            else -> WorkEnvironment.RELEASE.baseUrl
        }
    }

    fun getWebHostUrl():String{

        // Only 0, 1, 2, 3 and 8 have a web counterpart; every other index, 7 included, gets
        // WEB_RELEASE.
        return when(SERVICE_TYPE){
            0->WorkEnvironment.WEB_RELEASE.baseUrl
            1->WorkEnvironment.WEB_UAT.baseUrl
            2->WorkEnvironment.WEB_DEVELOP.baseUrl
            3->WorkEnvironment.WEB_DEBUG.baseUrl
            8->WorkEnvironment.HW_WEB.baseUrl
            else->WorkEnvironment.WEB_RELEASE.baseUrl
        }
    }




    @JvmField
    var customUrl= ""

    fun setCustomUrl(url:String){
        // Any string that contains "http" is accepted as it is, with no further check on its form.
        if(url.contains("http")){
            customUrl=url
        }else{

            // Otherwise 3 is stored under "service_ip" through putIntToSp and DEBUG is used;
            // SERVICE_TYPE itself is not changed here.
            putIntToSp("service_ip",3)
            customUrl=WorkEnvironment.DEBUG.baseUrl
        }
    }



    fun getHuiDangWebUrl():String{
        myLog("SERVICE_TYPE:$SERVICE_TYPE")
        // Only index 0 gets the first address; every other value gets the second.
        return if (SERVICE_TYPE==0){
            "http://hd.vendor.example/"
        }else{
            "http://test-hd.vendor.example/"
        }

    }



}
