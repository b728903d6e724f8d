/*
 * Shows a static introduction text with an empty page title, and shrinks that text to 12sp when
 * the stored language is en_US.
 */
package com.melrirex.rentevia.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melrirex.rentevia.R
import com.cylezo.rentevia_common.ktx.getStringBySp

class IntroductionFragment : BaseProjectFragment() {

    override fun getContentLayout(): Int = R.layout.fragment_introduction

    /**
     * No view registers this fragment as a click listener, so the body is left empty.
     */
    override fun onClick(v: View?) {

    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        if ("en_US" == "language".getStringBySp()){
            requireView().findViewById<TextView>(R.id.tv_content).textSize = 12F
        }
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle("")
    }

}
