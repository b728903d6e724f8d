/*
 * Base for the app's fragments. It inflates the layout named by setLayout and, once the host
 * activity is created, calls create and then setListener. That order lets subclasses build views
 * and data before wiring listeners to them.
 */
package com.cylezo.t11.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cylezo.common.base.BaseActivity

abstract class BaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(inflater.context, setLayout(), null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        create(savedInstanceState)
        setListener()
    }

    abstract fun setLayout(): Int
    abstract fun create(savedInstanceState: Bundle?)
    abstract fun setListener()

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }
    
    
    private var mActivity: BaseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, and any other context throws ClassCastException here.
        mActivity = context as BaseActivity
    }

    protected fun getHoldingActivity(): BaseActivity? {
        return mActivity
    }
    
}
