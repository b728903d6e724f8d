/*
 * Shows a single action that asks the server to swap the left and right configuration of a device,
 * then confirms with a success tip. Unlike the settings screen, it receives no extra and takes the
 * machine code from Cons.mac when the button is tapped.
 */
package com.cylezo.t11.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.t11.R
import com.cylezo.t11.cons.Cons
import com.cylezo.t11.net.T11Api

import kotlinx.android.synthetic.main.activity_t11_swap.*

@Route(path = "/t11/T11SwapActivity")
class T11SwapActivity : BaseActivity() {


    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/t11/T11SwapActivity").navigation()
        }
    }

    override fun setLayout(): Int = R.layout.activity_t11_swap

    override fun create(savedInstanceState: Bundle?) {
        t11_swap_title.setTitle(getString(R.string.t11_swap_left_right))
    }

    override fun setListener() {
        t11_swap_title.setOnClickLeft {
            finish()
        }

        //互换
        swap_cv.setOnClickListener {
            swapConfig()
        }
    }

    // Sends whatever Cons.mac holds at click time as "machineCode", and no local state changes
    // afterwards.
    private fun swapConfig() {
        RetrofitHelper.getInstance()
            .create(T11Api::class.java)
            .swapConfig(
                RetrofitHelper.Params2RequestBody()
                    .addParams("machineCode", Cons.mac)
                    .buildParams()
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                // The success tip appears for any response delivered here, because isOk is not
                // checked.
                override fun onResult(bean: BaseBean) {
                    TipDialog.show(
                        getActivity(),
                        getString(R.string.t11_swap_success),
                        TipDialog.TYPE.SUCCESS
                    )
                }
            })
    }


}
