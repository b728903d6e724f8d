/*
 * Shows the MeasureInfo list passed in the "MEASURE_REQUEST" intent extra in a grid, and uploads
 * it when the complete button is tapped. init reads the extra and binds the adapter. uploadInfo
 * turns the list into an UploadRulerData through buildRulerInfo, posts it through MeasureApi, and
 * reports the outcome with showTipDialog. init has to run before setListener, because the upload
 * reads measureInfos, which only init assigns.
 */
package com.cylezo.measure.ui

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.widget.DRTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterMeasureRequest
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.bean.net.rep.BaseBean
import com.cylezo.measure.bean.net.req.UploadRulerData
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.widget.IconFontTextView

import java.util.ArrayList

class MeasureRulerRequestActivity : BaseActivity() {

    private lateinit var adapterMeasureRequest: AdapterMeasureRequest
    /**
     * Assigned only in init, from the intent extra, so the extra must be present for the adapter
     * and the upload to work.
     */
    private lateinit var measureInfos: ArrayList<MeasureInfo>

    private var mac: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_measure_ruler_request)
        init()
        setListener()
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_title).text = "测量结果"
        // The list arrives as a Serializable and is cast back to ArrayList<MeasureInfo>; the
        // element type is not checked by the cast.
        intent.getSerializableExtra("MEASURE_REQUEST")?.let {
            measureInfos = it as ArrayList<MeasureInfo>
        }

        adapterMeasureRequest =
                AdapterMeasureRequest(
                    R.layout.item_measure_ruler_result,
                    measureInfos
                )

        // Three columns, so a five-item list fills one row of three and a second row of two.
        findViewById<RecyclerView>(R.id.rv_measure_result).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_measure_result).adapter = adapterMeasureRequest

        addDivider()

        /**
         * 浅色状态栏，黑色图标
         */
        StatusBarUtil.setLightMode(this)

    }

    private fun setListener() {

        findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener {
            finish()
        }

        findViewById<DRTextView>(R.id.tv_measure_complete).setOnClickListener {
            uploadInfo()
        }

    }


    // 画横向和纵向的分隔线
    private fun addDivider() {
        // Both decorations share one divider drawable, and the !! assumes that resource resolves;
        // each addItemDecoration call adds another decoration, so addDivider is meant to run once.
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val itemDecorationDrawable = ContextCompat.getDrawable(this, R.drawable.shape_recycleview_divider)
        dividerItemDecoration.setDrawable(itemDecorationDrawable!!)
        val horizontalDividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        val horizontalItemDecorationDrawable =
                ContextCompat.getDrawable(this, R.drawable.shape_recycleview_divider)
        horizontalDividerItemDecoration.setDrawable(horizontalItemDecorationDrawable!!)
        findViewById<RecyclerView>(R.id.rv_measure_result).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.rv_measure_result).addItemDecoration(horizontalDividerItemDecoration)
    }

    private fun uploadInfo() {
        // ioToMain runs the request on the IO scheduler and delivers the result on the main
        // thread. A response with isOk shows the success string, any other response shows the
        // server message, and a thrown error prints its stack trace and shows a fixed failure
        // text.
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
                .uploadInfo(RetrofitHelper.Params2RequestBody().buildObject(buildRulerInfo()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        { t: BaseBean ->
                            if (t.isOk) {
                                showTipDialog(getString(R.string.data_save_success), TipDialog.TYPE.SUCCESS)
                            } else {
                                showTipDialog(t.message, TipDialog.TYPE.ERROR)
                            }
                        },
                        { throwable: Throwable ->
                            throwable.printStackTrace()
                            showTipDialog("数据保存失败", TipDialog.TYPE.ERROR)
                        }

                )
    }

    /**
     * Fields are filled by list index, not by item name, so the list needs at least five entries
     * in the order the sending screen built them; with fewer entries this throws
     * IndexOutOfBoundsException.
     */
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

    /**
     * 显示提示框
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        // Posts the dialog to the UI thread, so it appears on the main thread whichever thread
        // calls this.
        runOnUiThread {
            TipDialog.show(
                    this@MeasureRulerRequestActivity,
                    message,
                    tipType
            )
        }
    }

}
