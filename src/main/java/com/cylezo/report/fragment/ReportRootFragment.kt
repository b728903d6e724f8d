/*
 * Shows a member's reports in two swipeable pages, report list and trend list, and handles
 * subscribing to reports through WeChat. `onCreated` registers for EventBus events, then starts
 * two requests: the current-family load and the subscription-status load. The family load goes
 * through `getFamilyList` to `initUi`, which picks a member and rebuilds the pager and tabs for
 * that member. The subscription status kept in `wxStatus` decides what the subscribe button does.
 * `wxSubscribeReport` must succeed before `authWxBind`, because it stores the `reportBean` whose
 * `state` the bind request sends.
 */
package com.cylezo.report.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.binioter.guideview.GuideBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cylezo.common.event.LoginEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.putIntToSp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.event.eventbus.SwitchFamilyEvent
import com.cylezo.report.R
import com.cylezo.report.bean.CurrentFamilyBean
import com.cylezo.report.bean.SubscribeWxReportBean
import com.cylezo.report.dialog.ChangeReportDialog
import com.cylezo.report.dialog.ConfirmWxDialog
import com.cylezo.report.dialog.SubscribeSuccessDialog
import com.cylezo.report.dialog.SubscribeWxDialog
import com.cylezo.report.dialog.UnSubscribeDialog
import com.cylezo.report.net.ReportApi
import com.cylezo.report.net.WxApi
import com.cylezo.report.widget.PreciseComponent
import com.cylezo.uikit.UIButton

import org.greenrobot.eventbus.Subscribe

class ReportRootFragment : BaseFragment() {
    companion object {
        /**
         * Shared-preferences key for the chosen member's id; `onLogout` resets it to -1, and
         * `initUi` reads -1 as "no member chosen yet".
         */
        const val CURRENT_REPORT_MEMBER_ID = "CURRENT_REPORT_MEMBER"
    }
    private var changeReportDialog: ChangeReportDialog? = null
    /**
     * Pages in pager order, index 0 the report list and 1 the trend list. `initViewPager` refills
     * it on every rebuild, and its size must match `reportType`, which `initTab` indexes by the
     * same position.
     */
    val items = arrayListOf<Fragment>()
    private val reportType = arrayListOf("日报告", "趋势报告")
    /**
     * Last status the server returned; null or anything other than 3 sends a button tap to
     * `wxSubscribeReport`, and 3 sends it to `unSubscribe`.
     */
    private var wxStatus: Int? = 0
    /**
     * Set only by a successful `wxSubscribeReport`; `authWxBind` dereferences it with `!!`, while
     * `wxOneSendMsg` sends a null `reserved` when it is unset.
     */
    private var reportBean: SubscribeWxReportBean.DataDTO? = null
    private var subscribeSuccessDialog: SubscribeSuccessDialog? = null
    private var subscribeWxDialog: SubscribeWxDialog? = null
    private var openId: String = ""
    /**
     * Kept so `initTab` can detach the previous mediator before binding a new one, since the pager
     * is rebuilt on every family reload.
     */
    private var tabMediator: TabLayoutMediator? = null
    override fun getContentLayout(): Int {
        return R.layout.fragment_report_root
    }

