/*
 * Home-screen ViewModel that starts network requests and publishes their results through
 * MutableLiveData fields for the UI to observe. The older calls build a HomeApi or PunchApi
 * service from RetrofitHelper, run it through RxSchedulers.ioToMain with RxJava, and post the
 * results from ApiDisposableObserver.onResult or from lambdas. The family calls below the divider
 * run as coroutines in viewModelScope through launchTryCatch and Repository. Several loaders are
 * Unit properties whose getter does the work, so every read of such a property sends a new
 * request. Some paths post null on error, while others ignore the error and leave the previous
 * value in place.
 */
package com.cylezo.rentevia.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentevia.family_group.bean.FamilyListBean
import com.rentevia.family_group.mvvm.repository.Repository
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia.bean.APPCheckUpdateBean
import com.cylezo.rentevia.bean.DeviceBean
import com.cylezo.rentevia.bean.DeviceForIndexBean
import com.cylezo.rentevia.bean.NewsBean
import com.cylezo.rentevia.bean.NoticeBean
import com.cylezo.rentevia.bean.ShortSentencesBean
import com.cylezo.rentevia.bean.SleepArticleBean
import com.cylezo.rentevia.bean.SleepNoticeBean
import com.cylezo.rentevia.net.HomeApi
import com.cylezo.rentevia_common.base.BaseBean
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.sleep_punch.api.step.PunchApi
import io.reactivex.functions.Consumer

class HomeModel : ViewModel() {
    val mTodayShortSentences = MutableLiveData<String>()
    val mNews = MutableLiveData<List<NewsBean>>()

    val mNoticeLists = MutableLiveData<List<NoticeBean>>()

    /**
     * Declared as var, so the whole LiveData object can be replaced; the UI must observe the
     * current instance.
     */
    var mAppCheckUpdateBean: MutableLiveData<APPCheckUpdateBean> = MutableLiveData()

    val mDeviceBean = MutableLiveData<List<DeviceBean>>()

    /**
     * setmUserFavsNum swaps this LiveData for another one, so observers still attached to the old
     * instance get no further updates from userFavsInfo.
     */
    var mUserFavsNum = MutableLiveData<String>()

    fun getmUserFavsNum(): MutableLiveData<String> {
        return mUserFavsNum
    }

    fun setmUserFavsNum(mUserFavsNum: MutableLiveData<String>) {
        this.mUserFavsNum = mUserFavsNum
    }

    fun getmDeviceBean(): MutableLiveData<List<DeviceBean>> {
        return mDeviceBean
    }

    fun getmTodayShortSentences(): MutableLiveData<String> {
        return mTodayShortSentences
    }

    fun getmNews(): MutableLiveData<List<NewsBean>> {
        return mNews
    }

    fun getmNoticeLists(): MutableLiveData<List<NoticeBean>> {
        return mNoticeLists
    }

