/*
 * Shows a two-column grid of four fixed entries and opens a chair control screen for the tapped
 * one. Each entry maps to its own activity and sends fixed extras: every entry sends mac and
 * modelId, and the first three also send dataSize and chairName. mac and modelId use the same keys
 * ChairBaseActivity reads in onCreate. The left title button finishes the host activity.
 */
package com.cylezo.smart_chair;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.R;
import com.cylezo.smart_chair.activity.mprivate.ChairPrivateHomeActivity;
import com.cylezo.smart_chair.activity.president.ChairPresidentHomeActivity;
import com.cylezo.smart_chair.activity.superun.ChairSuperActivity;
import com.cylezo.smart_chair.activity.time.ChairTimeActivity;
import com.cylezo.smart_chair.adapter.ChairDevicesAdapter;
import com.cylezo.smart_chair.widget.ChairTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class ChairDevicesFragment extends Fragment implements View.OnClickListener, ChairDevicesAdapter.OnItemClickListener
        , ChairTitleBar.OnClickTitleListener {


    private View mView;
    private ChairTitleBar chairTitleBar;
    private RecyclerView devicesView;
    private ChairDevicesAdapter adapter;
    /**
     * Holds the entry labels; onItemClick branches on these exact strings, not on the position
     * number.
     */
    private List<String> bleDevices = new ArrayList<>();

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public ChairDevicesFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.chair_device_list_layout, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        // The entries are "1" to "4", since the upper bound is exclusive, and onItemClick matches
        // these exact strings. A new entry needs its own branch there. The list is a field, so
        // it is cleared first and a recreated view shows each entry once.
        bleDevices.clear();
        for (int i = 1; i < 5; i++) {
            bleDevices.add(i + "");
        }
        chairTitleBar = mView.findViewById(R.id.chair_device_title_view);
        // The title's left button is handled by onLeftButtonClick below.
        chairTitleBar.bindTitleContentImg("设备列表", R.drawable.chair_common_left, 3, true);
        chairTitleBar.setOnClickTitleListener(this);
        devicesView = mView.findViewById(R.id.chair_devices_recyclerview);
        adapter = new ChairDevicesAdapter(getActivity(), bleDevices);
        // With two columns, the four entries fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        devicesView.setLayoutManager(manager);
        devicesView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list the adapter was built from, so labels and positions match
        // as long as bleDevices is not changed after setAdapter.
        String s = bleDevices.get(position);
        if ("1".equals(s)) {
            Intent intent = new Intent(getActivity(), ChairTimeActivity.class);
            // dataSize differs per entry (10, 17, 43); entry 4 sends no dataSize or chairName.
            intent.putExtra("dataSize", 10);
            intent.putExtra("mac", "");
            intent.putExtra("chairName", "RENTEVIA-013-0147");
            intent.putExtra("modelId", "13");
            getActivity().startActivity(intent);
        } else if ("2".equals(s)) {
            Intent intent = new Intent(getActivity(),ChairPresidentHomeActivity.class);
            intent.putExtra("dataSize",17);
            intent.putExtra("mac","80:6F:B0:17:FC:C8");
            intent.putExtra("chairName","GZZ1-011");
            intent.putExtra("modelId","11");
            getActivity().startActivity(intent);
        } else if("3".equals(s)){
            Intent intent = new Intent(getActivity(), ChairPrivateHomeActivity.class);
            intent.putExtra("dataSize", 43);
            intent.putExtra("mac", "FC:1");
            intent.putExtra("chairName", "GZZ1-019-A0197");
            intent.putExtra("modelId", "19");
            getActivity().startActivity(intent);
        } else if ("4".equals(s)) {
            Intent intent = new Intent(getActivity(), ChairSuperActivity.class);
            intent.putExtra("mac", "FC:14:EF:6F:D1:96");
            intent.putExtra("modelId", "22");
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLeftButtonClick(View view) {

        // Finishes the host activity rather than popping the fragment, because the fragment was
        // added with replace and no back-stack entry.
        getActivity().finish();

    }

    @Override
    public void onRightButtonClick(View view) {

    }
}
