/*
 * Shows a device's text entries in a pull-to-refresh list and lets the user play, stop, reorder,
 * edit, add or remove them. The list is fetched through the view model on resume and on refresh,
 * and the observer copies each successful result into textDataList, the list the adapter was built
 * on. Row taps and the per-row dialog call Repository in the main scope. Reorder and removal then
 * change textDataList by position instead of reloading, so click handlers that index textDataList
 * rely on it matching the rows on screen.
 */
package com.rentevia.smart_voice_control.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.activity.SmartVoiceTextEditActivity
import com.rentevia.smart_voice_control.adapter.TextMainAdapter
import com.rentevia.smart_voice_control.bean.SmartVoiceTotalBean
import com.rentevia.smart_voice_control.dialog.OrderDialog
import com.rentevia.smart_voice_control.model.SmartVoiceViewModel
import com.rentevia.smart_voice_control.repository.Repository
import com.judian.support.jdplay.api.JdPlayMediaPlayer
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getMainScope
import com.cylezo.rentevia_common.ktx.launchTryCatch
import com.cylezo.rentevia_common.ktx.showToast
import kotlinx.android.synthetic.main.fragment_text_main.*
import java.util.Collections

/**
 * deviceId selects whose list is fetched and where text is played, and machineCode is passed to
 * the editor screen.
 */
class TextMainFragment(
    private val deviceId: String,
    private val machineCode: String,
    private val onlineStatus: Boolean
) : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private val vm by viewModels<SmartVoiceViewModel>()
    lateinit var mAdapter: TextMainAdapter

    /**
     * Filled only by the observer and then changed in place by sortUp and removeFile, and every
     * click handler looks entries up here by adapter position.
     */
    val textDataList = arrayListOf<SmartVoiceTotalBean.DataDTO>()

    override fun getContentLayout(): Int? {
        return R.layout.fragment_text_main
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        refresh_layout.setColorSchemeColors(resources.getColor(R.color.themeColor, null))
        refresh_layout.setOnRefreshListener(this)
        // The adapter must exist before addListener runs, because that method sets listeners on
        // mAdapter and a lateinit read before assignment throws.
        mAdapter = TextMainAdapter(textDataList)
        rv_child_text.adapter = mAdapter
        addListener()
        addObserver()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume makes entries saved in SmartVoiceTextEditActivity show up
        // when the user comes back.
        vm.getTextList(deviceId)
    }

    private fun addListener() {
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = textDataList[position]
            when (view.id) {
                R.id.play_music -> {
                    // Local playback through JdPlayMediaPlayer is paused before the device is
                    // asked to play the chosen text.
                    JdPlayMediaPlayer.pause()
                    playText(bean.id)
                }
                R.id.config_tv -> {
                    // The dialog is told whether the row is first and whether it is last, for
                    // example position 2 of three rows gives false and true.
                    orderDialog = OrderDialog(
                        bean.name,
                        "",
                        true,
                        position == 0,
                        position == textDataList.size - 1,
                        bean.wordCount,
                        object : OrderDialog.OnChangeListener {
                            override fun onChangeClick(confType: Int) {
                                super.onChangeClick(confType)
                                // The entry is read again when an option is picked, so the id
                                // comes from whatever sits at that index at that moment.
                                val dao = textDataList[position]
                                val textId = dao.id
                                // 0 moves the entry up, 1 moves it down, 2 opens the editor with
                                // its id, name and content, and 3 deletes it, while any other
                                // value does nothing.
                                when (confType) {
                                    0 -> {
                                        sortUp(textId, position, true)
                                    }
                                    1 -> {
                                        sortUp(textId, position, false)
                                    }
                                    2 -> {
                                        SmartVoiceTextEditActivity.actionStart(
                                            machineCode,
                                            textId.toString(),
                                            dao.name,
                                            dao.wordContent
                                        )
                                    }
                                    3 -> {
                                        removeFile(textId, position)
                                    }
                                }
                            }
                        })
                    orderDialog!!.show(childFragmentManager, "")
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            playText(textDataList[position].id)
        }
        stop_text_iv.setOnClickListener {
            // The stop button sends -1 as the id to Repository.playFile.
            playText(-1)
        }
        btn_add_text.setOnClickListener {
            SmartVoiceTextEditActivity.actionStart(machineCode, "")
        }
        add_text_tv.setOnClickListener {
            SmartVoiceTextEditActivity.actionStart(machineCode, "")
        }
    }

    /**
     * Asks the server to move the entry one place and changes the local list only after it reports
     * success, for example moveUp false at position 1 swaps rows 1 and 2. On failure the server's
     * message is shown and nothing moves.
     */
    fun sortUp(songId: Int, position: Int, moveUp: Boolean) {
        getMainScope().launchTryCatch(tryBlock = {
            val sortUp = Repository.sortFile(songId, moveUp)
            if (sortUp.isOk) {
                if (moveUp) {
                    // Swaps the item in textDataList and moves the row on screen, for example
                    // from 3 to 2, so both keep the same order.
                    Collections.swap(textDataList, position, position - 1)
                    mAdapter.notifyItemMoved(position, position - 1)
                } else {
                    Collections.swap(textDataList, position, position + 1)
                    mAdapter.notifyItemMoved(position, position + 1)
                }
                mAdapter.setNewData(textDataList)
                showToast("排序成功")
            } else {
                WaitDialog.dismiss()
                showToast(sortUp.message)
            }
        }
        )
    }

    private var orderDialog: OrderDialog? = null

    /**
     * On success the entry at position is dropped and the whole list is redrawn, and removing the
     * last entry brings up the empty view.
     */
    fun removeFile(id: Int, position: Int) {
        getMainScope().launchTryCatch(tryBlock = {
            val voiceBean = Repository.removeFile(id)
            if (voiceBean.isOk) {
                showToast("移除成功")
                textDataList.removeAt(position)
                mAdapter.setNewData(textDataList)
                mAdapter.notifyDataSetChanged()
                ll_no_text.visibility = if (textDataList.size == 0) View.VISIBLE else View.GONE
            } else {
                WaitDialog.dismiss()
                showToast(voiceBean.message)
            }
        }
        )
    }

    /**
     * Only failures are reported, and a successful play request gives no feedback here.
     */
    private fun playText(id: Int) {
        getMainScope().launchTryCatch(tryBlock = {
            val play = Repository.playFile(deviceId, id)
            if (!play.isOk) {
                WaitDialog.dismiss()
                showToast(play.message)
            }
        })
    }

    private fun addObserver() {
        // Bound to the view lifecycle so updates stop when the view is destroyed. Every emission,
        // null included, ends the refresh spinner.
        vm.mTextList.observe(viewLifecycleOwner) {
            refresh_layout.isRefreshing = false
            if (it != null) {
                if (it.isOk) {
                    textDataList.clear()
                    // The empty view follows the size of the new data, so zero entries shows it
                    // and any entries hide it.
                    ll_no_text.visibility = if (it.data.size == 0) View.VISIBLE else View.GONE
                    textDataList.addAll(it.data)
                    mAdapter.setNewData(it.data)
                } else {
                    // A failed fetch clears the rows and shows the empty view.
                    mAdapter.setNewData(null)
                    ll_no_text.visibility = View.VISIBLE
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Pull-to-refresh uses the same fetch as onResume, and the observer stops the spinner when the
     * result arrives.
     */
    override fun onRefresh() {
        vm.getTextList(deviceId)
    }

    override fun onClick(v: View) {
    }
}
