/*
 * Shows a pillow recommendation fetched from the network for the measurements passed in the
 * launching intent, and fills a second, off-screen layout with the same data so it can be saved as
 * an image and shared. onCreate builds the views, starts the request, sizes the off-screen layout
 * to the display and wires the buttons; the response later fills both the visible screen and the
 * share layout in refreshView. Sharing goes through the storage permission extension functions,
 * which call back into toShare, onDenied or onNever.
 */
package com.cylezo.pillowise.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.glide.ImageUtils
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.share.Share
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.showToast
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.TitleView
import com.cylezo.common.widget.UnitTextView
import com.cylezo.pillowise.R
import com.cylezo.pillowise.bean.PillowiseInputData
import com.cylezo.pillowise.bean.PillowiseRecommendBean
import com.cylezo.pillowise.net.PillowiseApi
import java.io.File

class PillowiseRecommendActivity : BaseActivity() {

    /**
     * Read once from the intent in initView; getRecommend and refreshView both rely on it being
     * set before they run.
     */
    private lateinit var pillowiseInputData: PillowiseInputData
    /**
     * Inflated with no parent and never attached to the window; it is sized in getShareView and
     * filled in refreshView so toShare can draw it into a file.
     */
    private lateinit var mShareView: View
    /**
     * Display size in pixels, set in getShareView and used only to lay out the share layout.
     */
    private var width: Int = 0
    private var height: Int = 0

