/*
 * Shows the user's weight measurement history as a chart, plus a three-column grid of eight
 * body-composition values for one selected measurement. When the activity is created, the grid is
 * built with "--" placeholders. The history is then fetched on an IO thread and delivered on the
 * main thread. On success the entries are reversed and turned into date-labelled chart points, and
 * the grid is filled from the last entry. Tapping a chart point refills the grid from the entry at
 * that index, so chart points and history entries must stay in the same order.
 */
package com.cylezo.measure.ui.measurehistory.rulerhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterBodyInfoDetail
import com.cylezo.measure.bean.BodyInfo
import com.cylezo.measure.bean.MeasureWeightHistory
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.widget.ChartView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_measure_weight_history.*
import java.text.SimpleDateFormat

class MeasureWeightHistoryFragment : BaseFragment() {
    /**
     * History entries in chart order, so entry i matches chart point i; refBodyInfo relies on this
     * to map a tapped point back to its entry.
     */
    private val measureWeightHistorys = ArrayList<MeasureWeightHistory.ObjBean.ContentBean>()
    private val pointValues = ArrayList<ChartView.PointValue>()
    /**
     * The eight grid rows, replaced in initRecycleView. refBodyInfo writes them by fixed index 0
     * to 7, so their order must match the list built there.
     */
    private var bodyInfos = ArrayList<BodyInfo.BodyInfoDetail>()
    private lateinit var adapterBodyInfoDetail: AdapterBodyInfoDetail
    /**
     * Handle for the pending history request. It is disposed before a new request and in
     * onDestroyView, so a late response does not reach views that are gone.
     */
    private var weightHistoryRequest: Disposable? = null

    companion object {
        fun newInstance(): MeasureWeightHistoryFragment {
            return MeasureWeightHistoryFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.fragment_measure_weight_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setListener()
    }

    private fun init() {
        tv_chart_title.setText(R.string.weight_chart)
        tv_title.setText(R.string.measure_history)
        // Must run before the fetch, because refBodyInfo, reached from the success callback,
        // writes into bodyInfos and notifies the lateinit adapter created here.
        initRecycleView()
        getMeasureWeightHistory()

    }

    override fun onDestroyView() {
        weightHistoryRequest?.dispose()
        weightHistoryRequest = null
        super.onDestroyView()
    }

    private fun setListener() {
        iftv_back.setOnClickListener {
            popFragment()
        }
        chartView.onClickPointListener = object : ChartView.OnClickPointListener {
            override fun onClick(position: Int) {
                refBodyInfo(position)
            }

        }
    }


    private fun getMeasureWeightHistory() {
        weightHistoryRequest?.dispose()
        weightHistoryRequest = RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .getMeasureWeightHistory()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val measureWeightHistory = it
                // Only a successful, non-empty response replaces the data; otherwise the chart and
                // grid keep their current contents, which are the placeholders on first load.
                // Errors are only printed.
                if (measureWeightHistory.isOk && measureWeightHistory.obj.content.size > 0) {
                    measureWeightHistorys.clear()
                    // The server returns newest first; the chart wants oldest first
                    measureWeightHistorys.addAll(measureWeightHistory.obj.content.reversed())
                    pointValues.clear()
                    formatPointValues()
                }

            }, {
                it.printStackTrace()
            })
    }

    private fun formatPointValues() {
        for (heightWeightHistory in measureWeightHistorys) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // The label is the day part of createAt: parse reads only the leading year-month-day,
            // and the format-then-parse round trip yields the same midnight Date.
            val date = sdf.parse(sdf.format(sdf.parse(heightWeightHistory.createAt)))
            pointValues.add(ChartView.PointValue(heightWeightHistory.weight.toFloat(), sdf.format(date)))
        }
        // After the reversal the last entry is the newest, so the grid first shows the latest
        // measurement. The list cannot be empty here because of the size check in the success
        // callback; with 5 entries this is index 4.
        refBodyInfo(measureWeightHistorys.size - 1)
        chartView.addPoints(pointValues)
    }

    private fun refBodyInfo(position: Int) {
        // Each row takes one bodyFat field by position, while its label and unit come from the
        // matching entry built in initRecycleView.
        bodyInfos[0].value = measureWeightHistorys[position].bodyFat.sfr.toString()
        bodyInfos[1].value = measureWeightHistorys[position].bodyFat.uvi.toString()
        bodyInfos[2].value = measureWeightHistorys[position].bodyFat.rom.toString()
        bodyInfos[3].value = measureWeightHistorys[position].bodyFat.pp.toString()
        bodyInfos[4].value = measureWeightHistorys[position].bodyFat.bmr.toString()
        bodyInfos[5].value = measureWeightHistorys[position].bodyFat.bm.toString()

        bodyInfos[6].value = measureWeightHistorys[position].bodyFat.vwc.toString()
        bodyInfos[7].value = measureWeightHistorys[position].bodyFat.bodyAge.toString()
        adapterBodyInfoDetail.notifyDataSetChanged()

    }

    private fun initRecycleView() {
        bodyInfos = arrayListOf(
            BodyInfo.BodyInfoDetail(getString(R.string.subcutaneous_fat), "--", "%"),
            BodyInfo.BodyInfoDetail(getString(R.string.visceral_fat_index), "--", ""),
            BodyInfo.BodyInfoDetail(getString(R.string.muscle_ratio), "--", "%"),
            BodyInfo.BodyInfoDetail(getString(R.string.protein_rate), "--", "%"),

            BodyInfo.BodyInfoDetail(getString(R.string.basal_metabolism), "--", ""),
            BodyInfo.BodyInfoDetail(getString(R.string.bone_quality), "--", "kg"),
            BodyInfo.BodyInfoDetail(getString(R.string.water_content), "--", "%"),
            BodyInfo.BodyInfoDetail(getString(R.string.physical_age), "--", getString(R.string.year))
        )


        adapterBodyInfoDetail = AdapterBodyInfoDetail(R.layout.item_body_info_detail, bodyInfos)
        // Three columns for eight items lay out as rows of 3, 3 and 2.
        rv_measure_history_weight_data.layoutManager = GridLayoutManager(activity!!, 3)
        rv_measure_history_weight_data.adapter = adapterBodyInfoDetail
        addDivider()

    }

    /**
     * Adds a vertical and a horizontal decoration with the same drawable, so lines appear between
     * cells in both directions.
     */
    private fun addDivider() {
        val vtDivider =
            DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL)
        vtDivider.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shape_recycleview_divider)!!)
        val horiDivider =
            DividerItemDecoration(activity!!, DividerItemDecoration.HORIZONTAL)
        horiDivider.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shape_recycleview_divider)!!)
        rv_measure_history_weight_data.addItemDecoration(vtDivider)
        rv_measure_history_weight_data.addItemDecoration(horiDivider)
    }
}
