/*
 * Shows device types as an expandable list, with each type's machines as its children. Only the
 * fragment with flag 1 asks its view model to load types, but every instance observes the static
 * newDeviceType LiveData. Each successful emission replaces the held type list when it has
 * entries, rebuilds the adapter rows from it, expands all groups and refreshes the list.
 */
package com.cylezo.device.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.device.R;
import com.cylezo.device.adapter.ExpandableAdapter;
import com.cylezo.device.bean.DeviceItemBean;
import com.cylezo.device.bean.NewDeviceTypeBean;
import com.cylezo.device.databinding.DeviceListFragmentBinding;
import com.cylezo.device.model.DeviceListViewModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends BaseFragment {

    private DeviceListViewModel mViewModel;
    private DeviceListFragmentBinding binding;
    private ExpandableAdapter expandableAdapter;
    /**
     * Rows given to the adapter; setDataListener clears and refills this same list in place.
     */
    private ArrayList<MultiItemEntity> res=new ArrayList<>();

    /**
     * Last non-empty list of device types received; generateData builds the rows from it.
     */
    private List<NewDeviceTypeBean> list=new ArrayList<>();

    private int dataFlag;

    public DeviceListFragment() {
    }

    /**
     * Only flag 1 loads device types. Every instance still observes the shared static
     * newDeviceType, so other flags show whatever it emits. The flag is kept in the arguments
     * too, for a fragment that the system re-creates through the no-arg constructor.
     */
    public DeviceListFragment(int flag) {
        dataFlag = flag;
        Bundle arguments = new Bundle();
        arguments.putInt("flag", flag);
        setArguments(arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.device_list_fragment,container,false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();

        setDataListener();
    }

    private void init() {
        // The flag stored in the arguments overrides the field, so a re-created fragment keeps the
        // flag it was created with.
        if (getArguments() != null) {
            dataFlag = getArguments().getInt("flag");
        }
        mViewModel = ViewModelProviders.of(this).get(DeviceListViewModel.class);

        //初始化列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.deviceList.setLayoutManager(linearLayoutManager);


        expandableAdapter = new ExpandableAdapter(res);

        binding.deviceList.setAdapter(expandableAdapter);

        // Other flags load nothing themselves and wait for an emission from the shared LiveData.
        if (dataFlag == 1) {
            mViewModel.getDaviceType();
        }
    }



    private void setDataListener() {

        DeviceListViewModel.newDeviceType.observe(this, best->{
            if (best.isOk()){
                // An empty result keeps the previous types, yet the rows below are still rebuilt
                // from them.
                if(!best.getObj().isEmpty()){
                    list.clear();
                    list.addAll(best.getObj());
                }

                res.clear();

                res.addAll(generateData());
                // Groups are expanded before the refresh, so every type shows its machines right
                // away.
                expandableAdapter.expandAll();
                expandableAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The local res shadows the field; the caller copies its rows into the field list.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if(list==null)return res;

        for (NewDeviceTypeBean deviceType : list) {
            for (DeviceItemBean deviceItemBean : deviceType.getMachineInfoList()) {
                Log.e("Txxyyy","deviceItemBean:"+deviceItemBean.getName());
                // Children are attached as sub items so that the adapter can expand each type. A
                // type emitted again keeps its sub items, so a machine is attached only once.
                if (deviceType.getSubItems() == null || !deviceType.getSubItems().contains(deviceItemBean)) {
                    deviceType.addSubItem(deviceItemBean);
                }

            }
            // A type is added as a row even when it has no machines, so it shows as an empty
            // group.
            res.add(deviceType);
        }
        return res;
    }



}
