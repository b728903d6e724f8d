/*
 * Shows trend reports in a pull-to-refresh list and opens a chart page for a tapped row. onCreated
 * registers with the event bus, wires the refresh layout, builds the adapter over the shared items
 * list and starts the first load. loadTendencyReportList swaps items for the server's page on
 * success. Pull-to-refresh and a successful login both reset page to 0 and reload, and
 * onDestroyView cancels any pending request and unregisters from the bus.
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
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.report.R
import com.cylezo.report.adapter.AdapterTendencyReport
import com.cylezo.report.bean.TendencyReportBean
import com.cylezo.report.net.ReportApi

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_report_list.*

import org.greenrobot.eventbus.Subscribe

/**
 * 趋势报告
 */
class TendencyListFragment(var userId: Int? = null, var familyId: Int? = null) : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as the page query value; every reset in this class sets it back to 0.
     */
    private var page: Int = 0
    private var size: Int = 20
    /**
     * The adapter is built over this same list, so clearing or filling it and then calling
     * notifyDataSetChanged is how the rows change.
     */
    private val items = ArrayList<TendencyReportBean.DataBean.ContentBean>()
    private lateinit var adapterReportList: AdapterTendencyReport
    /**
     * Holds the in-flight subscription so a new load or onDestroyView can dispose it.
     */
    private var listRequest: Disposable? = null

    override fun getContentLayout() = R.layout.fragment_report_list

    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus(this)
        refresh_layout?.setColorSchemeColors(resources.getColor(R.color.themeColor, null))
        refresh_layout?.setOnRefreshListener(this)
        initRecyclerView()
        loadTendencyReportList()
    }

    private fun initRecyclerView() {
        adapterReportList = AdapterTendencyReport(R.layout.item_tendency_report, items)
        rv_report_list.adapter = adapterReportList
        // i is the adapter position and indexes items directly; a null userId is sent as the
        // string "null".
        adapterReportList.setOnItemClickListener { _, _, i ->
            val map = hashMapOf<String, Any>(
                "machineCode" to items[i].machineCode,
                "machineEntityPartCode" to items[i].machineEntityPartCode,
                "userId" to userId.toString()
            )
            // The fragment only posts the event; whichever subscriber receives it opens the named
            // page with the map as arguments.
            postEvent(
                GoToFlutterPageEvent(
                    "TENDENCY_REPORT",
                    "T10TendencyChart",
                    map
                )
            )
        }
    }

    fun loadTendencyReportList() {
        // Every value goes in as a string; userId and familyId are left out entirely when null.
        val paraMap = HashMap<String, Any>()
        paraMap["page"] = page.toString()
        paraMap["size"] = size.toString()
        userId?.let {
            paraMap["userId"] = it.toString()
        }
        familyId?.let {
            paraMap["familyId"] = it.toString()
        }
        // Disposing the previous request first keeps an older, slower response from overwriting
        // the list after a newer one.
        listRequest?.dispose()
        listRequest = RetrofitHelper.getInstance().create(ReportApi::class.java)
            .getTendencyReportList(RetrofitHelper.Params2RequestBody().buildObject(paraMap))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                refresh_layout?.setRefreshing(false)
                // Runs for every reply, ok or not, so the list never asks to load a further page.
                adapterReportList.loadMoreEnd(true)
                // A reply that is not ok leaves the rows already shown in place.
                if (it.isOk) {
                    // Clearing first makes each load replace the list rather than append to it.
                    items.clear()
                    items.addAll(it.data.content)
                    adapterReportList.notifyDataSetChanged()
                }
            }, {
                it?.stackTraceToString()
                adapterReportList.loadMoreFail()
                refresh_layout?.setRefreshing(false)
                showToast("网络异常，请检查网络后重试")
            })
    }

    @Subscribe
    fun loginSuccess(loginEvent: LoginEvent) {
        if (loginEvent.login) {
            page = 0
            items.clear()
            // Passes the same items list back, so the adapter keeps sharing it with this class.
            adapterReportList.setNewData(items)
            adapterReportList.notifyDataSetChanged()
            loadTendencyReportList()
        }
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here keeps a late reply from touching views that are already gone.
        listRequest?.dispose()
        listRequest = null
        unregisterThisToEventBus(this)
    }

    override fun onRefresh() {
        page = 0
        loadTendencyReportList()
    }
}
