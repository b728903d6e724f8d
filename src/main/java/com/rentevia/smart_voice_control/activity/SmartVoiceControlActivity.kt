/*
 * Shows a music screen that gets a machine code and a list of song IDs from its launch extras and
 * puts a local page and an online page in a ViewPager2 under a tab strip. On create it builds the
 * pages with empty categories and asks the presenter for music categories. When the presenter
 * calls setMusicResource, the categories are sorted into the local and online holders and the
 * pager is built again, because each fragment gets its category when it is constructed. The
 * top-level isPlay flag is cleared on create and checked on destroy to decide whether to pause the
 * player.
 */
package com.rentevia.smart_voice_control.activity

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.fragment.SmartVoiceLocalMusicFragment
import com.rentevia.smart_voice_control.fragment.SmartVoiceOnLineMusicFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.judian.support.jdplay.api.JdPlayMediaPlayer
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.sdk.JdMusicResourceContract
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.uikit.UITitleView
import kotlinx.android.synthetic.main.activity_smart_voice_control.*

@Route(path = "/voice/SmartVoiceControlActivity")
class SmartVoiceControlActivity : BaseActivity(), JdMusicResourceContract.View {

    var mPresenter: JdMusicResourcePresenter? = null
    // Tab titles are looked up by pager position, so this order must match the order of fragments
    // added in initViewPager.
    private val controlType = arrayListOf("智能语控本地音乐", "在线音乐")
    var items = arrayListOf<Fragment>()
    private var machineCode = ""
    // Holds every category received and grows with each setMusicResource call; it is never
    // cleared.
    private val mObjects: ArrayList<BCategory> = ArrayList()
    private var tabMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    //每个歌单对应的ID
    private var songsIdList = ArrayList<String>()
    // Starts as an empty category and is replaced, not changed in place, when data arrives, so
    // fragments built earlier still hold the old object.
    var localCategory = BCategory()
    // Filled in place, so an online fragment built earlier sees the same list object.
    var onlineCategory = arrayListOf<BCategory>()

    override fun getContentLayout() = R.layout.activity_smart_voice_control

    companion object {
        fun actionStart(
            machineCode: String,
            songsIdList: ArrayList<String>
        ) {
            ARouter.getInstance().build("/voice/SmartVoiceControlActivity")
                .withString("MACHINE_CODE", machineCode)
                .withSerializable("songs_id", songsIdList)
                .navigation()
        }
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // isPlay is shared across the whole app module, so a new screen starts with it false.
        isPlay=false
        titleView.setTitle("智能语控音乐")
        titleView.setLeftIvResAndOnClick { finish() }
        // Needs the songs_id extra that actionStart supplies; without it the cast fails.
        songsIdList = intent.getSerializableExtra("songs_id") as ArrayList<String>
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        initViewPager()
        //用于云平台获取音乐数据(加载状态)
        mPresenter = JdMusicResourcePresenter(applicationContext, this)
        // The reply arrives through setMusicResource, which rebuilds the pager.
        mPresenter!!.getMusicResource(null)
        //关闭viewpager的左滑事件
        viewPager2.isUserInputEnabled=false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nothing in this class sets isPlay to true, so the pause depends on code elsewhere
        // setting the flag.
        if (isPlay){
            JdPlayMediaPlayer.pause()
        }

    }

    private fun initViewPager() {
        // Cleared first so that a rebuild leaves exactly two pages, local at 0 and online at 1.
        items.clear()
        items.add(SmartVoiceLocalMusicFragment(localCategory, machineCode, songsIdList))
        items.add(SmartVoiceOnLineMusicFragment(onlineCategory, machineCode, songsIdList))
        viewPager2.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = items.size

            override fun createFragment(position: Int): Fragment {
                return items[position]!!
            }
        }
        initTab()
    }

    private fun initTab() {
        // initTab runs again on every rebuild, so the old mediator and listener are removed first;
        // otherwise tab listeners would pile up.
        tabMediator?.detach()
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        tabMediator = TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.setCustomView(R.layout.tablayout_item)
            val tvTitle = tab.customView!!.findViewById<TextView>(R.id.tv_top_item)
            tvTitle.text = controlType[position]
        }.apply { attach() }
        //TabLayout的选项卡切换监听
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A selected tab gets 14sp bold white text, and onTabUnselected sets it back to
                // 14sp normal grey.
                tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected = true
                val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_top_item)
                tvTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                // getColor with a theme argument exists from API 23; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvTitle.setTextColor(
                        this@SmartVoiceControlActivity.resources.getColor(
                            R.color.white,
                            null
                        )
                    )

                } else {
                    tvTitle.setTextColor(
                        this@SmartVoiceControlActivity.resources.getColor(
                            R.color.white
                        )
                    )
                }
                tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvTitle.invalidate()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected = false
                val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_top_item)
                tvTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvTitle.setTextColor(
                        this@SmartVoiceControlActivity.resources.getColor(
                            R.color.color_5b5b5d,
                            null
                        )
                    )

                } else {
                    tvTitle.setTextColor(
                        this@SmartVoiceControlActivity.resources.getColor(
                            R.color.color_5b5b5d
                        )
                    )
                }
                tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvTitle.invalidate()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
    }

    //获取音乐数据(加载状态)
    override fun setMusicResource(objs: MutableList<*>?, last: Boolean, loadMore: Boolean) {
        // For example, categories named 主机本地歌曲, 音乐 and one other: the first becomes localCategory,
        // the second is appended to onlineCategory, and the third is only kept in mObjects. A
        // repeated local name replaces the earlier one, while a repeated 音乐 is appended again.
        if (objs != null && objs.size > 0) {
            for (i in 0 until objs.size) {
                mObjects.add((objs[i]) as BCategory)
                if ((objs[i] as BCategory).name == "主机本地歌曲") {
                    localCategory = objs[i] as BCategory
                } else if ((objs[i] as BCategory).name == "音乐") {
                    onlineCategory.add(objs[i] as BCategory)
                }
            }
        }
        // Runs even on a null or empty result, so the pages are always rebuilt with whatever
        // categories are held at that point.
        initViewPager()

    }

    override fun onClick(view: View) {
    }

    override fun onOperationFail(code: Int, message: String) {
    }


}
