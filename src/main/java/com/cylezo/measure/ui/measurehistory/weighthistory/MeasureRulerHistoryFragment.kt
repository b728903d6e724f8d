/*
 * Shows a history of ruler-style body measurements as a five-cell grid and a chart of one selected
 * measurement over time. After the activity is created, init builds the grid and starts the
 * network request. A successful response is stored in reversed order, and formatPointValues turns
 * it into chart points for the selected cell and recomputes the averages. refMeasureInfo then
 * fills each cell's value from one record. Tapping a grid cell changes the selection and rebuilds
 * the chart, and tapping a chart point shows that record's values. The pending request is disposed
 * when the view is destroyed.
 */
package com.cylezo.measure.ui.measurehistory.weighthistory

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
import com.cylezo.measure.adapter.AdapterMeasureRulerHistory
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.bean.MeasureRulerHistory
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.widget.ChartView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_measure_ruler_history.*
import java.text.SimpleDateFormat
import java.util.ArrayList

class MeasureRulerHistoryFragment : BaseFragment() {
    companion object {
        fun newInstance(): MeasureRulerHistoryFragment {
            return MeasureRulerHistoryFragment()
        }
    }

    private lateinit var adapterMeasureRulerHistory: AdapterMeasureRulerHistory
    /**
     * Rebuilt from scratch by each formatPointValues call, with one point per record for each
     * selected cell.
     */
    private var pointValues: ArrayList<ChartView.PointValue> = ArrayList()
    /**
     * Indices 0 to 4 are fixed: formatPointValues and refMeasureInfo map them to shoulderWidth,
     * waistWidth, hipCircumference, neckHeight and neckCircumference.
     */
    private var measureInfos: ArrayList<MeasureInfo> = ArrayList()

    /**
     * Records are held in reversed server order, and a chart point's position is used directly as
     * an index into this list.
     */
    private var measureRulerHistorys: ArrayList<MeasureRulerHistory.ObjBean.ContentBean> = ArrayList()

