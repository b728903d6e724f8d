/*
 * Shows a daily massage check-in dialog. `massageSign` posts the device code to the server, turns
 * the returned points list into one item per day, with each day marked done when its index is
 * below the signed-day count, stores the counts and shows the dialog. When the dialog starts,
 * `onStart` binds that list to a seven-column grid, fills in the day and score texts and sizes the
 * window by screen orientation. Data must be set through `initDatas` and `setSignDayAndScore`
 * before the dialog is shown, because `onStart` reads those fields.
 */
package com.cylezo.common.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.cylezo.common.R
import com.cylezo.common.bean.MassagePunch
import com.cylezo.common.dialog.adapter.MassagePunchAdapter
import com.cylezo.common.dialog.bean.MassagePunchBean
import com.cylezo.common.net.Api
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.widget.DRTextView

class MassagePunchDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature is requested before the layout is inflated and returned.
        val dialog = dialog!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.massage_punch_dialog, container, false)
    }

    override fun onStart() {
        super.onStart();

        setListener();
        // Seven columns, so the day items wrap into rows of seven.
        val layoutManager = GridLayoutManager(context, 7)
        requireView().findViewById<RecyclerView>(R.id.massage_rcv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.massage_rcv).adapter = mAdapter
        setDay()
        // Shows the score for the current day, the entry at index count − 1; with count 3 this
        // reads `punchDatas[2]`. It is skipped when the count is larger than the list.
        if (countSignDays.toInt() <= punchDatas.size) {
            requireView().findViewById<TextView>(R.id.current_score_tv).text = "+" + "${punchDatas[countSignDays.toInt() - 1].punchScore}"
        }
        //调整dialog的宽高
        val dialog = dialog
        if (null != dialog) {
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            // In landscape the window is 40% of the screen width, in portrait 80%; a
            // 1080-pixel-wide portrait screen gives 864.
            if (dm.widthPixels > dm.heightPixels) {
                val window = dialog.window!!
                window.setLayout((dm.widthPixels * 0.4).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                val window = dialog.window!!
                window.setLayout((dm.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    private fun setDay() {
        requireView().findViewById<TextView>(R.id.massage_punch_value_days_tv).text = countSignDays
        requireView().findViewById<TextView>(R.id.massage_punch_value_score).text = totalScore
    }

    fun setListener() {
        //返回
        requireView().findViewById<DRTextView>(R.id.btn1).setOnClickListener {
            dismiss()
        }
        //跳转
        requireView().findViewById<DRTextView>(R.id.btn2).setOnClickListener {
            // Passes the counts and the whole list to the next screen; `ArrayList` goes through as
            // a `Serializable` extra.
            ARouter.getInstance().build("/massage_punch/MassagePunchActivity").withString("signDays", countSignDays)
                    .withString("totalScore", totalScore)
                    .withSerializable("massagePunchBean", punchDatas )
                    .navigation()
            dismiss()
        }
    }

    private var countSignDays : String= ""
    private var totalScore = ""
    private val punchDatas = ArrayList<MassagePunchBean>()
    private var mAdapter: MassagePunchAdapter ? =null

    /**
     * 初始化积分list
     */
    fun initDatas(massageDatas : MutableList<MassagePunchBean>) {
        punchDatas.clear()
        punchDatas.addAll(massageDatas)
        // The adapter is created once, wrapping the same `punchDatas` list, so later calls refill
        // that list in place and only notify the adapter.
        if(mAdapter == null) {
            mAdapter = MassagePunchAdapter(R.layout.massage_punch_item, punchDatas,0)
        }

        mAdapter?.notifyDataSetChanged()
    }

    fun setSignDayAndScore(days: String, score: String) {
        this.countSignDays = days
        this.totalScore = score
    }

    fun massageSign(mac: String, fragmentManager: FragmentManager) {
        Log.d("retrofit","massageSign")
        val json = JSONObject()
        // Colons are removed, so "AA:BB:CC" is sent as "AABBCC".
        json["machineEntityCode"] = mac.replace(":","")
        val body = RetrofitHelper.Params2RequestBody().buildObject(json)
        RetrofitHelper.getInstance().create(Api::class.java).massageSign(body)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ punch: MassagePunch? ->
                    val dataList = ArrayList<MassagePunchBean>()
                    punch?.let {
                        val obj = it.obj
                        // Continues only when `obj` is present and `isFlag` is false; a true flag
                        // or a null `obj` shows nothing.
                        if(obj?.isFlag == false){
                            obj.let {points->
                                points.activityRulesVo?.let { activityRules ->
                                    activityRules.contents?.let {content ->
                                        val pointsIntArray = content.points

                                        pointsIntArray.forEachIndexed { index, _ ->
                                            dataList.add(MassagePunchBean(pointsIntArray[index].toString(),index < obj.countSignDays))
                                        }
                                        initDatas(dataList)
                                        setSignDayAndScore(obj.countSignDays.toString(),obj.totalScore.toString())
                                        // Showing after the fragment manager has saved its state
                                        // would throw, so the dialog is shown only while state is
                                        // not saved and the manager is not destroyed.
                                        if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                                            show(fragmentManager,"")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }) { e -> e.printStackTrace() }
    }
}
