/*
 * Base for the setup fragments: each subclass supplies a layout id, then fills its view in create
 * and attaches listeners in setListener. onActivityCreated always calls create before setListener,
 * so listeners can use views that create has set up.
 */
package com.cylezo.configdevice.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun setLayout(): Int
    abstract fun create(savedInstanceState: Bundle?)
    abstract fun setListener()
    /**
     * With a null parent, the root layout params from the XML are not applied to the inflated
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = View.inflate(inflater.context, setLayout(), null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        create(savedInstanceState)
        setListener()
    }


    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }
}
