/*
 * Shows manual ruler measurements passed in by the host activity, lets the user pick a sleep
 * position and mattress firmness, and sends the data to the server. init reads the measurement
 * list from the intent, and both network calls index into that list by position. One path uploads
 * all five values and then opens the ruler history screen once the success tip is dismissed. The
 * other sends some of the values with the two radio choices and opens the returned URL in a web
 * screen.
 */
package com.cylezo.measure.ui.measurerulerrequest

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager

import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterMeasureRequest
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.bean.net.req.UploadRulerData
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.ui.HTMLActivity
import com.cylezo.measure.ui.measurehistory.rulerhistory.MeasureRulerHistoryActivity
import kotlinx.android.synthetic.main.fragment_measure_ruler_request.*

class MeasureRulerRequestFragment: BaseFragment() {

    // Must hold at least five entries in a fixed order, because buildRulerInfo reads indices 0 to
    // 4 and a shorter list throws.
    private lateinit var measureInfos: ArrayList<MeasureInfo>

    // Stores the view id of the checked radio button, not an ordinal. It stays 0 until the user
    // checks something, and the listener sets it to -1 if the group is cleared.
    private var sleepPosition = 0
    private var mattressFirmness = 0
    private var mac:String = ""

    private lateinit var adapterMeasureRequest: AdapterMeasureRequest

    companion object {
        fun newInstance() =
            MeasureRulerRequestFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container:ViewGroup?
    ) = inflater.inflate(R.layout.fragment_measure_ruler_request, container, false)

    // The view is already inflated here, so the synthetic view references in init and setListener
    // resolve. init must run first because the click handlers use measureInfos.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        init()
        setListener()
    }

    private fun init() {
        tv_title.text = "测量结果"

        // If the extra is missing, the cast of null throws here.
        measureInfos = activity!!.intent.getSerializableExtra("MEASURE_REQUEST") as ArrayList<MeasureInfo>

        adapterMeasureRequest = AdapterMeasureRequest(R.layout.item_measure_ruler_result, measureInfos)
        // Three columns; together with the vertical and horizontal dividers added below, the cells
        // are drawn as a grid.
        rv_measure_result.layoutManager = GridLayoutManager(activity!!,3)
        rv_measure_result.adapter = adapterMeasureRequest
        addDivider()
        StatusBarUtil.setLightMode(activity!!)
    }

    private fun setListener() {
        sleep_position.setOnCheckedChangeListener { group, checkedId ->
            sleepPosition = checkedId
        }

        mattress_firmness.setOnCheckedChangeListener { group, checkedId ->
            mattressFirmness = checkedId
        }

        iftv_back.setOnClickListener {
            popFragment()
        }

        tv_measure_complete.setOnClickListener {
            uploadInfo()
        }

        tv_find_your_recommend_product.setOnClickListener {
            getPilloWiseRecommend()
        }
    }


    private fun addDivider() {
        //添加分割线
        val dividerItemDecoration = DividerItemDecoration(
            activity!!,
            DividerItemDecoration.VERTICAL
            //如果是VERTICAL，就是上下结构的
        )

        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                activity!!,
                R.drawable.shape_recycleview_divider
            )!!
        )

        val horizontalItemDecoration = DividerItemDecoration(activity!!, DividerItemDecoration.HORIZONTAL)
        horizontalItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.shape_recycleview_divider)!!)

        rv_measure_result.addItemDecoration(dividerItemDecoration)
        rv_measure_result.addItemDecoration(horizontalItemDecoration)
    }

    private fun uploadInfo() {
        RetrofitHelper.instance.create(MeasureApi::class.java)
            .uploadInfo(RetrofitHelper.Params2RequestBody().buildObject(buildRulerInfo()))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A non-ok result shows the server's message. Navigation happens only on success,
                // and only once the tip dialog is dismissed.
                if (it.isOk) {
                    showTipDialog(getString(R.string.data_save_success),
                        TipDialog.TYPE.SUCCESS) {
                        startActivity(Intent(activity, MeasureRulerHistoryActivity::class.java))
                    }
                } else {
                    showTipDialog(it.message, TipDialog.TYPE.ERROR)
                }
            }, {
                it.printStackTrace()
                showTipDialog("数据保存失败", TipDialog.TYPE.ERROR)
            })
    }

    private fun getPilloWiseRecommend() {
        RetrofitHelper.instance.create(MeasureApi::class.java)
            .getPilloWiseRecommend(1,measureInfos[0].value, measureInfos[4].value, measureInfos[3].value, sleepPosition,mattressFirmness)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A non-ok response is ignored and no dialog is shown.
                if (it.isOk) {
                    Log.d("Txxyyy", "obj:${it.obj}")
                    val intent = Intent(activity, HTMLActivity::class.java)
                    intent.putExtra("title", "枕头推荐")
                    intent.putExtra("url", it.obj)
                    startActivity(intent)
                }
            }, {
                it.printStackTrace()
            })
    }


    // Maps list positions to fields: 0 shoulder, 1 waist, 2 hip, 3 neck height, 4 neck
    // circumference.
    private fun buildRulerInfo(): UploadRulerData {
        val uploadRulerData = UploadRulerData()
        uploadRulerData.shoulderWidth = measureInfos[0].value
        uploadRulerData.waistWidth = measureInfos[1].value
        uploadRulerData.hipCircumference = measureInfos[2].value
        uploadRulerData.neckHeight = measureInfos[3].value
        uploadRulerData.neckCircumference = measureInfos[4].value
        uploadRulerData.machineFlag = "MANUAL_MEASURE"
        uploadRulerData.machineCode = mac
        return uploadRulerData
    }

    // Uses activity!!, so calling it after the fragment is detached throws, whereas the overload
    // below just skips the dialog. The callback runs when the dialog is dismissed.
    private fun showTipDialog(message:String,tipType:TipDialog.TYPE,disimisListener: () -> Unit) {
        activity!!.runOnUiThread {
            TipDialog.show(holdingActivity, message, tipType)
                .setOnDismissListener {
                    disimisListener()
                }
        }
    }

    private fun showTipDialog(message:String,tipType:TipDialog.TYPE) {
        activity?.runOnUiThread {
            TipDialog.show(holdingActivity, message, tipType)
        }
    }
}
