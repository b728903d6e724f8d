package com.cylezo.i6.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Declares a ViewModel subclass that adds no state or behaviour.
 */
class VMI6Massage : ViewModel()
