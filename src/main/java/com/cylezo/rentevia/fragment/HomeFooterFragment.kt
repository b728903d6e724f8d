/*
 * Drives the lower part of the home screen: a news list with a tappable footer, a likes counter, a
 * live step count and shortcuts to other screens opened by route path. onActivityCreated builds
 * the views, obtains the HomeModel, subscribes to its LiveData and then starts the step sensor, in
 * that order. The step count is shared through CURRENT_STEP, which the sensor listener writes and
 * the step card reads when it uploads. onDestroyView unregisters the sensor listener, and onResume
 * refreshes the step text from stored preferences and reads the likes info again.
 */
package com.cylezo.rentevia.fragment

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.ReportRefreshEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.rentevia.R
import com.cylezo.rentevia.adapter.InforMationAdapter
import com.cylezo.rentevia.bean.NewsBean
import com.cylezo.rentevia.model.HomeModel
import com.cylezo.service_elf.Pedometer.OnStepCounterListener
import com.cylezo.service_elf.Pedometer.TodayStepCounter
import com.cylezo.service_elf.api
import com.cylezo.service_elf.utils.PreferencesHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFooterFragment : BaseFragment() {


    private var inforMationAdapter: InforMationAdapter? = null
    /**
     * The last known step count: it is seeded from the counter at start, updated by
     * mOnStepCounterListener, and sent as a string by uploadStep.
     */
    private var CURRENT_STEP = 0           // 当前步数
    private var mStepCounter: TodayStepCounter? = null // 计步器 -> 获取最新的步数
    private var mSensorManager: SensorManager? = null  // 传感器
    /**
     * Passed to registerListener as the sampling period.
     */
    private val SAMPLING_PERIOD_US = SensorManager.SENSOR_DELAY_NORMAL // 采样频率
    /**
     * Both flags stay false in this class and are only handed to the TodayStepCounter constructor.
     */
    private var mSeparate = false // 传给 TodayStepCounter 的计步模式参数
    private var mBoot = false // 传给 TodayStepCounter 的计步起点参数
    private var mViewModel: HomeModel? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.module_fragment_home_footer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        // Must run after initData, because mViewModel is null before then and the safe calls would
        // register no observers.
        setDataListener()
        initStepCounter()
        mViewModel?.userFavsInfo
    }

    private fun setDataListener() {
        mViewModel?.getmNews()?.observe(this, Observer { newsList ->
            inforMationAdapter?.setNewData(newsList) })
        mViewModel?.getmUserFavsNum()?.observe(this, Observer { favsAndRate ->
            view!!.findViewById<TextView>(R.id.favs_num_tv).text = favsAndRate
            // A count of exactly "0" gets white text and the normal icon; any other string gets
            // the tab colour and the selected icon.
            if (favsAndRate == "0"){
                view!!.findViewById<TextView>(R.id.favs_num_tv).setTextColor(resources.getColor(R.color.white,null))
                view!!.findViewById<ImageView>(R.id.favs_num_iv).setImageResource(
                    R.drawable.step_user_praise_img_normal)
            }else{
                view!!.findViewById<TextView>(R.id.favs_num_tv).setTextColor(resources.getColor(R.color.step_home_tabTextColor,null))
                view!!.findViewById<ImageView>(R.id.favs_num_iv).setImageResource(
                    R.drawable.step_user_praise_img_sel)
            }
        })
    }

    private fun initData() {
        mViewModel = ViewModelProviders.of(this).get(HomeModel::class.java)
        mViewModel?.indexRecommend
    }

    private fun initView() {
        inforMationAdapter = InforMationAdapter()
        view!!.findViewById<RecyclerView>(R.id.rvInformation).adapter = inforMationAdapter
        // Tapping the footer opens a fixed page in the web view activity, with a fixed title.
        inforMationAdapter!!.setFooterView(getFooterView(View.OnClickListener {
            ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("url", "https://downloads.example/html/wechat/cms/html/good_sleep.html")
                .withString("title", "优选内容").navigation(context)
        }))
        // Items with an empty link are ignored. Otherwise a hit is recorded for the item id, then
        // the web view opens with the author as its title. mViewModel is set by the time a tap
        // arrives, since initData runs right after initView.
        inforMationAdapter?.setOnItemClickListener { adapter, view, position ->
            val newsBean = adapter.data[position] as NewsBean
            val link: String = newsBean!!.link
            if (link.isNotEmpty()) {
                mViewModel!!.addNewHit(newsBean!!.id)
                ARouter.getInstance().build("/moduleMain/WebViewActivity")
                    .withString("title", newsBean.author)
                    .withString("url", newsBean.link)
                    .navigation(context)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.clStepLayout).setOnClickListener {
            //上传步数
            uploadStep()
            ARouter.getInstance().build("/step/StepManageActivity")
                .navigation(context)
        }
        view!!.findViewById<CardView>(R.id.pillowise_cv).setOnClickListener {
            // Logged-in users open the measurement input screen; everyone else is sent to the
            // login screen instead.
            if(SharePreferenceUtils.getInstance(context).getLogin("login")){
                ARouter.getInstance().build("/pillowise/InputMeasureDataActivity")
                    .navigation(context)
            }else{
                toLoginAndRegisterWx()
            }
        }
    }
    private fun toLoginAndRegisterWx() {
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity")
            .navigation(requireActivity())
    }
    override fun onPause() {
        super.onPause()
        Log.d("HomeFooterFragment", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d("HomeFooterFragment", "onResume")
        // Shows the step value saved in preferences, converted to Int, so the text is current on
        // return before the sensor delivers a new reading.
        val currentStep = PreferencesHelper.getCurrentStep(context)
        view!!.findViewById<TextView>(R.id.tvStepNumber)?.text = currentStep.toInt().toString()
        mViewModel?.userFavsInfo
    }
    /**
     * Because the subscription is sticky, a ReportRefreshEvent posted before this subscriber
     * registered is still delivered; it is handled on the main thread and reads indexRecommend
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: ReportRefreshEvent) {
        mViewModel?.indexRecommend
    }
    private fun getFooterView(onClickListener: View.OnClickListener): View {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the footer
        // layout params from that parent without adding it to the hierarchy.
        val footerView = layoutInflater.inflate(R.layout.module_view_news_footer,
            view!!.findViewById<RecyclerView>(R.id.rvInformation).parent as ViewGroup, false)
        footerView.setOnClickListener(onClickListener)
        return footerView
    }

    private fun initStepCounter() {
        // If there is no SensorManager, the let block is skipped and the method only logs.
        mSensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        mSensorManager?.let {
            val detectorSensor = it?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            // The counter itself is registered as the sensor listener and reports back through
            // mOnStepCounterListener.
            mStepCounter = TodayStepCounter(context, mOnStepCounterListener, mSeparate, mBoot)
            CURRENT_STEP = mStepCounter!!.currentStep
            mSensorManager!!.registerListener(mStepCounter, detectorSensor, SAMPLING_PERIOD_US)
        } ?: Log.d("Txxyyy", "没有传感器")
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down so sensor callbacks stop; the listener also
        // uses view?. so a late callback leaves the screen untouched.
        mStepCounter?.let { mSensorManager?.unregisterListener(it) }
        super.onDestroyView()
    }

    /**
     * Initialised when the fragment is constructed, so it is already set when initStepCounter runs
     * in onActivityCreated.
     */
    private val mOnStepCounterListener: OnStepCounterListener = object : OnStepCounterListener {
        override fun onChangeStepCounter(step: Int) {
            CURRENT_STEP = step
            view?.findViewById<TextView>(R.id.tvStepNumber)?.text = step.toString()
        }

        override fun onStepCounterClean() {
            CURRENT_STEP = 0
            view?.findViewById<TextView>(R.id.tvStepNumber)?.text = "0"
        }
    }

    private fun uploadStep() {
        // Runs the request on an IO thread with results on the main thread; both callbacks are
        // empty, so neither the reply nor an error changes the screen.
        RetrofitHelper.getInstance().create(api::class.java).addStep("", CURRENT_STEP.toString()).compose(
            RxSchedulers.ioToMain()).subscribe({ bean -> }, { })
    }
}
