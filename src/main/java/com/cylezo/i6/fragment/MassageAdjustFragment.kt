/*
 * Fills a round menu widget with four drawables at slots 0 to 3. It then turns each menu click
 * into a MASSAGE command on the activity-scoped VMI6Hot. The clicked position is offset by 10, so
 * position 0 sends id 10 and position 3 sends id 13. Those ids come right after the ids 6 to 9
 * used by I6MassageFragment.
 */
package com.cylezo.i6.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.i6.R
import com.cylezo.i6.i6enmu.I6ExecuteType
import com.cylezo.i6.viewmodel.VMI6Hot
import com.cylezo.i6.widget.I6MassageControlView

class MassageAdjustFragment : BaseFragment() {
    /**
     * This is the same activity-scoped VMI6Hot instance that I6MassageFragment uses, so commands
     * from both fragments go to one view model.
     */
    private val vm by activityViewModels<VMI6Hot>()
    override fun getContentLayout(): Int? {
        return R.layout.fragment_massage_adjust
    }

    override fun onClick(v: View?) {

    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Each call looks up dl_rmv again, and all four slots and the listener go to that one
        // view. If the fragment has no context, null is passed as the drawable.
        requireView().findViewById<I6MassageControlView>(R.id.dl_rmv)
            .setRoundMenuDrawable(0,context?.resources?.getDrawable(R.mipmap.isix_zhuanpan_yaobu))
        requireView().findViewById<I6MassageControlView>(R.id.dl_rmv)
            .setRoundMenuDrawable(1, context?.resources?.getDrawable(R.mipmap.isix_zhuanpan_tunbu))
        requireView().findViewById<I6MassageControlView>(R.id.dl_rmv)
            .setRoundMenuDrawable(2, context?.resources?.getDrawable(R.mipmap.isix_tuibu))
        requireView().findViewById<I6MassageControlView>(R.id.dl_rmv)
            .setRoundMenuDrawable(3, context?.resources?.getDrawable(R.mipmap.isix_zhuanpan_beibu))
        requireView().findViewById<I6MassageControlView>(R.id.dl_rmv)
            .setOnMenuClickListener(object : OnMenuClickListener {
                // For example, tapping position 2, which shows the isix_tuibu drawable, calls
                // execute(12).
                override fun OnMenuClick(position: Int) {
                    // menu positions map to massage ids starting at 10
                    execute(position + 10)
                }
            })

    }

    /**
     * The second argument is always empty and the type is always MASSAGE, so only the offset
     * position varies between calls.
     */
    private fun execute(id: Int) {
        vm.execute(id, "", I6ExecuteType.MASSAGE.executeType)
    }

}
