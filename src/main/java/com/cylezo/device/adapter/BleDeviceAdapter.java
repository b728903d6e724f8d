/*
 * Binds a list of scanned BLE devices into a RecyclerView. Each row is a data-bound item layout
 * that receives the device at its position and the shared click callback. The adapter keeps the
 * caller's list reference, so the caller changes that list and notifies the adapter to refresh.
 */
package com.cylezo.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.cylezo.device.R;
import com.cylezo.device.databinding.ItemBleDeviceBinding;

import java.util.List;

public class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceAdapter.NormalHolder> {

    private Context mContext;
    private List<BleDevice> mList;
    private OnItemOnClick onItemOnClick;

    /**
     * Passed into every row binding. The layout uses it to report which BleDevice was tapped.
     */
    public interface OnItemOnClick {
        void onItemClick(BleDevice bleDevice);
    }

    public BleDeviceAdapter(Context context, List<BleDevice> list, OnItemOnClick onItemOnClick) {
        mContext = context;
        mList = list;
        this.onItemOnClick = onItemOnClick;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new NormalHolder(layoutInflater.inflate(R.layout.item_ble_device, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {
        // Each bind overwrites both variables, so a recycled row never shows a previous device.
        holder.binding.setBleDevice(mList.get(position));
        holder.binding.setItemOnClick(onItemOnClick);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class NormalHolder extends RecyclerView.ViewHolder {

        private ItemBleDeviceBinding binding;

        public NormalHolder(View itemView) {
            super(itemView);
            // Retrieves the generated binding for the inflated item layout and stores it once per
            // holder.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
