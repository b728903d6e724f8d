/*
 * Runs the device-entrance screen that weight and ruler fragments share. Once the activity exists,
 * init reads the device MAC and type from the host intent and fills the common layout, with title,
 * button label and icon coming from abstract hooks. It then loads recommended products from the
 * network into a RecyclerView and builds a popup menu whose unbind entry calls the server.
 * setListener must run after init, because it reaches the lateinit popView and adapterAdvert that
 * init creates. Subclasses extend onClick and call super so the base ids stay handled.
 */
package com.cylezo.measure.ui.productentrance

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.Utils
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.IconFontTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterRecommendProduct
import com.cylezo.measure.bean.RecommendProduct
import com.cylezo.measure.bean.net.rep.BaseBean
import com.cylezo.measure.bean.net.rep.RecommendProductBean
import com.cylezo.measure.net.MeasureApi
import com.cylezo.measure.ui.HTMLActivity
import org.greenrobot.eventbus.EventBus

abstract class ProductEntranceBaseFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_base_measure, container, false)
    }

    /**
     * Set only in initPop; reading pop or popView before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pop: PopupWindow
    private lateinit var popView: View

    /**
     * Built over the productList instance itself, so getAdvert refills that list in place and then
     * only calls notifyDataSetChanged.
     */
    private lateinit var adapterAdvert: AdapterRecommendProduct

    private val productList: ArrayList<RecommendProduct> = ArrayList()
    /**
     * Filled from the intent in init; the value 2 hides the recommendation section.
     */
    var type: Int = 0
    /**
     * Kept with colons for display; server calls and the ruler screen get it with the colons
     * stripped.
     */
    var mac: String = ""
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // init before setListener: the listeners need the popup view and adapter that init
        // creates.
        init()
        setListener()
    }

    private fun init() {
        // The branch depends on the field's current length: if it is 17 the raw extra is used,
        // otherwise the extra goes through Utils.buildMac.
        if (mac.length == 17) {
            mac = activity!!.intent.getStringExtra("deviceMac") as String
        } else {
            mac = Utils.buildMac(activity!!.intent.getStringExtra("deviceMac"))
        }
        type = activity!!.intent.getIntExtra("type", 0)
        if(type==2){
            // Only the section is hidden; getAdvert still runs and fills the hidden list.
            view!!.findViewById<ConstraintLayout>(R.id.cl_recommend).visibility = View.GONE

        }
        // The adapter must exist before getAdvert's callback calls notifyDataSetChanged on it.
        initRecycleView()
        getAdvert()
        Log.e("Txxyyy", "type:" + type)
        view!!.findViewById<TextView>(R.id.tv_device_mac).text = mac
        // The hooks run here, after the view exists, so a subclass may touch views inside them
        // (the ruler's setTitle does).
        view!!.findViewById<TextView>(R.id.tv_title).text = setTitle()
        view!!.findViewById<DRTextView>(R.id.tv_measure_btn).text = setMeasureBtnText()
        view!!.findViewById<ImageView>(R.id.iv_product_icon).setImageResource(setProductIconRes())
        connectDevice()
        // Built last; setListener reads popView right after init returns.
        initPop()
    }

    private fun setListener() {
        view!!.findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener(this)
        view!!.findViewById<DRTextView>(R.id.tv_measure_btn).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_measure_history).setOnClickListener(this)
        popView.findViewById<TextView>(R.id.tv_unbind_device).setOnClickListener(this)
        popView.findViewById<TextView>(R.id.tv_use_tip).setOnClickListener(this)
        // The position indexes productList, the same list the adapter shows, so the tapped row's
        // title and link open in HTMLActivity.
        adapterAdvert.setOnItemClickListener { adapter, view, position ->
            //启动
            val intent = Intent(activity, HTMLActivity::class.java)
            intent.putExtra("title", productList!![position].productTitle)
            intent.putExtra("url", productList!![position].productLink)
            startActivity(intent)
        }
    }

    private fun initPop() {
        popView = View.inflate(activity!!, R.layout.pop_menu, null)
        pop = PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Lets a touch outside the popup dismiss it.
        pop.isOutsideTouchable = true
    }

    override fun onClick(v: View?) {
        // Handles only the shared ids; a subclass's own ids fall through here without effect.
        when (v?.id) {
            R.id.iftv_back -> popFragment()
            R.id.iv_menu -> pop.showAsDropDown(view!!.findViewById<ImageView>(R.id.iv_menu))
            R.id.tv_unbind_device -> {
                // The request is asynchronous, so the popup closes before any result comes back.
                unBindDevice()
                pop.dismiss()
            }
            R.id.tv_use_tip -> pop.dismiss()
        }
    }

    private fun unBindDevice() {
        // Colons are stripped before sending, for example "AA:BB" becomes "AABB".
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .unBindDevice(mac.replace(":", "")).compose(RxSchedulers.ioToMain())
            .subscribe({ unBindDeviceBean: BaseBean ->
                if (unBindDeviceBean.isOk) {
                    val message: String = unBindDeviceBean.message
                    showTipDialog(message, TipDialog.TYPE.SUCCESS) {
                        // Runs only once the success dialog is dismissed. Posting sticky lets a
                        // subscriber that registers later still get the refresh, and then the host
                        // activity closes.
                        EventBus.getDefault().postSticky(ReportRefreshEvent())
                        activity?.finish()
                    }
                } else {
                    val message: String = unBindDeviceBean.message
                    showTipDialog(message, TipDialog.TYPE.ERROR)
                }
            }) { throwable: Throwable ->
                throwable.printStackTrace()
                // Falls back to toString when the throwable has no localized message.
                showTipDialog(throwable.localizedMessage ?: throwable.toString(), TipDialog.TYPE.ERROR)
            }
    }

    private fun getAdvert() {
        RetrofitHelper.getInstance().create(MeasureApi::class.java)
            .getAdvertising(1, "rulerBottom", 2)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ recommendProductBean: RecommendProductBean ->
                if (recommendProductBean.isOk) {
                    // An OK response with an empty list leaves the empty placeholder showing and
                    // keeps the old items.
                    if (recommendProductBean.obj.isNotEmpty()) {
                        // Safe calls because the response can arrive after the fragment's view is
                        // gone.
                        view?.findViewById<LinearLayout>(R.id.empty_ll)?.visibility = View.INVISIBLE
                        view?.findViewById<RecyclerView>(R.id.rl_recommend_list)?.visibility = View.VISIBLE
                        // Clearing first means a repeated load replaces the entries instead of
                        // appending duplicates.
                        productList.clear()
                        for (bean in recommendProductBean.obj)
                            productList.add(
                                RecommendProduct(
                                    bean.title,
                                    bean.dec,
                                    bean.photo,
                                    bean.link
                                )
                            )
                        adapterAdvert.notifyDataSetChanged()
                    }
                } else {
                    val message: String = recommendProductBean.message
                    showTipDialog(message, TipDialog.TYPE.ERROR)
                }
            }) { throwable: Throwable -> throwable.printStackTrace() }
    }

    private fun initRecycleView() {
        adapterAdvert = AdapterRecommendProduct(R.layout.item_recommend_product, productList)
        view!!.findViewById<RecyclerView>(R.id.rl_recommend_list).layoutManager = LinearLayoutManager(activity!!)
        view!!.findViewById<RecyclerView>(R.id.rl_recommend_list).adapter = adapterAdvert
    }


    /**
     * Called from init after the header texts are set and before the popup is built.
     */
    abstract fun connectDevice()
    abstract fun setProductIconRes(): Int
    abstract fun setTitle(): String
    abstract fun setMeasureBtnText(): String


    /**
     * A detached fragment has a null activity, so the dialog is skipped.
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        activity?.runOnUiThread {
            TipDialog.show(holdingActivity, message, tipType)
        }
    }

    /**
     * Used on the success path so the callback runs only when the user dismisses the dialog.
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE, disimisListener: () -> Unit) {
        activity!!.runOnUiThread {
            TipDialog.show(holdingActivity, message, tipType)
                .setOnDismissListener { disimisListener.invoke() }
        }
    }


}
