/*
 * Adds a data binding of type VD, which BaseActivity.onCreate builds through initDataBinding
 * before onCreated runs.
 */
package com.cylezo.rentevia_common.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseMvvmActivity<VD: ViewDataBinding> : BaseActivity() {
    lateinit var binding: VD

    override fun initDataBinding() {
        super.initDataBinding()
        // A null layout id throws here.
        binding = DataBindingUtil.setContentView<VD>(activity, getContentLayout()!!)
        binding.lifecycleOwner = activity
    }
}