    /**
     * 获取首页的每日一句
     */
    val todayShortSentences: Unit
        get() {
            // postValue hands the value to the main thread; if the bean or its obj is null, the
            // text posted is null.
            RetrofitHelper.getInstance().create(HomeApi::class.java).getTodayShortSentences()
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<ShortSentencesBean?>() {
                    public override fun onResult(shortSentencesBean: ShortSentencesBean?) {
                        mTodayShortSentences.postValue(shortSentencesBean?.obj?.text)
                    }
                })
        }

    /**
     * 获取首页的睡眠相关文章
     */
    val indexRecommend: Unit
        get() {
            // The three string arguments are passed as they stand, and the content list is posted,
            // or null when the response has no obj.
            RetrofitHelper.getInstance().create(HomeApi::class.java).getIndexRecommend("elf-indexRecommend", "0", "4")
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<SleepArticleBean?>() {
                    public override fun onResult(sleepArticleBean: SleepArticleBean?) {
                        mNews.postValue(sleepArticleBean?.obj?.content)
                    }
                })
        }

    /**
     * 文章点击量增加
     */
    fun addNewHit(id: Int) {
        // Fire-and-forget: both consumers are empty, so the caller never learns the outcome, and
        // the empty error consumer stops RxJava from treating a failure as unhandled.
        RetrofitHelper.getInstance().create(HomeApi::class.java).addArticleHit(id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BaseBean> { }, Consumer<Throwable> { })
    }

    /**
     * 睡眠结果通知内容
     */
    val sleepResultNoticeLists: Unit
        get() {
            // The family id is read from shared preferences under FAMILY_ID each time the getter
            // runs, so it follows the most recently stored family.
            RetrofitHelper.getInstance().create(HomeApi::class.java).getSleepResultNoticeLists(0, 3, getIntBySp("FAMILY_ID"))
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<SleepNoticeBean?>() {
                    override fun onResult(sleepNoticeBean: SleepNoticeBean?) {
                        // A null bean posts nothing and keeps the old list, while a not-ok
                        // response or an empty content list posts null, so observers see null and
                        // never an empty list.
                        if (sleepNoticeBean != null) {

                            if (sleepNoticeBean.isOk) {
                                if (sleepNoticeBean.obj!!.content!!.size > 0) {
                                    mNoticeLists.postValue(sleepNoticeBean.obj!!.content)
                                } else {
                                    mNoticeLists.postValue(null)
                                }
                            } else {
                                mNoticeLists.postValue(null)
                            }
                        }
                    }

                    // super.onError runs first to keep the base observer's handling, then null
                    // clears any stale notice list.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mNoticeLists.postValue(null)
                    }

                })
        }

    /**
     * 删除通知
     */

    fun delSleepResultNotice(id: Int) {
        RetrofitHelper.getInstance().create(HomeApi::class.java).deleteSleepNotice(id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BaseBean> { }, Consumer<Throwable> { })
    }

    /**
     * 获取首页设备列表信息
     */
    fun getMachineCategory(familyId :Int) {
        // This overload and machineCategory both write mDeviceBean, so if both are in flight,
        // whichever response arrives last decides the list shown.
        RetrofitHelper.getInstance().create(HomeApi::class.java).getMachineCategory("elf-indexInfos",familyId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceForIndexBean?>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mDeviceBean.postValue(null)
                }


                public override fun onResult(t: DeviceForIndexBean?) {
                    mDeviceBean.postValue(t?.obj?.machineInfoList)
                }

            })
    }

    //使用默认家庭 id 获取首页设备列表信息
    val machineCategory: Unit
        get() {
            // Omits the family id, unlike getMachineCategory(familyId), and otherwise posts to
            // mDeviceBean in the same way.
            RetrofitHelper.getInstance().create(HomeApi::class.java).getMachineCategory("elf-indexInfos")
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : ApiDisposableObserver<DeviceForIndexBean?>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mDeviceBean.postValue(null)
                    }


                    public override fun onResult(t: DeviceForIndexBean?) {
                        mDeviceBean.postValue(t?.obj?.machineInfoList)
                    }

                })
        }

    /**
     * 首页用户喜欢数
     */
    val userFavsInfo: Unit
        get() {
            RetrofitHelper.getInstance().create(PunchApi::class.java).getUserStep("2")
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    {
                        // If object is null, the exception goes to the empty error handler, so
                        // mUserFavsNum is left unchanged.
                        val stepUser = it.`object`
                        val strFavs = stepUser.favs
                        // Worked values: favs "12" posts "12", favs "0" posts "0", and a null favs
                        // passes the inequality check and posts null.
                        if ("0" != strFavs) mUserFavsNum.postValue(strFavs) else mUserFavsNum.postValue("0")
                    },
                    {})
        }

    /**
     * 检测更新
     */
    fun checkUpdate(currentVersionName: String?) {
        // The !! throws at call time when currentVersionName is null, before any request is made.
        // A not-ok response posts null, and errors leave mAppCheckUpdateBean unchanged.
        RetrofitHelper.getInstance().create(HomeApi::class.java).checkUpdate(currentVersionName!!, "elfAndroid")
            .compose(RxSchedulers.ioToMain()).subscribe({ appCheckUpdateBean: APPCheckUpdateBean ->
                if (appCheckUpdateBean.isOk) mAppCheckUpdateBean.postValue(
                    appCheckUpdateBean
                ) else mAppCheckUpdateBean.postValue(null)
            }, { _: Throwable -> })
    }

    /******************************* 以下为新的框架的内容 *********************************/

    //首页家庭列表

    val mFamilyList = MutableLiveData<FamilyListBean>()

    val mSwitchFamily = MutableLiveData<NewBaseBean>()

    /**
     * An ok result posts the bean, and any not-ok result logs the message and posts null, so
     * observers must handle null.
     */
    fun getFamilyList() {
        viewModelScope.launchTryCatch {
            val familyListBean = Repository.getFamilyList()
            if (familyListBean.isOk()) {
                mFamilyList.postValue(familyListBean)
            } else {
                myLog("--------------familyListBean is null-------------")
                mFamilyList.postValue(null)
            }

        }

    }

    val mCreateFamily = MutableLiveData<NewBaseBean>()


    /**
     * The response is posted whatever its status, so observers of mSwitchFamily must check it
     * themselves.
     */
    fun switchFamily(familyId: Int) {
        viewModelScope.launchTryCatch {
            val switchFamilyBean = Repository.switchFamily(familyId)
            mSwitchFamily.postValue(switchFamilyBean)
        }

    }

    /**
     * As with switchFamily, the raw response goes to mCreateFamily without a status check.
     */
    fun createFamily(familyName: String) {
        viewModelScope.launchTryCatch {
            val createFamilyBean = Repository.createFamily(familyName)
            mCreateFamily.postValue(createFamilyBean)
        }

    }




}
