/*
 * Shows the user's bound devices by creating a DeviceForBindViewModel tied to this fragment,
 * starting the bound-device fetch and observing its LiveData. onClick handles nothing.
 */
package com.cylezo.device.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.device.R
import com.cylezo.device.model.DeviceForBindViewModel

class NewMyDeviceListFragment : BaseFragment() {

    override fun getContentLayout(): Int? {
        return R.layout.new_my_device_list_fragment
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // This must run before the lateinit field is read anywhere, or the read throws.
        mViewModel= ViewModelProviders.of(this).get(DeviceForBindViewModel::class.java)
        mViewModel.getUserBindDevice()
        // The observer uses the fragment as its lifecycle owner, so it stops receiving values
        // after the fragment is destroyed.
        mViewModel.bindDevice.observe(this, Observer {
            it.isOk()
        })
    }

    override fun onClick(v: View) {
    }

    private lateinit var mViewModel: DeviceForBindViewModel



}