    /**
     * Labels indexed by the 1-based codes in the input data: code 1 maps to index 0, code 3 to
     * index 2; a code of 0 or above 3 throws IndexOutOfBoundsException in refreshView.
     */
    private val sleepPositionList = listOf("侧睡", "俯卧", "平躺")
    /**
     * Same 1-based lookup as sleepPositionList, keyed by mattressHardness.
     */
    private val mattressHardnessList = listOf("中等", "偏软", "偏硬")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pillowise_recommend)
        // initView must run before getShareView because it inflates mShareView, which getShareView
        // then lays out; initView also only starts the request here, and the views are filled when
        // the response arrives.
        initView()
        getShareView()
        setListener()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.pillowise_result_title).setTitle("枕头推荐结果")
        mShareView =
            LayoutInflater.from(this).inflate(R.layout.share_pillowise_pic, null, false)
        // The cast throws if the extra is missing or of another type, so the caller must put a
        // PillowiseInputData under this key.
        pillowiseInputData = intent.getSerializableExtra("PILLOWISE_INPUT") as PillowiseInputData
        Log.d("Txxyyy", pillowiseInputData.toString())

        getRecommend()
    }

    private fun setListener() {
        findViewById<DRTextView>(R.id.share_btn).setOnClickListener {
            // The dialog is shown first; only its callback starts the permission check, which
            // reaches toShare once storage access is granted.
            RequestPermissionDialog.showShareImageDialog(BaseActivity.activity) {
                toShareWithPermissionCheck()
            }
        }
        findViewById<TitleView>(R.id.pillowise_result_title).setOnClickLeft {
            finish()
        }
    }

    private fun getShareView() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        width = dm.widthPixels
        height = dm.heightPixels

        // Gives the detached share layout the full display size so it has bounds to draw when
        // toShare saves it.
        Utils.layoutView(mShareView, width, height)
    }

    /**
     * Called from the permission dispatcher only once storage permissions are held; it renders
     * mShareView to an image file and hands a file Uri of it to the system share sheet.
     */
    fun toShare() {
        // Whatever refreshView last wrote into the share layout is what gets saved; before the
        // response arrives it holds only the inflated layout's own content.
        val imagePath = Utils.viewSaveToImage(mShareView, "pillowise")
        val uri = Uri.fromFile(File(imagePath))
        val share = Share.Builder(this)
            .setContentType("image/*")
            .setShareFileUri(uri)
            .setTitle("Share Image")
            .build()
        share.shareBySystem()
    }

    /**
     * Called by the dispatcher when the request is refused but the system would still show the
     * prompt again; shows the same toast as onNever.
     */
    fun onDenied() {
        showToast(this, "权限被拒绝，功能无法使用。请前往设置页开启权限");
    }

    /**
     * Called by the dispatcher when the request is refused and no rationale would be shown, so the
     * user has to grant access in settings.
     */
    fun onNever() {
        showToast(this, "权限被拒绝，功能无法使用。请前往设置页开启权限");
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Resolves to the two-argument extension in the dispatcher file, which routes
        // REQUEST_TOSHARE results to toShare, onNever or onDenied.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Sends the five inputs as the API's parameters in this order; RxSchedulers.ioToMain sets the
     * threads for the request and its result, and only the success callback is overridden here.
     */
    private fun getRecommend() {
        RetrofitHelper.getInstance().create<PillowiseApi>(PillowiseApi::class.java)
            .getRecommend(
                pillowiseInputData.shoulderWidth,
                pillowiseInputData.neckColl,
                pillowiseInputData.neckHeight,
                pillowiseInputData.sleepPosition,
                pillowiseInputData.mattressHardness
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<PillowiseRecommendBean>() {
                override fun onResult(pillowiseRecommend: PillowiseRecommendBean) {
                    refreshView(pillowiseRecommend)
                }
            })
    }

    /**
     * Writes the same data twice: to the on-screen views first, then to views with matching ids
     * inside mShareView; a field added to one copy must be added to the other or the shared image
     * will differ from the screen.
     */
    private fun refreshView(pillowiseRecommend: PillowiseRecommendBean) {
        ImageUtils.loadImageWithPlaceholder(
            pillowiseRecommend.obj.coreImageLink,
            findViewById(R.id.pillowise_pic),
            R.mipmap.pillowise_blue
        )

        findViewById<TextView>(R.id.pillowise_color_name_tv).text = pillowiseRecommend.obj.colorName

        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, so an unparsable colorValue stops the rest of this
        // method and leaves the share layout unfilled.
        findViewById<TextView>(R.id.pillowise_color_name_tv).setTextColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<DRTextView>(R.id.pillowise_color_point).setSolidColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        // Dimensions are joined with "*" and suffixed with cm, so length 60, width 35 and height
        // 10 give the prefix followed by 60*35*10cm.
        findViewById<TextView>(R.id.pillowise_specification).text =
            "规格：" + pillowiseRecommend.obj.length + "*" + pillowiseRecommend.obj.width + "*" + pillowiseRecommend.obj.height + "cm"


        findViewById<ImageView>(R.id.pic_man).imageTintList = ColorStateList.valueOf(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<UnitTextView>(R.id.shoulder_value).value = (
            pillowiseInputData.shoulderWidth.toString()
        )
        findViewById<UnitTextView>(R.id.neck_height_value).value = (
            pillowiseInputData.neckHeight.toString()
        )
        findViewById<UnitTextView>(R.id.neck_coll_value).value = (
            pillowiseInputData.neckColl.toString()
        )
        // sleepPosition 1 selects index 0 of sleepPositionList.
        findViewById<TextView>(R.id.sleep_position_value).text =
            sleepPositionList[pillowiseInputData.sleepPosition - 1]
        findViewById<TextView>(R.id.mattress_hardness_value).text =
            mattressHardnessList[pillowiseInputData.mattressHardness - 1]


        findViewById<UnitTextView>(R.id.pillowise_height_ut).value = (
            pillowiseRecommend.obj.height.toString()
        )


        // Every echoed input value is drawn in the recommended pillow's colour.
        findViewById<UnitTextView>(R.id.shoulder_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<UnitTextView>(R.id.neck_height_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<UnitTextView>(R.id.neck_coll_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<TextView>(R.id.sleep_position_value).setTextColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<TextView>(R.id.mattress_hardness_value).setTextColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        findViewById<UnitTextView>(R.id.pillowise_height_ut).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )

        // The ids from here on are looked up inside mShareView, so they reach the detached share
        // views rather than the ones on screen, even where the id names are the same.
        ImageUtils.loadImageWithPlaceholder(
            pillowiseRecommend.obj.coreImageLink,
            mShareView.findViewById(R.id.pillowise_iv),
            R.mipmap.pillowise_3dman
        )
        mShareView.findViewById<UnitTextView>(R.id.pillowise_height_tv).value = (
            pillowiseRecommend.obj.height.toString()
        )
        mShareView.findViewById<UnitTextView>(R.id.shoulder_value).value = (
            pillowiseInputData.shoulderWidth.toString()
        )
        mShareView.findViewById<UnitTextView>(R.id.neck_coll_value).value = (
            pillowiseInputData.neckColl.toString()
        )
        mShareView.findViewById<UnitTextView>(R.id.neck_height_value).value = (
            pillowiseInputData.neckHeight.toString()
        )
        mShareView.findViewById<TextView>(R.id.sleep_position_value).text =
            sleepPositionList[pillowiseInputData.sleepPosition - 1]
        mShareView.findViewById<TextView>(R.id.mattress_hardness_value).text =
            mattressHardnessList[pillowiseInputData.mattressHardness - 1]


        mShareView.findViewById<UnitTextView>(R.id.pillowise_height_tv).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        mShareView.findViewById<UnitTextView>(R.id.shoulder_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        mShareView.findViewById<UnitTextView>(R.id.neck_coll_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        mShareView.findViewById<UnitTextView>(R.id.neck_height_value).valueColor = (
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        mShareView.findViewById<TextView>(R.id.sleep_position_value).setTextColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        mShareView.findViewById<TextView>(R.id.mattress_hardness_value).setTextColor(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )
        // Tints the figure in the share image with the same colour as pic_man on screen.
        mShareView.findViewById<ImageView>(R.id.share_man).imageTintList = ColorStateList.valueOf(
            Color.parseColor(pillowiseRecommend.obj.colorValue)
        )


    }


}
