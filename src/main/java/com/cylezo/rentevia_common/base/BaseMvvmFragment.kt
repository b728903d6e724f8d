/*
 * Adds only the binding type parameter VD and declares no members.
 */
package com.cylezo.rentevia_common.base

import androidx.databinding.ViewDataBinding

abstract class BaseMvvmFragment<VD: ViewDataBinding> : BaseFragment() {

}