    /**
     * Kept so onDestroyView can cancel the request before its callback reaches views that no
     * longer exist.
     */
    private var historyRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_measure_ruler_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init must run first because setListener reads the lateinit adapter that initRecycleView
        // creates.
        init()
        setListener()
    }

    override fun onDestroyView() {
        historyRequest?.dispose()
        historyRequest = null
        super.onDestroyView()
    }

    private fun init() {
        tv_title.setText(R.string.measure_history)

        initRecycleView()
        getMeasureRulerHistory()
    }

    private fun setListener() {
        iftv_back.setOnClickListener { popFragment() }

        // Keeps a single selection by clearing every flag and then setting the tapped one. The
        // position indexes measureInfos directly because the adapter was built on this same list.
        adapterMeasureRulerHistory.setOnItemClickListener { adapter, view, position ->
            for (measureInfo in measureInfos) {
                measureInfo.isSel = false
            }
            measureInfos[position].isSel = true
            adapterMeasureRulerHistory.notifyDataSetChanged()

            formatPointValues()
        }

        chartView.onClickPointListener = object : ChartView.OnClickPointListener {
            override fun onClick(position: Int) {
                // The point index matches the record index only while exactly one cell is
                // selected, because each record then adds exactly one point.
                refMeasureInfo(position)
            }
        }
    }

    private fun initRecycleView() {
        // Every cell starts with "--" placeholders until data arrives. Only the first entry is
        // passed true, matching the single selection that the click listener keeps.
        measureInfos =
            arrayListOf<MeasureInfo>(
                MeasureInfo(
                    getString(R.string.jiankuan),
                    "--",
                    "cm",
                    getString(R.string.icon_jiankuan),
                    "--",
                    true
                ),
                MeasureInfo(getString(R.string.yaowei), "--", "cm", getString(R.string.icon_yaowei), "--", false),
                MeasureInfo(getString(R.string.tunwei), "--", "cm", getString(R.string.icon_tunwei), "--", false),
                MeasureInfo(getString(R.string.jinggao), "--", "cm", getString(R.string.icon_jinggao), "--", false),
                MeasureInfo(getString(R.string.bowei), "--", "cm", getString(R.string.icon_bowei), "--", false)
            )
        adapterMeasureRulerHistory = AdapterMeasureRulerHistory(R.layout.item_measure_ruler_history, measureInfos)
        // With three columns, the five cells fill two rows.
        rv_measure_history_ruler_data.layoutManager = GridLayoutManager(activity!!, 3)
        rv_measure_history_ruler_data.adapter = adapterMeasureRulerHistory

        addDivider()
    }

    /**
     * 获取测量记录
     */
    private fun getMeasureRulerHistory() {
        historyRequest = RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .getMeasureRulerHistory()
            .compose(RxSchedulers.ioToMain<MeasureRulerHistory>())
            .subscribe({ measurerulerhistory ->
                if (measurerulerhistory.isOk && measurerulerhistory.obj.content.size > 0) {
                    // An error or empty response never reaches this branch, so the previous
                    // records and chart stay as they were. Failures are only printed.
                    measureRulerHistorys.clear()
                    // After reversal, the last element is the one highlighted and shown by default
                    // in formatPointValues.
                    measureRulerHistorys.addAll(measurerulerhistory.obj.content.reversed())
                    formatPointValues()
                }
            }, { throwable -> throwable.printStackTrace() })
    }

    private fun formatPointValues() {
        pointValues.clear()
        for (measureRulerHistory in measureRulerHistorys) {
            // Each selected cell adds a point for this record. With one selection,
            // pointValues.size equals the number of records.
            if (measureInfos[0].isSel) {
                //肩宽
                pointValues.add(ChartView.PointValue(measureRulerHistory.shoulderWidth.toFloat(),
                    formatDateStr(measureRulerHistory.createAt)))
            }
            if (measureInfos[1].isSel) {
                //腰围
                pointValues.add(ChartView.PointValue(measureRulerHistory.waistWidth.toFloat(),
                    formatDateStr(measureRulerHistory.createAt)))
            }
            if (measureInfos[2].isSel) {
                //臀围
                pointValues.add(ChartView.PointValue(measureRulerHistory.hipCircumference.toFloat(),
                    formatDateStr(measureRulerHistory.createAt)))
            }
            if (measureInfos[3].isSel) {
                //颈高
                pointValues.add(ChartView.PointValue(measureRulerHistory.neckHeight.toFloat(),
                    formatDateStr(measureRulerHistory.createAt)))
            }

            if (measureInfos[4].isSel) {
                //脖围
                pointValues.add(ChartView.PointValue(measureRulerHistory.neckCircumference.toFloat(),
                    formatDateStr(measureRulerHistory.createAt)))
            }
        }
        //求平均
        if (pointValues.size > 0) {
            // Each average is the sum over all records divided by the point count. For example,
            // shoulder widths 40, 42 and 44 with one selected cell give 126 / 3 = "42.0". All five
            // averages are recalculated whatever the selection.
            measureInfos[0].ave = String.format("%.1f",
                measureRulerHistorys.sumByDouble { t -> t.shoulderWidth } / pointValues.size)
            measureInfos[1].ave = String.format("%.1f",
                measureRulerHistorys.sumByDouble { t -> t.waistWidth } / pointValues.size)
            measureInfos[2].ave = String.format("%.1f",
                measureRulerHistorys.sumByDouble { t -> t.hipCircumference } / pointValues.size)
            measureInfos[3].ave = String.format("%.1f",
                measureRulerHistorys.sumByDouble { t -> t.neckHeight } / pointValues.size)
            measureInfos[4].ave = String.format("%.1f",
                measureRulerHistorys.sumByDouble { t -> t.neckCircumference } / pointValues.size)
        }
        // Refreshes the averages. The chart then highlights the last point, and the cells show
        // that last record. With no points, both calls receive -1.
        adapterMeasureRulerHistory.notifyDataSetChanged()

        //绘图
        chartView.addPoints(pointValues, pointValues.size - 1)

        //底部数据刷新
        refMeasureInfo(pointValues.size - 1)
    }

    private fun refMeasureInfo(position: Int) {
        // A -1 index can only come from an empty point list, and with one cell selected that means
        // the record list is empty too, which this guard skips.
        if (measureRulerHistorys.size > 0) {
            val measureRulerHistory = measureRulerHistorys[position]
            measureInfos[0].value = String.format("%.1f", measureRulerHistory.shoulderWidth)
            measureInfos[1].value = String.format("%.1f", measureRulerHistory.waistWidth)
            measureInfos[2].value = String.format("%.1f", measureRulerHistory.hipCircumference)
            measureInfos[3].value = String.format("%.1f", measureRulerHistory.neckHeight)
            measureInfos[4].value = String.format("%.1f", measureRulerHistory.neckCircumference)
            adapterMeasureRulerHistory.notifyDataSetChanged()
        }
    }

    /**
     * 格式化日期字符串
     *
     * @param dateStr
     * @return yyyy-MM-dd
     */
    private fun formatDateStr(dateStr: String): String {
        //创建一个格式化日期对象
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Parsing with the date-only pattern stops after the day field, so any trailing time text
        // is ignored. A string whose start does not match the pattern throws ParseException.
        val datetime = simpleDateFormat.format(simpleDateFormat.parse(dateStr))
        return simpleDateFormat.format(simpleDateFormat.parse(datetime))
    }

    /**
     * 添加RecyclerView分割线
     */
    private fun addDivider() {
        // Vertical and horizontal dividers share one drawable so that lines appear between both
        // rows and columns. The !! throws if the drawable cannot be loaded.
        val dividerItemDecorationVertical = DividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL)
        dividerItemDecorationVertical.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shape_recycleview_divider)!!)
        val dividerItemDecorationHorizontal = DividerItemDecoration(activity!!, DividerItemDecoration.HORIZONTAL)
        dividerItemDecorationHorizontal.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shape_recycleview_divider)!!)
        rv_measure_history_ruler_data.addItemDecoration(dividerItemDecorationVertical)
        rv_measure_history_ruler_data.addItemDecoration(dividerItemDecorationHorizontal)
    }
}
