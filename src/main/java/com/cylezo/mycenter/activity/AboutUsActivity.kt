/*
 * Inflates the about-us layout through data binding, sets the title and a back action that
 * finishes the activity, and loads the url extra into the web view with JavaScript on.
 */
package com.cylezo.mycenter.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.cylezo.mycenter.R
import com.cylezo.mycenter.databinding.ActivityAboutUsBinding

/**
 * 关于我们：显示参数 url 指向的介绍页
 */
@Route(path = "/moduleMyCenter/AboutUsActivity")
class AboutUsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us)
        binding.titleView.setTitle("关于我们")
        binding.titleView.setLeftIvResAndOnClick { finish() }
        binding.webView.settings.javaScriptEnabled = true
        // A missing url extra falls back to an empty string.
        binding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
