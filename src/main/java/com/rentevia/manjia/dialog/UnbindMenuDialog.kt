/*
 * Shows a bottom, full-width dialog listing the scenes a device belongs to, and on confirmation
 * removes the device from each scene one request at a time before deleting the device itself. The
 * OK button starts removeDeviceForScene at mPosition, and each response calls nextRow to move on,
 * while failed rows are kept in reBindQueueList by position. When the last row answers, the dialog
 * either shows the retry button or runs deleteDeviceType. Retry walks the failed positions through
 * removeRetry and nextRetry, gathers new failures in reBindQueueTmpList and swaps that map in at
 * the end. Closing the dialog sets isInterrupt, which stops the chain at its next request.
 */
package com.rentevia.manjia.dialog

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentevia.manjia.R
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.rentevia.manjia.activity.ManJiaMainSetting
import com.rentevia.manjia.adapter.AdapterUnbindMenu
import com.rentevia.manjia.bean.ManJiaSceneBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.RefreshUnBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UIButton
import org.greenrobot.eventbus.EventBus

/**
 * deviceCode goes into every request, and list supplies the rows, whose status this dialog changes
 * in place. no picks the delete endpoint and goes into the refresh event, devicePosition of -1
 * selects the gateway branch after the delete, and gatewayOnline is sent only in first-pass
 * requests.
 */
