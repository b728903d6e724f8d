/*
 * Shows a paged list of reports, newest first, and groups it by year and by day. getReportList is
 * the main loader. It calls the general list endpoint, or the per-device endpoint when machineCode
 * is set, and sends page, size and any user, family or part codes that are present. On page 0 it
 * replaces items; on later pages it appends to them. filterYears then re-sorts the list, rebuilds
 * the year markers shared with the adapter and flags the first report of each day. Refresh and
 * login reset page to 0, and load-more increments it. An empty first page or a not-ok response
 * falls back to a single demo report.
 */
package com.cylezo.report.fragment

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.report.R
import com.cylezo.report.activity.ReportActivity
import com.cylezo.report.adapter.AdapterMultiReportList
import com.cylezo.report.bean.ReportListBean
import com.cylezo.report.bean.SleepReportData
import com.cylezo.report.net.ReportApi
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_report_list.*
import org.greenrobot.eventbus.Subscribe

class ReportListFragment(
    private val machineCode: String? = null,
    private val machineEntityPartCode: String? = null,
    var showDemoReport: Boolean = true,
    var userId: Int? = null,
    var familyId: Int? = null
) : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pages are zero-based. A failed request steps page back, so the next load-more asks for the
     * same page again.
     */
    private var page = 0
    private var size = 20
    /**
     * items and years are the same instances given to the adapter. They are changed in place and
     * then the adapter is notified, so they must not be reassigned.
     */
    private val items = ArrayList<ReportListBean.DataBean.ContentBean>()
    /**
     * Each pair holds a year and the index in items of that year's first report. Sorted years
     * 2023, 2023, 2022 give [("2022", 2)]. The top year gets no entry.
     */
    private val years = arrayListOf<Pair<String, Int>>()
    private lateinit var adapterReportList: AdapterMultiReportList
    /**
     * Only one request is kept. Both loaders dispose the previous one, so starting a demo load
     * cancels a list load and the other way round.
     */
    private var listRequest: Disposable? = null
    override fun getContentLayout(): Int = R.layout.fragment_report_list
    private var sleepReportData: SleepReportData? = null
    private var isFirstLoad = true

    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus()
        refresh_layout?.setColorSchemeColors(resources.getColor(R.color.themeColor, null))
        refresh_layout?.setOnRefreshListener(this)
        adapterReportList = AdapterMultiReportList(items, years)
        rv_report_list.adapter = adapterReportList
        adapterReportList.emptyView = layoutInflater.inflate(R.layout.item_report_view_empty, null)
        // The page is incremented before fetching, and getReportList's error handler undoes it.
        adapterReportList.setOnLoadMoreListener(
            { page = this.page + 1; getReportList() },
            rv_report_list
        )
        adapterReportList.setOnItemClickListener { adapter, view, position ->
            if (items.size > 0) {
                // Pillow reports open a Flutter page keyed by machine code and generation time
                // instead of the native report screen.
                if (items[position].template == "SMART_HEIGHT_PILLOW") {
                    val map = hashMapOf<String, Any>(
                        "machineCode" to items[position].machineCode,
                        "reportDate" to items[position].generateAt
                    )
                    postEvent(GoToFlutterPageEvent("SMART_PILLOW_REPORT", "PillowReport", map))
                    return@setOnItemClickListener
                }
                if (items[position].isDemo) {//当前点击条目为示例数据
                    ReportActivity.actionStart()
                } else {
                    // Every loaded id is passed with the clicked position, so the report screen
                    // gets the whole list and knows where to start.
                    val ids = arrayListOf<String>()
                    items.forEach {
                        ids.add(it.id)
                    }
                    ReportActivity.actionStart(ids, position)
                }
            }
        }
        getReportList()
    }

    /**
     * Events arrive only between registerThisToEventBus in onCreated and unregisterThisToEventBus
     * in onDestroyView.
     */
    @Subscribe
    fun loginSuccess(loginEvent: LoginEvent) {
        if (loginEvent.login) {
            page = 0
            items.clear()
            // setNewData receives the same items instance, so the fragment and the adapter keep
            // sharing one list.
            adapterReportList.setNewData(items)
            adapterReportList.notifyDataSetChanged()
            getReportList()
        }
    }

    /**
     * Does nothing when showDemoReport is false. On success, items is replaced by the one demo
     * bean.
     */
    fun loadDemoSleepData() {
        if (showDemoReport) {
            listRequest?.dispose()
            listRequest = RetrofitHelper.getInstance().create(ReportApi::class.java)
                .getDemoSleepReport()
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    refresh_layout?.isRefreshing = false
                    // Load-more is ended before isOk is checked, so no further pages are requested
                    // after a demo load.
                    adapterReportList.loadMoreEnd(true)
                    if (it.isOk) {
                        items.clear()
                        sleepReportData = it
                        items.add(buildDemoSleepData(sleepData = it))
                        filterYears()
                        adapterReportList.notifyDataSetChanged()
                    }
                }, {
                    it?.stackTraceToString()
                    adapterReportList.loadMoreFail()
                    refresh_layout?.isRefreshing = false
                    showToast("网络异常，请检查网络后重试")
                })
        }
    }

    private fun getReportList() {
        // page and size are always sent. The optional keys are added only when they are non-null.
        val map = hashMapOf(
            "page" to page.toString(),
            "size" to size.toString()
        )
        userId?.let {
            map["userId"] = it.toString()
        }
        familyId?.let {
            map["familyId"] = it.toString()
        }
        machineEntityPartCode?.let {
            map["machineEntityPartCode"] = it
        }
        listRequest?.dispose()
        listRequest = if (machineCode == null) {
            RetrofitHelper.getInstance().create(ReportApi::class.java)
                .getReportList(RetrofitHelper.Params2RequestBody().buildObject(map))
                .compose(RxSchedulers.ioToMain())
        } else {
            RetrofitHelper.getInstance().create(ReportApi::class.java)
                .getReportListForDevice(machineCode, RetrofitHelper.Params2RequestBody().buildObject(map))
                .compose(RxSchedulers.ioToMain())
        }
            .subscribe({
                refresh_layout?.isRefreshing = false
                if (it.isOk) {
                    // filterYears only appends to years, so years is cleared before each rebuild.
                    years.clear()
                    if (page == 0) {
                        items.clear()
                        // An empty first page leaves the list empty and hands off to the demo
                        // loader.
                        if (it.data.content.isEmpty()) {
                            adapterReportList.notifyDataSetChanged()
                            adapterReportList.loadMoreEnd(true)
                            loadDemoSleepData()
                            return@subscribe
                        }
                    }
                    it.data.content.forEach {
                        // Pillow reports get type 1 and all others get type 0 before they join
                        // items.
                        if (it.template == "SMART_HEIGHT_PILLOW") {
                            it.type = 1
                        } else {
                            it.type = 0
                        }
                    }
                    items.addAll(it.data.content)
                    filterYears()
                    adapterReportList.notifyDataSetChanged()
                    // With totalElements 45 and size 20, pages 0 and 1 bring items to 40 and keep
                    // load-more open. Page 2 brings it to 45 and ends load-more.
                    if (items.size >= it.data.totalElements) {
                        adapterReportList.loadMoreEnd(true)
                    } else {
                        adapterReportList.loadMoreComplete()
                    }
                } else {
                    adapterReportList.loadMoreEnd(true)
                    loadDemoSleepData()
                }
            }, {
                refresh_layout?.isRefreshing = false
                // If a page-0 request fails, page is left at -1, so the next load-more increments
                // it and requests page 0 again.
                page--
                adapterReportList.loadMoreFail()
                it.printStackTrace()
            })
    }

    /**
     * Copies the demo report into a list bean flagged isDemo, with a fixed generateAt. Only the
     * first sleep model icon's href is kept, which is null when there are no icons.
     */
    private fun buildDemoSleepData(sleepData: SleepReportData): ReportListBean.DataBean.ContentBean {
        val bean = ReportListBean.DataBean.ContentBean()
        bean.id = sleepData.data.id
        bean.roomName = sleepData.data.roomName
        bean.machineName = sleepData.data.machineName
        bean.machineEntityPartName = sleepData.data.machineEntityPartName
        bean.generateAt = "2021-08-01 07:09:17"
        bean.enterSleepDurationHour = sleepData.data.enterSleepDurationHour
        bean.enterSleepDurationMinute = sleepData.data.enterSleepDurationMinute
        bean.score = sleepData.data.score
        bean.isDemo = true
        val sleepModeBean = ReportListBean.DataBean.ContentBean.SleepModelIconBean()
        sleepModeBean.href = sleepData.data.sleepModelIcon.firstOrNull()?.href
        bean.sleepModelIcon = arrayListOf(sleepModeBean)
        return bean
    }

    private fun filterYears() {
        if (items.isEmpty()) return
        //日期排序
        if (items.size > 1) {
            // Sorting is by day parsed as "yyyy-MM-dd". Reports with a null generateAt count as 0
            // and sort last.
            items.sortByDescending {
                it.generateAt?.let { generateAt -> toTimeMillis(str = generateAt, format = "yyyy-MM-dd") } ?: 0L
            }
        }
        // Seeding lastYear with the first report's year means the top section adds no marker.
        var lastYear = items.first().generateAt?.let { toDateString(toTimeMillis(it, "yyyy-MM-dd"), "yyyy") } ?: ""
        var lastDate = ""
        items.forEachIndexed { index, it ->
            val year = it.generateAt?.let { generateAt -> toDateString(toTimeMillis(generateAt, "yyyy-MM-dd"), "yyyy") } ?: ""
            val date = it.generateAt?.let { generateAt -> toDateString(toTimeMillis(generateAt, "yyyy-MM-dd"), "yyyy-MM-dd") } ?: ""
            if (lastYear != year) {
                years.add(year to index)
                lastYear = year
            }
            // Only the first report of each distinct day is flagged to show its date.
            if(lastDate != date){
                lastDate = date
                it.showDate = true
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops callbacks from touching refresh_layout or the adapter after the
        // view is gone.
        listRequest?.dispose()
        listRequest = null
        unregisterThisToEventBus()
    }

    override fun onRefresh() {
        // Refresh restarts from page 0, which makes getReportList replace items instead of
        // appending.
        page = 0
        getReportList()
    }

}
