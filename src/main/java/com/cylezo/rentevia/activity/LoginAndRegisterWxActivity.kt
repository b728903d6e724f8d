/*
 * Runs a two-page login flow in a pager that cannot be swiped: page 0 is the login/register page
 * and page 1 is the bind page. Both fragments get this activity as their onClickPosition callback,
 * so they change pages by calling onClickIndex. The `position` field follows the current page and
 * drives both the title-bar back button and the system back key. At 0 the activity closes, at 2
 * the pager jumps to 0, and any other value steps back one page. onNewIntent passes a WeChat login
 * code, when one arrives, to page 0's authLogin.
 */
package com.cylezo.rentevia.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaeger.library.StatusBarUtil
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.widget.NoScrollViewPager
import com.cylezo.common.widget.TitleView
import com.cylezo.rentevia.Interface.onClickPosition
import com.cylezo.rentevia.R
import com.cylezo.rentevia.adapter.FragmentAdapter
import com.cylezo.rentevia.bean.AppThirdLoginBean
import com.cylezo.rentevia.fragment.BindWxFragment
import com.cylezo.rentevia.fragment.LoginAndRegisterWxFragment

@Route(path = "/moduleMain/LoginAndRegisterWxActivity")
class LoginAndRegisterWxActivity : BaseActivity(),onClickPosition {
    private lateinit var mAdapter : FragmentAdapter
    /**
     * Order matters: index 0 must stay LoginAndRegisterWxFragment, because onNewIntent casts
     * mFragments[0] to that type.
     */
    private var mFragments: ArrayList<Fragment> = ArrayList()
    private var position: Int=0
    var appThirdLoginBean = AppThirdLoginBean()
    var wechatCode:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_and_register_wx)
        initViewPager()
        // Read after initViewPager. Defaults to 0, and the pager is moved to this value
        // here.
        onClickIndex(intent.getIntExtra("TOPIC", 0))
        // Same branching as onBackPressed, so the title-bar back arrow and the hardware back key
        // behave alike.
        findViewById<TitleView>(R.id.tvTitle).setOnClickLeft {
            when (position) {
                0 -> {
                    finish()
                }
                // Position 2 goes straight back to page 0 rather than stepping to page 1.
                2 -> {
                    findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(0, false)
                    position = 0
                }
                else -> {
                    // The prefix decrement updates the field before the pager reads it, so both
                    // stay in step. For example, position 1 becomes 0 and page 0 is shown.
                    findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(--position, false)
                }
            }
        }

    }


    private fun initViewPager() {
        mFragments = ArrayList<Fragment>()

        mFragments.add(LoginAndRegisterWxFragment(this))
        mFragments.add(BindWxFragment(this))
        mAdapter = FragmentAdapter(this.supportFragmentManager, mFragments)

        // Swiping is turned off, so the page changes only through onClickIndex and the back
        // handling.
        findViewById<NoScrollViewPager>(R.id.view_pager).setPagerEnabled(false)
        findViewById<NoScrollViewPager>(R.id.view_pager).setAdapter(this.mAdapter)

    }

    /**
     * Stores pos, then sets the title: empty for 0, the bind-phone title for 1, and left unchanged
     * for any other value. It then jumps to that page without animation.
     */
    override fun onClickIndex(pos: Int) {
        position = pos
        when (pos) {
            0 -> {
                findViewById<TitleView>(R.id.tvTitle).setTitle("")
            }
            1 -> {
                findViewById<TitleView>(R.id.tvTitle).setTitle("绑定手机")
            }
        }
        findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(position, false)
    }

    override fun onClickMsg(phone: String?) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent)
        try {
            val code = intent.getStringExtra("code")
            intent.getStringExtra("state")
            // The state extra is read but unused. Only a non-empty code triggers authLogin, and
            // any exception, such as a failed cast, is only printed.
            if (code != null && code.isNotEmpty()) {
                //微信登录返回的code
                (mFragments.get(0) as LoginAndRegisterWxFragment).authLogin(code)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setStatusBar() {
        // Uses a fully transparent status bar (alpha 0) with dark icons.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        StatusBarUtil.setDarkMode(this)
    }

    override fun onBackPressed() {
        when (position) {
            0 -> {
                super.onBackPressed()
            }
            2 -> {
                findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(0, false)
                position = 0
            }
            else -> {
                findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(--position, false)
            }
        }

    }
}
