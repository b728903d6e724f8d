/*
 * Loads online music categories in two rounds, then shows one tab per category, each page a
 * SmartVoiceOnLineMusicListFragment. onCreated resets findCount, requests the first entry of
 * onlineCategory and shows a wait dialog. The first setMusicResource call looks for the category
 * named "榜单" and requests its children. The second call collects those children into
 * totalOnlineCategory, and setData then builds the tab titles before initTableLayout wires the
 * ViewPager2 adapter and TabLayoutMediator. musicTypeList and mFragments stay index-aligned.
 */
package com.rentevia.smart_voice_control.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.rentevia.smart_voice_control.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.judian.support.jdplay.api.data.JdSong
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.sdk.JdMusicResourceContract
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter
import com.judian.support.jdplay.sdk.JdPlayControlContract
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_smart_voice_on_line_music.*

/**
 * 语音对讲功能 -- 在线音乐
 */
class SmartVoiceOnLineMusicFragment(
    private val onlineCategory: ArrayList<BCategory>,//含有category信息
    private val machineCode: String,//设备码
    private val songsIdList:ArrayList<String> //已添加的音乐id集合
) : BaseFragment(),
    JdMusicResourceContract.View,
    JdPlayControlContract.View {

    private lateinit var mPresenter: JdMusicResourcePresenter // 获取在线音乐资源 presenter

    private var musicTypeList = ArrayList<String>()
    // One list fragment per category, built in initTableLayout in the same order as
    // musicTypeList's titles.
    private val mFragments = ArrayList<Fragment>()
    private val totalOnlineCategory = ArrayList<BCategory>()

    //----fragment接口----
    override fun getContentLayout() = R.layout.fragment_smart_voice_on_line_music

    override fun onCreated(savedInstanceState: Bundle?) {
        mPresenter = JdMusicResourcePresenter(requireActivity().applicationContext, this)
        // Resetting here makes a recreated view start again from the first round.
        findCount = 0
        musicTypeList.clear()
        //获取在线音乐资源
        mPresenter.getMusicResource(onlineCategory[0])
        // Shown while the two request rounds run.
        WaitDialog.show(requireActivity() as AppCompatActivity,"正在加载数据，请稍候")
    }

    private fun initTableLayout() {
        mFragments.clear()
        totalOnlineCategory.forEach {
            mFragments += SmartVoiceOnLineMusicListFragment(it,machineCode,songsIdList)
        }
        // offscreenPageLimit is set to the page count, so every category page stays alive once
        // created.
        index_device_vp.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // 初始化下方的Fragment
        index_device_vp.offscreenPageLimit = mFragments.size
        // 设置适配器
        index_device_vp.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle){
            // setData adds one title per entry of totalOnlineCategory, so this count matches
            // mFragments.size.
            override fun getItemCount(): Int {
                return musicTypeList.size
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the instance built above rather than a new one.
                return mFragments[position]
            }

        }
        // tabLayout绑定index_device_vp
        TabLayoutMediator(tabLayout, index_device_vp, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.text = musicTypeList[position]
            }
        }).attach()
    }


    //------presenter回调信息
    override fun setMusicResource(objs: MutableList<*>, last: Boolean, loadMore: Boolean) {
        // A callback flagged last is ignored before counting, so it never advances findCount.
        if (last) return

        findCount++
        totalOnlineCategory.clear()
        // Round one: if no item is named "榜单", no second request is made, findCount stays at 1 and
        // no tabs are built.
        if (findCount != 2) {
            for (index in objs.indices) {
                val item = objs[index] as BCategory
                //是否包含榜单
                if (item.name == "榜单"){
                    mPresenter.getMusicResource(item)
                    break
                }
            }
        }

        // Round two: with three sub-categories returned, totalOnlineCategory gets three entries
        // and setData produces three titles and three pages.
        if (findCount == 2) {
            for(index in objs.indices){
                val item = objs[index] as BCategory
                totalOnlineCategory += item
            }
            setData()
        }
    }

    // Counts callbacks that were not flagged last since onCreated: 1 means top-level categories, 2
    // means the children of "榜单".
    private var findCount = 0

    // Appends titles without clearing musicTypeList; only onCreated clears it.
    fun setData() {
        totalOnlineCategory.forEach {
            musicTypeList += it.name
        }
        initTableLayout()
    }

    override fun onOperationFail(code: Int, message: String?) {
    }

    override fun setPlayOrPause(mPlay: Boolean) {
    }

    override fun setSongName(name: String?) {
    }

    override fun setSingerName(name: String?) {
    }

    override fun setAlbumPic(url: String?) {
    }

    override fun setDuration(time: Int) {
    }

    override fun setPosition(position: Int) {
    }

    override fun setVolume(volume: Int) {
    }

    override fun setSeekProgress(process: Int) {
    }

    override fun setPlayMode(mode: String?) {
    }

    override fun setPlaylist(songs: MutableList<JdSong>) {
    }

    override fun setPlaylistPosition(position: Int) {
    }

    override fun onClick(v: View?) {
    }
}
