package com.cylezo.rentevia.fragment

import androidx.fragment.app.Fragment

/**
 * viewModels的owner：fragment自身
 */
val Fragment.FragmentViewModelsProducer: () -> Fragment
    get() = { this }
