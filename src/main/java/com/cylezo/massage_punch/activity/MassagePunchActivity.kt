/*
 * Shows a massage check-in screen with sign-in days, total points, a row of daily check-in markers
 * and four selectable chair styles, and lets the user share a styled summary card as an image.
 * Days, points and markers come from the launching intent; only when both day and point strings
 * are empty are they fetched from the server. Picking a chair updates the preview image and stores
 * the share background and text colour that the share card reads when it is next built. Sharing
 * renders the card to an image file once storage permissions are granted, using
 * PermissionsDispatcher's generated check and result routing.
 */
package com.cylezo.massage_punch.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.dialog.HintDialog
import com.cylezo.common.dialog.adapter.MassagePunchAdapter
import com.cylezo.common.dialog.bean.MassagePunchBean
import com.cylezo.common.glide.ImageUtils
import com.cylezo.common.net.Api
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.share.Share
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.SharePreferenceUtils
import com.cylezo.common.utils.Utils
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.TitleView
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.massage_punch.R
import com.cylezo.massage_punch.adapter.MassageChairAdapter
import com.cylezo.massage_punch.bean.MassageChairBean
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import java.io.File

/**
 * 按摩打卡
 */
@Route(path = "/massage_punch/MassagePunchActivity")
@RuntimePermissions
class MassagePunchActivity : BaseActivity() {
    /**
     * Kept as strings so they can go straight into TextViews; both are replaced by the intent
     * extras in onCreate and by server values in getScore.
     */
    private var signDays = "0"//签到天数
    private var totalScore = "0"//总积分
    /**
     * Same list instance backs punchAdapter, so it is mutated in place and the adapter is notified
     * rather than reassigned.
     */
    private val punchDatas: MutableList<MassagePunchBean> = mutableListOf()//签到数据
    private val chairDatas: MutableList<MassageChairBean> = mutableListOf()//按摩椅数据

