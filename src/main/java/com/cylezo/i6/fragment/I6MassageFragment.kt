/*
 * Hooks four tappable views of a sliding-panel layout to fixed ids and sends each tap to the
 * activity-scoped VMI6Hot as a MASSAGE command. The panel's anchor point is set to half its height
 * when the view is created, and set again on pause.
 */
package com.cylezo.i6.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.cylezo.rentevia_common.base.BaseMvvmFragment
import com.cylezo.i6.R
import com.cylezo.i6.databinding.FragmentI6MassageBinding
import com.cylezo.i6.i6enmu.I6ExecuteType
import com.cylezo.i6.viewmodel.VMI6Hot

class I6MassageFragment : BaseMvvmFragment<FragmentI6MassageBinding>() {
    /**
     * Scoped to the host activity, so this fragment shares one VMI6Hot instance with
     * MassageAdjustFragment and any other fragment of that activity using activityViewModels.
     */
    private val vm by activityViewModels<VMI6Hot>()
    override fun getContentLayout(): Int? {
        return R.layout.fragment_i6_massage
    }
    override fun onClick(v: View?) {

    }
    /**
     * requireView() throws IllegalStateException if the fragment's view does not exist yet, so
     * these lookups depend on the view being created before this runs.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .setAnchorPoint(0.5f)
        requireView().findViewById<ConstraintLayout>(R.id.waist_cl)
            .setOnClickListener {
                // Each view has its own fixed id from 6 to 9, and changing a number changes which
                // command the view model runs.
                execute(6)
            }
        requireView().findViewById<ConstraintLayout>(R.id.zero_g_cl)
            .setOnClickListener {
                execute(7)
            }
        requireView().findViewById<LinearLayout>(R.id.waist_relax_ll).setOnClickListener {
            execute(8)
        }
        requireView().findViewById<LinearLayout>(R.id.qi_blood_ll).setOnClickListener {
            execute(9)
        }
    }
    override fun onPause() {
        super.onPause()
        // This lookup also relies on requireView(), which holds here because the view still exists
        // while the fragment is paused.
        requireView().findViewById<SlidingUpPanelLayout>(R.id.sliding_layout)
            .setAnchorPoint(0.5f)
    }

    /**
     * Every call sends an empty second argument and the MASSAGE type, so only the id tells the
     * taps apart.
     */
    private fun execute(id: Int) {
        vm.execute(id, "", I6ExecuteType.MASSAGE.executeType)
    }

}
