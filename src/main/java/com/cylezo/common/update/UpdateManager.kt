/*
 * Checks for app and device firmware updates through a small Retrofit interface created from the
 * shared RetrofitHelper. checkAppUpdate sends the installed version name, reports the upgrade type
 * to its callback and may show UpdateDialog. checkDeviceUpdate and noUpdate only send the request
 * and pass on or drop the result. Every request runs on io and returns to the main thread, and no
 * subscription is kept, so none can be cancelled.
 */
package com.cylezo.common.update

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.dialog.UpdateDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.ktx.getStringBySp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * App 与设备固件的版本检查
 */
object UpdateManager {

    /** checkAppUpdate 回调：没有新版本 */
    private const val NO_UPDATE = 3

    internal interface UpdateApi {
        @GET("elf/ocs/appVersion/lastVersionInfo")
        fun checkAppUpdate(
            @Query("currentVersionName") currentVersionName: String,
            @Query("type") type: String
        ): Observable<UpdateInfoBean>

        @GET
        fun checkDeviceUpdate(@Url url: String, @Query("machineCode") machineCode: String): Observable<UpdateInfoBean>

        @FormUrlEncoded
        @POST("elf/V2.0/upgrade/noUpdate")
        fun noUpdate(@Field("id") id: Int, @Field("machineCode") machineCode: String): Observable<BaseBean>
    }

    /**
     * Creates a new service proxy on each call, so requests always go through the current
     * RetrofitHelper instance, even after a reset.
     */
    private fun api() = RetrofitHelper.getInstance().create(UpdateApi::class.java)

    /**
     * 检查 App 新版本，upgradeType 为 0/1 时弹出升级框（用户选过"暂不升级"的版本，自动检查时不再提示）
     * @param showTip 手动检查：已是最新版本时提示，且忽略"暂不升级"
     * @param callback 结果：upgradeType，没有新版本时为 3
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    @JvmOverloads
    fun checkAppUpdate(activity: FragmentActivity?, showTip: Boolean = false, callback: (Int) -> Unit = {}) {
        if (activity == null) return
        // versionName may be null, in which case an empty string is sent as the current version.
        val versionName = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
        api().checkAppUpdate(versionName, "elfAndroid")
            .compose(RxSchedulers.ioToMain())
            .subscribe({ bean ->
                val obj = bean.obj
                // Only upgradeType 0 or 1 counts as an update; a failed response, a missing obj or
                // any other type is treated as none.
                val hasUpdate = bean.isOk && obj != null && (obj.upgradeType == 0 || obj.upgradeType == 1)
                if (!hasUpdate) {
                    if (showTip) activity.showToast("当前已是最新版本")
                    // NO_UPDATE is 3, matching the bean's default upgradeType.
                    callback(NO_UPDATE)
                    return@subscribe
                }
                // The callback runs before the dialog decision, so callers learn of an update even
                // when a declined version suppresses the dialog.
                callback(obj!!.upgradeType)
                // Only a prompt update (1) can be declined, by matching the stored "app_version";
                // with "2.1.0" stored, a 2.1.0 type 1 reply shows nothing on automatic checks,
                // while type 0 still shows.
                val declined = obj.upgradeType == 1 && obj.version == getStringBySp("app_version")
                // isFinishing keeps the dialog fragment from being added to an activity that is
                // already closing.
                if ((showTip || !declined) && !activity.isFinishing) {
                    UpdateDialog(obj.version ?: "", obj.memo ?: "", obj.appUpgradeUrl ?: "", obj.upgradeType, obj.jumpMarket)
                        .show(activity.supportFragmentManager, "update")
                }
            }, {
                // Request or parse errors never reach the callback, so a caller waiting on it gets
                // no result.
                it.printStackTrace()
                if (showTip) activity.showToast("检查更新失败")
            })
    }

    /**
     * 检查设备固件版本
     * @param path 该设备类型的版本接口
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun checkDeviceUpdate(path: String, machineCode: String, callback: (UpdateInfoBean) -> Unit) {
        api().checkDeviceUpdate(path, machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ callback(it) }, { it.printStackTrace() })
    }

    /**
     * 用户选择暂不升级该固件版本
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun noUpdate(id: Int, machineCode: String) {
        api().noUpdate(id, machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({}, { it.printStackTrace() })
    }
}