    private lateinit var punchAdapter: MassagePunchAdapter
    private lateinit var chairAdapter: MassageChairAdapter
    /**
     * Defaults match chair 0, the one initChairData marks as checked, so a share made before any
     * chair click still gets a matching background and white text.
     */
    private var shareTextColor = Color.WHITE
    private var shareBg: Int = R.mipmap.mchair_private_bg
    /**
     * Filled from the display's pixel size only by getShareView.
     */
    private var width = 0
    private var height = 0
    /**
     * Replaced by a fresh inflation on every share-button tap; toShare and getShareView read
     * whichever card was inflated last, so they must not run before initShareView.
     */
    private lateinit var mShareView: View

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_massage_punch)
        // Both extras are required: a missing signDays or totalScore makes the non-null assertion
        // throw and the screen fails to open.
        signDays = intent.getStringExtra("signDays")!!
        totalScore = intent.getStringExtra("totalScore")!!

        //获取签到数据
        val punchs = intent.getSerializableExtra("massagePunchBean") as ArrayList<MassagePunchBean>?
        punchs?.let { punchDatas.addAll(it) }

        // initView must run before setListener, because setListener attaches a click listener to
        // chairAdapter, which initView creates.
        initView()
        setListener()
        // Only when both strings are empty is the server asked; otherwise the intent values are
        // shown directly and no request is made.
        if (signDays.isEmpty() && totalScore.isEmpty())
            getScore()
        else
            hideOrShow()

    }

    private fun hideOrShow() {
        // With both values empty the points panel is hidden; with both filled the cl panel is
        // hidden; if just one is empty, neither condition matches and both panels stay visible.
        findViewById<ConstraintLayout>(R.id.punch_msg).visibility =
            if (signDays.isEmpty() && totalScore.isEmpty()) View.INVISIBLE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl).visibility =
            if (signDays.isNotEmpty() && totalScore.isNotEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 获取积分数据
     */
    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    private fun getScore() {
        // Runs the sign request on an IO thread and delivers the result on the main thread, so the
        // views and adapter below can be touched directly.
        RetrofitHelper.getInstance().create(Api::class.java).massageSign()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // A response without obj changes nothing, so the panels keep the visibility set
                // before the request.
                it.obj?.let { value ->
                        signDays = value.countSignDays.toString()
                        totalScore = value.totalScore.toString()
                        setDay()
                        // The marker list is rebuilt only when the rules carry a points list;
                        // without one the markers passed in the intent stay.
                        value.activityRulesVo?.contents?.points?.let { points ->

                            punchDatas.clear()
                            // Each point becomes one marker, checked when its index is below the
                            // sign-in count; for example, 7 points and countSignDays 3 give three
                            // checked markers followed by four unchecked ones.
                            points.forEachIndexed { index, point ->
                                punchDatas.add(
                                    MassagePunchBean(
                                        point.toString(),
                                        index < value.countSignDays
                                    )
                                )
                            }
                            punchAdapter.notifyDataSetChanged()
                        }
                        hideOrShow()
                }
            }, {
                // Request failures are only printed, leaving the screen with whatever values it
                // already showed.
                it.printStackTrace()
            })
    }

    //初始化控件
    private fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle("按摩打卡")
        findViewById<TitleView>(R.id.titleView).setOnClickLeft { finish() }

        // Both adapters are created before initChairData, which pushes the chair list into
        // chairAdapter.
        punchAdapter = MassagePunchAdapter(R.layout.massage_punch_item, punchDatas, 1)
        chairAdapter = MassageChairAdapter(R.layout.massage_chair_item, chairDatas)
        initChairData()
        // Seven columns lay the check-in markers out as a single row of seven; the four chairs get
        // a four-column row.
        val gridLayoutManager = GridLayoutManager(this, 7)
        val gridLayoutManager1 = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.massage_rcv).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.massage_rcv).adapter = punchAdapter
        findViewById<RecyclerView>(R.id.chair_rcv).layoutManager = gridLayoutManager1
        findViewById<RecyclerView>(R.id.chair_rcv).adapter = chairAdapter
        // Shows the intent values at once; getScore calls setDay again after its response arrives.
        setDay()

    }

    //设置数据
    private fun setDay() {
        //签到天数
        val days = findViewById<TextView>(R.id.massage_punch_value_days_tv)
        days.text = signDays
        //积分
        val score = findViewById<TextView>(R.id.massage_punch_value_score)
        score.text = totalScore
    }

    /**
     * Measures the screen in pixels and hands the card and that size to Utils.layoutView;
     * mShareView must already be inflated.
     */
    private fun getShareView() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        width = metrics.widthPixels
        height = metrics.heightPixels
        Utils.layoutView(mShareView, width, height)
    }


    //初始化View
    @SuppressLint("SetTextI18n")
    private fun initShareView() {

        // Inflated without a parent because the card is shown inside a HintDialog rather than in
        // the activity layout.
        mShareView = LayoutInflater.from(this)
            .inflate(R.layout.view_massage_share, null, false)
        // Uses the same both-empty rule as hideOrShow, so the card hides its stats block exactly
        // when the screen hides the points panel.
        val visibility = if (signDays.isEmpty() && totalScore.isEmpty()) View.INVISIBLE else View.VISIBLE
        mShareView.findViewById<LinearLayout>(R.id.ll).visibility = visibility
        val share = SharePreferenceUtils(this)
        // Avatar and nickname are read from stored preferences, not from this screen's data.
        val avatar = share.getContent("avatar")
        val nameID = share.getContent("nikeName")
        mShareView.findViewById<ImageView>(R.id.share_massage_bg).setImageResource(shareBg)
        mShareView.findViewById<TextView>(R.id.tv_user_name).text = nameID
        //用户头像
        val imgHead: ImageView = mShareView.findViewById(R.id.iv_user_head)
        //签到天数
        val signDayTv = mShareView.findViewById<TextView>(R.id.massage_sign_day).apply {
            text = signDays
        }
        //积分
        val scoreTv = mShareView.findViewById<TextView>(R.id.massage_score).apply {
            text = totalScore
        }
        //日期
        mShareView.findViewById<TextView>(R.id.tv_date).text =
            System.currentTimeMillis().toDateString("yyyy-MM-dd")
        // Every label and both title icons take shareTextColor, so a chair with a light background
        // (position 1) gets black text and the rest white.
        mShareView.findViewById<TextView>(R.id.tv_user_name).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.tv_massage_sign_day).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.massage_sign_day).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.tv_score).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.tv_day).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.tv_massage_score).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.massage_score).setTextColor(shareTextColor)
        mShareView.findViewById<TextView>(R.id.tv_date).setTextColor(shareTextColor)
        mShareView.findViewById<ImageView>(R.id.iv_title1).imageTintList =
            ColorStateList.valueOf(shareTextColor)
        mShareView.findViewById<ImageView>(R.id.iv_title2).imageTintList =
            ColorStateList.valueOf(shareTextColor)
        ImageUtils.loadRoundedImageView(imgHead, avatar, 30)

        mShareView.findViewById<TextView>(R.id.tv_confirm_share).setOnClickListener {
            // The permission check starts only after the user confirms the share dialog; the
            // generated toShareWithPermissionCheck then calls toShare, onDenied or onNever.
            RequestPermissionDialog.showShareImageDialog(activity) {
                toShareWithPermissionCheck()
            }
        }
        HintDialog.Builder(activity).setView(mShareView).show()
    }


    @NeedsPermission(
        value = [
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ]
    )
    /**
     * Runs only once both storage permissions are granted, because it writes the card to a file.
     */
    fun toShare() {
        val viewShare = mShareView.findViewById<LinearLayout>(R.id.share_view)
        // Renders just the share_view part of the card into an image file and returns its path,
        // which is wrapped as a file Uri for the system share sheet with an image MIME type.
        val outputImagePath = Utils.viewSaveToImage(viewShare, "massageChart");
        val uri = Uri.fromFile(File(outputImagePath))
        Share.Builder(this)
            .setContentType("image/*")
            .setShareFileUri(uri)
            .setTitle("Share Image")
            .build().shareBySystem()
    }

    /**
     * 权限被拒绝
     */
    @OnPermissionDenied(
        value = [
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ]
    )
    /**
     * Called when the user refuses the request but can still be asked again next time.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * 权限被拒绝并且，点了不再提示
     */
    @OnNeverAskAgain(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Called when the user has blocked further requests, so only the settings page can grant them.
     */
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    //设置监听
    @SuppressLint("NotifyDataSetChanged")
    private fun setListener() {
        val shareBtn = findViewById<DRTextView>(R.id.share_btn)
        // Each tap builds and shows a new card using the current chair background and text colour.
        shareBtn.setOnClickListener {
            initShareView()
        }
        chairAdapter.setOnItemClickListener { _, _, position ->
            this@MassagePunchActivity.shareTextColor = Color.WHITE
            // Exactly one chair ends up checked, the clicked one.
            chairDatas.forEachIndexed { index, massageChairBean ->
                massageChairBean.isCheck = index == position
            }
            // Positions follow the order of chairDatas in initChairData; each sets the large
            // preview image and the background the next share card will use.
            when (position) {
                0 -> {
                    findViewById<ImageView>(R.id.chair_bg_iv).setImageResource(R.mipmap.mchair_private)
                    shareBg = R.mipmap.mchair_private_bg
                }
                1 -> {
                    this@MassagePunchActivity.shareTextColor = Color.BLACK
                    findViewById<ImageView>(R.id.chair_bg_iv).setImageResource(R.mipmap.mchair_time)
                    shareBg = R.mipmap.mchair_time_bg
                }
                2 -> {
                    findViewById<ImageView>(R.id.chair_bg_iv).setImageResource(R.mipmap.mchair_5d)
                    shareBg = R.mipmap.mchair_5d_bg
                }
                3 -> {
                    findViewById<ImageView>(R.id.chair_bg_iv).setImageResource(R.mipmap.mchair_run)
                    shareBg = R.mipmap.mchair_run_bg
                }
            }
            // Redraws every row so the previously checked chair loses its highlight.
            chairAdapter.notifyDataSetChanged()
        }
    }

    //初始化椅子数据
    @SuppressLint("NotifyDataSetChanged")
    private fun initChairData() {
        //清空数据
        chairDatas.clear()
        //添加数据
        chairDatas.add(MassageChairBean(true, R.mipmap.mchair_private_s, "私人订制按摩椅"))
        chairDatas.add(MassageChairBean(false, R.mipmap.mchair_time_s, "时光机按摩椅"))
        chairDatas.add(MassageChairBean(false, R.mipmap.mchair_5d_s, "5D总裁座按摩椅"))
        chairDatas.add(MassageChairBean(false, R.mipmap.mchair_run_s, "6D8核超跑按摩椅"))
        // Chair 0 starts checked, which matches the default shareBg and the private-chair preview.
        chairAdapter.setNewData(chairDatas)
    }

    //重写权限请求
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The framework handler runs first, then the generated extension passes the grant result
        // to toShare, onDenied or onNever.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