    /**
     * Both requests are asynchronous, so the pager is first built with no member and rebuilt once
     * the family arrives. Until then `changeReportDialog` is null and tapping the switcher does
     * nothing.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus(this)
        getFamilyList()
        wxSubscribeInfo()
        requireView().findViewById<LinearLayout>(R.id.ll_change_report).setOnClickListener {
            this.changeReportDialog?.show(childFragmentManager, "")
        }
        initViewPager()
        requireView().findViewById<UIButton>(R.id.btn_subscribe).setOnClickListener {
            if (!isWeChatAppInstalled(requireActivity())){
                showToast("请安装微信")
                return@setOnClickListener
            }
            // A null status counts as not subscribed, the same rule `wxSubscribeInfo` uses for the
            // button label.
            if (wxStatus == null || wxStatus != 3) {
                wxSubscribeReport()
            } else {
                unSubscribe()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the guide once per login: it needs the `guide` flag unset and a non-empty stored
        // token, and `onLogout` clears the flag again.
        if (!getBooleanByShared("guide") && getStringBySp("TOKEN").isNotEmpty()) {
            show()
            putBooleanToSp("guide", true)
        }
        // Closes a subscription dialog left open from `showSubscribeWxDialog`, then reloads the
        // status so the button label reflects changes made while the fragment was paused.
        if (subscribeWxDialog != null) {
            if (subscribeWxDialog!!.isVisible) {
                subscribeWxDialog!!.dismiss()
            }
        }
        wxSubscribeInfo()
    }

    private fun showWxDialog() {
        // `wxStatus!!` holds here because the only caller, `wxSubscribeReport`, calls this only
        // when the status is 0 or 1.
        val wxDialog = ConfirmWxDialog(wxStatus!!, object : ConfirmWxDialog.OnWxClick {
            override fun onConfirmClick() {

            }

            override fun onCancelClick() {

            }

            override fun onCloseCLick() {

            }

        })
        wxDialog.show(childFragmentManager, "")
    }

    private fun showSubscribeWxDialog() {
        // Stored in a field so that `onResume` can dismiss it later.
        subscribeWxDialog = SubscribeWxDialog(object : SubscribeWxDialog.OnWxSubscribeClick {
            override fun onConfirmClick() {

            }

            override fun onCloseCLick() {

            }

            override fun onCancelClick() {

            }

        })
        subscribeWxDialog!!.show(childFragmentManager, "")
    }

    /**
     * Takes an authorization code from outside this class and ignores an empty one. It sends the
     * code with the stored `state`; on success it calls `wxSubscribeReport` again, so the new
     * status decides the next dialog.
     */
    fun authWxBind(code: String) {
        if (code.isEmpty()) {
            return
        }
        val map = hashMapOf(
            "code" to code,
            "state" to reportBean!!.state
        )
        RetrofitHelper.getInstance().create(WxApi::class.java).wxBind(RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk()) {
                    wxSubscribeReport()
                }else{
                    showToast(it.msg)
                }
            }, {
                it?.stackTraceToString()
                showToast("网络异常，请检查网络后重试")
            })
    }

    /**
     * Ignores an empty id. The message send and the status reload run concurrently, and the send
     * triggers a second reload when it succeeds, so the two reloads can finish in either order.
     */
    fun authSubscribe(id: String) {
        if (id.isEmpty()) {
            return
        }
        openId = id
        wxOneSendMsg(id)
        wxSubscribeInfo()
        showSubscribeWxDialog()
    }


    private fun wxOneSendMsg(openId: String) {
        // `hashMapOf` keeps a null `reserved` value as a map entry rather than dropping it.
        val map = hashMapOf("openid" to openId, "reserved" to reportBean?.reserved)
        RetrofitHelper.getInstance().create(WxApi::class.java).wxOneSendMsg(RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk()) {
                    wxSubscribeInfo()
                }
            }, {
                it?.stackTraceToString()
                showToast("网络异常，请检查网络后重试")
            })
    }

    /**
     * The request goes out only when the user confirms. A response that is not ok shows nothing,
     * and only a network error shows a toast.
     */
    private fun unSubscribe() {
        val unSubscribeDialog = UnSubscribeDialog(object : UnSubscribeDialog.OnUnSubscribeClick {
            override fun onConfirmClick() {
                RetrofitHelper.getInstance().create(WxApi::class.java).unSubscribeReport()
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({
                        if (it.isOk()) {
                            showToast("取消订阅成功")
                            wxSubscribeInfo()
                        }
                    }, {
                        it?.stackTraceToString()
                        showToast("网络异常，请检查网络后重试")
                    })
            }

        })
        unSubscribeDialog.show(childFragmentManager, "")
    }

    private fun show() {
        // Highlights the member switcher with a padded, rounded cut-out over a dimmed overlay,
        // with `PreciseComponent` drawn on top.
        GuideBuilder()
            .setTargetView(requireView().findViewById<LinearLayout>(R.id.ll_change_report))
            .setHighTargetPaddingBottom(20)
            .setAlpha(225)
            .setHighTargetCorner(20)
            .setHighTargetPadding(10)
            .addComponent(
                PreciseComponent()
            )
            .createGuide()
            .show(requireActivity())
    }

    override fun onClick(v: View?) {

    }

    /**
     * Both arguments default to null, meaning no member. `user` is the member id and `id` the
     * family id, and both pages receive them. A new adapter replaces the old pages, so `initTab`
     * must run again to bind the tabs to it.
     */
    private fun initViewPager(user: Int? = null, id: Int? = null) {
        items.clear()
        items.add(ReportListFragment(null, null, false, user, id))
        items.add(TendencyListFragment(user, id))
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return items.size
                }

                override fun createFragment(position: Int): Fragment {
                    return items[position]
                }
            }
        requireView().findViewById<ViewPager2>(R.id.viewPager2).isUserInputEnabled = true
        initTab()
    }

    /**
     * Handles login as well as logout. Both reset the guide flag and the chosen member. Login
     * shows the switcher and reloads the family, which rebuilds the pager for the new member;
     * logout hides the switcher and rebuilds the pager with no member.
     */
    @Subscribe
    fun onLogout(loginEvent: LoginEvent) {
        putBooleanToSp("guide", false)
        putIntToSp(CURRENT_REPORT_MEMBER_ID, -1)
        requireView().findViewById<LinearLayout>(R.id.ll_change_report).visibility =
            if (loginEvent.login) View.VISIBLE else View.GONE
        if (loginEvent.login) {
            getFamilyList()
        } else {
            initViewPager()
        }
    }

    @Subscribe
    fun onSwitchFamilyEvent(event: SwitchFamilyEvent) {
        getFamilyList()
    }

    /**
     * Errors here are only printed, with no toast. On success it shows the switcher, rebuilds the
     * UI and stores the user's role type as a string.
     */
    private fun getFamilyList() {
        RetrofitHelper.getInstance().create(ReportApi::class.java).getCurrentFamily()
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    if (it.isOk()) {
                        requireView().findViewById<LinearLayout>(R.id.ll_change_report).visibility = View.VISIBLE
                        initUi(it)
                        putString2Sp("current_user_role_type",it.data.currentUserRoleType.toString())
                    }
                }, { error -> error.printStackTrace() }
            )
    }

    /**
     * Called from many places; each successful response with `openWindowFlag` 1 creates and shows
     * a new success dialog with the server's text.
     */
    private fun wxSubscribeInfo() {
        RetrofitHelper.getInstance().create(WxApi::class.java).getSubscribeInfo()
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    if (it.isOk()) {
                        // The label has two states: status 3 gets one text, and null or any other
                        // value gets the other.
                        if (it.data.status == null || it.data.status != 3) {
                            requireView().findViewById<UIButton>(R.id.btn_subscribe).text = "+ 微信订阅"
                        } else {
                            requireView().findViewById<UIButton>(R.id.btn_subscribe).text = "微信已订阅"
                        }
                        wxStatus = it.data.status
                        if (it.data.openWindowFlag == 1) {
                            subscribeSuccessDialog = SubscribeSuccessDialog(it.data.openWindowText, object : SubscribeSuccessDialog.OnWxSubscribeSuccessClick {
                                override fun onConfirmClick() {

                                }

                            })
                            subscribeSuccessDialog!!.show(childFragmentManager, "")
                        }
                    }
                }, {
                    it?.stackTraceToString()
                    showToast("网络异常，请检查网络后重试")
                })
    }

    private fun wxSubscribeReport() {
        RetrofitHelper.getInstance().create(WxApi::class.java).getSubscribeReport()
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    if (it.isOk()) {
                        reportBean = it.data
                        wxStatus = it.data.status
                        // Statuses 0 and 1 open the confirmation dialog, and any other status
                        // reloads the info. For example, status 3 reloads the info, and
                        // `wxSubscribeInfo` then switches the label to its subscribed text.
                        when (wxStatus) {
                            0 -> showWxDialog()
                            1 -> showWxDialog()
                            else -> wxSubscribeInfo()
                        }
                    }
                }, {
                    it?.stackTraceToString()
                    showToast("网络异常，请检查网络后重试")
                })
    }
    private fun isWeChatAppInstalled(context: Context): Boolean {
        return false
    }

    private fun initUi(it: CurrentFamilyBean) {
        val currentUserId = getIntBySp(CURRENT_REPORT_MEMBER_ID)
        // Without a stored member, fall back to the last user flagged 1 or 4
        val userBean = if (currentUserId == -1) {
            it.data.users.lastOrNull() { item -> item.userFlag == 1 || item.userFlag == 4 }
        } else {
            it.data.users.lastOrNull() { item -> item.id == currentUserId }
        }
        // After the dialog's own handling in `super`, the family is reloaded, and `initUi` then
        // picks up the newly stored member.
        val listener = object : ChangeReportDialog.OnChangeReportListener {
            override fun onChangeReportClick(position: Int) {
                super.onChangeReportClick(position)
                getFamilyList()
            }

        }
        changeReportDialog = ChangeReportDialog(it.data.users, listener)
        userBean?.apply {
            val options = RequestOptions.bitmapTransform(CircleCrop())
            Glide.with(requireActivity()).load(avatar).apply(options)
                .into(requireView().findViewById<ImageView>(R.id.iv_head))
            requireView().findViewById<TextView>(R.id.tv_name).text = remarks
            // Inside `apply`, `id` is the chosen user's id and `it.data.id` is the family's id.
            initViewPager(id, it.data.id)
        }
    }

    private fun initTab() {
        // Without the detach and the clear, each rebuild would stack another mediator and another
        // selection listener on the same `TabLayout`.
        tabMediator?.detach()
        requireView().findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()
        tabMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tabLayout),
            requireView().findViewById(R.id.viewPager2)
        ) { tab, position ->
            tab.setCustomView(R.layout.tablayout_item)
            tab.customView!!.findViewById<TextView>(R.id.tv_top_item).text = reportType[position]
        }
        tabMediator!!.attach()
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // The selected tab gets 18sp text in the theme color, and an unselected tab goes
                // back to 14sp white. The version check uses the theme-aware `getColor` on API 23
                // and above.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected = true
                    val tv_type = tab?.customView!!.findViewById<TextView>(R.id.tv_top_item)
                    tv_type.textSize = 18F
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_type.setTextColor(resources.getColor(R.color.themeColor, null))
                    } else {
                        tv_type.setTextColor(resources.getColor(R.color.themeColor))
                    }
                    tv_type.invalidate()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected = false
                    val tv_type = tab?.customView!!.findViewById<TextView>(R.id.tv_top_item)
                    tv_type.textSize = 14F
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_type.setTextColor(resources.getColor(R.color.white, null))
                    } else {
                        tv_type.setTextColor(resources.getColor(R.color.white))
                    }
                    tv_type.invalidate()
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
    }

    /**
     * Unregisters in step with the registration in `onCreated`, so that event handlers, which call
     * `requireView`, do not run after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterThisToEventBus(this)
    }
}