class UnbindMenuDialog(
    var deviceCode: String,
    var list: List<ManJiaSceneBean.DataDTO.SceneListDTO>,
    var no: String,
    var devicePosition: Int,
    var gatewayOnline: Boolean
) : BaseDialogFragment() {
    private var count = 0
    /**
     * Index into list of the row whose request is in flight. The first pass moves it one step at a
     * time, while retry jumps it to the queued keys.
     */
    private var mPosition = 0


    /**
     * Set only by the close button and checked before each request, so no new request follows a
     * dismiss. A response already on its way still updates its row and calls the next step, which
     * then returns at once.
     */
    private var isInterrupt = false
    /**
     * Failed rows keyed by their position in list. Adding a key again replaces its entry, so each
     * row appears at most once.
     */
    private var reBindQueueList = HashMap<Int, ManJiaSceneBean.DataDTO.SceneListDTO>()
    /**
     * Failures of the current retry pass, kept apart so that reBindQueueList stays unchanged while
     * its keys are being walked.
     */
    private var reBindQueueTmpList = HashMap<Int, ManJiaSceneBean.DataDTO.SceneListDTO>()
    /**
     * Snapshot of the reBindQueueList keys taken when retry is pressed. Its order follows the
     * map's iteration order.
     */
    private var reBindQueueKeyList = ArrayList<Int>()

    /**
     * Index into reBindQueueKeyList, not into list.
     */
    private var reTryPosition = 0
    private var mAdapter: AdapterUnbindMenu? = null

    override fun onClick(v: View?) {

    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_unbind_menu
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.dialog_list_close).setOnClickListener {
            isInterrupt = true
            dismiss()
        }


        // Rebuilds the key snapshot from the current failures and starts at its first entry. This
        // needs at least one failure, which holds whenever nextRow or nextRetry made the button
        // visible.
        requireView().findViewById<UIButton>(R.id.btn_retry).setOnClickListener {
            reTryPosition = 0
            reBindQueueKeyList.clear()
            for (position in reBindQueueList.keys) {
                reBindQueueKeyList.add(position)
            }
            val key = reBindQueueKeyList[reTryPosition]
            mPosition = key
            val sceneId = list[mPosition].id
            removeRetry(sceneId)

        }

        initAdapter()

        // Hides the confirm area and, after one second, starts the first pass at mPosition, which
        // is 0 unless an earlier pass moved it.
        requireView().findViewById<UIButton>(R.id.btn_ok).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.unbind_ll).visibility = View.INVISIBLE
            Handler().postDelayed({
                val id = list[mPosition].id
                removeDeviceForScene(id)
            }, 1000)
        }
    }

    private fun initAdapter() {
        // Every row starts at status 600. A request sets 800 while in flight, then the server's
        // code, or 400 on a network error.
        for (dto in list) {
            dto.status = 600
        }
        mAdapter = AdapterUnbindMenu(R.layout.item_unbind_menu, list)

        requireView().findViewById<RecyclerView>(R.id.dialog_menu_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.dialog_menu_rv).layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * The next request starts only from the previous one's callback, so requests never overlap and
     * mPosition always points at the row in flight.
     */
    private fun removeDeviceForScene(sceneId: Int) {
        if (isInterrupt) {
            return
        }
        // A row already at 200 sends no request.
        if (list[mPosition].status != 200) {
            list[mPosition].status = 800
            mAdapter!!.notifyItemChanged(mPosition)

            val map = hashMapOf(
                Pair("deviceCode", deviceCode),
                Pair("sceneId", sceneId),
                Pair("familyId", getIntBySp("FAMILY_ID")),
                Pair("onlineRemove", gatewayOnline)
            )


            RetrofitHelper.getInstance().create(ManJiaApi::class.java)
                .removeDeviceForScene(RetrofitHelper.Params2RequestBody().buildObject(map)).compose(
                    RxSchedulers.ioToMain()
                )
                .subscribe({
                    val bean = it
                    // The server code is stored as the row status whatever it is. Only isOk
                    // decides whether the row is queued for retry.
                    list[mPosition].status = bean.code
                    if (!bean.isOk) {
                        reBindQueueList[mPosition] = list[mPosition]
                    }
                    mAdapter!!.notifyItemChanged(mPosition)

                    nextRow()
                }, {
                    // A network error marks the row 400 and queues it, and the pass still goes on
                    // to the next row.
                    list[mPosition].status = 400
                    mAdapter!!.notifyItemChanged(mPosition)
                    reBindQueueList[mPosition] = list[mPosition]
                    count++
                    nextRow()
                })
        }
    }

    /**
     * After the last row, the retry button shows if any removal failed. Otherwise the device
     * itself is deleted. Any other row goes on to the next one.
     */
    private fun nextRow() {
        // With four rows, the answer for index 3 ends the pass. Answers for indexes 0 to 2 each
        // move one step and send the next request.
        if (mPosition == list.size - 1) {
            view?.findViewById<UIButton>(R.id.btn_retry)?.visibility =
                if (reBindQueueList.size > 0) View.VISIBLE else View.INVISIBLE
            if (reBindQueueList.size <= 0) {
                deleteDeviceType()
            }

        } else {
            ++mPosition
            val id = list[mPosition].id
            removeDeviceForScene(id)
        }
    }


    /**
     * Sends the same request as the first pass but without onlineRemove. Failures go to
     * reBindQueueTmpList, and the chain continues through nextRetry instead of nextRow.
     */
    private fun removeRetry(sceneId: Int) {
        if (isInterrupt) {
            return
        }

        if (list[mPosition].status != 200) {
            list[mPosition].status = 800
            mAdapter!!.notifyItemChanged(mPosition)

            val map = hashMapOf(
                Pair("deviceCode", deviceCode),
                Pair("sceneId", sceneId),
                Pair("familyId", getIntBySp("FAMILY_ID"))
            )

            RetrofitHelper.getInstance().create(ManJiaApi::class.java)
                .removeDeviceForScene(RetrofitHelper.Params2RequestBody().buildObject(map)).compose(
                    RxSchedulers.ioToMain()
                )
                .subscribe({
                    val bean = it
                    list[mPosition].status = bean.code

                    mAdapter!!.notifyItemChanged(mPosition)
                    if (!bean.isOk) {
                        reBindQueueTmpList[mPosition] = list[mPosition]
                        count++
                    }

                    nextRetry()
                }, {
                    list[mPosition].status = 400
                    mAdapter!!.notifyItemChanged(mPosition)
                    reBindQueueTmpList[mPosition] = list[mPosition]
                    count++
                    nextRetry()
                })
        }
    }

    /**
     * After the last queued row, the retry button shows if any removal failed again, and the
     * queue becomes the rows that failed. With none left the device itself is deleted. Any other
     * queued row goes on to the next one.
     */
    private fun nextRetry() {
        // Example: failures at rows 1 and 3 give keys [1, 3], so row 1 is sent at reTryPosition 0,
        // row 3 at 1, and the answer for row 3 ends the pass. If only row 3 failed again, the
        // queue becomes {3} and the button stays visible.
        if (reTryPosition == reBindQueueKeyList.size - 1) {
            view?.findViewById<UIButton>(R.id.btn_retry)?.visibility =
                if (reBindQueueTmpList.size > 0) View.VISIBLE else View.INVISIBLE

            reBindQueueList.clear()
            reBindQueueList.putAll(reBindQueueTmpList)
            reBindQueueTmpList.clear()
            if (reBindQueueList.size <= 0) {
                deleteDeviceType()
            }
        } else {
            reTryPosition++
            val key = reBindQueueKeyList[reTryPosition]
            mPosition = key
            val id = list[mPosition].id
            removeRetry(id)
        }
    }


    private fun deleteDeviceType() {
        // A closed dialog sends no further request, the device delete included.
        if (isInterrupt) {
            return
        }
        // Infrared remotes use their own delete endpoint. Every other type uses deleteDevice.
        if (no == "mj-infrared-rc") {
            deleteInfraredRcDevice(deviceCode)
        } else {
            deleteDevice(deviceCode)
        }
    }

    private fun deleteInfraredRcDevice(machineCode: String) {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .deleteInfraredRcDevice(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                val bean = it
                if (bean.isOk) {
                    dismiss()
                    // Both events are sticky, so subscribers that register later still receive
                    // them. Here the unbind event carries only the type.
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    EventBus.getDefault().postSticky(RefreshUnBindDeviceEvent(no))
                } else {
                    // On failure the dialog stays open with the server message, and no request is
                    // retried.
                    showToast(bean.message)
                }
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    private fun deleteDevice(machineCode: String) {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).deleteDevice(machineCode)
            .compose(RxSchedulers.ioToMain()).subscribe({
                val bean = it
                if (bean.isOk) {
                    dismiss()
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    // A position of -1 means the gateway itself was unbound
                    if (devicePosition == -1) {
                        showToast("解绑成功")
                        // Clears the stored gateway MAC and finishes both the main activity and
                        // the settings activity.
                        putString2Sp("GATEWAY_MAC", "")
                        ActivityAndFragmentStack.finishActivity(ManJiaMainActivity::class.java)
                        ActivityAndFragmentStack.finishActivity(ManJiaMainSetting::class.java)
                    } else {
                        // For an ordinary device, the unbind event also carries its position.
                        EventBus.getDefault().postSticky(RefreshUnBindDeviceEvent(no, devicePosition))
                    }
                } else {
                    showToast(bean.message)
                }
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    /**
     * Together with isFullWidth, this anchors the dialog as a full-width sheet at the bottom of
     * the screen.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
