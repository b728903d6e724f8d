package com.cylezo.rentevia.fragment

import androidx.viewpager2.widget.ViewPager2

// 页面切换监听，不做额外处理
class OnParameterChangeListener: ViewPager2.OnPageChangeCallback()
