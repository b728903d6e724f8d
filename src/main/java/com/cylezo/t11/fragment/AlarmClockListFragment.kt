/*
 * Lists the alarm clocks of one device and lets the user open, delete or toggle each one.
 * alarmClocks is the single list shared with AlarmClockAdapter, so every network callback edits it
 * in place and then notifies the adapter. The base class runs create before setListener, so the
 * adapter exists before its click listener is attached. onResume comes later still, so each
 * reload, including the one on returning from AddAlarmClockActivity, lands in a ready adapter.
 */
package com.cylezo.t11.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.configdevice.widget.HintDialog
import com.cylezo.t11.R
import com.cylezo.t11.activity.AddAlarmClockActivity
import com.cylezo.t11.adapter.AlarmClockAdapter
import com.cylezo.t11.bean.net.AlarmClockListBean
import com.cylezo.t11.net.T11Api

class AlarmClockListFragment : BaseFragment() {


    private lateinit var alarmClockAdapter: AlarmClockAdapter
    /**
     * The adapter holds this list by reference. It is cleared and refilled, never replaced, so the
     * adapter keeps seeing the current data.
     */
    private val alarmClocks = arrayListOf<AlarmClockListBean.ObjBean>()
    private var deviceCode = ""

    override fun setLayout(): Int {
        return R.layout.fragment_alarm_clock_list
    }

    override fun create(savedInstanceState: Bundle?) {
        // The DEVICE_CODE argument is required, and without it the !! throws.
        deviceCode = requireArguments().getString("DEVICE_CODE")!!
        initAlarmClockList()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so that edits made in AddAlarmClockActivity appear on return.
        getAlarmClockList()
    }


    override fun setListener() {
        alarmClockAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rootView -> {
                    AddAlarmClockActivity.actionStart(alarmClocks[position], deviceCode)
                }
                R.id.iv_delete_alarm -> {
                    HintDialog.Builder(activity!!)
                        .setTitle(getString(R.string.hint))
                        .setMessage(getString(R.string.delete_alarm_clock))
                        .setNeutralButton(getString(R.string.cancel1))
                        .setPositiveButton(getString(R.string.confirm), object :
                            HintDialog.Builder.OnButtonClickListener {
                            override fun onClick(v: View, etView: EditText?) {
                                // Deletion runs only from the positive button.
                                deleteAlarmClock(position)
                            }
                        })
                        .show()
                }
                R.id.sw_alarm -> {
                    // The switch has already toggled when the click arrives, so isChecked holds
                    // the new value to save.
                    switchAlarmClock(position, (view as Switch).isChecked)
                }
            }
        }
    }

    private fun switchAlarmClock(position: Int, sw: Boolean) {
        // Sets active on the listed bean itself, so the row keeps the new state locally. The
        // server reply is not used.
        val bean = alarmClocks[position].apply { active = sw }

        RetrofitHelper.getInstance().create(T11Api::class.java)
            .updateAlarmClock(
                RetrofitHelper.Params2RequestBody().buildObject(bean)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean?) {
                }
            })
    }

    internal fun deleteAlarmClock(position: Int) {
        // The bean is captured now and removed by identity when the server answers, so if
        // positions shift in between, a different row is not removed. If a reload has replaced the
        // contents, remove finds nothing.
        val bean = alarmClocks[position]
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .deleteAlarmClock(bean.id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                override fun onResult(t: BaseBean?) {
                    alarmClocks.remove(bean)
                    alarmClockAdapter.notifyDataSetChanged()
                }

            })
    }


    private fun getAlarmClockList() {
        RetrofitHelper.getInstance().create(T11Api::class.java)
            .getAlarmClockList(deviceCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<AlarmClockListBean>() {
                override fun onResult(t: AlarmClockListBean?) {
                    // The server's copy replaces the whole list.
                    alarmClocks.clear()
                    alarmClocks.addAll(t!!.obj)
                    alarmClockAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun initAlarmClockList() {
        alarmClockAdapter = AlarmClockAdapter(R.layout.item_alarm_clock, alarmClocks)
        requireView().findViewById<RecyclerView>(R.id.rv_alarm_clock).adapter = alarmClockAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_alarm_clock).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity)
    }
}
