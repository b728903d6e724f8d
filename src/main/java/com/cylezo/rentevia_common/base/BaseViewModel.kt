package com.cylezo.rentevia_common.base

import androidx.lifecycle.ViewModel

/**
 * ViewModel基类
 */
abstract class BaseViewModel : ViewModel()
